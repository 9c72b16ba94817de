/*
 * Draws a track's curves as stacked, horizontally oriented areas on a JFreeChart XYPlot, building
 * its own paths instead of handing items to a renderer. The TrackModel constructor copies each
 * CurveModel's depth and value samples into a DefaultTableXYDataset and sets each series' paint on
 * a BoundedLineRenderer. draw lays out the usual background, axes, gridlines and annotations
 * around drawSeries. drawSeries asks buildCurveShapes for closed fill shapes per series plus open
 * outline paths, fills the shapes with the series paints and strokes the paths in black. The
 * stacking state is a per-call baseline array of running totals, so dataset order decides which
 * series sits on which.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * Horizontal XY plot that draws the series of a track as stacked areas.
 * 
 */
public
class CurvePlot2 extends XYPlot {

   /**
    * Only the FINE level is checked, to decide whether timings are measured and printed to
    * standard error.
    */
   private static final Logger LOGGER = Logger.getLogger( CurvePlot2.class.getName() );

   /* Stroke used to draw the item outlines. */
   private BasicStroke outlineStroke = new BasicStroke( 0.5f );

   /**
    * CurveModel items copied from the track; the first entry's scale sets the outline width. It is
    * empty when the renderer-and-dataset constructor is used.
    */
   private ArrayList seriesList;

   private final TrackModel curveData;

   /**
    * Returns null for every dataset; this class fills and outlines its shapes in drawSeries,
    * reading paints from getRenderer() directly.
    */
   @Override
   public XYItemRenderer getRendererForDataset( XYDataset arg0 ) {
      return null;
   }

   /**
    * Format strings for the FINE timing messages (entries 0 to 2) and the plot type (entry 3),
    * each passed through toXorChars and fromXorChars once at class load.
    */
   private static String[] plainTextTable = new String[]{ /* 0*/fromXorChars( toXorChars( "" ) ), 
         /* 1*/fromXorChars( toXorChars( "" ) ), 
         /* 2*/fromXorChars( toXorChars( "" ) ), 
         /* 3*/fromXorChars( toXorChars( "" ) ), 
   };

   /**
    * Creates a plot with the given renderer and dataset.
    */
   public CurvePlot2(XYItemRenderer renderer, DefaultTableXYDataset dataset) {
      super( dataset, new NumberAxis(), new NumberAxis(), renderer );
      setOrientation( PlotOrientation.HORIZONTAL );
      // With no track, seriesList stays empty, so drawSeries never draws outlines for this plot.
      curveData = null;
      seriesList = new ArrayList();

   }

   public CurvePlot2(TrackModel curveData) {
      // Starts with no dataset or renderer; both are set only after every series has been built.
      super( null, new NumberAxis(), new NumberAxis(), null );
      // Each loop in this class stops after its first pass when sentinel is nonzero; with zero
      // they run to completion.
      int sentinel = ScaleSettings.sentinel;
      this.curveData = curveData;
      setOrientation( PlotOrientation.HORIZONTAL );
      // drawSeries reads the paints set on this renderer back by series index.
      XYItemRenderer renderer = new BoundedLineRenderer( this,
            true, false );
      seriesList = new ArrayList( curveData.getItems() );
      DefaultTableXYDataset tdataset = new DefaultTableXYDataset();
      b0:{
         int i = 0;

         a0:
         while ( true ) {
            if ( i >= seriesList.size() )
               break b0;
            {
               int index = i;
               CurveModel model = (CurveModel) seriesList.get( index );
               // Auto-sorted by depth with duplicate depths rejected, which DefaultTableXYDataset
               // requires of its series; two samples at the same depth make add throw.
               XYSeries s = new XYSeries( model.getIdentifierName(), true, false );
               Curve curve = model.getCurve();
               int n = curve.getSize();
               b1:{
                  int j = 0;

                  a1:
                  while ( true ) {
                     if ( j >= n )
                        break b1;
                     {
                        int index2 = j;
                        // Depth becomes the domain (x) value and the curve value the range (y)
                        // value.
                        s.add( curve.getDepth( index2 ), curve.getValue( index2 ) );
                     }
                     j++;
                     if ( sentinel != 0 )
                        break;
                  }
               }
               // DefaultTableXYDataset aligns all series on one shared set of x values, which lets
               // buildCurveShapes walk every series with the same item index.
               tdataset.addSeries( s );
               // Paint index matches the series index because series are added in list order.
               renderer.setSeriesPaint( index, model.getPaint() );
            }
            i++;
            if ( sentinel != 0 )
               break;
         }
      }
      this.setDataset( tdataset );
      this.setRenderer( renderer );
      // A single space is used as the label when the track name is null.
      this.getRangeAxis()
            .setLabel( curveData.getName() == null ? " " : curveData.getName() );

   }

