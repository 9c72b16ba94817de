/*
 * Presents a four-axis field as a three-axis result by holding one axis at a fixed value. The
 * field is wrapped in a FixedFourthAxisWrapper, which becomes the delegate of ResultNDTo3DAdapter.
 * The wrapper is also kept under its own type for the static accessor.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class Result4DTo3DViaOneFixedDimensionAdapter extends ResultNDTo3DAdapter {

    /**
     * The same object as the superclass delegate, held with its wrapper type.
     */
    private FixedFourthAxisWrapper adapted;

    public Result4DTo3DViaOneFixedDimensionAdapter(PropertyField delegate, double fix) {
        // The superclass constructor needs the wrapper to report exactly three extents, otherwise
        // it throws IllegalArgumentException.
        this(new FixedFourthAxisWrapper(delegate, fix));
    }

    public Result4DTo3DViaOneFixedDimensionAdapter(FixedFourthAxisWrapper delegate) {
        super(delegate);
        adapted = delegate;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this,
                Result4DTo3DViaOneFixedDimensionAdapter$Result4DTo3DViaOneFixedDimensionAdapterMemento.class);
    }

  // Accessors in the form the callers use.
  static FixedFourthAxisWrapper getAdapted(Result4DTo3DViaOneFixedDimensionAdapter self) {
    return self.adapted;
  }
}
