/*
 * Checks that a unit combo box made without a curve offers every unit.
 */
package com.valrinix.earth.curve.ui;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.curve.CurveData;
import com.valrinix.util.NumberFormatter2;

import org.junit.Test;

public class UnitComboBoxTest {

    @Test
    public void withoutCurveListsAllUnits() {
        UnitComboBox box = new UnitComboBox((CurveData) null);
        // The item count must match the full unit list.
        assertEquals(NumberFormatter2.getAllUnits().size(), box.getItemCount());
    }
}
