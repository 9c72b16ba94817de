/*
 * A combo box of units. The curve constructor lists the units compatible with the curve's unit, or
 * all units if there is none, and selects the curve's unit. It holds the curve only weakly and
 * installs a UnitSelectionListener that writes a new choice back to the curve. setUnits
 * repopulates the list for a new base unit and raises the updating flag so the listener ignores
 * the intermediate events.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.CurveData;
import com.valrinix.earth.well.curve.workflow.CurveStyle;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.swing.ComboBinder;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jscience.physics.units.Unit;

public class UnitComboBox
    extends JComboBox
{
    private DefaultComboBoxModel model;
    /**
     * A weak reference, so the combo does not keep the curve alive; the listener handles it having
     * been cleared.
     */
    private WeakReference curveRef;
    /**
     * True only while setUnits clears and refills the model; UnitSelectionListener returns early
     * while it is set.
     */
    private boolean updating = false;

    public UnitComboBox(CurveData curve)
    {
        super(new DefaultComboBoxModel(curve == null || curve.getUnit() == null ? NumberFormatter2.getAllUnits() : NumberFormatter2.findCompatibleUnits(curve.getUnit())));
        this.model = (DefaultComboBoxModel) getModel();
        ComboBinder.bind(this);
        // A null curve leaves nothing selected, and the weak reference then holds null.
        this.model.setSelectedItem(curve == null ? null : curve.getUnit());
        this.curveRef = new WeakReference(curve);
        addActionListener(new UnitSelectionListener(this));
    }

    public UnitComboBox(List units)
    {
        super(new Vector(units));
    }

    public Unit selectedUnit()
    {
        return (Unit) getSelectedItem();
    }

    public void setCurve(CurveStyle curve)
    {
        setUnits(curve == null ? null : curve.getLower().getUnit());
    }

    private void setUnits(Unit base)
    {
        // The current choice is saved before the model is cleared, so it can be restored if it
        // still fits the new base.
        Unit selection = (Unit) this.model.getSelectedItem();
        this.updating = true;
        try {
            this.model.removeAllElements();
            Iterator iterator = (base != null ? NumberFormatter2.findCompatibleUnits(base) : NumberFormatter2.getAllUnits()).iterator();
            while (iterator.hasNext()) {
                Unit unit = (Unit) iterator.next();
                this.model.addElement(unit);
            }
        } finally {
            this.updating = false;
        }
        // The old choice is kept when it is compatible with the new base, and otherwise the base
        // itself is used. For example, a choice of metres survives a switch to a feet base, but
        // not a switch to a time base.
        if (selection == null || !selection.isCompatible(base)) {
            selection = base;
        }
        if (selection != null && (base == null || selection.isCompatible(base))) {
            // This runs after updating is reset, so the listener does react to this selection and
            // may write it to the curve.
            setSelectedItem(selection);
        }
    }

    static boolean isUpdating(UnitComboBox comboBox)
    {
        return comboBox.updating;
    }

    static WeakReference getCurveRef(UnitComboBox comboBox)
    {
        return comboBox.curveRef;
    }
}
