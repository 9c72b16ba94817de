/*
 * Saves a fluid panel's media as a list of per-medium mementos and rebuilds a MediumListState from
 * their originators. refresh must run before buildOriginator, which reads mediumMs. In
 * single-layer mode only the first medium is kept, both when saving and when rebuilding.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.medium.Medium;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * <p>
 * Title: MediumListMemento
 * </p>
 * <p>
 * Description: Stores State of the {@linkplain FluidPropertiesEntryPanel}
 * </p>
 */
public class FluidPropertiesEntryPanel$MediumListMemento extends Memento {

  /**
   * One memento per medium, in list order; null until refresh runs.
   */
  List mediumMs;

  /**
   * @param originator
   * @throws SerialisationException
   */
  public FluidPropertiesEntryPanel$MediumListMemento(final MediumListState originator)
      throws SerialisationException {
    super(originator);
  }

  /**
   * @see Memento#refresh()
   */
  @Override
  public void refresh() throws SerialisationException {
    final boolean singleLayer = WorkflowFlags.singleLayerMode;
    // Sized to the number of media; an empty list gives no mementos and, later, an empty rebuilt
    // state.
    mediumMs = new ArrayList(MediumListState.getMediums(
        (MediumListState) getOriginator()).size());
    for (final Medium medium : (List<Medium>) MediumListState.getMediums(
        (MediumListState) getOriginator())) {
      mediumMs.add(medium.getMemento());
      if (singleLayer) {
        break;
      }
    }
  }

  /**
   * @see Memento#buildOriginator()
   */
  @Override
  public MediumListState buildOriginator() {
    final boolean singleLayer = WorkflowFlags.singleLayerMode;
    final List list = new ArrayList(mediumMs.size());
    // Each stored memento's originator is added in the saved order.
    for (final Iterator iter = mediumMs.iterator(); iter.hasNext();) {
      final Memento memento = (Memento) iter.next();
      list.add(memento.getOriginator());
      if (singleLayer) {
        break;
      }
    }
    return new MediumListState(list);
  }
}
