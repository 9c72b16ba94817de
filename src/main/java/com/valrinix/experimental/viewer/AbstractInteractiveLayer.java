/*
 * Draws and edits a rectangular box over a section view, whose edges come from abstract getters
 * that subclasses map onto a SeismicPositionModel. The constructor subscribes the layer's
 * changeListener to five of the model's properties, so any edit to them triggers a redraw. paint
 * strokes the box through the view's primary transform and, while the interaction tool is active,
 * lets each of the tool's items paint on top. Four point handles and a shape handle are built
 * around the layer. The handles' current points drive hit testing in getItemsAt, and the
 * package-private clamped setters move one edge of the model without letting it cross the opposite
 * one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.AbstractSourcedModel;
import com.valrinix.experimental.viewer.model.AbstractViewModel2;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractInteractiveLayer extends AbstractOverlay
   implements OverlayRenderer2, InteractionHandler2, IntRangeProvider {
  protected final SeismicPositionModel model13;

  /**
   * Four point handles, each built around this layer. Their current points, taken in list order,
   * form the outline that getItemsAt measures against.
   */
  private final PointHandle3 panTool = new RangeAdapter(this);
  private final PointHandle3 zoomTool = new SliderModelAdapter(this);
  private final PointHandle3 rotateTool = new DelegatingIntProperty(this);
  private final PointHandle3 selectTool = new ValueAdapter(this);
  /**
   * The first handle is repeated at the end so that walking consecutive pairs also covers the
   * closing edge. Five entries give four segments: (pan, zoom), (zoom, rotate), (rotate, select)
   * and (select, pan).
   */
  private final List tools = Arrays.asList(new PointHandle3[] {
      panTool, zoomTool, rotateTool, selectTool, panTool
  });
  private final InteractionHandler dragHandle = new ShapeOverlay(this);
  /**
   * Every handle the layer owns, including the shape handle, in one list that getHandles hands
   * out.
   */
  private final List handles = Arrays.asList(new InteractionHandler[] {
      panTool, zoomTool, rotateTool, selectTool, dragHandle
  });
  /**
   * Serves as both the mouse listener and the motion listener and also supplies the hover value,
   * so all pointer input for the layer goes through this one object.
   */
  private final AbstractInteractionTool interaction = new PickingCursorMode(this);

  public AbstractInteractiveLayer(final ViewModelBase viewModel,
                                  final SeismicPositionModel model13) {
    super(viewModel);
    this.model13 = model13;
    // Redraws the layer whenever visibility, top, bottom, inline or the location output of the
    // position model changes.
    model13.visible.addChangeListener(changeListener);
    model13.topProperty.addChangeListener(changeListener);
    model13.bottomProperty.addChangeListener(changeListener);
    model13.inlineProperty.addChangeListener(changeListener);
    model13.locationOutput.addChangeListener(changeListener);
    if (AbstractInteractionTool.stopAfterFirst) {
      Memento.counter++;
    }
  }

  @Override
  protected void initialize() {
  }

  @Override
  public void paint(final Graphics2D g2d, final Rectangle region) {
    // Nothing is drawn while the model is hidden, the layer is inactive, or the location output
    // has no value yet.
    if (!model13.isVisible() || !isActive()) return;
    if (!model13.locationOutput.hasNonNullValue()) return;
    // When the view carries a volume model, a bound position model is drawn only over its own
    // source volume; an unbound one is drawn over any volume.
    if (model instanceof AbstractViewModel2) {
      final VolumeModel volumeModel =
         ((AbstractViewModel2) model).getVolumeModel();
      if (!model13.isUnbound()) {
        if (volumeModel != model13.getSource3()) return;
      }
    }
    // A focused layer draws a solid line. An unfocused DashedInteractiveLayer draws a dashed one,
    // 4 on and 12 off, at the model's line thickness. Any other unfocused layer draws nothing.
    final PropertyType type = isFocused() ? PropertyType.FULL :
       this instanceof DashedInteractiveLayer ? PropertyType.DASH : PropertyType.NONE;
    if (type == PropertyType.NONE) return;
    final Shape shape = getTransformedShape();
    if (shape == null) return;
    g2d.setColor(model13.getLineColour());
    g2d.setStroke(type == PropertyType.FULL ? new BasicStroke(
       model13.getLineThickness()) : new BasicStroke(model13.getLineThickness(),
       BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] {
       4.0f, 12.0f
       },
       0.0f));
    g2d.draw(shape);
    // Handle decorations are painted over the outline, and only while the interaction tool is
    // active.
    if (interaction.isActive()) {
      for (Iterator iterator = interaction.getItems().iterator(); iterator.hasNext();) {
        final InteractionHandler handler = (InteractionHandler) iterator.next();
        handler.paint(g2d, region);
        if (AbstractInteractionTool.stopAfterFirst) break;
      }
    }
  }

  /**
   * The box in section coordinates, built from left and top plus the derived width and height. It
   * is null when the layer is inactive.
   */
  protected Rectangle2D getBoundsRect() {
    return isActive() ? new Rectangle2D.Float(getLeft(), getTop(), getWidth(),
       getHeight()) : null;
  }

  /**
   * Maps the section-space box to screen space with the view's primary transform. paint calls this
   * only after checking isActive, because getBoundsRect returns null for an inactive layer.
   */
  protected Shape getTransformedShape() {
    final Rectangle2D d = getBoundsRect();
    return model.getPrimaryTransform().createTransformedShape(d);
  }

  @Override
  public MouseListener getMouseListener() {
    return interaction;
  }

  @Override
  public MouseMotionListener getMouseMotionListener() {
    return interaction;
  }

  @Override
  public MouseWheelListener getMouseWheelListener() {
    return null;
  }

  @Override
  public ValueWrapper getLeftProperty() {
    return null;
  }

  @Override
  public ValueWrapper getRightProperty() {
    return interaction.hoverHolder;
  }

  /**
   * Keeps inline at least one below crossline. With crossline 10, a value of 15 sets inline to 9,
   * while a value of 4 passes through unchanged.
   */
  void setColumnClamped(final int value) {
    model13.setInline(Math.min(value, model13.getCrossline() - 1));
  }

  /**
   * Applies the same rule to left against right: with right 20, a value of 25 becomes 19.
   */
  void setRowClamped(final int value) {
    model13.setLeft(Math.min(value, model13.getRight() - 1));
  }

  /**
   * Depth edits take effect only while the view renders model13's own seismic. The top stays below
   * location Y: with location Y at 50, a value of 60 gives 49.
   */
  void setDepthClamped(final int value) {
    if (model.getRenderer() == model13.getSeismic()) {
      model13.setTop(Math.min(value, model13.getLocationY() - 1));
    }
  }

  /**
   * Mirrors setColumnClamped from the other side: crossline stays at least inline + 1, so with
   * inline 5 a value of 3 gives 6.
   */
  void setMinBoundX(final int value) {
    model13.setCrossline(Math.max(value, model13.getInline() + 1));
  }

  void setMinBoundY(final int value) {
    model13.setRight(Math.max(value, model13.getLeft() + 1));
  }

  /**
   * Bottom stays at least location X + 1. As with setDepthClamped, the change applies only when
   * the view renders this model's seismic.
   */
  void setMaxBoundZ(final int value) {
    if (model.getRenderer() == model13.getSeismic()) {
      model13.setBottom(Math.max(value, model13.getLocationX() + 1));
    }
  }

  /** Callers name setMaxBoundZ also setMinBoundZ (as setMinBoundX/Y set the far side). */
  void setMinBoundZ(final int value) {
    setMaxBoundZ(value);
  }

  /**
   * Sets all three bounds together, under the same seismic-renderer guard as the depth setters.
   */
  void setSlice(final int inline, final int crossline, final int top) {
    if (model.getRenderer() == model13.getSeismic()) {
      model13.setBounds(inline, crossline, top);
    }
  }

  /**
   * Each subclass maps these edge accessors onto its own pair of model values; width, height and
   * the centre are derived from them.
   */
  abstract int getLeft();

  abstract void setLeft(int value);

  abstract int getTop();

  abstract void setTop(int value);

  abstract int getRight();

  abstract void setRight(int value);

  abstract int getBottom();

  abstract void setBottom(int value);

  abstract void setOrigin(int x, int y);

  protected boolean isActive() {
    return true;
  }

  /**
   * Integer division truncates the centre: left 3 and right 6 give 4.
   */
  final int getCenterX() {
    return (getLeft() + getRight()) / 2;
  }

  final int getCenterY() {
    return (getTop() + getBottom()) / 2;
  }

  final int getWidth() {
    return getRight() - getLeft();
  }

  final int getHeight() {
    return getBottom() - getTop();
  }

  abstract boolean isFocused();

  /** getLowerBound and getUpperBound: the top and bottom of the box in the section. */
  protected int getCurrentTop() {
    return getLowerBound();
  }

  protected int getCurrentBottom() {
    return getUpperBound();
  }

  /**
   * The section top and bottom come from the model's location X and Y, the same values that bound
   * the depth setters above.
   */
  protected int getLowerBound() {
    return model13.getLocationX();
  }

  protected int getUpperBound() {
    return model13.getLocationY();
  }

  /**
   * Both conversions delegate to the same model call; indexToPoint only widens its int indices to
   * double.
   */
  Point2D modelToScreen(final double x, final double y) {
    return model.toPoint2D(x, y);
  }

  Point2D indexToPoint(final int indexX, final int indexY) {
    return model.toPoint2D(indexX, indexY);
  }

  /**
   * Pushes all four (inline, crossline) corners through the source's axis spec and builds a
   * rectangle from the resulting X and Y ranges. A model without a source spec has no such extent,
   * so it gets null.
   */
  protected Rectangle2D computeBounds() {
    Rectangle2D.Float bounds = null;
    if (model instanceof AbstractSourcedModel) {
      final AxisSpec spec = ((AbstractSourcedModel) model).
         getSourceSpec().getAxisSpec();
      final MinMaxRange minmaxX = new MinMaxRange();
      final MinMaxRange minmaxY = new MinMaxRange();
      accumulateCorner(spec, minmaxX, minmaxY, model13.getInline(), model13.getLeft());
      accumulateCorner(spec, minmaxX, minmaxY, model13.getInline(), model13.getRight());
      accumulateCorner(spec, minmaxX, minmaxY, model13.getCrossline(),
         model13.getLeft());
      accumulateCorner(spec, minmaxX, minmaxY, model13.getCrossline(),
         model13.getRight());
      bounds = new Rectangle2D.Float(((Float) minmaxX.toRange().getUpper()).floatValue(),
         ((Float) minmaxY.toRange().getUpper()).floatValue(), (float) minmaxX.toRange().getSize(),
         (float) minmaxY.toRange().getSize());
    }
    return bounds;
  }

  /**
   * Transforms one (inline, crossline) corner and widens the X and Y ranges to include it.
   */
  protected void accumulateCorner(final AxisSpec spec,
                                  final MinMaxRange minmaxX,
                                  final MinMaxRange minmaxY,
                                  final double inline,
                                  final double crossline) {
    final Point2D.Double point = spec.transformPoint(inline, crossline);
    minmaxX.addValue((float) point.getX());
    minmaxY.addValue((float) point.getY());
  }

  @Override
  public KeyListener getKeyListener() {
    return null;
  }

  /**
   * Hit test that only a visible, focused box answers. The pointer's distance to each outline edge
   * is measured. If the closest edge is within 3 pixels, one action created by model13 is
   * returned; otherwise the result is null.
   */
  @Override
  public List getItemsAt(final int x, final int y) {
    if (!model13.isVisible() || !isFocused()) return null;
    final Vector2D point = new Vector2D(new double[] {
       x, y
    });
    double nearest = Double.MAX_VALUE;
    for (int i = 0; i < tools.size() - 1; ++i) {
      final PointHandle3 one = (PointHandle3) tools.get(i);
      final PointHandle3 two = (PointHandle3) tools.get(i + 1);
      final Segment segment = new Segment(one.getCurrentPoint(), two.getCurrentPoint());
      final double dist = segment.distanceToPoint(point);
      if (dist < nearest) {
        nearest = dist;
      }
      if (AbstractInteractionTool.stopAfterFirst) break;
    }
    // The threshold is inclusive: a distance of exactly 3 still counts as a hit.
    if (nearest > 3) {
      return null;
    } else {
      return Collections.singletonList(model13.createAction(model13.project));
    }
  }

  /**
   * These static accessors give other classes in the package access to the layer's private handles
   * and lists.
   */
  static PointHandle3 getPanTool(final AbstractInteractiveLayer layer) {
    return layer.panTool;
  }

  static PointHandle3 getZoomTool(final AbstractInteractiveLayer layer) {
    return layer.zoomTool;
  }

  static PointHandle3 getRotateTool(final AbstractInteractiveLayer layer) {
    return layer.rotateTool;
  }

  static PointHandle3 getSelectTool(final AbstractInteractiveLayer layer) {
    return layer.selectTool;
  }

  static List getHandles(final AbstractInteractiveLayer layer) {
    return layer.handles;
  }

  static List getTools(final AbstractInteractiveLayer layer) {
    return layer.tools;
  }

  static InteractionHandler getDragHandle(final AbstractInteractiveLayer layer) {
    return layer.dragHandle;
  }

}
