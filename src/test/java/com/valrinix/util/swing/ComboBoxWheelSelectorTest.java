package com.valrinix.util.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseWheelEvent;

import javax.swing.JComboBox;

import org.junit.Test;

/** Wheel over a combo box: steps the selection by the rotation, wrapping round; with none selected, down takes the first, up the last. */
public class ComboBoxWheelSelectorTest {

    private static int turn(JComboBox box, int rotation) {
        new ComboBoxWheelSelector(box).mouseWheelMoved(new MouseWheelEvent(box, MouseWheelEvent.MOUSE_WHEEL, 0L, 0, 0, 0, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
        return box.getSelectedIndex();
    }

    @Test
    public void wheelStepsAndWraps() {
        JComboBox box = new JComboBox(new Object[] { "a", "b", "c" });
        box.setSelectedIndex(1);
        assertEquals(2, turn(box, 1));
        assertEquals(0, turn(box, 1));
        assertEquals(2, turn(box, -1));
        assertEquals(0, turn(box, -5));
        box.setSelectedIndex(-1);
        assertEquals(0, turn(box, 1));
        box.setSelectedIndex(-1);
        assertEquals(2, turn(box, -1));
        box.setEnabled(false);
        assertEquals(2, turn(box, 1));
    }
}
