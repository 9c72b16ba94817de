/*
 * A combo box that acts as its own data-entry panel. Its title is the selected item's text, and
 * setTitle selects by matching text. Saving is handed to CurveSectionWriter and loading to
 * CurveNameLoader.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;

import java.awt.Component;

import javax.swing.JComboBox;

public class CurveComboBox extends JComboBox implements DataEntryPanelSource {

    @Override
    public Component getPanel() {
        return this;
    }

    @Override
    public String getTitle() {
        // Needs a selection: with none, getSelectedItem returns null and the toString call throws.
        return this.getSelectedItem().toString();
    }

    @Override
    public void setTitle(String name) {
        int flag = WellCurveWorkflowClass.stopFlag;
        // Every item whose text matches is selected in turn, so the last match wins, and null
        // items are skipped. A nonzero WellCurveWorkflowClass.stopFlag ends the scan after index
        // 0.
        for (int i = 0, l = this.getItemCount(); i < l; i++) {
            final Object o = this.getItemAt(i);
            if (o != null && o.toString().equals(name)) {
                this.setSelectedIndex(i);
            }
            if (flag != 0) break;
        }
    }

    @Override
    public void runDataTask(AbstractWriter target, String name) {
        new CurveSectionWriter(this, target).writeSection(name);
    }

    @Override
    public void runViewTask(GraphSettingsStore store, String name) {
        new CurveNameLoader(this, store).runWithName(name);
    }

}
