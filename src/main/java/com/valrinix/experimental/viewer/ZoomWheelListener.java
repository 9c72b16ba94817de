/*
 * Turns mouse-wheel motion into a zoom of the owning CachedImageView's model. The zoom is centred
 * on the cursor, and the image is refreshed afterwards.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

class ZoomWheelListener implements MouseWheelListener {
  final CachedImageView owner;

  ZoomWheelListener(CachedImageView cachedImageView) {
    this.owner = cachedImageView;
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    // Wheel events pass through untouched unless InputEvents reports the primary input as active.
    if (InputEvents.isPrimaryActive(e)) {
      ((JComponent) e.getSource()).requestFocus();
      // Each wheel notch changes the zoom by a tenth: a rotation of 1 gives (10-1)/10 = 0.9, a
      // rotation of -1 gives 1.1, and a rotation of 3 gives 0.7.
      double delta = (10.0D - e.getWheelRotation()) / 10.0D;
      com.valrinix.experimental.viewer.model.ViewModelBase lm = CachedImageView.getModel(owner);
      // The cursor position is passed so the model zooms about that point rather than about a
      // fixed origin.
      lm.zoomBy(delta, e.getX(), e.getY());
      e.consume();
      owner.refreshImage();
    }
  }
}
