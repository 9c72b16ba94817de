/*
 * Maps a grid field to an AdaptiveQuadTree as an fj function; each call builds a new tree over the
 * given field.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.AdaptiveQuadTree;
import com.valrinix.experimental.sample.GridField;

import fj.F;

class SampleToWrapperFunction implements F<GridField, AdaptiveQuadTree> {

  final Horizon owner;

  SampleToWrapperFunction( final Horizon owner ) {
    this.owner = owner;
  }

  public AdaptiveQuadTree wrap( GridField sample ) {
    return new AdaptiveQuadTree( sample );
  }

  @Override
  public AdaptiveQuadTree f( GridField sample ) {
    return this.wrap( sample );
  }

}
