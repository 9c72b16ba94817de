/*
 * Common base for the mementos of MementoisableShape subclasses, which restricts the originator
 * passed to Memento to that type.
 */
package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Base class for Shape...Memento classes
 */
public abstract class MementoisableShapeMemento extends Memento
{
   public MementoisableShapeMemento(MementoisableShape originator) throws SerialisationException
   {
      super(originator);
   }

}
