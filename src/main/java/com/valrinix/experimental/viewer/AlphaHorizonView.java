/*
 * Draws one horizon's tiled raster at the owner's opacity for that horizon, and draws nothing
 * while the owner reports the horizon hidden. A single listener is attached to four of the
 * horizon's change sources, so a change to samples, units, x-axis or the f2 source reaches this
 * view through that one handler.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import javax.swing.event.ChangeListener;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class AlphaHorizonView extends TiledRasterView {
    private final Horizon horizonModel;
    protected final ChangeListener repaintListener;
    final AbstractHorizonItemView owner;

    public AlphaHorizonView(AbstractHorizonItemView SceneViewer, final Horizon horizon, RasterPainter RasterPainter) {
        super(RasterPainter, AbstractHorizonItemView.getModel(SceneViewer));
        // The one listener instance built here is the one registered on every horizon change
        // source below.
        repaintListener = new ChangeEventHandler(this);

        owner = SceneViewer;
        horizonModel = horizon;
        horizon.sampleChanges.addListener(repaintListener);
        horizon.unitsProperty.addListener(repaintListener);
        horizon.xAxisChanges.addListener(repaintListener);
        horizon.f2Changes.addListener(repaintListener);
    }

    @Override
    public void paint(Graphics2D graphics2D, Rectangle rectangle) {
        if (owner.isVisible(horizonModel)) {
            // Rule 3 is AlphaComposite.SRC_OVER, so the raster blends over what is already drawn,
            // scaled by the opacity; getInstance rejects an opacity outside 0 to 1 with
            // IllegalArgumentException.
            graphics2D.setComposite(AlphaComposite.getInstance(3, owner.getOpacity(horizonModel)));
            super.paint(graphics2D, rectangle);
        }
    }

    /**
     * Static accessor that lets other classes in the package read the private horizon.
     */
    static Horizon getHorizonModel(AlphaHorizonView mapViewLayer) {
        return mapViewLayer.horizonModel;
    }

}
