/*
 * Raster tile view for one horizon that draws only while the viewer settings show the legend and
 * that horizon is the selected one; otherwise paint draws nothing. It listens to the horizon's
 * units property through a StateChangeForwarder4, and canDraw offers the same visibility test to
 * other classes of the package.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;

class HorizonLayer extends TiledRasterView
{
    private final com.valrinix.experimental.viewer.model.horizon.Horizon horizon;
    protected final ChangeListener changeListener8 = new StateChangeForwarder4(this);
    final HorizonSeriesPainter owner;

    public HorizonLayer(HorizonSeriesPainter horizonseriespainter, com.valrinix.experimental.viewer.model.horizon.Horizon horizon1, RasterPainter rasterpainter)
    {
        super(rasterpainter, HorizonSeriesPainter.getModel(horizonseriespainter));
        owner = horizonseriespainter;
        horizon = horizon1;
        horizon1.unitsProperty.addChangeListener(changeListener8);
    }

    @Override
    public void paint(Graphics2D graphics2d, Rectangle rectangle)
    {
        if(isHorizonSelected())
            super.paint(graphics2d, rectangle);
    }

    private boolean isHorizonSelected()
    {
        // The selection check compares by identity, so an equal but distinct horizon object counts
        // as not selected; both settings values are read again through
        // HorizonSeriesPainter.getModel on every call.
        return ((Boolean)((com.valrinix.experimental.viewer.model.ViewerSettings)HorizonSeriesPainter.getModel(owner)).showLegend.getValue()).booleanValue() && horizon == ((com.valrinix.experimental.viewer.model.ViewerSettings)HorizonSeriesPainter.getModel(owner)).selectedHorizon.getValue();
    }

    static boolean canDraw(HorizonLayer horizonlayer)
    {
        return horizonlayer.isHorizonSelected();
    }
}
