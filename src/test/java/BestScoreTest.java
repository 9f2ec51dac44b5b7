/*
 * Checks the saved best score. It starts at 0. A game that lands one jump raises it to 1, both in
 * the record store and on the menu. A later game that scores nothing leaves it at 1.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BestScoreTest {
    /**
     * Starts a game from the main menu (state 9) with 5 and waits for state 0, then sleeps 300 ms
     * more before the caller reads the store.
     */
    static void play() {
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.num("state") == 0, "a game");
        Phone.pause(300);
    }

    // The store "BestScore" as GameData reads it.
    static String best() {
        GameData data = new GameData();
        data.open("BestScore");
        String records = data.readRecords().toString();
        data.close();
        return records;
    }

    @Test
    public void aHigherScoreReplacesTheBestAndALowerOneDoesNot() {
        Phone.start();
        Phone.toMenu();
        assertEquals(0, Phone.num("bestScore"));
        play();
        assertEquals("[0]", best());
        PlayTest.jumpAndLand();
        // Pound ends the game with its one point, and the menu's bestScore is then expected to
        // show 1.
        Phone.press(Canvas.KEY_POUND);
        Phone.waitFor(() -> Phone.num("bestScore") == 1, "the menu's best score");
        play();
        assertEquals("[1]", best());
        Phone.press(Canvas.KEY_POUND);
        play();
        assertEquals(1, Phone.num("bestScore"));
        assertEquals("[1]", best());
    }
}
