/*
 * Draws the outline of the layer's shape with the style's line colour and stroke.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ProductModel2;

public class OutlineLayer extends AbstractShapeLayer
{

    public OutlineLayer(ViewModelBase viewmodelbase, ProductModel2 productmodel2)
    {
        super(viewmodelbase, productmodel2);
    }

    @Override
    public void paint(Graphics2D graphics2d, Rectangle rectangle)
    {
        Shape shape = getShape();
        // When there is no shape yet, nothing is drawn and the graphics state is left untouched.
        if(shape == null)
        {
            return;
        } else
        {
            graphics2d.setColor(style.getLineColour());
            graphics2d.setStroke(createStroke());
            graphics2d.draw(shape);
            return;
        }
    }
}
