package com.valrinix.earth.wedge;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.MediumIterator;
import com.valrinix.earth.medium.ResponseSource;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * Lithology label backed by {@link WedgeInversionParameters}; media are
 * computed from a wedge model built from those parameters.
 */
public class WedgeLithofluidComposite implements LithologyLabel {

  /** Logger. */
  private static final Logger logger = Logger.getLogger(WedgeLithofluidComposite.class.getName());

  /** Name taken from the parameter summary. @see #getName(). */
  final String name;

  /** Parameters this composite is built from. */
  final WedgeInversionParameters parameters;

  /** Lazily built model. */
  private WedgeModelBuilder cachedModel;

  /** Lazily built geometry. */
  private WedgeModel cachedGeometry;

  public WedgeModelBuilder model;

  /**
   * @see #getName()
   */
  @Override
  public String toString() {
    return getName();
  }

  /**
   * @param params parameters, not <code>null</code>.
   */
  public WedgeLithofluidComposite(final WedgeInversionParameters params) {
    this.name = params.formatSummary();
    this.parameters = params;
  }

  @Override
  public MediumIterator lookupAt(final Quantity midpoint, final int proxyLength) {

    return new WedgeLayerMedium(this, midpoint, proxyLength);
  }

  /**
   * @param length length at which to retrieve medium, not <code>null</code>.
   * @return the medium.
   */
  public IsotropicRock getMediumAtLength(final Quantity length) {

    return computeMedium(length, true);
  }

  /**
   * Sets the geometry distance, rebuilds the model and returns its medium.
   * 
   * @param length distance, expected to be a {@link Length}
   * @param plotStuff flag passed to the model rebuild
   * @return medium at the requested distance
   */
  private IsotropicRock computeMedium(final Quantity length, final boolean plotStuff) {

    getGeometry().setDistance((Length) length);

    final WedgeModelBuilder model2 = getModel();

    model2.rebuild(plotStuff);

    return model2.buildMediumModel();
  }

  /**
   * @return the parameters
   */
  public WedgeInversionParameters getParameters() {

    return parameters;
  }

  /**
   * @return WedgeModelBuilder instance, built on first use.
   */
  public WedgeModelBuilder getModel() {

    if(this.cachedModel == null) {
      this.cachedModel = parameters.toModelParameters(getGeometry());
    }
    return this.cachedModel;
  }

  /** @return geometry definition, built on first use. */
  private WedgeModel getGeometry() {

    if(this.cachedGeometry == null) {
      this.cachedGeometry = parameters.toSpec();
    }
    return this.cachedGeometry;
  }

  /**
   * @return top medium of the parameters
   */
  public ResponseSource getUpperLayer() {

    return parameters.getTopMedium();
  }

  /**
   * @return middle medium of the parameters
   */
  public ResponseSource getLowerLayer() {

    return parameters.getMiddleMedium();
  }

  /**
   * @return bottom medium of the parameters
   */
  public ResponseSource getWedgeLayer() {

    return parameters.getBottomMedium();
  }

  @Override
  public String getName() {

    return this.name;
  }

  public WedgeLithofluidCompositeMemento toMemento() throws SerialisationException {

    return (WedgeLithofluidCompositeMemento) Memento.getForInstance(this,
        WedgeLithofluidCompositeMemento.class);
  }

  public IsotropicRock getMediumAtDistance(final Quantity distance) {

    return computeMedium(distance, false);
  }

  public int compareName(final LithologyLabel other) {

    return getName().compareTo(other.getName());
  }

  @Override
  public int hashCode() {

    final int prime = 31;
    int hc = 1;
    hc = (prime * hc) + ((this.name == null) ? 0 : this.name.hashCode());
    hc = (prime * hc) + ((this.parameters == null) ? 0 : this.parameters.hashCode());
    return hc;
  }

  @Override
  public boolean equals(final Object obj) {

    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    final WedgeLithofluidComposite other = (WedgeLithofluidComposite) obj;
    if(this.name == null) {
      if(other.name != null)
        return false;
    } else if(!this.name.equals(other.name))
      return false;
    if(this.parameters == null) {
      if(other.parameters != null)
        return false;
    } else if(!this.parameters.equals(other.parameters))
      return false;
    return true;
  }

  @Override
  public Medium mediumFor(final Quantity point) {

    return getMediumAtDistance(point);
  }

  @Override
  public Medium mediumAt(final Quantity point) {

    return getMediumAtLength(point);
  }

  @Override
  public Memento getMemento() throws SerialisationException {

    return toMemento();
  }

  @Override
  public int compareTo(final Object o) {
    return compareName((LithologyLabel) o);
  }

  static Logger getLogger() {
    return logger;
  }
}
