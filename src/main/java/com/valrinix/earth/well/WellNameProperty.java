package com.valrinix.earth.well;

import com.valrinix.util.ObservableValue;

/** The observable name of a well's meta data (WellMeta.name), as MetaIconProperty is its observable icon. */
class WellNameProperty extends ObservableValue {

  final WellMeta meta;

  /**
   * s is the initial name; meta is kept as the owner.
   */
  WellNameProperty( WellMeta wellmeta, String s ) {
    super( s );
    meta = wellmeta;
  }
}
