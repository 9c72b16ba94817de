/*
 * When the chart view's value source changes to a curve series, looks up the viewer model
 * registered under that series' identifier in the view's curve item map. If a model is found, it
 * creates listeners that tie the chart's axes, and the settings' horizon and marker states, to the
 * model's sources. For any non-null series it then sets the settings' name state to the
 * identifier's text.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.experimental.viewer.model.ViewerModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CurveSelectionListener implements ChangeListener {
  private ChangeListener wellListener;
  private ChangeListener depthListener;
  private ChangeListener horizonListener;
  private ChangeListener markerListener;
  private ChangeListener sampleListener;
  private ChangeListener shiftListener;
  private ChangeListener gainListener;
  private ChangeListener offsetListener;
  final CurveSet viewModel;
  final CurveChartView parent;

  CurveSelectionListener(CurveChartView parent, CurveSet viewModel) {
    this.parent = parent;
    this.viewModel = viewModel;
  }

  @Override
  public void stateChanged(ChangeEvent ev) {
    // With no series, the method returns before doing anything, so the name state keeps its
    // previous value.
    CurveSeries curveSeries = (CurveSeries) parent.valueSource.getValue();
    if (curveSeries == null)
      return;
    Object identifier = curveSeries.identifierProperty.getValue();
    ViewerModel selectedCurve = (ViewerModel) parent.curve.getItemMap()
        .get(identifier);
    // Each call overwrites the eight fields with newly created listeners. Both the depth axis and
    // the horizon state are tied to the same drawState.
    if (selectedCurve != null) {
      wellListener = parent.chart.wellAxis
          .createListener(selectedCurve.rightSource);
      depthListener = parent.chart.depthAxis
          .createListener(selectedCurve.drawState);
      sampleListener = parent.chart.sampleAxis
          .createListener(selectedCurve.scaleSource);
      shiftListener = parent.chart.shiftAxis
          .createListener(selectedCurve.offsetSource);
      horizonListener = parent.settings.horizonState
          .createListener(selectedCurve.drawState);
      markerListener = parent.settings.markerState
          .createListener(selectedCurve.alphaSource);
      gainListener = parent.chart.gainAxis
          .createListener(selectedCurve.rangeSource);
      offsetListener = parent.chart.offsetAxis
          .createListener(selectedCurve.clipSource);
    }
    // This runs even when the identifier has no model in the item map.
    parent.settings.nameState.setValue(curveSeries.identifierProperty
        .getValue().toString());
  }
}
