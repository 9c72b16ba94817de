/*
 * On each change, reads the axis list and the selected curve, finds the axes whose curve equals
 * the selection, and copies their step, count and length into the three integer values. It then
 * publishes a new LinearAxis built from the selection and those three numbers to the output value.
 * Nothing happens while either the list or the selection is null.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionSyncListener2 implements ChangeListener {
    final ValueWrapper list;
    final ObservableValue selectedItem;
    @SuppressWarnings("FieldCanBeLocal")
    final ObservableValue firstValue;
    @SuppressWarnings("FieldCanBeLocal")
    final ObservableValue secondValue;
    @SuppressWarnings("FieldCanBeLocal")
    final ObservableValue thirdValue;

    final ObservableValue output;

    SelectionSyncListener2(final ValueWrapper list2, final ObservableValue linearAxisObservableValue,
                           final ObservableValue intObservableValue, final ObservableValue valueObservableValue,
                           final ObservableValue valueObservableValue2, final ObservableValue valueObservableValue3) {
        list = list2;
        selectedItem = linearAxisObservableValue;
        firstValue = intObservableValue;
        secondValue = valueObservableValue;
        thirdValue = valueObservableValue2;
        output = valueObservableValue3;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void stateChanged(ChangeEvent e) {
        boolean toggled = PanelFactory.toggled;
        final List<LinearAxis> linearAxes = (List<LinearAxis>) list.getValue();
        final CurveProvider selected = (CurveProvider) selectedItem.getValue();
        if (linearAxes == null || selected == null) return;
        // These three values must hold non-null Integers, because equals is called on them inside
        // the loop.
        final Integer from = (Integer) firstValue.getValue();
        final Integer n = (Integer) secondValue.getValue();
        final Integer length = (Integer) thirdValue.getValue();
        Integer new_from = from;
        Integer new_n = n;
        Integer new_length = length;
        // When several axes match, the last match's differing values win; with no match, the
        // current values are kept.
        for (final LinearAxis linearAxis : linearAxes) {
            if (linearAxis.getCurve().equals(selected)) {
               if (!from.equals(linearAxis.getStep2())){
                   new_from= linearAxis.getStep2();
               }
               if (!n.equals(linearAxis.getCount())){
                   new_n= linearAxis .getCount();
               }
                if (!length.equals(linearAxis.getLength())){
                    new_length= linearAxis.getLength();
                }
            }
            // a set flag stops after the first axis
            if (toggled) break;
        }
        // Each setValueNotify informs that value's listeners, so the step, count and length are
        // updated before the combined axis is published.
        firstValue.setValueNotify(new_from);
        secondValue.setValueNotify(new_n);
        thirdValue.setValueNotify(new_length);
        // The constructor takes curve, length, count and step, in the reverse of the field order
        // above.
        output.setValueNotify(new LinearAxis(selected,
                new_length,
                new_n,
                new_from));
    }
}
