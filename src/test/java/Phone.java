/*
 * Test harness shared by the test classes. start launches MicroEmulator headless and keeps the
 * canvas in game. press and tap send down and up events through the current display, then sleep
 * 150 ms. waitFor polls every 20 ms and fails with a dump of the game's fields. get, set, num and
 * flag reach the canvas's fields by name through reflection, so a renamed field breaks tests only
 * at run time.
 */
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

// Starts EMidlet in MicroEmulator's headless launcher on the large device,
// presses keys and taps the screen through the phone's display, and reads
// the game's state.
class Phone {
    /**
     * Set by start; every helper that takes no owner reads this canvas.
     */
    static EggGameCanvas game;

    static EggGameCanvas start() {
        // '--rms memory' selects in-memory record stores, and the device file gives the 240x320
        // screen that the tests' tap coordinates assume.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
                "--device", "org/microemu/device/large/device.xml", "EMidlet" });
        // Waits for startApp to make the canvas current before casting it.
        waitFor(() -> current() instanceof EggGameCanvas, "the game on screen");
        game = (EggGameCanvas) current();
        return game;
    }

    // Picks the language on screen and waits for the main menu.
    static void toMenu() {
        waitFor(() -> num("state") == 11, "the language screen");
        press(game.getKeyCode(Canvas.FIRE));
        waitFor(() -> num("state") == 9, "the main menu");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Returns null instead of throwing when the display can't be reached, so waitFor conditions
     * simply stay false.
     */
    static Displayable current() {
        try {
            return display().getCurrent();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sends both down and up, as a real key press would; the 150 ms pause lets the game handle
     * them before the caller asserts.
     */
    static void press(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        pause(150);
    }

    static void tap(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        pause(150);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(BooleanSupplier condition, String what) {
        waitFor(condition, what, 10000);
    }

    /**
     * Fails once millis ms have passed, adding debug()'s dump of the game's state to the message.
     */
    static void waitFor(BooleanSupplier condition, String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what + " " + debug());
            }
            pause(20);
        }
    }

    // The game's state, for a failure's message.
    static String debug() {
        // Each name must be a field of the canvas or of a superclass, or field throws
        // IllegalArgumentException.
        StringBuilder b = new StringBuilder();
        String[] names = { "state", "lives", "score", "timeLeft", "eggMoving", "eggFalling",
                "eggHit", "scrolling", "gameOver", "paused", "suspended", "exitPrompt" };
        for (int i = 0; i < names.length; i++) {
            b.append(names[i]).append('=').append(get(names[i])).append(' ');
        }
        Sprite[] nests = (Sprite[]) get("nestSprites");
        for (int i = 0; i < nests.length; i++) {
            b.append("nest").append(i).append('=').append(nests[i].getX()).append(',')
                    .append(nests[i].getY()).append(' ');
        }
        Sprite egg = (Sprite) get("eggSprite");
        return b.append("egg=").append(egg.getX()).append(',').append(egg.getY()).toString();
    }

    static Object get(String name) {
        return get(game, name);
    }

    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            field(game, name).set(game, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks from the owner's class up through its superclasses, so inherited and private fields
     * are found; the first class that declares the name wins, and setAccessible lets private
     * fields be read and written.
     */
    static Field field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Casts the boxed value, so a field of another type throws ClassCastException.
     */
    static int num(String name) {
        return ((Integer) get(name)).intValue();
    }

    static boolean flag(String name) {
        return ((Boolean) get(name)).booleanValue();
    }
}
