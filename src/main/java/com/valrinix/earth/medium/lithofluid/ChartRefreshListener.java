/*
 * On any property change, pushes the integer now held in a numeric text field to every ChartTabs
 * in a list, calling updateSeries on each in list order. The event itself is ignored, so it does
 * not matter which property changed.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.swing.NumericTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

final class ChartRefreshListener implements PropertyChangeListener {
    ChartRefreshListener(final List targets, final NumericTextField source) {
        this.targets = targets;
        this.source = source;
    }

    public void propertyChange(final PropertyChangeEvent event) {
        // Each element must be a ChartTabs or the cast throws. The list is read at event time, so
        // targets added after construction are included.
        for (final Iterator cpi = targets.iterator(); cpi.hasNext();) {
            final ChartTabs chartpnl = (ChartTabs) cpi.next();
            chartpnl.updateSeries(source.getInt());
        }
    }

    final List targets;
    final NumericTextField source;
}
