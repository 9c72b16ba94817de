/*
 * Observable icon for well metadata that never stores null: a null icon is replaced by
 * ResourceIcon.fluid1 before listeners are notified.
 */
package com.valrinix.earth.well;

import com.valrinix.util.ObservableValue;

class MetaIconProperty extends ObservableValue {

  final WellMeta meta;

  MetaIconProperty( WellMeta wellmeta,
                    String s,
                    com.valrinix.util.ui.ResourceIcon resourceicon ) {
    super( s, resourceicon );
    meta = wellmeta;
  }

  public void setDefaultableIcon( com.valrinix.util.ui.ResourceIcon resourceicon ) {
    if( resourceicon == null ) {
      resourceicon = com.valrinix.util.ui.ResourceIcon.fluid1;
    }
    // Calls the superclass directly, because calling the overridden setValueNotify here would
    // recurse without end.
    super.setValueNotify( resourceicon );
  }

  @Override
  public void setValueNotify( Object obj ) {
    // Every set passes through the null default, and an argument that is not a ResourceIcon fails
    // the cast.
    setDefaultableIcon( (com.valrinix.util.ui.ResourceIcon)obj );
  }
}
