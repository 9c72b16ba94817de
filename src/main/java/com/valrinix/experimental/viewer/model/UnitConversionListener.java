/*
 * Republishes the service's current seismic source as the context's survey source on each change,
 * but only while the enabled flag is true and a source exists. For a depth unit other than metre,
 * the source is replaced by a KeyedSurveyMap with the same key, whose origin is converted from
 * metres to that unit.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.IceBridge;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicSource;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UnitConversionListener implements ChangeListener {
  final DisplaySettings2 owner;

  UnitConversionListener(final DisplaySettings2 owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(final ChangeEvent event) {
    if (!((Boolean) this.owner.enabledFlag.getValue()).booleanValue()) {
      return;
    }
    SeismicSource source = (SeismicSource) IceBridge.getService().seismicSource.getValue();
    if (source == null) {
      return;
    }
    final Unit unit = (Unit) this.owner.depthUnit.getValue();
    // An identity comparison. With feet as the unit, an origin x of 100 m becomes about 328.08.
    if (unit != SI.METRE) {
      final PlanePoint origin = source.getGeometry().getOrigin();
      final UnitConverter converter = SI.METRE.getConverterTo(unit);
      final PlanePoint point = PlanePoint.of(
          converter.convert(origin.getX()),
          converter.convert(origin.getY()));
      source = new KeyedSurveyMap(
          point, null, source.getKey());
    }
    DisplaySettings2.getContext(this.owner).surveySource.setValueNotify(source);
  }
}
