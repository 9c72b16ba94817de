/*
 * Copies a check box's selected state into one indexed flag of a panel's data model each time the
 * box reports a change.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxListener implements ChangeListener
{
    final int index;
    final JCheckBox checkBox;
    final PropertyPanelBase owner;

    CheckBoxListener(PropertyPanelBase b, final int i, final JCheckBox cb)
    {
        owner = b;
        index = i;
        checkBox = cb;
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {

        boolean select = checkBox.isSelected();
        // The index is fixed at construction, so each listener writes only its own flag. An event
        // that leaves the selection unchanged still writes the same value again.
        owner.dataModel.setFlag(index, select);
    }

}
