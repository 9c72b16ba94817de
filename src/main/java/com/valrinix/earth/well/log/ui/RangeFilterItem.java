/*
 * One filter row: a label, min and max fields, a workflow selector and a close button. An item is
 * built empty for the factory or from an existing FunctionFilter. createFilter combines the
 * committed bounds with the selected curve. onResult restores the item through RangeFilterReader,
 * and onFailure hands the writer to SaveValuesCommand.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.Locatable;
import com.valrinix.util.filter.FunctionFilter;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

public class RangeFilterItem implements com.valrinix.workflow.ResultListener {

    final JLabel label;
    JFormattedTextField minField;
    JFormattedTextField maxField;
    WorkflowPanel workflowParam;
    JButton closeButton;
    final FilterRowsPanel owner;

    public RangeFilterItem(FilterRowsPanel owner) {
        this.owner = owner;
        label         = new JLabel();
        minField      = new JFormattedTextField();
        maxField      = new JFormattedTextField();
        // The selector comes from the owner's workflow through
        // workflowOf(owner).getWorkflowPanel().
        workflowParam = FilterRowsPanel.workflowOf(owner).getWorkflowPanel();
        closeButton   = new JButton(IconType.CLOSE.getImageIcon());
        closeButton.addActionListener(new RemoveFilterListener(this, owner));
        closeButton.setMaximumSize(new Dimension(24, 24));
    }

    /**
     * Builds from an existing filter. Both fields start at the filter's data range bounds, and the
     * selector is set to the filter's result source.
     */
    RangeFilterItem(FilterRowsPanel owner, FunctionFilter filter) {

        this.owner = owner;
        label         = new JLabel();
        minField      = new JFormattedTextField(filter.getDataRange().getLowerBound());
        maxField      = new JFormattedTextField(filter.getDataRange().getUpperBound());
        workflowParam = FilterRowsPanel.workflowOf(owner).getWorkflowPanel();
        workflowParam.setSelection(filter.getResultSource().toReference());
        closeButton   = new JButton(IconType.CLOSE.getImageIcon());
        closeButton.addActionListener(new RemoveFilterActionListener(this, owner));
        closeButton.setMaximumSize(new Dimension(24, 24));
    }

    public FunctionFilter createFilter(Range2 range) throws Exception {

        // commitEdit throws ParseException for text it cannot parse, so createFilter fails instead
        // of using the last valid value.
        minField.commitEdit();
        maxField.commitEdit();
        // Both values must be Numbers. For example, min 10 and max 20 give Range2(10.0, 20.0); the
        // bounds are passed in the order entered.
        Range2 dataRange = new Range2(((Number) minField.getValue()).doubleValue(), ((Number) maxField.getValue()).doubleValue());
        // The selection may be null, and it is passed to the filter as is.
        Locatable row = workflowParam.getSelection();
        return new FunctionFilter(range, dataRange, row);
    }

    @Override
    public void onFailure(AbstractWriter aw) {
        new SaveValuesCommand(this, aw).saveValues();
    }

    @Override
    public void onResult(GraphSettingsStore store) {
        new RangeFilterReader(this, store).read();
    }
}
