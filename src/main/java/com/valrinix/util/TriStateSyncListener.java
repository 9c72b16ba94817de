/*
 * Copies a tri-state checkbox's definite state to every ObservableValue in the ObservableList held
 * by the checkbox's model. The owner's updating flag is set to true before the values change and
 * back to false afterwards.
 */
package com.valrinix.util;

import java.util.Iterator;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateEvent;
import ca.ansir.swing.tristate.TriStateListener;

class TriStateSyncListener
    implements TriStateListener
{
    final TriStateBindingCheckBox owner;

    public void stateChanged(TriStateEvent ev)
    {
        int bFlag = Observable2.counter;
        TriState state = ev.getState();
        // Only SELECTED and UNSELECTED map to a Boolean; any other TriState leaves the values
        // unchanged.
        if (state.equals(TriState.SELECTED) || state.equals(TriState.UNSELECTED))
        {
            Boolean state2 = state.equals(TriState.SELECTED)?Boolean.TRUE:Boolean.FALSE;
            TriStateBindingCheckBox.setUpdating(owner, true);
            Iterator it = ((ObservableList)owner.model.getValue()).iterator();
            do
            {
                if (!it.hasNext())
                    break;
                ObservableValue wrapper = (ObservableValue)it.next();
                // Each value is set to the same Boolean and notifies its own listeners one at a
                // time, in the list's order.
                wrapper.setValueNotify(state2);
                if (bFlag != 0)
                    break;
            } while (true);
            TriStateBindingCheckBox.setUpdating(owner, false);
        }
    }



    TriStateSyncListener(TriStateBindingCheckBox ibindingcheckbox)
    {
        owner = ibindingcheckbox;
    }
}
