package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ObservableValue;

/**
 * The section along a 2-D seismic line: distance along the line across, the shown vertical unit down.
 */
public class SampleModel extends AbstractViewerModel2 {

  /** The 2-D line shown. */
  public final ObservableValue line;

  /** The line shown, as a selection drawn on this view names it. */
  public final ObservableValue domain;

  /** The section's own slice settings, which may take the values of another view's (SliceSettings.setValue). */
  public final SliceSettings holder = new SliceSettings();

  public SampleModel(SeismicViewerModel model) {
    this(model, new ObservableValue("line"));
  }

  /** The section of the line the given holder holds. */
  public SampleModel(SeismicViewerModel model, ObservableValue line) {
    super(model);
    this.line = domain = line;
    addSource(line);
  }

  /** getLine, as the section's segment group names it. */
  public SeismicLine getSeismicLine() {
    return getLine();
  }

  /** The sample the section currently shows: that of its own slice settings (holder), or while they have no
   *  volume that of the session's slice settings it follows (getViewState). */
  public Object getCurrent() {
    return (holder.getVolume() != null ? holder : getViewState()).getSample();
  }

  public SeismicLine getLine() {
    return (SeismicLine) line.getValue();
  }

  /** The line's path on the map; distances along the section are measured on it. */
  @Override
  public PolylinePath getOverlay() {
    final SeismicLine seismicLine = getLine();
    return seismicLine == null ? null : seismicLine.getGeometry2();
  }

  /** The line's path; distances along it run across the section. */
  public PolylinePath getData() {
    return getOverlay();
  }

  /** Maps distances along the line's path to positions across the section. */
  public SampleModel getMapper() {
    return this;
  }

  /** Across this section lies the distance along the line's path itself (see getOverlay). */
  public Double mapPoint(Double distance) {
    return distance;
  }

  @Override
  public CurveProvider getSecondaryDomain() {
    return getCurrentMode();
  }

  @Override
  public double getY2(SeismicSource coords) {
    if (!coords.isEmpty()) return Double.NaN;
    GeoValue location = coords.getOrigin();
    return location.getSource() == getCurrentMode() ? location.getScale() : Double.NaN;
  }
}
