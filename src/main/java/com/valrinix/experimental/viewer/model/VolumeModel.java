package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class VolumeModel extends ViewerModel5 implements HasSourceProperty, ValueProvider {
  private final ValueWrapper volumeProduct = settings.filter(TypeFilters.cast(VolumeProduct.class, Volume3DProduct.class));
  public final ValueWrapper seismicDef = Thunk.zip2Uncurried(volumeProduct, units,  new Volume3DFunction(this));
  public final ValueWrapper result = seismicDef.filter(new DefTransform(this));
  /** Whether the volume is shown (effectiveEnabled), as the handles drawn over it read it. */
  public final ValueWrapper executor = effectiveEnabled;
  /** executor, as the dip-line handle reads it. */
  public final ValueWrapper index = executor;
  private final Thunk defContainer = Thunk.threadedOptions().bind(seismicDef, new AmplitudeSampler(this));
  private final ValueWrapper overlay = defContainer.asValue().filter(new SampleToMap(this));
  private final ValueWrapper tracks = defContainer.asValue().filter(new SampleKeyMapper(this));

  public VolumeModel(GeoReference project) {
    super(project);
  }

  /** The survey geometry the model was made for (its source). */
  public GeoReference getGeometry() {
    return (GeoReference) getSource();
  }

  /** A surface over line and trace numbers read at map points, through the geometry's map-to-line/trace mapping. */
  @Override
  public com.valrinix.experimental.interpolation.Surface createSurface(com.valrinix.experimental.interpolation.Surface lineSurface) {
    return getGeometry().getClipper().transformResult(lineSurface);
  }
  public GeoReference getSettings() {
    return getGeometry();
  }

  public GeoReference getGeoReference() {
    return getGeometry();
  }

  public GeoReference getReference() {
    return getGeometry();
  }

  /** Callers name getGeometry also getDataset. */
  public GeoReference getDataset() {
    return getGeometry();
  }

  /** The data the model was opened on (its source). */
  public Object getData() {
    return getSource();
  }

  public SeismicTransform computeDifference(SeismicUnit from, SeismicUnit to) {
    if (from == to) return IdentityFunction.INSTANCE;
    VelocityPair product = (VelocityPair) seismicDef.getValue();
    return product == null ? null : product.getTransform(from, to);
  }

  /** Whether the volume's data are there (a 3-D volume product is set). */
  public boolean isLoaded() {
    return getVolume() != null;
  }

  private Volume3D getVolume() {
    Volume3DProduct p = (Volume3DProduct) volumeProduct.getValue();
    return p == null ? null : (Volume3D) p.getCurrentValue();
  }

  @Override
  public ValueWrapper getSourceProperty() {
    return tracks;
  }

  @Override
  public ValueWrapper getValue() {
    return overlay;
  }

  @Override
  public ValueWrapper createDisplaySource() {
    return result;
  }

  /** The product selected for the volume (getProductValue), or null. */
  public VolumeProduct getSelection() {
    return (VolumeProduct) volumeProduct.getValue();
  }

  /** The volume's product, as a VolumeProduct (null while it is none). */
  public ValueWrapper getProductValue() {
    return volumeProduct;
  }

  static Volume3D volumeOf(VolumeModel volumeModel2) {
    return volumeModel2.getVolume();
  }
}
