/*
 * Base class for seismic sources that turn a viewer selection into index ranges over an x and a y
 * sample series, plus an optional clip shape, returned together as a Region. Subclasses call
 * computeRange with the reference and series they draw, and can hand the Region's shape to
 * filterIterable. getExtent reports whatever setModel stored, and getTransform returns the
 * bindings observable.
 */
package com.valrinix.earth;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.IntRange;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.apache.commons.lang.ObjectUtils;

public abstract class AbstractRenderer implements SeismicSource {
    public static boolean debug;

  /**
   * Chained observable with no upstream sources; getTransform returns this same instance.
   */
  public final ChainedObservable bindings = new ChainedObservable(new ChangeSource[0]);
  private LayerSpec model;
  public static boolean testMode;

  /**
   * Picks the index window in one of three ways. With no position model it takes the whole series.
   * When the position model's section model equals the reference it uses the model's own indices;
   * ObjectUtils.equals means two nulls also match. Otherwise it uses the bounds of the display
   * shape. Returns null when the position model reports no indices or any bound ends up as -1.
   */
  protected Region computeRange( final SeismicSelection selection,
      final GeoReference i_reference,
      final Series xSeries,
      final Series ySeries ) {
    final boolean testMode = AbstractRenderer.testMode;

    // position model of the viewer
    final SeismicPositionModel positionWrapper = selection.getViewerModel();

    // initialise coordinates
    int first1;
    int last1;
    int first2;
    int last2;
    Shape inverseShape = null;

    range: {
      // if no position wrapper, take the whole series
      if(positionWrapper == null) {
        first1 = 0;
        last1 = xSeries.getCount() - 1;
        first2 = 0;
        last2 = ySeries.getCount() - 1;
        inverseShape = null;
        // In test mode the break is skipped, so the later stages run and overwrite these values.
        if(!testMode) {
          break range;
        }
      }
      if(ObjectUtils.equals(positionWrapper.getSectionModel(), i_reference)) {
        final IntRange indice1 = positionWrapper.toIndicesFromPosition( xSeries );
        final IntRange indice2 = positionWrapper.toIndicesFromBounds( ySeries );
        // some layer is not visible
        if(indice1 == null || indice2 == null) {
          return null;
        }
        first1 = indice1.start;
        last1 = indice1.end;
        first2 = indice2.start;
        last2 = indice2.end;
        // Only the map view carries the selection shape into the Region; other view modes keep it
        // null.
        if( selection.getViewMode() == ViewMode.MAP ) {
          inverseShape = selection.getShape();
          if(testMode) {
            inverseShape = null;
          }
        }
        if(!testMode) {
          break range;
        }
      }
      final Shape synchShape = selection.getDisplayShape();
      // When x is the primary and y the secondary axis, the display shape is used unchanged. Any
      // other pairing first maps it through the reference's inverse projection.
      if( xSeries.getAxisType() == ModelHolder.primary
          && ySeries.getAxisType() == ModelHolder.secondary ) {
        inverseShape = synchShape;
        if(testMode) {
          inverseShape = i_reference.getInverseProjection()
              .getTransform()
                  .createTransformedShape( synchShape);
        }
      } else {
        inverseShape = i_reference.getInverseProjection()
            .getTransform()
                .createTransformedShape(synchShape );
      }
      final Rectangle2D rectangle = inverseShape.getBounds2D();
      first1 = xSeries.lowerIndex( rectangle.getMinX() );
      // The upper index is clamped to at least the lower one, so a rectangle narrower than one
      // sample still yields one index: lowerIndex 5 and upperIndex 4 give the range 5 to 5.
      last1 = Math.max( xSeries.upperIndex(rectangle.getMaxX() ), first1 );
      first2 = ySeries.lowerIndex( rectangle.getMinY() );
      last2 = Math.max( ySeries.upperIndex(rectangle.getMaxY() ), first2 );
    }
    if( first1 == -1 || last1 == -1 || first2 == -1 || last2 == -1 ) {
      return null;
    }
    return new Region(
        new LinearAxis(xSeries.getAxisType(), first1, last1, 1 ),
        new LinearAxis(ySeries.getAxisType(), first2, last2, 1 ),
        inverseShape );
  }

  protected Iterable filterIterable( final Iterable objects,
      final Shape shape,
      final Series xSeries,
      final Series ySeries ) {
    return new ShapeIterable( this, objects, xSeries, ySeries, shape );
  }

  @Override
  public LayerSpec getExtent() {
    return this.model;
  }

  public void setModel( final LayerSpec range ) {
    this.model = range;
  }

  @Override
  public Observable2 getTransform() {
    return this.bindings;
  }
}
