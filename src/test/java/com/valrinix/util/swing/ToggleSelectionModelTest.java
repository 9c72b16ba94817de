package com.valrinix.util.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** ListDemo's list: a click toggles a row and keeps the others; a drag over a selected row keeps it. */
public class ToggleSelectionModelTest {

    @Test
    public void clickTogglesRowAndDragKeepsIt() {
        ToggleSelectionModel m = new ToggleSelectionModel();
        m.setSelectionInterval(2, 2);
        m.setValueIsAdjusting(false);
        m.setSelectionInterval(4, 4);
        m.setValueIsAdjusting(false);
        assertTrue(m.isSelectedIndex(2) && m.isSelectedIndex(4));
        m.setSelectionInterval(2, 2); // click on a selected row
        m.setValueIsAdjusting(false);
        assertFalse(m.isSelectedIndex(2));
        assertTrue(m.isSelectedIndex(4));
        m.setSelectionInterval(3, 3); // drag: press on 3, moves over 4 and back to 3
        m.setSelectionInterval(4, 4);
        m.setSelectionInterval(3, 3);
        assertTrue(m.isSelectedIndex(3) && m.isSelectedIndex(4));
    }
}
