package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;

import fj.F;

/** The marker entries the well table shows: the selected ones. */
class RowFilter2 implements F {
  final WellTableModel owner;

  RowFilter2(WellTableModel owner) {
    this.owner = owner;
  }

  @Override
  public Object f(Object entry) {
    // Keeps a row when its entry is selected. owner is not consulted.
    return Boolean.valueOf(((ViewerProperty) entry).isSelected());
  }
}
