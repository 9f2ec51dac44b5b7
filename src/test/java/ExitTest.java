/*
 * Moving the highlight up from row 0 wraps it to the last row, and 5 there should end the MIDlet,
 * so the game leaves the screen and running turns false.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

public class ExitTest {
    @Test
    public void exitEndsTheMidletAndThePhoneTakesItOffTheScreen() {
        Phone.start();
        Phone.toMenu();
        Phone.press(Phone.game.getKeyCode(Canvas.UP));
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.current() != Phone.game, "the game off the screen");
        assertNotSame(Phone.game, Phone.current());
        assertFalse(Phone.flag("running"));
    }
}
