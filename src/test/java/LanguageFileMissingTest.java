/*
 * Renames lang.en on the test classpath before the class runs and renames it back afterwards, so
 * the game starts with only five language files. The test records every string the canvas paints
 * on the language screen, then taps the French row and expects the French menu.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// A build without the English file: the screen lists the languages there are.
public class LanguageFileMissingTest {
    static File english;
    static File hidden;

    @BeforeClass
    public static void hideEnglish() throws Exception {
        english = new File(LanguageFileMissingTest.class.getResource("/lan/lang.en").toURI());
        hidden = new File(english.getPath() + ".hidden");
        // renameTo returns false when it fails; the assertion stops the test from running with the
        // English file still in place.
        assertTrue(english.renameTo(hidden));
    }

    @AfterClass
    public static void bringEnglishBack() {
        hidden.renameTo(english);
    }

    @Test
    public void theRowsNameTheLanguagesFoundAndATapPicksTheOneNamed() {
        Phone.start();
        Phone.waitFor(() -> Phone.num("state") == 11, "the language screen");
        final List<String> drawn = new ArrayList<String>();
        // A Graphics subclass that overrides only drawString collects the painted text in order:
        // the title, already in the first language listed, then one row per language.
        Phone.game.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s);
            }
        });
        assertEquals("[Sprache w\u00e4hlen, Deutsch, Espa\u00f1ol, portugu\u00eas, Fran\u00e7ais, Italiano]",
                drawn.toString());
        // the rows start at a fifth of the height, 25 px apart: Fran\u00e7ais is the fourth
        Phone.tap(120, 320 / 5 + 3 * 25 + 10);
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
        assertEquals("Jouer", ((String[]) Phone.get("strings"))[0]);
    }
}
