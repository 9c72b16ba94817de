/*
 * Wraps another OverlayRenderer2 and draws it only for the project's current gather layer, blended
 * at the layer's cached opacity. One layerListener is registered on both the layer's change source
 * and its cache's listener source, so a change to either one reaches it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;

public class TransparentLayerPainter extends AbstractViewerPanel implements OverlayRenderer2 {
  private final ViewModelBase view;
  private final SeismicViewerModel project;
  private final AbstractViewModel3 layer;
  protected final ChangeListener layerListener = new RefreshListener9(this);
  public static int priority;

  TransparentLayerPainter(ViewModelBase view, SeismicViewerModel project, AbstractViewModel3 layer, OverlayRenderer2 adapted) {
    super(adapted);

    this.view = view;
    this.project = project;
    this.layer = layer;

    layer.changeSource.addChangeListener(layerListener);
    layer.layerCache.listenerSource.addChangeListener(layerListener);
  }

  /** Drops what is being drawn for this layer and starts it again. */
  void refresh() {
    cancelAndReset();
  }

  @Override
  public void paint(Graphics2D g2, Rectangle rect) {
    if (!layer.isReady())
      return;

    // This is an identity comparison: painting happens only when this exact layer object is the
    // project's gather.
    if (layer != project.getGather()) return;

    // Skips drawing when the layer's data type differs from the view context's data type.
    if (layer.getDataType() != view.getContext().getDataType()) return;

    // Rule 3 is AlphaComposite.SRC_OVER, so the wrapped renderer's output is blended over existing
    // content at the cache's opacity. The composite is still set on g2 after paint returns.
    g2.setComposite(AlphaComposite.getInstance(3, layer.getLayerCache().getOpacity()));
    ((OverlayRenderer2) getViewer()).paint(g2, rect);
  }
}
