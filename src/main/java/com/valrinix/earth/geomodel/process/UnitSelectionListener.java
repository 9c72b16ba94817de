/*
 * Listener on a horizon data panel's type combo. When the selected PropertyWorkflowClass changes,
 * it refills the unit list with that class's components. It also replaces the value field's text
 * with the new class's default when the field is empty or still shows the previous class's
 * default. Tracking the previous selection is what separates an untouched default from text the
 * user typed.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.jscience.physics.units.Unit;

class UnitSelectionListener implements ActionListener
{
    /**
     * Starts as DEFAULT, so on the first change DEFAULT's default text counts as untouched.
     */
    private PropertyWorkflowClass previousSelection;
    
    final AbstractHorizonDataPanel owner;
    
    UnitSelectionListener(final AbstractHorizonDataPanel owner) {
        this.owner = owner;
        this.previousSelection = PropertyWorkflowClass.DEFAULT;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final int flag = AbstractHorizonDataPanel.debugFlag;
        final PropertyWorkflowClass propertyWorkflowClass = (PropertyWorkflowClass)AbstractHorizonDataPanel.getTypeComboOf(this.owner).getSelectedItem();
        // Cleared first so units of the previous class do not remain in the list.
        AbstractHorizonDataPanel.getUnitModelOf(this.owner).removeAllElements();
        for (final Unit unit : (List<Unit>)propertyWorkflowClass.getComponents()) {
            AbstractHorizonDataPanel.getUnitModelOf(this.owner).addElement(unit);
            if (flag != 0) {
                break;
            }
        }
        final String text = AbstractHorizonDataPanel.getValueFieldOf(this.owner).getText();
        // Example: switching from class A to class B while the field shows A's default text, or
        // nothing, puts B's default in. Any other text is kept.
        if (text.equals(this.previousSelection.getDefaultText()) || text.length() == 0) {
            AbstractHorizonDataPanel.getValueFieldOf(this.owner).setText(propertyWorkflowClass.getDefaultText());
        }
        // Updated even when the text is kept, so the next comparison uses this class's default
        // text.
        this.previousSelection = propertyWorkflowClass;
    }
}
