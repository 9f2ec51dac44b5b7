import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest {
    @Test
    public void thePhoneStartsTheGameOnTheLanguageScreenWithAllItsArt() {
        Phone.start();
        Phone.waitFor(() -> Phone.num("state") == 11, "the language screen");
        // The large device's 240x320 screen is the size the other tests' tap coordinates assume.
        assertEquals(240, Phone.game.getWidth());
        assertEquals(320, Phone.game.getHeight());
        // loadImages() stops at the first image that fails: the last sprite it makes is there
        Sprite[] nests = (Sprite[]) Phone.get("nestSprites");
        assertNotNull(nests[nests.length - 1]);
    }
}
