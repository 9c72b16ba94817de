/*
 * Mouse handler and overlay for a horizon that clears horizon values inside a square brush around
 * the pointer. The constructor wires an enabled condition, built from the horizon's enabled
 * property and the view's label text, to a listener that clears the selection. It also makes
 * thickness changes fire the inherited change listener. The press and drag listeners are separate
 * classes and reach private state through the static accessors below: they read the selection, set
 * the dragging flag and call selectAt. Only the mouse and motion getters return listeners; the
 * wheel, key and right-property getters return null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

public class HorizonInteraction extends AbstractHorizonAttribute implements
    OverlayRenderer2, InteractionHandler2 {
  /**
   * Field initializers run after the superclass constructor, so horizon and model are already set
   * when this condition is built.
   */
  private final ValueWrapper valueSource = new EnabledCondition2(
      this, new ChangeSource[] { horizon.enabledProperty(),
          ((ViewerLayerModel) ((ViewerSettings) model).getView()).labelText });
  protected final AbstractEventListener clearSelectionListener = new ClearSelectionListener2(
      this);
  private boolean dragging;
  private final MouseListener pressListener = new SelectionMouseAdapter(
      this);
  private final MouseMotionListener dragListener = new ViewerMouseMotionListener(
      this);

  public HorizonInteraction(ViewerSettings model, Horizon horizon) {
    super(model, horizon);
    valueSource.addChangeListener(clearSelectionListener);
    horizon.thicknessProperty.addChangeListener(changeListener);
  }

  @Override
  public MouseListener getMouseListener() {
    return pressListener;
  }

  @Override
  public MouseMotionListener getMouseMotionListener() {
    return dragListener;
  }

  @Override
  public MouseWheelListener getMouseWheelListener() {
    return null;
  }

  @Override
  public ValueWrapper getLeftProperty() {
    return horizon.selectionProperty;
  }

  @Override
  public ValueWrapper getRightProperty() {
    return null;
  }

  @Override
  public KeyListener getKeyListener() {
    return null;
  }

  private Boolean readSelection() {
    return (Boolean) valueSource.getValue();
  }

  private void selectAt(Point point) {
    // The brush is a square with side twice the thickness, centred on the point. Thickness 3 at
    // (10, 20) gives x 7, y 17, width 6 and height 6.
    int br = ((Integer) horizon.thicknessProperty.getValue()).intValue();
    Shape pick = new Rectangle(point.x - br, point.y - br, br * 2, br * 2);
    // The square is mapped through the model's transform before it is passed on for clearing.
    Shape mouseShape = ((ViewerSettings) model).getTransform()
        .createTransformedShape(pick);

    float horizonIndex = currentValue();
    Horizon.clearInsideLater(horizon, horizonIndex, mouseShape);
  }

  static ViewModelBase getModel(HorizonInteraction x0) {
    return x0.model;
  }

  static ViewModelBase getModelForLayer(HorizonInteraction x0) {
    return x0.model;
  }

  static ViewModelBase getModelForKey(HorizonInteraction x0) {
    return x0.model;
  }

  @Override
  public void paint(Graphics2D g, Rectangle clip) {
  }

  static Boolean getSelection(HorizonInteraction x0) {
    return x0.readSelection();
  }

  static ViewModelBase getModelForPaint(HorizonInteraction x0) {
    return x0.model;
  }

  /**
   * Returns the value just assigned, so a caller can set and test the flag in one expression.
   */
  static boolean setDragging(HorizonInteraction x0, boolean drag) {
    return x0.dragging = drag;
  }

  static boolean isDragging(HorizonInteraction x0) {
    return x0.dragging;
  }

  static void selectAtStatic(HorizonInteraction x0, Point point) {
    x0.selectAt(point);
  }

  static ViewModelBase getModelForWheel(HorizonInteraction x0) {
    return x0.model;
  }

  static ViewModelBase getModelForShape(HorizonInteraction x0) {
    return x0.model;
  }

  static ViewModelBase getModelForMouse(HorizonInteraction x0) {
    return x0.model;
  }
}
