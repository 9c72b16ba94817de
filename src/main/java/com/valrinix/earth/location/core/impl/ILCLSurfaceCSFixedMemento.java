/*
 * Extends the surface coordinate system memento with what a FixedSurfaceCS needs: the value
 * sequences of its first two axes and their names. It rebuilds the system through
 * FixedSurfaceCS.createNamed.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.ILCLSurfaceCS$ILCLSurfaceCSMemento;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.DoubleSequenceMemento;
import com.valrinix.util.serialisation.SerialisationException;

public class ILCLSurfaceCSFixedMemento extends ILCLSurfaceCS$ILCLSurfaceCSMemento
{
  private DoubleSequenceMemento ilSequenceMemento;
  private DoubleSequenceMemento clSequenceMemento;
  private String ilName;
  private String clName;

  public ILCLSurfaceCSFixedMemento(FixedSurfaceCS originator) throws SerialisationException
  {
    super(originator);
  }

  public void refresh() throws SerialisationException
  {
    // The superclass state is saved first; buildFixedOriginator also reads the inherited
    // translator field.
    super.refresh();
    // Axis indexes 0 and 1 are stored as the first and second sequences, and the names are taken
    // from getFirstAxis and getSecondAxis.
    ilSequenceMemento = ((SurfaceCoordSystem) getOriginator()).axisAt(0).toMemento();
    clSequenceMemento = ((SurfaceCoordSystem) getOriginator()).axisAt(1).toMemento();
    ilName = ((SurfaceCoordSystem) getOriginator()).getFirstAxis().getName();
    clName = ((SurfaceCoordSystem) getOriginator()).getSecondAxis().getName();
  }

  protected FixedSurfaceCS buildFixedOriginator()
  {
    // The saved sequences are restored as DoubleRange values, in the same first-then-second order
    // as the names.
    return FixedSurfaceCS.createNamed((GeoTransform) translator.getOriginator(), (DoubleRange) ilSequenceMemento.getOriginator(),
                     (DoubleRange) clSequenceMemento.getOriginator(), ilName, clName);
  }

  protected SurfaceCoordSystem buildOriginator()
  {
    return buildFixedOriginator();
  }
}
