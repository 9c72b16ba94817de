/*
 * Stores the raw Shape held by a JavaShape so it can be serialised, and turns it back into a
 * JavaShape on restore.
 */
package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Shape;

/**
 * Memento of a {@link JavaShape}
 */
public class JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento extends MementoisableShapeMemento
{
   private Shape javaShape;
   
   public JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento(JavaShape originator) throws SerialisationException
   {
      super(originator);
   }

   @Override
   protected JavaShape buildOriginator()
   {
      return (JavaShape)MementoisableShape.wrap(javaShape);
   }
   
   /**
    * The field stays null until this runs, and buildOriginator then yields null because wrap maps
    * null to null.
    */
   public void refresh() throws SerialisationException
   {
      this.javaShape = JavaShape.getShape((JavaShape)getOriginator());
   }
}
