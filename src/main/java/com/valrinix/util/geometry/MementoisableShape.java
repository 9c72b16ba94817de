/*
 * Base type for shapes that can produce their own memento; wrap lifts any Shape into this type.
 */
package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.MementoProvider;

import java.awt.Shape;

/**
 * Shape with additional dedicated memento
 */
public abstract class MementoisableShape implements Shape, MementoProvider
{
   public static MementoisableShape wrap(Shape s)
   {
      if(s==null)
         return null;
      if(s instanceof MementoisableShape)
         return (MementoisableShape)s;
      return new JavaShape(s);
   }
}
