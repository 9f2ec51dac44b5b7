import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LanguageTapTest {
    @Test
    public void aTapOnARowPicksThatLanguage() {
        Phone.start();
        Phone.waitFor(() -> Phone.num("state") == 11, "the language screen");
        // the rows start at a fifth of the height, 25 px apart: Fran\u00e7ais is the fifth
        Phone.tap(120, 320 / 5 + 4 * 25 + 10);
        // The tap sets the index at once; the menu may come later, so it is waited for.
        assertEquals(4, Phone.num("languageIndex"));
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
        assertEquals("Jouer", ((String[]) Phone.get("strings"))[0]);
    }
}
