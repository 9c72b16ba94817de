/*
 * Holds two GeoValue components and presents them as a Renderable2D that reports data, is never
 * visible, and returns null for lookups, origin and extent. Points are built from the components'
 * scales (double) or offsets (float); equality compares the two components, while the hash comes
 * from the float offset point.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;

import org.apache.commons.lang.builder.EqualsBuilder;

import com.valrinix.experimental.seismic.SeismicKind;

abstract class AbstractCoordinatePair implements Renderable2D
{

   private final GeoValue xComponent;

   private final GeoValue yComponent;

   /**
    * pnorthing becomes the x component and peasting the y component.
    */
   public AbstractCoordinatePair(GeoValue pnorthing, GeoValue peasting)
   {
      super();
      xComponent = pnorthing;
      yComponent = peasting;
   }

   public GeoValue getXComponent()
   {
      return xComponent;
   }

   public GeoValue getYComponent()
   {
      return yComponent;
   }

   /**
    * Uses getScale of each component, unlike toPoint2DFloat, which uses getOffset.
    */
   public Point2D.Double toPoint2D()
   {
      return new Point2D.Double(xComponent.getScale(), yComponent.getScale());
   }

   public Point2D.Float toPoint2DFloat()
   {
      return new Point2D.Float(xComponent.getOffset(), yComponent.getOffset());
   }

   @Override
   public boolean hasData()
   {
      return true;
   }

   @Override
   public Renderable2D getStyle()
   {
      return this;
   }

   @Override
   public boolean isVisible()
   {
      return false;
   }

   @Override
   public GeoValue lookupAt(SeismicKind pspatialAxis)
   {
      return null;
   }

   @Override
   public boolean isEmpty()
   {
      return false;
   }

   @Override
   public GeoValue getOrigin()
   {
      return null;
   }

   @Override
   public GeoValue getExtent()
   {
      return null;
   }

   @Override
   public boolean equals(Object pother)
   {
      if (this == pother)
      {
         return true;
      }
      // Any subclass instance passes this test, so pairs of different concrete types with equal
      // components compare equal.
      if (!(pother instanceof AbstractCoordinatePair))
      {
         return false;
      }
      AbstractCoordinatePair cpair = (AbstractCoordinatePair) pother;
      return new EqualsBuilder().append(xComponent, cpair.xComponent).append(yComponent, cpair.yComponent).isEquals();
   }

   @Override
   public int hashCode()
   {
      return toPoint2DFloat().hashCode();
   }

}
