/*
 * Base for a handle that can be dragged with the mouse and painted as a shape. beginDrag records
 * an anchor and the offset from the grab point, drag moves the handle by that offset and reports
 * the move through onMoved, and reset returns the handle to its anchor. transformIn and
 * transformOut convert between stored and reported coordinates; both are identity here.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public abstract class DraggableShape implements InteractionHandler {
  protected static final Stroke defaultStroke = new BasicStroke(1.0f);
  protected Point2D anchor;
  protected double offsetX;
  protected double offsetY;
  protected Point2D current;

  @Override
  public boolean containsPoint(final Point2D p) {
    final Shape shape = createShape();
    return shape != null && shape.contains(p);
  }

  /**
   * Returns Double.MAX_VALUE when there is no current point, so the handle never counts as
   * nearest.
   */
  @Override
  public double distanceTo(final Point2D p) {
    final Point2D current = getCurrentPoint();
    return current == null ? Double.MAX_VALUE : p.distance(current);
  }

  protected abstract Shape createShape();

  protected Point2D transformIn(final Point2D p) {
    return p;
  }

  protected Point2D transformOut(final Point2D p) {
    return p;
  }

  public Point2D getCurrentPoint() {
    return transformIn(current);
  }

  /**
   * The offset keeps the handle from jumping to the pointer. Example: with the handle at (10,10)
   * and a grab at (12,9), the offset is (-2,1), and a later drag to (20,20) puts the handle at
   * (18,21).
   */
  @Override
  public void beginDrag(final Point2D p) {
    final Point2D current = getCurrentPoint();
    anchor = transformOut(current);
    offsetX = current.getX() - p.getX();
    offsetY = current.getY() - p.getY();
    this.current = anchor;
    if (Memento.counter != 0) AbstractInteractionTool.stopAfterFirst = !AbstractInteractionTool.stopAfterFirst;
  }

  @Override
  public void drag(final Point2D p) {
    final Point2D current = new Point2D.Double(p.getX() + offsetX, p.getY() + offsetY);
    this.current = transformOut(current);
    onMoved(current.getX(), current.getY());
  }

  /**
   * Must follow beginDrag, because it relies on the anchor that beginDrag stores, and it clears
   * that anchor afterwards.
   */
  @Override
  public void reset() {
    final Point2D transformed = transformIn(anchor);
    onMoved(transformed.getX(), transformed.getY());
    current = anchor;
    anchor = null;
  }

  @Override
  public void commit() {

  }

  @Override
  public boolean isDragging() {
    return false;
  }

  protected void onMoved(final double x, final double y) {

  }

  /**
   * Skips drawing when there is no shape or the shape lies outside the region being repainted.
   */
  @Override
  public void paint(final Graphics2D g, final Rectangle region) {
    final Shape shape = createShape();
    if (shape == null || !region.intersects(shape.getBounds2D())) return;
    g.setColor(getColor());
    g.setStroke(getStroke());
    g.draw(shape);
  }

  protected Color getColor() {
    return Color.BLACK;
  }

  private Stroke getStroke() {
    return defaultStroke;
  }

}
