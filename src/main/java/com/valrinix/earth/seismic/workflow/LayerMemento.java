/*
 * Captures a layer as a memento of its medium plus a quantity memento of its thickness, and
 * buildOriginator builds a new Layer from those two, so refresh must have filled both fields
 * first.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Length;

/**
 * Memento of a {@code Layer}.
 */
public class LayerMemento extends Memento {

  Memento mediumM;

  /**
   * Holds the layer's thickness as a quantity memento.
   */
  QuantityOriginator$QuantityMemento depthM;

  /**
   * @param layer
   * @throws SerialisationException
   */
  public LayerMemento(final Layer layer) throws SerialisationException {
    super(layer);
  }

  /**
   * @see Memento#refresh()
   */
  @Override
  public void refresh() throws SerialisationException {
    mediumM = ((Layer) getOriginator()).getMedium().getMemento();
    depthM = new QuantityOriginator(((Layer) getOriginator())
        .getThickness()).createMemento();
  }

  /**
   * @see Memento#buildOriginator()
   */
  @Override
  public Layer buildOriginator() {
    // The thickness is rebuilt as a Length from its quantity memento and passed first, followed by
    // the medium rebuilt from its own memento.
    return new Layer((Length) ((QuantityOriginator) depthM
        .getOriginator()).getQuantity(), (Medium) mediumM
        .getOriginator());
  }

}
