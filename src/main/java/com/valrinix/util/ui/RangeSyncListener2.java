/*
 * Change listener that copies the Range2 held by one observable value into two others, the minimum
 * into the first target and the maximum into the second.
 */
package com.valrinix.util.ui;

import com.valrinix.util.Range2;
import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RangeSyncListener2
    implements ChangeListener
{

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        // Throws ClassCastException if the value is not a Range2; a null range sets the targets to
        // -1 and 1.
        Range2 range2 = (Range2)range.getValue();
        minTarget.setValueNotify(range2 != null ? Double.valueOf(range2.getMin()) : Double.valueOf(-1D));
        maxTarget.setValueNotify(range2 != null ? Double.valueOf(range2.getMax()) : Double.valueOf(1.0D));
    }

    final ObservableValue range;
    final ObservableValue minTarget;
    final ObservableValue maxTarget;

    RangeSyncListener2(ObservableValue observablevalue, ObservableValue observablevalue1, ObservableValue observablevalue2)
    {
        super();
        range = observablevalue;
        minTarget = observablevalue1;
        maxTarget = observablevalue2;
    }
}
