/*
 * Draws a horizon as a stroked path, in the horizon's line colour and with a stroke that each
 * subclass supplies. The layer redraws when the auto-scale minimum or maximum changes, or when the
 * horizon's properties, trough or visibility change.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

public abstract class AbstractStrokedLayer extends AbstractPathLayer {

  protected final Horizon horizon;

  public AbstractStrokedLayer(final AutoScaleModel autoScaleModel,
                              final ValueWrapper hover,
                              final Horizon horizon) {
    super(autoScaleModel, hover, horizon.horizonProperty, new ChangeSource[] {
        autoScaleModel.getMinSetting().changeSource,
        autoScaleModel.getMaxSetting().changeSource
    });
    this.horizon = horizon;
    // The horizon's own holders are attached too, so style or visibility edits cause a redraw
    // without any new data.
    attachSources(new Observable2[] {
        horizon.propertiesHolder, horizon.troughHolder, horizon.visibilityHolder
    });
  }

  /**
   * Data is drawn only for a visible horizon whose sample type matches the model's current scale,
   * on top of the superclass's own check.
   */
  @Override
  protected boolean hasData() {
    return horizon.isVisible() &&
       ((AutoScaleModel) model).getScale() == horizon.getSampleType() && super.hasData();
  }

  @Override
  protected void drawShape(final Graphics2D g2d, final Shape shape) {
    drawStyled(g2d, horizon.getLineColour(), createStroke(), shape);
  }

  protected abstract Stroke createStroke();
}
