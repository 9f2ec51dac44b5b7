/*
 * Opens the settings row with 8, 8 and 5, then steps the volume from 5 down to 0 and back up with
 * keys and arrow taps. Both VolumeControls are wrapped in recording proxies. The test checks that
 * every level sent equals the volume level times 20 and that music and effects receive the same
 * sequence.
 */
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SoundTest {
    // Records each level the game sets on a player's own VolumeControl.
    static List<Integer> record(String control) {
        VolumeControl real = (VolumeControl) Phone.get(control);
        assertNotNull(control, real);
        List<Integer> levels = new ArrayList<Integer>();
        // The proxy records setLevel's argument and forwards every call to the real control;
        // Phone.set swaps it into the game's field, so the game's own calls go through it.
        Phone.set(control, Proxy.newProxyInstance(VolumeControl.class.getClassLoader(),
                new Class<?>[] { VolumeControl.class }, (proxy, method, args) -> {
                    if (method.getName().equals("setLevel")) {
                        levels.add((Integer) args[0]);
                    }
                    return method.invoke(real, args);
                }));
        return levels;
    }

    static void check(int level, List<Integer> music, List<Integer> effects) {
        assertEquals(level, Phone.num("volumeLevel"));
        // For example, level 3 must have sent 60 as the last music level, and effects must have
        // received exactly the same list.
        assertEquals(level * 20, music.get(music.size() - 1).intValue());
        assertEquals(music, effects);
    }

    @Test
    public void rightAndLeftSetBothPlayersBetweenZeroAndFive() {
        Phone.start();
        Phone.toMenu();
        assertNotNull(Phone.get("musicPlayer"));
        assertNotNull(Phone.get("soundPlayer"));
        List<Integer> music = record("musicVolume");
        List<Integer> effects = record("sfxVolume");
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(2, Phone.num("state"));
        Phone.press(Canvas.KEY_NUM6);
        // 6 at the top keeps the level at 5 and sends nothing, so the list is still empty.
        assertEquals(5, Phone.num("volumeLevel"));
        assertTrue(music.isEmpty());
        for (int level = 4; level >= 0; level--) {
            Phone.press(Canvas.KEY_NUM4);
            check(level, music, effects);
        }
        assertFalse(Phone.flag("soundOn"));
        // 4 at level 0 sends nothing, leaving five entries, one per step from 4 down to 0.
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(5, music.size());
        Phone.press(Phone.game.getKeyCode(Canvas.RIGHT));
        check(1, music, effects);
        assertTrue(Phone.flag("soundOn"));
        // the arrows: right.png and left.png at mid-height on either edge
        Phone.tap(230, 170);
        check(2, music, effects);
        Phone.tap(10, 170);
        check(1, music, effects);
        Phone.press(Canvas.KEY_POUND);
        assertEquals(9, Phone.num("state"));
    }
}
