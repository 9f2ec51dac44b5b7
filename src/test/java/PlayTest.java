/*
 * Plays real games on one launched MIDlet. Each test starts a fresh game with 6 lives and score 0,
 * then jumps the egg with 5 at moments picked by watching the nest above. A landing scores and
 * refills the time, and a miss costs a life. Reaching the top nest scrolls the rows, and losing
 * every life or running out of time ends the game.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    // Rows on 240x320 with 26 px nests; the egg rests half its height (13) above a nest.
    static final int BOTTOM_EGG_Y = 273 - 13;

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.toMenu();
    }

    /**
     * If an earlier test left a game running, pound ends it first; the highlight must still be on
     * row 0 so 5 starts a game.
     */
    @Before
    public void newGame() {
        if (Phone.num("state") == 0) {
            Phone.press(Canvas.KEY_POUND);
        }
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
        assertEquals(0, Phone.num("menuIndex"));
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.num("state") == 0, "a game");
        assertEquals(6, Phone.num("lives"));
        assertEquals(0, Phone.num("score"));
    }

    static Sprite nest(int i) {
        return ((Sprite[]) Phone.get("nestSprites"))[i];
    }

    static Sprite egg() {
        return (Sprite) Phone.get("eggSprite");
    }

    /**
     * True once no jump, fall, hit or scroll is in progress, the point from which the next jump
     * can be timed.
     */
    static void waitForRest() {
        Phone.waitFor(() -> !Phone.flag("eggMoving") && !Phone.flag("eggFalling")
                && !Phone.flag("eggHit") && !Phone.flag("scrolling"), "the egg at rest");
    }

    // Seen here: the egg lands when it jumps while the nest above moves left between
    // x 141 and 184, and misses it from below 140 (the nest moves 20 px a tick).
    static void jumpWhenNestAboveMovesLeftFrom(int from, int to) {
        // Waits up to 20 s for nest 1 to be moving left inside [from, to]; nestDirections holds
        // each nest's direction as a string.
        Phone.waitFor(() -> nest(1).getX() >= from && nest(1).getX() <= to
                && "left".equals(((String[]) Phone.get("nestDirections"))[1]),
                "the nest above in place", 20000);
        Phone.press(Canvas.KEY_NUM5);
    }

    static void jumpAndLand() {
        int score = Phone.num("score");
        // 150 to 175 lies inside the 141 to 184 landing range with some margin on each side.
        jumpWhenNestAboveMovesLeftFrom(150, 175);
        Phone.waitFor(() -> Phone.num("score") == score + 1, "a landing");
        waitForRest();
    }

    // the egg rides its nest; it lands on the top one when it jumps from under it
    static void jumpToTheTopNest() {
        int score = Phone.num("score");
        // Times the jump by the egg's x against nest 2: between 5 and 30 px right of that nest's
        // left edge.
        Phone.waitFor(() -> egg().getX() >= nest(2).getX() + 5
                && egg().getX() <= nest(2).getX() + 30, "the egg under the top nest", 20000);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Phone.num("score") == score + 1, "the landing on the top nest");
    }

    static void jumpAndMiss() {
        int lives = Phone.num("lives");
        // 40 to 100 is below 140, where jumps miss, so the egg falls and a life goes.
        jumpWhenNestAboveMovesLeftFrom(40, 100);
        Phone.waitFor(() -> Phone.num("lives") == lives - 1, "a lost life");
    }

    @Test
    public void aJumpThatLandsInTheNestAboveScoresAndRefillsTheTimeBar() {
        Sprite green = (Sprite) Phone.get("greenSprite");
        // A green x below 0 means the bar has shrunk, so the later x of 0 shows that the landing
        // refilled it.
        Phone.waitFor(() -> green.getX() < 0, "the time bar to shrink");
        jumpAndLand();
        assertTrue(Phone.flag("eggOnNestLow"));
        assertEquals(6, Phone.num("lives"));
        assertEquals(nest(1).getY() - 13, egg().getY());
        assertEquals(0, green.getX());
        assertEquals(30, Phone.num("timeLeft"));
    }

    @Test
    public void aMissCostsALifeAndPutsTheEggBackOnTheBottomNest() {
        jumpAndMiss();
        waitForRest();
        assertEquals(5, Phone.num("lives"));
        assertEquals(0, Phone.num("score"));
        assertEquals(BOTTOM_EGG_Y, egg().getY());
        assertFalse(Phone.flag("gameOver"));
    }

    @Test
    public void reachingTheTopNestScrollsTheNestsDownAndBringsNewOnesAbove() {
        jumpAndLand();
        jumpToTheTopNest();
        Phone.waitFor(() -> Phone.flag("scrolling"), "the nests to scroll");
        waitForRest();
        assertEquals(BOTTOM_EGG_Y, egg().getY());
        int[] rows = { nest(0).getY(), nest(1).getY(), nest(2).getY() };
        Arrays.sort(rows);
        // After the scroll the egg's nest is the bottom row at y 273, with the other two above it,
        // on screen and more than a nest's 26 px apart.
        assertEquals("the egg's nest at the bottom", 273, rows[2]);
        assertTrue("two nests above it, on screen: " + Arrays.toString(rows), rows[0] >= 0
                && rows[1] - rows[0] > 26 && rows[2] - rows[1] > 26);
    }

    @Test
    public void twentyPointsPastTheLastThresholdBringTheShortestTime() {
        // Sets score by reflection to skip play: 180 becomes 181 on landing, then 201 becomes 202
        // on the top nest, after which the time given must be 11 to 15 s.
        Phone.set("score", Integer.valueOf(180));
        jumpAndLand();
        Phone.set("score", Integer.valueOf(201));
        jumpToTheTopNest();
        int time = Phone.num("timeLeft");
        assertTrue("seconds for the next jump: " + time, time > 10 && time <= 15);
    }

    @Test
    public void theLastLifeEndsTheGameAndFiveStartsANewOne() {
        // Five misses leave 1 life, resting between them; the sixth miss ends the game at 0 lives.
        for (int i = 0; i < 5; i++) {
            jumpAndMiss();
            waitForRest();
        }
        jumpAndMiss();
        Phone.waitFor(() -> Phone.flag("gameOver"), "the game-over screen");
        assertEquals(0, Phone.num("lives"));
        // 5 is pressed only after endTicks passes 10, once the game-over screen has settled.
        Phone.waitFor(() -> Phone.num("endTicks") > 10, "the game-over screen to settle");
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> !Phone.flag("gameOver"), "a new game");
        assertEquals(6, Phone.num("lives"));
        assertEquals(0, Phone.num("state"));
    }

    @Test
    public void runningOutOfTimeEndsTheGameAndPoundGoesToTheMenu() {
        // With no jumps the time runs out within 40 s; gameOver comes with timeLeft below 0 and
        // all 6 lives kept.
        Phone.waitFor(() -> Phone.flag("gameOver"), "the time to run out", 40000);
        assertTrue(Phone.num("timeLeft") < 0);
        assertEquals(6, Phone.num("lives"));
        Phone.waitFor(() -> Phone.num("endTicks") > 10, "the game-over screen to settle");
        Phone.press(Canvas.KEY_POUND);
        Phone.waitFor(() -> Phone.num("state") == 9, "the main menu");
    }
}
