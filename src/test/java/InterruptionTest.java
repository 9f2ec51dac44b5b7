/*
 * Covers another screen taking over mid-game. The game should suspend with the exit prompt up and
 * its countdown frozen. Star should clear both, and pound at the prompt should end the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InterruptionTest {
    // Another screen takes over the phone, then the game comes back.
    static void interrupt() {
        // Showing the Form through the game's own Display hides the canvas; the exit prompt is
        // awaited before the canvas is set current again.
        Display display = Display.getDisplay((MIDlet) Phone.get("midlet"));
        display.setCurrent(new Form("Call"));
        Phone.waitFor(() -> Phone.flag("exitPrompt"), "the exit prompt");
        display.setCurrent(Phone.game);
        Phone.waitFor(() -> Phone.current() == Phone.game, "the game back on screen");
    }

    @Test
    public void aHiddenGameStopsAtThePromptStarResumesAndPoundEnds() {
        Phone.start();
        Phone.toMenu();
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.num("state") == 0, "a game");
        interrupt();
        assertTrue(Phone.flag("suspended"));
        // Over 2.5 s a running one-second countdown would drop by two, so an unchanged timeLeft
        // shows it is frozen while suspended.
        int time = Phone.num("timeLeft");
        Phone.pause(2500);
        assertEquals(time, Phone.num("timeLeft"));
        Phone.press(Canvas.KEY_STAR);
        assertFalse(Phone.flag("exitPrompt"));
        assertFalse(Phone.flag("suspended"));
        interrupt();
        Phone.press(Canvas.KEY_POUND);
        Phone.waitFor(() -> Phone.current() != Phone.game, "the game off the screen");
        assertFalse(Phone.flag("running"));
    }
}
