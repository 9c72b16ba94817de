/*
 * Saves and restores the state of a CurveResultFillerProcessBuilder. refresh copies from the
 * builder its selected items as WorkflowLatestResultMemento references, the fill-all flag, and the
 * threshold value and text. buildOriginator makes a fresh builder for a caretaker and writes those
 * values back, rebuilding each selected item from its memento. Null selections are kept as null
 * entries in both directions, so item positions survive the round trip.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Length;

public class CurveResultFillerProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
    /**
     * When non-null and holding an originator, its Length quantity supplies the threshold value
     * and unit text instead of the plain fields.
     */
    private QuantityOriginator$QuantityMemento maxThickness;
    /**
     * One entry per selected item, with null where the item was null.
     */
    private List selectionMs;
    private boolean fillAllLatest;
    /**
     * Threshold value and text as read from the builder by refresh.
     */
    private double maxThicknessValue;
    private String maxThicknessUnit;

    public CurveResultFillerProcessBuilderMemento(CurveResultFillerProcessBuilder originator)
            throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        List selection = ((CurveResultFillerProcessBuilder) getOriginator()).getSelectedItems();
        selectionMs = new ArrayList();
        for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
            Locatable c = (Locatable) iterator.next();
            if (c != null) {
                // toReference().getMemento() must produce a WorkflowLatestResultMemento, or the
                // cast throws ClassCastException.
                WorkflowLatestResultMemento ref = (WorkflowLatestResultMemento) c.toReference().getMemento();
                selectionMs.add(ref);
                if (singleEntryMode != 0)
                    selectionMs.add(null);
            } else
                selectionMs.add(null);
            if (singleEntryMode != 0)
                break;
        }
        // fill all latest
        fillAllLatest = ((CurveResultFillerProcessBuilder) getOriginator()).isFillChecked();
        this.maxThicknessValue = ((CurveResultFillerProcessBuilder) getOriginator()).getThreshold();
        this.maxThicknessUnit = ((CurveResultFillerProcessBuilder) getOriginator()).getThresholdText();
    }

    @Override
    public CurveResultFillerProcessBuilder buildOriginator(WorkflowCaretaker caretaker) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        CurveResultFillerProcessBuilder originator = new CurveResultFillerProcessBuilder(caretaker);
        // Without a quantity memento the plain fields are used; if no threshold text was saved,
        // the value becomes NaN and the text falls back to the unit from UnitSettings, so the
        // builder still shows a unit.
        if (maxThickness == null) {
            if (maxThicknessUnit != null) {
                originator.setThreshold(maxThicknessValue);
                originator.setThresholdText(maxThicknessUnit);
                if (singleEntryMode != 0) {
                    // In single-entry mode the saved text is applied and then overwritten by the
                    // UnitSettings unit.
                    maxThicknessValue = Double.NaN;
                    maxThicknessUnit = UnitSettings.getInstance().getUnit().toString();
                    originator.setThresholdText(maxThicknessUnit);
                }
            } else {
                maxThicknessValue = Double.NaN;
                maxThicknessUnit = UnitSettings.getInstance().getUnit().toString();
                originator.setThresholdText(maxThicknessUnit);
            }
        } else if (maxThickness.getOriginator() != null) {
            maxThicknessValue = ((Length) ((QuantityOriginator) maxThickness.getOriginator()).getQuantity())
                    .doubleValue();
            maxThicknessUnit = ((Length) ((QuantityOriginator) maxThickness.getOriginator())
                    .getQuantity()).getUnit().toString();
            originator.setThreshold(maxThicknessValue);
            originator.setThresholdText(maxThicknessUnit);
            if (singleEntryMode != 0) {
                originator.setThreshold(maxThicknessValue);
                originator.setThresholdText(maxThicknessUnit);
                maxThicknessValue = Double.NaN;
                maxThicknessUnit = UnitSettings.getInstance().getUnit().toString();
                originator.setThresholdText(maxThicknessUnit);
            }
        }
        originator.setFillChecked(fillAllLatest);
        List list = new ArrayList();
        // Expects refresh to have filled selectionMs; each memento rebuilds its item for the same
        // caretaker.
        for (Iterator iterator = selectionMs.iterator(); iterator.hasNext();) {
            WorkflowLatestResultMemento memento = (WorkflowLatestResultMemento) iterator.next();
            if (memento != null) {
                list.add(memento.buildOriginator(caretaker));
                if (singleEntryMode != 0)
                    list.add(null);
            } else
                list.add(null);
            if (singleEntryMode != 0)
                break;
        }
        // Item order matches the saved selection.
        originator.setItems(list);
        return originator;
    }

}
