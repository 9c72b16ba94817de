/*
 * Clears the owning SampleChartPanel's flag through its static setter whenever an event arrives;
 * the event object is never read.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class FlagResetListener extends AbstractEventListener {
    final SampleChartPanel owner;

    FlagResetListener(SampleChartPanel samplechartpanel) {
        super();
        owner = samplechartpanel;
    }

    @Override
    public void onEvent(EventObject v) {
        SampleChartPanel.setFlag(owner, false);
    }
}
