/*
 * Captures a PolygonDouble's vertex arrays, point count and bounds so the polygon can be rebuilt
 * through its four-argument constructor.
 */
package com.valrinix.util.geometry;

import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.Rectangle2D;

/**
 * Memento for {@link PolygonDouble}
 */
public class PolygonDoubleMemento extends MementoisableShapeMemento
{
   /**
    * Taken from the originator's xs and ys; both are null until refresh runs.
    */
   private double[] xpoints, ypoints;
   private int npoints;
   private Rectangle2D bounds;
   
   public PolygonDoubleMemento(PolygonDouble originator) throws SerialisationException
   {
      super(originator);
   }

   /**
    * Builds from the values captured by the latest refresh.
    */
   @Override
   protected PolygonDouble buildOriginator()
   {
      return new PolygonDouble(xpoints, ypoints, npoints, bounds);
   }

   /**
    * Assigns the originator's array and bounds references directly, so the memento shares them
    * with the live polygon rather than holding copies.
    */
   public void refresh() throws SerialisationException
   {
      this.xpoints = ((PolygonDouble)this.getOriginator()).xs;
      this.ypoints = ((PolygonDouble)this.getOriginator()).ys;
      this.npoints = ((PolygonDouble)this.getOriginator()).size;
      this.bounds = ((PolygonDouble)this.getOriginator()).bounds;
   }

   /**
    * @return the xpoints
    */
   public double[] getXpoints()
   {
      return this.xpoints;
   }

   /**
    * @return the ypoints
    */
   public double[] getYpoints()
   {
      return this.ypoints;
   }

   /**
    * @return the bounds
    */
   public Rectangle2D getBounds()
   {
      return this.bounds;
   }
}
