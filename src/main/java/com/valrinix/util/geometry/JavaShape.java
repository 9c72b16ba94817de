/*
 * Adapts any plain java.awt.Shape into a MementoisableShape so it can take part in memento
 * serialisation. Every geometric query is forwarded unchanged to the wrapped shape. getMemento
 * returns a JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento, whose refresh reads
 * the wrapped shape through the package-level getShape accessor and whose buildOriginator wraps it
 * again.
 */
package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Wrapper to have java.awt.Shape with Memento
 */
public class JavaShape extends MementoisableShape
{
   /**
    * Receives every forwarded call; it is set once in the constructor and never replaced.
    */
   private final Shape wrappedShape;

   /**
    * Gives the same result as MementoisableShape.wrap: null for null, the argument itself if it is
    * already mementoisable, otherwise a new JavaShape.
    */
   public static MementoisableShape wrap2(Shape s)
   {
      return MementoisableShape.wrap(s);
   }

   JavaShape( Shape s)
   {
      this.wrappedShape = s;
   }

   @Override
   public boolean contains(double x, double y, double w, double h)
   {
      return wrappedShape.contains(x, y, w, h);
   }

   @Override
   public boolean contains(double x, double y)
   {
      return wrappedShape.contains(x, y);
   }

   @Override
   public boolean contains(Point2D p)
   {
      return wrappedShape.contains(p);
   }

   @Override
   public boolean contains(Rectangle2D r)
   {
      return wrappedShape.contains(r);
   }

   @Override
   public Rectangle getBounds()
   {
      return wrappedShape.getBounds();
   }

   @Override
   public Rectangle2D getBounds2D()
   {
      return wrappedShape.getBounds2D();
   }

   @Override
   public PathIterator getPathIterator(AffineTransform at, double flatness)
   {
      return wrappedShape.getPathIterator(at, flatness);
   }

   @Override
   public PathIterator getPathIterator(AffineTransform at)
   {
      return wrappedShape.getPathIterator(at);
   }

   @Override
   public boolean intersects(double x, double y, double w, double h)
   {
      return wrappedShape.intersects(x, y, w, h);
   }

   @Override
   public boolean intersects(Rectangle2D r)
   {  
      return wrappedShape.intersects(r);
   }

   /**
    * Asks Memento.getForInstance for this instance's memento of the given class and casts the
    * result to that type.
    */
   public JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento getJavaShapeMemento() throws SerialisationException{
      return (JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento)Memento.getForInstance(this,
            JavaShapeMementoisableShape$JavaShapeMementoisableShapeMemento.class);
   }

   /**
    * Equal when o is this, when the wrapped shape equals o itself, or when o is a JavaShape whose
    * superclass equality and wrapped shape both match.
    */
   @Override
   public boolean equals(Object o)
   {
      if(this == o){
         return true;
      }
      if(wrappedShape.equals(o))
         return true;
      if( !(o instanceof JavaShape)){
         return false;
      }
      final JavaShape other = (JavaShape) o;
      return new EqualsBuilder().appendSuper(super.equals(o)).append(wrappedShape,
            other.wrappedShape).isEquals();
   }

   /**
    * Hashes only the wrapped shape, so two wrappers of equal shapes hash alike.
    */
   @Override
   public int hashCode()
   {
      return wrappedShape.hashCode();
   }

   @Override
   public Memento getMemento() throws SerialisationException {
      return getJavaShapeMemento();
   }

   /**
    * Lets the memento read the private wrapped shape during refresh.
    */
   static Shape getShape(JavaShape javaShape)
   {
      return javaShape.wrappedShape;
   }
}
