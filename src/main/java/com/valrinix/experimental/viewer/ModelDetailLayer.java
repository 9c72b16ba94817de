/*
 * Paints the name of the session's focused product in the lower left of a view area. The layer
 * registers focusedProduct as a change source, and paint reads its current value on each call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Names the product the views draw (the session's focusedProduct) in the bottom-left corner of a view. */
public class ModelDetailLayer extends AbstractBoundsNotifier implements OverlayRenderer2 {
    private final SeismicViewerModel model;
    private final ViewModelBase viewModel;

    public ModelDetailLayer(SeismicViewerModel model, ViewModelBase viewModel) {
        this.model = model;
        this.viewModel = viewModel;
        // Registering focusedProduct ties this layer's change notifications to changes of the
        // focused product.
        attachSources(model.focusedProduct);
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle area) {
        Object product = model.focusedProduct.getValue();
        // Nothing is drawn when no product is focused or the focused value is not a
        // NamedModelItem.
        if (!(product instanceof NamedModelItem))
            return;
        graphics.setColor(Color.DARK_GRAY);
        // The baseline sits the font descent plus 2 pixels above the area's bottom, so descenders
        // stay inside; for example, y 0, height 300 and descent 4 give a baseline at 294, and the
        // text starts 5 pixels in.
        graphics.drawString(((NamedModelItem) product).getName(), area.x + 5, area.y + area.height - graphics.getFontMetrics().getDescent() - 2);
    }
}
