package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.util.math.Point3D;

/**
 * Converts screen coordinates to world Point3D (or vice versa) taking into account any transformation
 * due to SeismicLine transform.
 */
class ScaledPointMapper extends SegmentedRenderer
{
   SeismicLine dataScale;
   final PolygonEditLayer owner10;

   ScaledPointMapper( PolygonEditLayer polygonEditLayer )
   {
      super( polygonEditLayer, ( (SeismicLine) PolygonEditLayer.getModelOf( polygonEditLayer ).trackValue.getValue() ).getGeometry2() );
      owner10 = polygonEditLayer;
      dataScale = (SeismicLine) PolygonEditLayer.getModelOf( polygonEditLayer ).trackValue.getValue();
   }


   /** Converts a seismic line point with an associated depth into a 3D point.   */
   protected Point3D toWorldPoint( Point2D trackPoint )
   {
      Point2D stdPoint = scale.pointFor( dataScale.transform( trackPoint.getX() ) );
      return new Point3D( PolygonEditLayer.getViewerOf( owner10 ).toWorldX( stdPoint.getX() ),
                          PolygonEditLayer.getViewerOf( owner10 ).toWorldY( stdPoint.getY() ),
                          trackPoint.getY() );
   }


   /**
    * Converts a screen coordinate into a seismic line point.
    * This includes a depth coordinate.
    */
   Point2D toPoint2D( TextMarker vertex )
   {
      Point2D scaledPoint = startPoint.createPoint( PolygonEditLayer.getViewerOf( owner10 ).toWorldX( (double) vertex.x ),
                                                    PolygonEditLayer.getViewerOf( owner10 ).toWorldY( (double) vertex.y ) );
      scaledPoint.setLocation( dataScale.inverseTransform( scaledPoint.getX() ), vertex.depth );
      return scaledPoint;
   }
}
