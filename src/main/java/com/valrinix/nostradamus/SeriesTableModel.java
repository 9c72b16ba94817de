/*
 * Distribution dataset whose items are copies of the inherited data object's sources. Each source
 * is keyed by its name and mapped to its receiver-ray properties. The inherited keys, means and
 * standard deviations then feed a DensityDataset.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.util.DensityDataset;
import com.valrinix.util.SeriesData;
import com.valrinix.util.ValueSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Distribution dataset with one series per {@link MediumPair2} source
 * of the controller.
 */
public class SeriesTableModel extends AbstractDistributionDataset<MediumPair2> {

  public SeriesTableModel(MediumType sourceFilter, FilterMatcher matcher) {
    super( sourceFilter, matcher );
  }

  @Override
  SeriesData createDataset() {
    // Passes 401 with the inherited keys, means and stdDevs arrays.
    return new DensityDataset( keys, means, stdDevs, 401 );
  }

  @Override
  List getItems() {
    // Copies the sources into a new list on each call.
    return new ArrayList( data.getSources() );
  }
  
  MediumProperties seriesOf( MediumPair2 source ) {
    return data.getReceiverRay( source );
  }

  String nameOf( MediumPair2 source ) {
    return source.getName();
  }

  @Override
  MediumProperties getDistribution( Object o ) {
    // Both overrides cast their argument, so any item that is not a MediumPair2 throws
    // ClassCastException.
    return seriesOf( (MediumPair2) o );
  }

  @Override
  String keyOf( Object o ) {
    return nameOf( (MediumPair2) o );
  }

  @Override
  public ValueSpec getFirstDescriptor() {
    return level;
  }

  @Override
  public ValueSpec getSecondDescriptor() {
    return ORDINAL_COMPARATOR;
  }

}
