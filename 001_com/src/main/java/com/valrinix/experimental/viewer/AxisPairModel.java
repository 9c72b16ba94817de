package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

/**
 * Pairs two axis ranges as primary and secondary domains; it has no point lookup and no second
 * coordinates.
 */
final class AxisPairModel extends BaseViewer implements com.valrinix.experimental.viewer.model.ViewerItem {
    /** As a toggle button's item: named by its state node, switched by the node's value (isActive). */
    private final com.valrinix.util.ObservableValue name = new com.valrinix.util.ObservableValue(null, stateHolder.getName()),
            hidden = new com.valrinix.util.ObservableValue(null, false), status = new com.valrinix.util.ObservableValue(null, com.valrinix.experimental.viewer.model.RunStatus.OK);
    private final com.valrinix.util.ui.MessageList messages = new com.valrinix.util.ui.MessageList();
    public com.valrinix.util.ObservableValue nameProperty() { return name; }
    public String getName() { return (String) name.getValue(); }
    public void setName(String n) { name.setValue(n); }
    public boolean isEnabled() { return isActive(); }
    public void setEnabled(boolean on) { enabledProperty().setValue(on); }
    public com.valrinix.util.ObservableValue enabledProperty() { return stateHolder.getValueProperty(); }
    public boolean isValid() { return true; }
    public com.valrinix.util.ValueWrapper hiddenProperty() { return hidden; }
    public boolean isHidden() { return Boolean.TRUE.equals(hidden.getValue()); }
    public com.valrinix.util.ObservableValue statusProperty() { return status; }
    public com.valrinix.util.ChangeSource changes() { return changes; }
    public com.valrinix.util.ui.MessageList getMessages() { return messages; }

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

    @Override
    public double getX2(final SeismicSource source) {
        // Always 0.0 for any source, like getY2.
        return 0.0;
    }

    @Override
    public double getY2(final SeismicSource source) {
        return 0.0;
    }

    @Override
    public Renderable2D locatePoint(final double n, final double n2) {
        // Always null, so picking a point never hits anything in this model.
        return null;
    }
}