   /**
    * Draws the plot within the specified area on a graphics device.
    * 
    * @param g2
    *           the graphics device.
    * @param area
    *           the plot area (in Java2D space).
    * @param anchor
    *           an anchor point in Java2D space (<code>null</code> permitted).
    * @param parentState
    *           the state from the parent plot, if there is one.
    * @param info
    *           collects chart drawing information (<code>null</code> permitted).
    */
   @Override
   public void draw( Graphics2D g2, Rectangle2D area, Point2D anchor,
         PlotState parentState, PlotRenderingInfo info ) {

      // if the plot area is too small, just return...
      boolean b1 = ( area.getWidth() <= MINIMUM_WIDTH_TO_DRAW );
      boolean b2 = ( area.getHeight() <= MINIMUM_HEIGHT_TO_DRAW );
      // Nothing is drawn when either side of the area is at or below the XYPlot minimum.
      if ( b1 || b2 ) {
         return;
      }

      // record the plot area...
      if ( info != null ) {
         info.setPlotArea( area );
      }

      // adjust for insets...
      RectangleInsets insets = getInsets();
      // trim shrinks area in place, so the axis space and data area below are measured inside the
      // insets.
      insets.trim( area );

      AxisSpace space = calculateAxisSpace( g2, area );
      Rectangle2D dataArea = space.shrink( area, null );
      // dataArea is the region inside the axes and axis offset; every series shape is built
      // against it and clipped to it.
      getAxisOffset().trim( dataArea );

      if ( info != null ) {
         info.setDataArea( dataArea );
      }

      drawBackground( g2, dataArea );
      // drawAxes returns the AxisState of each axis it drew, keyed by the axis.
      Map axisStateMap = drawAxes( g2, area, dataArea, info );

      PlotOrientation orient = getOrientation();

      // don't let the anchor point outside the data area...
      if ( anchor != null && !dataArea.contains( anchor ) ) {
         anchor = null;
      }

      // No crosshair is tracked; drawSeries receives null.
      CrosshairState crosshairState = null;

      // Clip and composite are saved so they can be restored before the outline is drawn.
      Shape originalClip = g2.getClip();
      Composite originalComposite = g2.getComposite();

      g2.clip( dataArea );
      // Foreground alpha applies to everything drawn until the composite is restored, including
      // the filled series.
      g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER,
            getForegroundAlpha() ) );

      AxisState domainAxisState = (AxisState) axisStateMap.get( getDomainAxis() );
      // An axis absent from the map was not drawn by this plot, as when it is shared through a
      // parent plot; its state then comes from the parent's shared axis states, and its bands and
      // gridlines are skipped if neither source has it.
      if ( domainAxisState == null ) {
         if ( parentState != null ) {
            domainAxisState = (AxisState) parentState.getSharedAxisStates()
                  .get( getDomainAxis() );
         }
      }
      AxisState rangeAxisState = (AxisState) axisStateMap.get( getRangeAxis() );
      if ( rangeAxisState == null ) {
         if ( parentState != null ) {
            rangeAxisState = (AxisState) parentState.getSharedAxisStates()
                  .get( getRangeAxis() );
         }
      }

      if ( domainAxisState != null ) {
         drawDomainTickBands( g2, dataArea, domainAxisState.getTicks() );
      }
      if ( rangeAxisState != null ) {
         drawRangeTickBands( g2, dataArea, rangeAxisState.getTicks() );
      }

      if ( domainAxisState != null ) {
         drawDomainGridlines( g2, dataArea, domainAxisState.getTicks() );
         drawZeroDomainBaseline( g2, dataArea );
      }
      if ( rangeAxisState != null ) {
         drawRangeGridlines( g2, dataArea, rangeAxisState.getTicks() );
         drawZeroRangeBaseline( g2, dataArea );
      }

      getDatasetRenderingOrder();

      // False when no item falls in the visible domain range, which triggers the no-data message.
      boolean foundData = drawSeries( g2, dataArea, info, crosshairState );

      if ( !foundData ) {
         drawNoDataMessage( g2, dataArea );
      }

      // draw annotations and plot bands...
      drawAnnotations( g2, dataArea, info );

      // Restored before drawOutline so the outline is neither cut by the data-area clip nor faded
      // by the foreground alpha.
      g2.setClip( originalClip );
      g2.setComposite( originalComposite );

      drawOutline( g2, dataArea );

   }

   /**
    * Draws the plot (in the specified dataArea) as a series of combined areas using the current renderer.
    * 
    * @param g2
    *           the graphics device.
    * @param dataArea
    *           the area in Java2D space.
    * @param info
    *           an object to collect rendering information (<code>null</code> permitted).
    * @param crosshairState
    *           object to collect crosshair info (<code>null</code> permitted).
    * 
    * @return <code>true</code> if some data was actually rendered, and <code>false</code> otherwise.
    */
   public boolean drawSeries( Graphics2D g2, Rectangle2D dataArea,
         PlotRenderingInfo info, CrosshairState crosshairState ) {

      int sentinel = ScaleSettings.sentinel;
      GraphicsUtils.applyRenderingHints( g2 );
      // prepare the list point list and shapes...

      long nanoTime1 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;
      // System.nanoTime is read only at FINE level; otherwise both stamps are zero and nothing is
      // printed.
      CurveListPair pair1 = buildCurveShapes( dataArea );
      long nanoTime2 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;

      if ( LOGGER.isLoggable( Level.FINE ) ) {
         // Nanoseconds times 1e-6 give milliseconds, e.g. 2,500,000 ns becomes 2.5 ms.
         double timeSpentMs = ( nanoTime2 - nanoTime1 ) * 1.e-006;
         System.err.printf( plainTextTable[2],
               timeSpentMs );
      }

      // Null means no item is visible, so nothing is filled or outlined.
      if ( pair1 == null ) {
         return false;
      }

      // positive holds, per series, the closed shapes to fill; negative holds the open outline
      // paths, beginning with the zero line.
      List[] positive = pair1.lists;
      List negative = pair1.items;

      // apply the series paint and fill the areas...
      if ( true ) {
         nanoTime1 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;
         int fucks = 0;
         b0:{
            int j = 0;

            a0:
            while ( true ) {
               if ( j >= positive.length )
                  break b0;
               {
                  int index = j;
                  List p = positive[index];

                  // Each series is filled with the paint the constructor set on the renderer at
                  // the same index.
                  g2.setPaint( getRenderer().getSeriesPaint( index ) );
                  b1:{
                     Iterator i = p.iterator();
                     Object shape = null;

                     a1:
                     while ( true ) {
                        if ( i.hasNext() )
                           shape = i.next();
                        else
                           break b1;
                        {
                           Shape ee = (Shape) shape;
                           {
                              g2.fill( ee );
                           }
                        }
                        if ( sentinel != 0 )
                           break;
                     }
                  }
                  // fucks totals the shapes filled across all series, for the FINE log message.
                  fucks += p.size();
               }
               j++;
               if ( sentinel != 0 )
                  break;
            }
         }
         nanoTime2 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;
         if ( LOGGER.isLoggable( Level.FINE ) ) {
            double timeSpentMs = ( nanoTime2 - nanoTime1 ) * 1.e-006;
            System.err.printf( plainTextTable[1], fucks,
                  timeSpentMs );
         }
      }

      // Outline width comes from the first CurveModel's scale alone; with no series, or a scale of
      // 0, outlines are skipped.
      float scale = seriesList.size() == 0 ? 0.f
            : ( (CurveModel) seriesList.get( 0 ) ).getScale();
      boolean drawSilho = scale != 0;
      // now render the outlines...
      if ( drawSilho ) {
         nanoTime1 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;

         g2.setColor( Color.BLACK );
         // Stroke width is a quarter of the scale, e.g. scale 2 gives a 0.5 pixel line;
         // outlineStroke is replaced on every call.
         outlineStroke = new BasicStroke( scale / 4.f );
         g2.setStroke( outlineStroke );

         b2:{
            Iterator i = negative.iterator();
            Object shape = null;

            a2:
            while ( true ) {
               if ( i.hasNext() )
                  shape = i.next();
               else
                  break b2;
               {
                  Shape item = (Shape) shape;
                  // These paths cover the zero line and the tops of the nonzero runs without their
                  // bottom edges, so each run's outline stays open underneath.
                  g2.draw( item );
               }
               if ( sentinel != 0 )
                  break;
            }
         }

         nanoTime2 = LOGGER.isLoggable( Level.FINE ) ? System.nanoTime() : 0l;
         if ( LOGGER.isLoggable( Level.FINE ) ) {
            double timeSpentMs = ( nanoTime2 - nanoTime1 ) * 1.e-006;
            System.err.printf( plainTextTable[0],
                  negative.size(), timeSpentMs );
         }
      }

      // True even when the outlines were skipped, since the fills were drawn.
      return true;
   }

   /**
    * Builds the curves shape.
    * 
    * @param dataArea
    *           the area in Java2D space.
    * 
    * @return the filled areas per series and the outline paths, or <code>null</code> if no data is visible.
    */
   private CurveListPair buildCurveShapes( Rectangle2D dataArea ) {
      int sentinel = ScaleSettings.sentinel;
      // With the horizontal orientation, domain (depth) coordinates run vertically, which is why
      // they are compared with the data area's Y bounds below.
      RectangleEdge xAxisLocation = getDomainAxisEdge();
      RectangleEdge yAxisLocation = getRangeAxisEdge();

      DefaultTableXYDataset dataset = (DefaultTableXYDataset) getDataset();
      ValueAxis xAxis = getDomainAxisForDataset( 0 );
      ValueAxis yAxis = getRangeAxisForDataset( 0 );
      // catCount is the table dataset's shared item count, the same for every series.
      final int seriesCount = getSeriesCount();
      final int catCount = dataset.getItemCount();

      // work out current X range
      int first = -1;
      // first and last bound the half-open item range [first, last) that is drawn; last starts
      // past the end so data that never reaches the bottom edge is drawn to its final item.
      int last = catCount;

      b0:{
         int i = 0;

         a0:
         while ( true ) {
            if ( i >= seriesCount )
               break b0;
            {
               int s = i;
               b1:{
                  int j = 0;

                  a1:
                  while ( true ) {
                     if ( j >= catCount )
                        break b1;
                     {
                        int c = j;
                        double value = dataset.getXValue( s, c );
                        double now = xAxis
                              .valueToJava2D( value, dataArea, xAxisLocation );
                        // first is the earliest item at or below the top edge, set once from the
                        // first series that reaches it; items share x values, so later series
                        // would give the same index.
                        if ( first == -1 && now >= dataArea.getMinY() ) {
                           first = c;
                        }
                        // last becomes one past the first item at or beyond the bottom edge, and
                        // each series overwrites it. E.g. Java2D positions -5, 10, 60, 120, 200
                        // against a data area spanning 0 to 100 give first 1 and last 4, so items
                        // 1 to 3 are drawn.
                        if ( now >= dataArea.getMaxY() ) {
                           last = c + 1;
                           if ( sentinel == 0 )
                              break;
                        }
                     }
                     j++;
                     if ( sentinel != 0 )
                        break;
                  }
               }
            }
            i++;
            if ( sentinel != 0 )
               break;
         }
      }

      // off screen?
      boolean data = first != -1 && first != last;

      double[] baseline = null;
      // When no item reaches the top edge, or first equals last, nothing is visible and null is
      // returned.
      if ( data ) {
         // baseline holds, per item, the running stacked total of the series processed so far; it
         // starts at zero.
         baseline = new double[catCount];
      } else {
         return null;
      }

      Shape[] seriesArea = new Shape[seriesCount];

      List negative = new ArrayList();
      List[] positive = new List[seriesCount];
      GeneralPath p0 = new GeneralPath();
      // With baseline still all zero, p0 runs along the zero level from the first to the last
      // visible item and becomes the first outline.
      addDatasetPoint( p0, 0, first, true, dataset, baseline, dataArea, xAxisLocation,
            yAxisLocation, xAxis, yAxis );
      addDatasetPoint( p0, 0, last - 1, false, dataset, baseline, dataArea, xAxisLocation,
            yAxisLocation, xAxis, yAxis );
      negative.add( p0 );
      // Series are stacked in dataset order: each adds its value to baseline, so its top edge sits
      // on the totals of all earlier series.
      for ( int s = 0; s < seriesCount; s++ ) {
         ArrayList positive2 = new ArrayList();
         positive[s] = positive2;
         GeneralPath p = new GeneralPath();
         seriesArea[s] = p;
         GeneralPath positiveItem = null;
         int start = 0;
         for ( int c = first; c < last; c++ ) {
            double value2 = dataset.getYValue( s, c );
            // From here baseline[c] is the top of series s at item c and baseline[c] - value2 its
            // bottom, e.g. earlier totals of 3 and a value of 2 give bottom 3 and top 5.
            baseline[c] = baseline[c] + value2;
            double value = dataset.getXValue( s, c );

            double yval = yAxis.valueToJava2D( baseline[c], dataArea, yAxisLocation );
            double xval = xAxis.valueToJava2D( value, dataArea, xAxisLocation );

            addPathSegment( p, c == first, xval, yval );

            // Runs of consecutive items whose value MathUtil.isZero does not accept as zero become
            // separate shapes; a zero value ends the current run.
            boolean max = !MathUtil.isZero( value2 );
            if ( max ) {
               if ( positiveItem == null ) {
                  start = c;
                  positiveItem = new GeneralPath();
                  // The open path joins the outline list now and keeps growing as points are
                  // appended, so the outline receives every top-edge point of the run.
                  negative.add( positiveItem );
                  // first point in the positive series item is made up of
                  // the baseline position for the first value and then
                  // the actual value
                  if ( c == first ) {
                     // At the first visible item there is no earlier point, so the run starts on
                     // its own bottom edge at this item.
                     addPointToPath( positiveItem, true, dataArea, xAxisLocation,
                           yAxisLocation, xAxis, yAxis, value, baseline[c] - value2 );
                  } else if ( c > first ) {
                     // Otherwise the run starts at the previous item, whose value for this series
                     // was zero, so its stacked total equals the level of the earlier series
                     // there.
                     addDatasetPoint( positiveItem, s, c - 1, true, dataset, baseline, dataArea, xAxisLocation,
                           yAxisLocation, xAxis, yAxis );
                  }
               }
               addPathSegment( positiveItem, false, xval, yval );

            }

            // A run closes at the last visible item or at the first zero item after it; for a zero
            // item the point just added lies on the lower level, so the top edge slopes down to
            // it.
            if ( ( c == last - 1 )
                  || !max ) {
               if ( positiveItem != null ) {
                  addPathSegment( positiveItem, false, xval, yval );
                  // drop it down to the baseline at the current value
                  if ( max ) {
                     // At the last visible item the run is still nonzero, so the edge drops
                     // straight down to this item's bottom.
                     addPointToPath( positiveItem, false, dataArea, xAxisLocation,
                           yAxisLocation, xAxis, yAxis, value, baseline[c] - value2 );
                  }
                  // The clone becomes the fill shape; the open path left in the outline list never
                  // receives the bottom edge traced next.
                  GeneralPath original = (GeneralPath) positiveItem.clone();
                  positive2.add( original );

                  // trace the baseline back to where the segment started
                  for ( int i = c - 1; i >= start; i-- ) {
                     addPointToPath( original, false, dataArea, xAxisLocation, yAxisLocation,
                           xAxis, yAxis, dataset.getXValue( s, i ),
                           baseline[i] - dataset.getYValue( s, i ) );
                     if ( sentinel != 0 )
                        break;
                  }
                  original.closePath();
               }
               // Cleared so the next nonzero item opens a new run.
               positiveItem = null; // started a new path
            }
            if ( sentinel != 0 )
               break;
         }

         // close the series area back along the stacked values
         for ( int c = last - 1; c >= first; c-- ) {
            addDatasetPoint( p, s, c, false, dataset, baseline, dataArea, xAxisLocation,
                  yAxisLocation, xAxis, yAxis );
            if ( sentinel != 0 )
               break;
         }
         p.closePath();
         if ( sentinel != 0 )
            break;
      }
      return new CurveListPair( positive, negative );
   }

   /**
    * Maps item c of series s to Java2D from its x value and the current stacked total baseline[c],
    * not from the series' own y value.
    */
   private void addDatasetPoint( GeneralPath series, int s, int c,
         boolean first, DefaultTableXYDataset dataset, double[] baseline,
         Rectangle2D dataArea, RectangleEdge xAxisLocation, RectangleEdge yAxisLocation,
         ValueAxis xAxis, ValueAxis yAxis ) {
      double value = dataset.getXValue( s, c );
      double value4 = baseline[c];

      addPointToPath( series, first, dataArea, xAxisLocation, yAxisLocation, xAxis, yAxis,
            value, value4 );
   }

   /**
    * Converts a domain value and a stacked range level to Java2D and appends the point, starting a
    * subpath when first is true.
    */
   private void addPointToPath( GeneralPath series, boolean first,
         Rectangle2D dataArea, RectangleEdge xAxisLocation, RectangleEdge yAxisLocation,
         ValueAxis xAxis, ValueAxis yAxis, double value, double value4 ) {

      double yval1 = yAxis.valueToJava2D( value4, dataArea, yAxisLocation );
      double xval1 = xAxis.valueToJava2D( value, dataArea, xAxisLocation );
      addPathSegment( series, first, xval1, yval1 );
   }

   /**
    * Adds the point to the series path, starting a new subpath for the first point. The plot is
    * horizontal, so the range coordinate becomes the path's x and the domain coordinate its y.
    * 
    * @param series
    *           - the series.
    * @param class0
    *           - true if first point in series.
    * @param yval
    *           - the domain coordinate in Java2D space.
    * @param xval
    *           - the range coordinate in Java2D space.
    */
   private void addPathSegment( GeneralPath series, boolean class0,
         double yval, double xval ) {
      if ( class0 ) {
         series.moveTo( xval, yval );
         if ( ScaleSettings.sentinel == 0 )
            return;
      }

      series.lineTo( xval, yval );
   }

   /**
    * Returns a short string describing the plot type.
    * 
    * @return a short string describing the plot type.
    */
   public String getPlotType() {
      // Returns the last entry of plainTextTable.
      return plainTextTable[3];
   }

   /**
    * Null for plots made with the renderer-and-dataset constructor.
    */
   public TrackModel getCurveData() {
      return curveData;
   }

   /**
    * Only a one-character string is changed, by XOR with 15; other lengths come back as their
    * unchanged character arrays.
    */
   private static
   char[] toXorChars(String a) {
      char[] b = a.toCharArray();
      if ( b.length ==  1 ) {
         b[0] = (char) (b[0] ^ 15);
      }
      return b;
   }

   /**
    * XORs each character in the given array in place with one of five keys chosen by its index
    * modulo five, so indexes 0 and 5 share a key, then returns the interned string.
    */
   private static
   String fromXorChars(char[] a) {
      char[] b = a;
      for ( int i = 0, l = b.length; i < l; i++ ) {
         int k;
         switch (i % 5) {
         case 0:
            k = 0x5c;
            break;
         case 1:
            k = 0x6f;
            break;
         case 2:
            k = 5;
            break;
         case 3:
            k = 0x49;
            break;
         default:
            k = 0xf;
         }
         b[i] = (char) (b[i] ^ k);
      }
      return new String( b ).intern();
   }
}
