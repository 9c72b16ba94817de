/*
 * Viewer item that pairs two axis ranges and exposes each range's source as a curve domain. Its
 * position queries are fixed: both offsets are 0 for every source, and no point is ever located.
 * It also keeps the observable state that the toggle panels read, where a name, enabled flag,
 * hidden flag and run status are chained into one change source, alongside a message list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.MessageList;

final class AxisPairModel extends BaseViewer implements com.valrinix.experimental.viewer.model.ViewerItem {
    /**
     * Both ranges are set once in the constructor, and isValid depends on neither being null.
     */
    final AxisRangeModel primaryRange;
    final AxisRangeModel secondaryRange;

    AxisPairModel(final SeismicViewerModel seismicViewerModel, final AxisRangeModel primaryRange, final AxisRangeModel secondaryRange) {
        super(seismicViewerModel);
        this.primaryRange = primaryRange;
        this.secondaryRange = secondaryRange;
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return this.primaryRange.getSource();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return this.secondaryRange.getSource();
    }

    /**
     * Returns 0 for any source, and getY2 does the same.
     */
    @Override
    public double getX2(final SeismicSource source) {
        return 0.0;
    }

    @Override
    public double getY2(final SeismicSource source) {
        return 0.0;
    }

    /**
     * Never finds anything, whatever the coordinates.
     */
    @Override
    public Renderable2D locatePoint(final double n, final double n2) {
        return null;
    }

    /** Its state as an item of the toggle panels (ModelToggleButton): a name, an on/off switch, a hidden flag and a run status. */
    private final ObservableValue name = new ObservableValue(null, (Object) null), enabled = new ObservableValue(null, Boolean.TRUE),
            hidden = new ObservableValue(null, Boolean.FALSE), status = new ObservableValue(null, RunStatus.OK);
    /**
     * Listeners of changes() are attached through this chain over the four values, so it must be
     * built after them.
     */
    private final ChainedObservable itemChanges = new ChainedObservable(new ChangeSource[]{name, enabled, hidden, status});
    private final MessageList messages = new MessageList();

    public ObservableValue nameProperty() { return name; }
    public String getName() { return (String) name.getValue(); }
    /**
     * The new value is set with notification, which reaches the name listeners and the item's
     * chained changes.
     */
    public void setName(final String value) { name.setValueNotify(value); }
    /**
     * True only when the value equals Boolean.TRUE, so a null or any other value reads as
     * disabled.
     */
    public boolean isEnabled() { return Boolean.TRUE.equals(enabled.getValue()); }
    public void setEnabled(final boolean value) { enabled.setValueNotify(Boolean.valueOf(value)); }
    public ObservableValue enabledProperty() { return enabled; }
    /** Valid while both ranges are set. */
    public boolean isValid() { return primaryRange != null && secondaryRange != null; }
    /**
     * Hidden starts as false and has no setter here, so callers change it through this wrapper.
     */
    public ValueWrapper hiddenProperty() { return hidden; }
    /**
     * As with enabled, anything but Boolean.TRUE counts as not hidden.
     */
    public boolean isHidden() { return Boolean.TRUE.equals(hidden.getValue()); }
    public ObservableValue statusProperty() { return status; }
    public ChangeSource changes() { return itemChanges; }
    public MessageList getMessages() { return messages; }
}
