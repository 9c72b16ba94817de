/*
 * Function object that maps a ViewerProperty to its visible observable; any other argument type
 * raises ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import fj.F;

class FieldExtractor3 implements F {
  final WellViewModel owner;

  FieldExtractor3(final WellViewModel owner) {
    this.owner = owner;
  }

  public ObservableValue getDataField(final ViewerProperty property) {
    return property.visible;
  }

  @Override
  public Object f(final Object object) {
    return getDataField((ViewerProperty) object);
  }
}
