/*
 * Drives the main menu, state 9, on one launched MIDlet: @BeforeClass starts it once and @Before
 * waits for the menu, so each test must end back there. The tests cover highlight wrap, opening
 * rows by tap, scrolling help and about only within their text, and pausing a game by star or by
 * the pause icon.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    /**
     * Screen points of the home and pause icons on the 240x320 device.
     */
    static final int HOME_X = 230, HOME_Y = 310, PAUSE_X = 15, PAUSE_Y = 300;

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.toMenu();
    }

    @Before
    public void atTheMenu() {
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
    }

    /**
     * The tap lands 10 px into the row's 25 px band: row 0 at y 160, row 3 at y 235.
     */
    static void open(int row) {
        // the rows are 25 px apart from y 150, left of x 127
        Phone.tap(60, 150 + row * 25 + 10);
    }

    /**
     * x of nest sprite 1, which moves during play, so a change in it shows the game is running.
     */
    static int nestX() {
        return ((Sprite[]) Phone.get("nestSprites"))[1].getX();
    }

    @Test
    public void upAndDownWrapAndFireOpensTheHighlightedRow() {
        Phone.tap(60, 150 + 10 + 5 * 25); // below the rows: nothing opens
        int up = Phone.game.getKeyCode(Canvas.UP);
        // From row 0, 2 wraps to row 4 and 8 wraps back to 0; up from 0 also gives 4.
        Phone.press(Canvas.KEY_NUM2);
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, Phone.num("menuIndex"));
        Phone.press(up);
        assertEquals(4, Phone.num("menuIndex"));
        // 8 twice from row 4 gives 0 then 1, and up returns to 0.
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(up);
        assertEquals(0, Phone.num("menuIndex"));
        // 8 only moves the highlight to row 1; fire then opens help, state 1, and 5 closes it.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(9, Phone.num("state"));
        Phone.press(Phone.game.getKeyCode(Canvas.FIRE));
        assertEquals(1, Phone.num("state"));
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(9, Phone.num("state"));
    }

    @Test
    public void helpScrollsWithinItsTextAndHomeGoesBack() {
        open(1);
        assertEquals(1, Phone.num("state"));
        // Waits until help has more lines than fit, so there is room to scroll.
        Phone.waitFor(() -> Phone.num("lineCount") > Phone.num("visibleLines"),
                "help longer than the screen");
        int up = Phone.game.getKeyCode(Canvas.UP), down = Phone.game.getKeyCode(Canvas.DOWN);
        Phone.press(up);
        assertEquals(0, Phone.num("scrollOffset"));
        // last is the largest offset. Pressing down last+1 times checks that the offset stops
        // there: with 12 lines and 8 visible, last is 4 and five presses leave it at 4.
        int last = Phone.num("lineCount") - Phone.num("visibleLines");
        for (int i = 0; i <= last; i++) {
            Phone.press(down);
        }
        assertEquals(last, Phone.num("scrollOffset"));
        Phone.press(up);
        assertEquals(last - 1, Phone.num("scrollOffset"));
        Phone.tap(HOME_X, HOME_Y);
        assertEquals(9, Phone.num("state"));
    }

    @Test
    public void aboutScrollsOnlyWithinItsTextAndPoundGoesBack() {
        open(3);
        assertEquals(3, Phone.num("state"));
        assertEquals(0, Phone.num("scrollOffset"));
        Phone.waitFor(() -> Phone.num("visibleLines") > 0, "the about text");
        // the About text fits the screen: 8, 2 and a tap on the arrow's place leave it
        assertTrue(Phone.num("lineCount") <= Phone.num("visibleLines"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM2);
        Phone.tap(120, 300);
        assertEquals(0, Phone.num("scrollOffset"));
        Phone.press(Canvas.KEY_POUND);
        assertEquals(9, Phone.num("state"));
    }

    // Starts a game, pauses it and resumes it with the given key or tap.
    static void pauseAndResume(Runnable toggle) {
        open(0);
        assertEquals(0, Phone.num("state"));
        toggle.run();
        assertTrue(Phone.flag("paused"));
        // The toggle sprite shows frame 1 while paused and frame 0 in play; its frame field is
        // read by reflection.
        assertEquals(Integer.valueOf(1), Phone.get(Phone.get("toggleSprite"), "frame"));
        int x = nestX(), time = Phone.num("timeLeft");
        Phone.pause(2500);
        assertEquals(x, nestX());
        assertEquals(time, Phone.num("timeLeft"));
        toggle.run();
        assertFalse(Phone.flag("paused"));
        assertEquals(Integer.valueOf(0), Phone.get(Phone.get("toggleSprite"), "frame"));
        // After resuming, the nest must move again within the default 10 s wait.
        Phone.waitFor(() -> nestX() != x, "the nests to move again");
    }

    @Test
    public void starPausesAndResumesAndPoundEndsTheGame() {
        pauseAndResume(() -> Phone.press(Canvas.KEY_STAR));
        Phone.press(Canvas.KEY_POUND);
        assertEquals(9, Phone.num("state"));
    }

    @Test
    public void theIconsPauseResumeAndGoHome() {
        pauseAndResume(() -> Phone.tap(PAUSE_X, PAUSE_Y));
        Phone.tap(HOME_X, HOME_Y);
        assertEquals(9, Phone.num("state"));
    }
}
