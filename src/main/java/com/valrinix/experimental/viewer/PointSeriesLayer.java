/*
 * Draws a PolylineModel's polyline as an arrow overlay, converting each source point to screen
 * coordinates through the ViewerSettings. Colour, width and stroke are read from the model on each
 * call, and paint draws only while the model is visible. The constructor subscribes to the model
 * and settings. State changes go to a PointSeriesBoundsListener, and the path, dash, stroke and
 * visibility bindings go to the inherited changeListener. Both axis ranges go to a
 * RefreshChangeListener3. Points come from getPoints2 by way of getSourcePoints, which subclasses
 * can replace.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Draws the model's polyline in screen coordinates.
 *
 */
public class PointSeriesLayer extends AbstractArrowOverlay {




  protected final PolylineModel model;

  protected final ViewerSettings settings;
  /** settings, as the editable layer names it. */
  protected final ViewerSettings pointModel;

  protected final ChangeListener sliderListener;

  protected final ChangeListener stateListener;


  public PointSeriesLayer(PolylineModel model, ViewerSettings settings) {
    boolean toggle = renderToggle;

    sliderListener = new RefreshChangeListener3(this);

    stateListener = new PointSeriesBoundsListener(this);

    this.model = model;

    this.settings = this.pointModel = settings;

    model.state.addChangeListener(stateListener);

    // changeListener is inherited, so the base class must have created it before this constructor
    // body runs.
    model.pathBinding.addChangeListener(changeListener);

    model.dashBinding.addChangeListener(changeListener);

    model.strokeBinding.addChangeListener(changeListener);

    model.visibleBinding.addChangeListener(changeListener);

    settings.primaryAxis().range.addChangeListener(sliderListener);

    settings.secondaryAxis().range.addChangeListener(sliderListener);

    if (toggle) {
      Memento.counter++;
    }
  }

  @Override
  public void paint(Graphics2D gc, Rectangle region) {
    if (model.isVisible()) {
      super.paint(gc, region);
    }
  }

  @Override
  protected Color getColor() {
    return model.getLineColour();
  }

  @Override
  protected float getLineWidth() {
    return model.getLineThickness();
  }

  @Override
  protected void onModelChanged() {
    Rectangle bounds = computeBounds();

    zoomTo(bounds);
  }

  /**
   * Bounds are taken before and after buildPaths and joined, so the zoomed area covers both where
   * the line was and where it now is; when the old bounds are null only the new ones are used.
   */
  protected void refreshBounds() {
    Rectangle oldRectangle = computeBounds();

    buildPaths();

    Rectangle newBounds = computeBounds();

    if (oldRectangle != null) {
      newBounds.add(oldRectangle);
    }

    zoomTo(newBounds);
  }

  @Override
  protected List getPoints() {
    boolean showCircleAtEnds = renderToggle;

    List binNumbers = new ArrayList();

    Iterator it = getSourcePoints().iterator();

    while (it.hasNext()) {
      Point2D point = (Point2D) it.next();

      Point2D screenPoint = settings.toScreen(point.getX(), point.getY());

      binNumbers.add(screenPoint);

      if (showCircleAtEnds) {
        break;
      }
    }

    return binNumbers;
  }

  protected List getSourcePoints() {
    return getPoints2();
  }

  /** The points drawn (getSourcePoints): the model's polyline; an editing subclass gives the points being edited. */
  protected List getPoints2() {
    PolylinePath polyline = model.getPolyline();

    // A missing polyline gives an empty list instead of null, so getPoints can iterate without a
    // check.
    return polyline == null ? Collections.emptyList() : polyline.getPointsCopy();
  }

  @Override
  protected Stroke getStroke() {
    return (Stroke) model.strokeBinding.getValue();
  }
}
