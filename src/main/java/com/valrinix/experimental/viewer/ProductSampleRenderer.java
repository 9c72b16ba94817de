/*
 * Renders an RMO product's sample as a filled shape. The constructor looks up the product's layer
 * in the scale model and registers the inherited listener on that layer's value. createTrace
 * builds the trace from the layer's current result at currentIndex, and paintShape fills shapes
 * with the product's primary and secondary styles.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductLayer;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.event.ChangeListener;

public class ProductSampleRenderer extends AbstractRmoProductView {
    protected final ProductLayer productLayer;

    public ProductSampleRenderer(AutoScaleModel scaleModel, ValueWrapper source, RMOProduct product) {
        super(scaleModel, source, product);
        productLayer = scaleModel.layerFor(product);
        productLayer.value.addChangeListener((ChangeListener) listener);
    }

    @Override
    protected Evaluable createTrace() {
        return toEvaluable(product.createSample(productLayer.getResult(), currentIndex()));
    }

    @Override
    protected void paintShape(Graphics2D g, Shape shape) {
        fillShape(g, product.getPrimaryStyle(), product.getSecondaryStyle(), shape);
    }

}
