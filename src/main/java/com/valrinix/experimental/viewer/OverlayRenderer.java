/*
 * Overlay that paints a section document's points as circle markers in the document's colour. The
 * main constructor attaches the inherited change listener to the document's points, visibility,
 * colour and line properties, so a change to any of them reaches the overlay. paint returns early
 * when the document is disabled, the points are hidden or there are no points. Otherwise it lets a
 * MarkerPainter visit the grid.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.InterpolatedGrid;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class OverlayRenderer
  extends AbstractOverlay
  implements OverlayRenderer2 {

  /**
   * Built once and shared by every renderer through marker().
   */
  private static final Shape markerShape =  new CircleShape(0.0, 0.0, 6.0);

  private final SectionDocument model;

  public OverlayRenderer(ViewerSettings topography, SectionDocument model) {
    super(topography);
    this.model = model;
    model.pointsProperty.addListener(changeListener);
    model.pointsVisible.addListener(changeListener);
    model.colourProperty.addListener(changeListener);
    model.lineProperty.addListener(changeListener);
  }

  /** For subclasses that paint something other than a section document's points (they override paint). */
  protected OverlayRenderer(ViewerSettings topography) {
    super(topography);
    this.model = null;
  }

  /**
   * Nothing to recompute here: paint reads every property from the document on each call.
   */
  @Override
  protected void modelChanged() {}

  @Override
  public void paint(Graphics2D graphics, Rectangle bounds) {
    if (!model.isEnabled()) return;

    // The cast and unboxing need pointsVisible to hold a Boolean.
    if (!(Boolean) model.pointsVisible.getValue()) return;
    final InterpolatedGrid collection = model.getPoints();
    if (collection == null) return;

    // The colour is set once before the visit, so all markers painted in this pass share it.
    graphics.setColor(model.getColour());

    collection.visit(new MarkerPainter(this, graphics));
  }

  /**
   * Static accessors that expose the topography and the marker shape to other classes in the
   * package.
   */
  static ViewModelBase topographyOf(OverlayRenderer renderer) {
    return renderer.topography;
  }

  static Shape marker() {
    return markerShape;
  }
}
