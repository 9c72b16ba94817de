/*
 * Renders XY dataset series onto a JFreeChart plot as connecting lines, point shapes, optional
 * images and item labels. Bit flags passed to the constructor choose the mix, and setters change
 * it later while notifying listeners. initialise creates one LinePathRendererState per drawing
 * pass, and drawItem reuses it for each item: the state holds the current series style and segment
 * start, so a point closer than a pixel threshold is not joined by a segment of its own. When
 * useLinePath is set, drawItemSegment instead gathers a series into one GeneralPath and draws it
 * at the series' last item.
 */
package com.valrinix.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.io.SerialUtilities;
import org.jfree.util.BooleanList;
import org.jfree.util.BooleanUtilities;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PublicCloneable;
import org.jfree.util.ShapeUtilities;
import org.jfree.util.UnitType;

public class LineRenderer
        extends AbstractXYItemRenderer
        implements PublicCloneable {
    /**
     * Pixel thresholds; drawItem compares moves against the same values, written there as the
     * literals 0.75 and 2.0.
     */
    private static final double yTolerance = 2.0D;
    private static final double xTolerance = 0.75D;
    private static final long serialVersionUID = -3271351259436865995L;
    /**
     * Bit flags for the type constructor argument, combined with OR: SHAPES_AND_LINES is 1|2 = 3
     * and LINES_AND_ITEM_LABELS is 2|8 = 10.
     */
    public static final int SHAPES = 1;
    public static final int LINES = 2;
    public static final int SHAPES_AND_LINES = 3;
    public static final int IMAGES = 4;
    public static final int ITEM_LABELS = 8;
    public static final int LINES_AND_ITEM_LABELS = 10;
    private boolean drawShapes;
    private boolean drawLines;
    private boolean drawImages;
    private boolean drawItemLabels;
    /**
     * unitType and unitValue only matter when item labels are drawn; they set how far along x a
     * point may lie from the state's maximum before its connecting segment is skipped.
     */
    private UnitType unitType = UnitType.RELATIVE;
    private double unitValue = 1.0D;
    /**
     * Null means no override, so resolveItemVisible falls back to seriesVisibility and then
     * defaultVisible.
     */
    private Boolean itemVisibleOverride;
    private BooleanList seriesVisibility;
    private boolean defaultVisible;
    private boolean useLinePath;
    /**
     * Left out of default serialization; writeObject and readObject carry it through
     * SerialUtilities.
     */
    private transient Shape legendShape;
    /**
     * Exception texts for the null checks in setLegendShape (index 0) and setUnitType (index 1),
     * decoded once when the class loads.
     */
    private static String[] messages = {decodeXorString(
            toXorChars("")), decodeXorString(
            toXorChars(""))};

    /**
     * Type 2 is LINES: lines only, with no tooltip or URL generator.
     */
    public LineRenderer() {
      this(2, null);
    }

    public LineRenderer(int type) {
      this(type, null);
    }

    public LineRenderer(int type, XYToolTipGenerator toolTipGenerator) {
      this(type, toolTipGenerator, null);
    }

    /**
     * Each bit of type switches one drawing flag on by itself, so type 3 gives shapes and lines
     * and type 10 gives lines and item labels; bits above 8 are ignored. The legend line defaults
     * to a 14-pixel horizontal segment centred on the origin.
     */
    public LineRenderer(int type, XYToolTipGenerator toolTipGenerator, XYURLGenerator urlGenerator) {
      setBaseToolTipGenerator(toolTipGenerator);
      setURLGenerator(urlGenerator);
      if ((type & 0x1) != 0) {
        this.drawShapes = true;
      }
      if ((type & 0x2) != 0) {
        this.drawLines = true;
      }
      if ((type & 0x4) != 0) {
        this.drawImages = true;
      }
      if ((type & 0x8) != 0) {
        this.drawItemLabels = true;
      }
      this.itemVisibleOverride = null;
      this.seriesVisibility = new BooleanList();
      this.defaultVisible = true;
      this.legendShape = new Line2D.Double(-7.0D, 0.0D, 7.0D, 0.0D);
      this.useLinePath = false;
    }

    public boolean getDrawShapes()  {
      return this.drawShapes;
    }

    /**
     * Fires a RendererChangeEvent only when the value actually changes; setDrawLines,
     * setDrawImages and setDrawItemLabels follow the same rule.
     */
    public void setDrawShapes(boolean shapes)
    {
      if (this.drawShapes != shapes) {
        this.drawShapes = shapes;
        notifyListeners(new RendererChangeEvent(this));
      }
    }

    /**
     * Precedence is the global override first, then the per-series entry, then defaultVisible, and
     * the item index plays no part. With no override and series 2 set to FALSE, each item of
     * series 2 gives false even if defaultVisible is true. drawItem and getLegendItem use the
     * result to choose between a filled shape and an outline.
     */
    public boolean resolveItemVisible(int series, int item)
    {
      if (this.itemVisibleOverride != null) {
        return this.itemVisibleOverride.booleanValue();
      }
      Boolean seriesVisible = this.seriesVisibility.getBoolean(series);
      if (seriesVisible != null) {
        return seriesVisible.booleanValue();
      }
      return this.defaultVisible;
    }

    public Boolean getItemVisibleOverride()
    {
      return this.itemVisibleOverride;
    }

    /**
     * Stores the flag as the override, which then wins for every series until
     * setItemVisibleOverride(null) clears it.
     */
    public void setAllItemsVisible(boolean visible) {
      setItemVisibleOverride(BooleanUtilities.valueOf(visible));
    }

    public void setItemVisibleOverride(Boolean visible) {
      this.itemVisibleOverride = visible;
      fireChangeEvent();
    }

    public Boolean getSeriesVisible(int series) {
      return this.seriesVisibility.getBoolean(series);
    }

    /**
     * A null entry counts as unset, so resolveItemVisible falls through to defaultVisible for that
     * series.
     */
    public void setSeriesVisible(int series, Boolean visible) {
      this.seriesVisibility.setBoolean(series, visible);
      fireChangeEvent();
    }

    public boolean getDefaultVisible() {
      return this.defaultVisible;
    }

    /**
     * Unlike the other visibility setters, this fires no change event, so listeners are not told
     * of the new default.
     */
    public void setDefaultVisible(boolean visible) {
      this.defaultVisible = visible;
    }

    public boolean getDrawLines()  {
      return this.drawLines;
    }

    public void setDrawLines(boolean lines)
    {
      if (this.drawLines != lines) {
        this.drawLines = lines;
        notifyListeners(new RendererChangeEvent(this));
      }
    }

    public UnitType getUnitType() {
      return this.unitType;
    }

    /**
     * Rejects null with IllegalArgumentException before touching state; a change event is sent
     * even when the type is unchanged.
     */
    public void setUnitType(UnitType type0) {
      if (type0 == null) {
        throw new IllegalArgumentException(messages[1]);
      }
      this.unitType = type0;
      notifyListeners(new RendererChangeEvent(this));
    }

    public double getUnitValue() {
      return this.unitValue;
    }

    /**
     * No range check: drawItem uses the value as it stands, as a distance in data units for
     * ABSOLUTE and as a multiple of the average x spacing otherwise.
     */
    public void setUnitValue(double value0) {
      this.unitValue = value0;
      notifyListeners(new RendererChangeEvent(this));
    }

    public boolean getDrawImages()  {
      return this.drawImages;
    }

    public void setDrawImages(boolean draw)
    {
      if (this.drawImages != draw) {
        this.drawImages = draw;
        notifyListeners(new RendererChangeEvent(this));
      }
    }

    public boolean getDrawItemLabels()  {
      return this.drawItemLabels;
    }

    public void setDrawItemLabels(boolean flag)
    {
      if (this.drawItemLabels != flag) {
        this.drawItemLabels = flag;
        fireChangeEvent();
      }
    }

    public boolean getUseLinePath() {
      return this.useLinePath;
    }

    /**
     * Fires no change event; drawItem reads the flag on the next rendering.
     */
    public void setUseLinePath(boolean flag)
    {
      this.useLinePath = flag;
    }

    public Shape getLegendShape() {
      return this.legendShape;
    }

    /**
     * Rejects null, since getLegendItem passes this shape as the legend line.
     */
    public void setLegendShape(Shape shape)
    {
      if (shape == null) {
        throw new IllegalArgumentException(messages[0]);
      }
      this.legendShape = shape;
      notifyListeners(new RendererChangeEvent(this));
    }

    /**
     * Returns null when the renderer has no plot, the plot has no dataset at datasetIndex, or
     * getItemVisible reports item 0 of the series as hidden. Otherwise the label also serves as
     * the description, and tooltip and URL text come from their generators only when those are
     * set. The shape is filled when resolveItemVisible is true and outlined otherwise, both in the
     * series paint.
     */
    public LegendItem getLegendItem(int datasetIndex, int series)
    {
      LegendItem result = null;
      XYPlot p = getPlot();
      if (p == null) {
        return null;
      }

      XYDataset dataset = p.getDataset(datasetIndex);
      if (dataset != null) {
        if (getItemVisible(series, 0)) {
          String label = getLegendItemLabelGenerator().generateLabel(dataset, series);

          String description = label;
          String toolTipText = null;
          if (getLegendItemToolTipGenerator() != null) {
            toolTipText = getLegendItemToolTipGenerator().generateLabel(dataset, series);
          }

          String urlText = null;
          if (getLegendItemURLGenerator() != null) {
            urlText = getLegendItemURLGenerator().generateLabel(dataset, series);
          }

          Shape shape = lookupSeriesShape(series);
          boolean filled = resolveItemVisible(series, 0);
          Paint paint = lookupSeriesPaint(series);
          Stroke outlineStroke = lookupSeriesStroke(series);
          boolean lineVisible = this.drawLines;
          Shape line = this.legendShape;
          Stroke stroke = outlineStroke;
          Paint linePaint = paint;

          result = new LegendItem(label, description, toolTipText, urlText, this.drawShapes, shape, filled, paint, !filled, paint,

                  stroke,
                  lineVisible, line, stroke, linePaint);

          result.setDataset(dataset);
          result.setDatasetIndex(datasetIndex);
          result.setSeriesKey(dataset.getSeriesKey(series));
          result.setSeriesIndex(series);
        }
      }
      return result;
    }

    /**
     * Each pass gets a fresh state and an empty path; index -1 matches no series, so the first
     * drawItemSegment call resets the path for whichever series comes first.
     */
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info)
    {
      LinePathRendererState state = new LinePathRendererState(info);
      state.path = new GeneralPath();
      state.setIndex(-1);
      return state;
    }

    public void drawItem(Graphics2D g2, XYItemRendererState state0, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
    {
      boolean condition = MatrixCache.skipFlag;
      // Hidden items and items with a NaN x or y skip line drawing and return before shapes,
      // images, labels and entities; in line-path mode they still break the path.
      boolean itemVisible = getItemVisible(series, item);

      Shape entityArea = null;
      EntityCollection entities = null;
      if (info != null) {
        // Entities are collected only when rendering info is supplied; they are added at the end
        // for points whose shape was drawn.
        entities = info.getOwner().getEntityCollection();
      }

      LinePathRendererState state = (LinePathRendererState)state0;
      // Axis edges, orientation and axis indexes read below come from the state, so it is rebound
      // only when a different plot is rendered.
      if (state.plot != plot) {
        state.bindAxes(plot, domainAxis, rangeAxis);
      }

      double x1 = dataset.getXValue(series, item);
      double y1 = dataset.getYValue(series, item);
      if ((Double.isNaN(x1)) || (Double.isNaN(y1))) {
        itemVisible = false;
      }
      double transX1 = domainAxis.valueToJava2D(x1, dataArea, state.domainEdge);
      double transY1 = rangeAxis.valueToJava2D(y1, dataArea, state.rangeEdge);

      // A new segment starts with this item's paint and stroke when the series changes, the item
      // index goes backwards, or no segment has started yet; the current point becomes both the
      // segment start and the range.
      if ((state.seriesIndex != series) || (state.itemIndex > item) || (state.started == 0))
      {
        Paint seriesPaint = getItemPaint(series, item);
        Stroke seriesStroke = getItemStroke(series, item);
        state.setStyle(series, seriesPaint, seriesStroke);
        state.beginSegment(item, x1, y1, transX1, transY1);
        state.resetRange(transX1, transY1);
      }
      // Set on every item, since shapes drawn later also use the series paint and stroke.
      g2.setPaint(state.paint);
      g2.setStroke(state.stroke);

      lines:
      {
        if (getDrawLines()) {
          // Line-path mode hands the point to drawItemSegment and skips the segment logic below.
          if (this.useLinePath) {
            drawItemSegment(g2, state, dataset, series, item, itemVisible, transX1, transY1);
            if (!condition) {
              break lines;
            }
          }
          if (itemVisible) {
            double lastX = state.originX;
            double lastY = state.originY;
            // If the stored origin is NaN there is nothing to join from, so the else branch just
            // starts a new segment at this point.
            if ((!Double.isNaN(lastX)) && (!Double.isNaN(lastY)))
            {
              boolean drawSegment = true;
              spacing:
              {
                // With item labels on, a segment is drawn only near the state's maximum x.
                // ABSOLUTE compares the distance with unitValue directly; otherwise the limit is
                // unitValue times (last x - first x) / item count, so 10 items from x = 0 to x =
                // 100 with unitValue 1 allow a distance of 10.
                if (getDrawItemLabels()) {
                  double distanceFromEnd = Math.abs(x1 - state.getMaxValue());
                  if (this.unitType == UnitType.ABSOLUTE) {
                    drawSegment = distanceFromEnd <= this.unitValue;
                    if (!condition) {
                      break spacing;
                    }
                  }

                  int count = dataset.getItemCount(series);
                  double startX = dataset.getXValue(series, 0);
                  double endX = dataset.getXValue(series, count - 1);
                  double averageSpacing = (endX - startX) / count;

                  drawSegment = distanceFromEnd <= averageSpacing * getUnitValue();
                }
              }

              if (drawSegment) {
                double orginTransX = state.targetX;
                double originTransY = state.targetY;
                // A NaN pixel position at either end returns at once, so this item also gets no
                // shape, image, label or entity.
                if ((Double.isNaN(orginTransX)) || 
                        (Double.isNaN(originTransY)) || (
                        (Double.isNaN(transX1)) || (Double.isNaN(transY1)))) {
                  return;
                }
                // Only a move of more than 0.75 px across or 2.0 px up or down goes on to drawing:
                // from (100.0, 50.0), a point at (100.5, 51.0) is merged through the else branch,
                // while (101.0, 50.0) passes the test.
                if ((Math.abs(transX1 - orginTransX) > 0.75D) || (Math.abs(transY1 - originTransY) > 2.0D))
                {
                  segment:
                  {
                    // Points that share the same x pixel only widen the vertical range
                    if (Math.abs(state.fixedCoord - transX1) < 0.75D) {
                      state.extendRange(transY1);
                      if (!condition) {
                        break segment;
                      }
                    }
                    state.drawSegment(g2);

                    orient:
                    {
                      // For HORIZONTAL plots the domain runs vertically, so x and y are swapped
                      // before the line from the segment start to this point is set.
                      if (state.orientation == PlotOrientation.HORIZONTAL) {
                        state.workingLine.setLine(originTransY, orginTransX, transY1, transX1);
                        if (!condition) {
                          break orient;
                        }
                      }
                      if (state.orientation == PlotOrientation.VERTICAL) {
                        state.workingLine.setLine(orginTransX, originTransY, transX1, transY1);
                      }
                    }
                    g2.draw(state.workingLine);

                    // After drawing, both the pixel range and the segment start move to this
                    // point, so the next item is measured from here.
                    state.resetRange(transX1, transY1);
                  }
                  state.beginSegment(item, x1, y1, transX1, transY1);
                  if (condition) {
                    state.started++;
                    state.setPeak(x1);
                  }
                }
                else {
                  // Small moves draw nothing; the state counts the point and passes its x to
                  // setPeak.
                  state.started++;
                  state.setPeak(x1);
                }
                if (condition) {
                  state.drawSegment(g2);
                  state.resetRange(transX1, transY1);
                  state.beginSegment(item, x1, y1, transX1, transY1);
                }

              }
              else
              {
                // Spacing rejected the segment: the pending state is flushed and a new segment
                // starts here, leaving a gap in the line.
                state.drawSegment(g2);
                state.resetRange(transX1, transY1);
                state.beginSegment(item, x1, y1, transX1, transY1);
              }
              if (condition) {
                state.beginSegment(item, x1, y1, transX1, transY1);
                state.resetRange(transX1, transY1);
              }
            }
            else {
              state.beginSegment(item, x1, y1, transX1, transY1);
              state.resetRange(transX1, transY1);
            }
          }
        }
      }

      // Hidden items stop here, after line handling, so they draw no shape, image or label and add
      // no entity.
      if (!itemVisible) {
        return;
      }

      boolean drawn = false;
      if (getDrawShapes()) {
        // The series shape is centred on the point by translation, with coordinates swapped for
        // HORIZONTAL plots; it also becomes the entity area.
        Shape shape = getItemShape(series, item);
        translate:
        {
          if (state.orientation == PlotOrientation.HORIZONTAL) {
            shape = ShapeUtilities.createTranslatedShape(shape, transY1, transX1);
            if (!condition) {
              break translate;
            }
          }
          if (state.orientation == PlotOrientation.VERTICAL)
            shape = ShapeUtilities.createTranslatedShape(shape, transX1, transY1);
        }
        entityArea = shape;

        // Shapes outside the data area are neither drawn nor given an entity.
        if (shape.intersects(dataArea)) {
          drawn = true;
          // resolveItemVisible here chooses fill over outline, so a series set to FALSE gets
          // outlined shapes and is not hidden.
          if (resolveItemVisible(series, item)) {
            g2.fill(shape);
            if (condition) g2.draw(shape);
          } else {
            g2.draw(shape);
          }
        }
      }

      if (getDrawImages()) {
        // getItemImage returns null unless a subclass overrides it; a drawn image replaces the
        // entity area with its own bounds, placed by getImageAnchor.
        Image image = getItemImage(plot, series, item, transX1, transY1);
        if (image != null) {
          Point hotspot = getImageAnchor(plot, series, item, transX1, transY1, image);
          g2.drawImage(image, (int)(transX1 - hotspot.getX()), (int)(transY1 - hotspot.getY()), null);

          entityArea = new Rectangle2D.Double(transX1 - hotspot.getX(), transY1 - hotspot.getY(), image.getWidth(null), image.getHeight(null));
        }

      }

      // Screen coordinates after the orientation swap, used for the label and the entity test.
      double xx = transX1;
      double yy = transY1;
      if (state.orientation == PlotOrientation.HORIZONTAL) {
        xx = transY1;
        yy = transX1;
      }

      if (isItemLabelVisible(series, item)) {
        // The last argument tells drawItemLabel whether the y value is negative.
        drawItemLabel(g2, state.orientation, dataset, series, item, xx, yy, y1 < 0.0D);
      }

      // Crosshair tracking runs for each visible item that reaches this point, whether or not a
      // shape was drawn.
      updateCrosshairValues(crosshairState, x1, y1, state.domainAxisIndex, state.rangeAxisIndex, transX1, transY1, state.orientation);

      // An entity is added only when the point lies in the data area and a shape was drawn, so an
      // image alone produces none.
      if ((entities != null) && (dataArea.contains(xx, yy))) {
        if (drawn) {
          addEntity(entities, entityArea, dataset, series, item, xx, yy);
        }
      }
    }

    /**
     * Builds one GeneralPath per series: the path is reset when the series changes, a valid point
     * after a gap starts a subpath with moveTo, and later points extend it with lineTo. Hidden or
     * NaN points clear the enabled flag and break the line, so valid, NaN, valid gives two
     * separate subpaths. At the series' last item the whole path is drawn with the series stroke
     * and paint, not the per-item ones.
     */
    private void drawItemSegment(Graphics2D g2, LinePathRendererState state, XYDataset dataset, int series, int item, boolean itemVisible, double transX1, double transY1)
    {
      boolean condition = MatrixCache.skipFlag;

      if (state.getIndex() != series) {
        state.path.reset();
        state.setEnabled(false);
        state.setIndex(series);
      }

      if ((itemVisible) && (!Double.isNaN(transX1)) && (!Double.isNaN(transY1)))
      {
        float xx = (float)transX1;
        float yy = (float)transY1;
        // Swapped for HORIZONTAL plots, as in drawItem.
        if (state.orientation == PlotOrientation.HORIZONTAL) {
          xx = (float)transY1;
          yy = (float)transX1;
        }

        if (state.getPath()) {
          state.path.lineTo(xx, yy);
          if (condition) {
            state.path.moveTo(xx, yy);
          }
        }
        else {
          state.path.moveTo(xx, yy);
        }
        state.setEnabled(true);
        if (condition)
          state.setEnabled(false);
      }
      else {
        state.setEnabled(false);
      }

      if ((item == dataset.getItemCount(series) - 1) && 
              (state.getIndex() == series)) {
        Stroke s = lookupSeriesStroke(series);
        Paint p = lookupSeriesPaint(series);
        g2.setStroke(s);
        g2.setPaint(p);
        g2.draw(state.path);
      }
    }

    /**
     * Compares every field this class adds, then defers to the superclass for shared settings;
     * unitValue uses exact double comparison.
     */
    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof LineRenderer)) {
        return false;
      }
      LineRenderer that = (LineRenderer)obj;
      if (this.drawShapes != that.drawShapes) {
        return false;
      }
      if (this.drawLines != that.drawLines) {
        return false;
      }
      if (this.drawImages != that.drawImages) {
        return false;
      }
      if (this.drawItemLabels != that.drawItemLabels) {
        return false;
      }
      if (this.unitType != that.unitType) {
        return false;
      }
      if (this.unitValue != that.unitValue) {
        return false;
      }
      if (!ObjectUtilities.equal(this.itemVisibleOverride, that.itemVisibleOverride)) {
        return false;
      }
      if (!this.seriesVisibility.equals(that.seriesVisibility)) {
        return false;
      }
      if (this.defaultVisible != that.defaultVisible) {
        return false;
      }
      if (this.useLinePath != that.useLinePath) {
        return false;
      }
      if (!ShapeUtilities.equal(this.legendShape, that.legendShape)) {
        return false;
      }
      return super.equals(obj);
    }

    /**
     * The visibility list and the legend shape are copied so that changing the clone leaves this
     * renderer unchanged; the other fields are primitives, Boolean or UnitType values shared as
     * they are.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
      LineRenderer clone = (LineRenderer)super.clone();
      clone.seriesVisibility = (BooleanList)this.seriesVisibility.clone();
      clone.legendShape = ShapeUtilities.clone(this.legendShape);
      return clone;
    }

    /**
     * Hook that yields no image; a subclass must override it for drawImages to show anything.
     */
    protected Image getItemImage(Plot plot, int series, int item, double x, double y)
    {
      return null;
    }

    /**
     * Anchors at the image centre using integer division: a 21 by 10 image gives (10, 5), so
     * drawItem places its top-left corner 10 px left of and 5 px above the point.
     */
    protected Point getImageAnchor(Plot plot, int series, int item, double x, double y, Image image)
    {
      Point result = null;
      int h = image.getHeight(null);
      int w = image.getWidth(null);
      result = new Point(w / 2, h / 2);
      return result;
    }

    @Override
    protected void finalize() throws Throwable {
    }

    /**
     * Reads the default fields first, then legendShape, in the same order writeObject uses.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException { stream.defaultReadObject();
      this.legendShape = SerialUtilities.readShape(stream); }

    private void writeObject(ObjectOutputStream stream) throws IOException {
      stream.defaultWriteObject();
      SerialUtilities.writeShape(this.legendShape, stream);
    }

    /**
     * Turns the text into a char array, XOR-ing its character with 92 only when the array has
     * length one; decodeXorString then changes the same array in place.
     */
    private static char[] toXorChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 92;
        }

        return chars;
    }

    // Undoes the five-key XOR applied to the stored message strings
    private static String decodeXorString(char[] decrypted) {
        for (int i = 0; i < decrypted.length; i++) {
            decrypted[i] ^= (i % 5 == 0 ? '{' : i % 5 == 1 ? '\003' : i % 5 == 2 ? '\025' : i % 5 == 3 ? 'p' : '\\');
        }

        // Interned so equal decoded messages share one String instance.
        return new String(decrypted).intern();
    }
}
