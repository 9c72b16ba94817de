/*
 * Refreshes a horizon view on progress changes: always once the primary progress field reads 100,
 * and before that only while both the primary and secondary flags are enabled.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProgressChangeListener2 implements ChangeListener
{
    final SeismicHorizonView outer;

    ProgressChangeListener2(SeismicHorizonView v)
    {
        outer = v;
    }

    @Override
    public void stateChanged(final ChangeEvent e)
    {
        // The field value is cast to int, so it must be an Integer. For example, a value of 99
        // with either flag disabled causes no refresh.
        boolean val1 = (int) outer.horizonModel.getProgress().getPrimaryField().getValue() == 100;

        if (val1)
            outer.refreshHandler.refresh();
        else
        {
            if (outer.primaryFlag.isEnabled() && outer.secondaryFlag.isEnabled())
                outer.refreshHandler.refresh();
        }
    }
}
