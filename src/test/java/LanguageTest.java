/*
 * Walks the language screen with keys. 2, 8 and the down key move through six languages with
 * wrap-around, and each move loads that language's strings, whose entry 15 is the screen title. 5
 * then picks Spanish and the menu follows.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LanguageTest {
    static final String[] TITLES = { "Choose language", "Sprache w\u00e4hlen",
            "Elige idioma", "Escolha o idioma", "Choisissez la langue",
            "Scegli la lingua" };

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.waitFor(() -> Phone.num("state") == 11, "the language screen");
    }

    static String[] strings() {
        return (String[]) Phone.get("strings");
    }

    @Test
    public void downAndUpWrapLoadingEachLanguageAndFirePicksIt() {
        int down = Phone.game.getKeyCode(Canvas.DOWN);
        assertEquals(6, Phone.num("languageCount"));
        // From index 0, 2 wraps up to 5 and down wraps 5 back to 0; 8 and down then give 2.
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(5, Phone.num("languageIndex"));
        assertEquals(TITLES[5], strings()[15]);
        Phone.press(down);
        assertEquals(0, Phone.num("languageIndex"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(down);
        assertEquals(2, Phone.num("languageIndex"));
        assertEquals(TITLES[2], strings()[15]);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
        String[] s = strings();
        assertEquals("Jugar", s[0]);
        assertEquals(21, s.length);
        // The Spanish table has 21 strings; entries 10, 12, 13, 14, 16 and 20 are expected empty
        // and every other one non-empty.
        for (int i = 0; i < s.length; i++) {
            assertEquals("string " + i, i == 10 || i == 12 || i == 13 || i == 14
                    || i == 16 || i == 20, s[i].length() == 0);
        }
    }
}
