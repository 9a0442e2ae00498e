/*
 * Checks what the computer keyboard and the shortcut grid send to the page as
 * window.sendRemoteKeySequence scripts, and what the activity keeps in its memory slots. A
 * modifier tapped alone is latched: it sends only its key-down and is released after the next key.
 * A user combo is stored by its key-code signature with a use count, while preset combos are
 * played but never stored. The grid shows presets in the first twelve cells and remembered combos
 * from cell 12 on.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.remote.InputMode;
import app.remote.ShortcutGridView;
import app.remote.ShortcutMemoryEntry;
import app.remote.ShortcutSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The computer keyboard and the shortcut grid. */
public class KeyboardTest extends AppHarness {
    /**
     * Builds the exact script text expected from the app, so contains() matches one whole batch.
     * For example, keys(down(65), up(65)) gives
     * window.sendRemoteKeySequence([{keyCode:65,isDown:true},{keyCode:65,isDown:false}]);. The
     * match works only if the app's script has this spacing once RecordingWebView has collapsed
     * its whitespace.
     */
    static String keys(String... events) {
        return "window.sendRemoteKeySequence([" + String.join(",", events) + "]);";
    }

    static String down(int code) {
        return "{keyCode:" + code + ",isDown:true}";
    }

    static String up(int code) {
        return "{keyCode:" + code + ",isDown:false}";
    }

    /**
     * Turns each slot into signature, "x", use count, for example "18+90x1" for leftAlt then z
     * used once. Comparing whole lists then checks slot order and counts together.
     */
    List<String> remembered() {
        List<String> signatures = new ArrayList<>();
        for (ShortcutMemoryEntry entry : activity.loadMemorySlots()) {
            signatures.add(entry.signature + "x" + entry.useCount);
        }
        return signatures;
    }

    void tapCell(int index) {
        ShortcutGridView grid = activity.shortcutKeysView;
        RectF cell = grid.cellBounds.get(index);
        // The cell bounds are relative to the grid, so the grid's left and top are added to turn
        // them into the coordinates tap() takes.
        tap(grid.getLeft() + cell.centerX(), grid.getTop() + cell.centerY());
        idle(20);
    }

    /** Alt latched, then a digit: the combo that gets remembered. */
    void altCombo(String digit) {
        tapKey("leftAlt");
        tapKey(digit);
        idle(200);
    }

    @Test
    public void plainKeyAndLatchedModifiers() {
        connected();
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        tapKey("a");
        assertTrue(js(), js().contains(keys(down(65), up(65))));

        tapKey("leftAlt");
        assertTrue(js(), js().contains(keys(down(18))));
        tapKey("z");
        // Z goes down and up first, and only then is the latched Alt (18) released.
        assertTrue(js(), js().contains(keys(down(90), up(90), up(18))));
        assertEquals(List.of("18+90x1"), remembered());
        assertEquals("ALT Z", activity.loadMemorySlots().get(0).keyLabel);

        // Shift then Ctrl then K is remembered with Ctrl first.
        tapKey("leftShift");
        tapKey("leftCtrl");
        tapKey("k");
        // The modifiers are released in the order the stored signature lists them, Ctrl's 17
        // before Shift's 16, not in reverse order of the taps.
        assertTrue(js(), js().contains(keys(down(75), up(75), up(17), up(16))));
        assertEquals(List.of("18+90x1", "17+16+75x1"), remembered());

        // A preset combo is played but not remembered; an unlatched modifier sends its key-up.
        tapKey("leftCtrl");
        tapKey("c");
        tapKey("win");
        tapKey("win");
        assertTrue(js(), js().contains(keys(up(91))));
        // Neither the preset Ctrl+C nor the lone Win tap and untap added a slot.
        assertEquals(2, remembered().size());
    }

    @Test
    public void shortcutGridPlaysPresetsAndRemembersCombos() {
        connected();
        openInputMode(InputMode.SHORTCUTS);
        ShortcutGridView grid = activity.shortcutKeysView;
        assertEquals("Ctrl A", grid.shortcuts.get(0).keyLabel);
        assertEquals("Win Q", grid.shortcuts.get(11).keyLabel);
        tapCell(0);
        assertTrue(js(), js().contains(keys(down(17), down(65), up(65), up(17))));
        // Nothing has been remembered yet, so cell 12 is empty and no Alt key code may appear in
        // what js() returns.
        tapCell(12);
        assertFalse("an empty cell plays nothing", js().contains("keyCode:18"));

        openInputMode(InputMode.COMPUTER_KEYBOARD);
        for (String digit : new String[] {"digit1", "digit2", "digit3", "digit4"}) {
            altCombo(digit);
        }
        openInputMode(InputMode.SHORTCUTS);
        // Remembered combos fill cells 12 to 15 in the order they were made: digit1's 18+49 first,
        // digit4's 18+52 last.
        assertEquals("18+49", grid.shortcuts.get(12).signature);
        assertEquals("18+52", grid.shortcuts.get(15).signature);
        tapCell(12);
        assertTrue(js(), js().contains(keys(down(18), down(49), up(49), up(18))));
        // Playing a remembered cell counts as a use, so 18+49 now has 2 uses. This count decides
        // which slot is evicted below.
        assertEquals(List.of("18+49x2", "18+50x1", "18+51x1", "18+52x1"), remembered());

        // A fifth combo pushes out the least used, the oldest of equals.
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        altCombo("digit5");
        // Every slot except 18+49 has one use. The oldest of those, 18+50, is dropped, and 18+53
        // is added at the end.
        assertEquals(List.of("18+49x2", "18+51x1", "18+52x1", "18+53x1"), remembered());

        // After a new start the grid reads the same four slots back in stored order, so they were
        // saved and not only held in the activity.
        connected();
        openInputMode(InputMode.SHORTCUTS);
        List<String> cells = new ArrayList<>();
        for (ShortcutSpec spec : activity.shortcutKeysView.shortcuts.subList(12, 16)) {
            cells.add(spec.signature);
        }
        assertEquals(List.of("18+49", "18+51", "18+52", "18+53"), cells);
    }
}
