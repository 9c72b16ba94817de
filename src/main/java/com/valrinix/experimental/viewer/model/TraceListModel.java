/*
 * Viewer model for the arbitrary line held in modelHolder: it turns the overlay path into one
 * located sample per whole unit of length, reports values by vertical position only, and listens
 * to the owner's display mode and modelHolder for changes. The path and seismic unit come from the
 * inherited getOverlay and getCurrentMode.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.LocatedSample;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceListModel extends AbstractViewerModel2 {

  /** The arbitrary line (PolylineModel) shown, as a selection drawn on this view (domain) and the 3-D horizon segments (polylineProperty) name it. */
  public final ObservableValue domain = modelHolder, polylineProperty = modelHolder, path = modelHolder;

  public TraceListModel(SeismicViewerModel model) {
    // Uses the owner's defaultModelHolder as the data-change source.
    this(model, model.defaultModelHolder);
  }

  public TraceListModel(SeismicViewerModel owner, ObservableValue dataChange) {
    super(owner, dataChange);
    addSource(owner.displayMode);
    changes.addSources(new ChangeSource[] {modelHolder});
  }

  /** The path of the line shown; distances along it run across the view. */
  public PolylinePath getData() {
    return getOverlay();
  }

  public SeismicUnit getSeismicModel() {
    return getCurrentMode();
  }

  @Override
  public GeoValue getValueAt(double screenX, double screenY) {
    // screenX is ignored; the value depends only on depth.
    return getValueForDepth(screenY);
  }

  @Override
  public double getY2(SeismicSource coords) {
    // Only an empty source yields a number: its origin's scale, when the origin belongs to the
    // current unit.
    if (!coords.isEmpty()) return Double.NaN;
    GeoValue location = coords.getOrigin();
    return location.getSource() == getCurrentMode() ? location.getScale() : Double.NaN;
  }

  @Override
  public List getDetailItems() {
    com.valrinix.experimental.PolylinePath query = getOverlay();
    if (query == null) {
      return Collections.EMPTY_LIST;
    }
    return buildTraces(0, query.getTotalLength());
  }

  private List buildTraces(double minOffset, double maxOffset) {
    boolean debugFlag = ViewModelBase.debugFlag;
    // The overlay is read again, so a path cleared since the caller checked still gives an empty
    // list.
    PolylinePath query = getOverlay();
    if (query == null) {
      return Collections.EMPTY_LIST;
    }

    // Offsets run from floor(min) to ceil(max): a length of 12.3 gives 0 through 13, fourteen
    // samples.
    int start = (int) MathUtil.floor(minOffset);
    int end = (int) MathUtil.ceil(maxOffset);
    List traces = new ArrayList(end - start + 1);
    for (int i = start; i <= end; ++ i) {
      traces.add(LocatedSample.createAt(query, i));
      if (debugFlag) break;
    }
    return traces;
  }

  @Override
  public CurveProvider getSecondaryDomain() {
    return getSeismicModel();
  }


  /** Whether the view marks the bends of the line (the session's arbitrary-cut markers switch). */
  public final ObservableValue beneficiaries = context.showArbcutMarkers;
}
