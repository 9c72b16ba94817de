/*
 * On each slider change, reads a LinearAxis from the wrapper and the current Integer from the
 * observable value. It then stores back into that same observable whatever the axis's indexOf
 * returns for that Integer, or 0 when either value is missing.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderValueListener2 implements ChangeListener
    {
        final ValueWrapper cyclePanel;
        final ObservableValue valueHolder;

        SliderValueListener2(final ValueWrapper cyclePanel,
                final ObservableValue valueHolder_)
        {
            this.cyclePanel = cyclePanel;
            valueHolder = valueHolder_;
        }

        public void stateChanged(final ChangeEvent e)
        {
            // Throws ClassCastException if the wrapper holds anything other than a LinearAxis.
            final LinearAxis axis = (LinearAxis) cyclePanel.getValue();
            final Integer value = (Integer) valueHolder.getValue();

            // If no current index then default to zero on change.
            if ((axis == null) || (value == null))
            {
                valueHolder.setValue(0);
            }
            else
            {
                valueHolder.setValue(axis.indexOf(value));
            }
        }
    }
