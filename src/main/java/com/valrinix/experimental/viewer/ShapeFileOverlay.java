/*
 * Draws a shape-file model's shapes in the colour and line width from that model, after
 * transforming them with the viewer settings' transform. The transformed list is built lazily by
 * getShapes and cached until refresh clears it. Both methods are synchronized on this instance, so
 * a rebuild and a clear cannot interleave. The constructor attaches the style, colour, width and
 * visible settings to changeListener.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Observable2;
import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.IllegalPathStateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShapeFileOverlay extends AbstractOverlay implements OverlayRenderer2
{

	private final ShapeFileModel shapeModel;
	/**
	 * Cached transformed shapes; null means they must be rebuilt.
	 */
	private List shapes;
	
	public ShapeFileOverlay(ViewerSettings model, ShapeFileModel shapeModel)
	{
		super(model);
		boolean Q = PointLayer.breakAfterFirst;
		this.shapeModel = shapeModel;
		changeListener.attachSources(new Observable2[] { shapeModel.styleSetting, shapeModel.colorSetting, shapeModel.widthSetting,
				shapeModel.visibleSetting });

		if (Q)
			Memento.counter++;
	}

	@Override
	protected void refresh()
	{
		synchronized (this)
		{
			// Only the cache is dropped here; getShapes rebuilds it on the next paint.
			shapes = null;
		}
		
		super.refresh();
	}

	@Override
	protected void initialize()
	{
	}

	@Override
	public void paint(Graphics2D graphics, Rectangle rectangle)
	{
		boolean Q = PointLayer.breakAfterFirst;
	    // A hidden model draws nothing.
	    if (!shapeModel.isVisible())
	        return;

		graphics.setColor(shapeModel.getLineColour());
		graphics.setStroke(new BasicStroke(shapeModel.getLineThickness()));

        List shapeList = getShapes();

        for (Iterator iter = shapeList.iterator(); iter.hasNext();)
        {
            Shape shape = (Shape)iter.next();

            // Shapes whose bounds miss the repaint rectangle are skipped.
            if (rectangle.intersects(shape.getBounds()))
            {
	           	// Filling depends on visibleSetting holding true, while the outline is drawn
	           	// either way; a null value would fail to unbox.
	           	if ((Boolean) shapeModel.visibleSetting.getValue())
	           		graphics.fill(shape);
           		
	            graphics.draw(shape);
            }

            if (Q)
            	break;
        }
	}

    private synchronized List getShapes()
    {
		boolean Q = PointLayer.breakAfterFirst;
        if (shapes == null)
        {
        	List polygons = shapeModel.getShapeList();
            // Sized to the source count, though shapes that fail to transform are left out.
            shapes = new ArrayList(polygons.size());
            
            Iterator itr = polygons.iterator();
            
            while (itr.hasNext())
            {
                Shape transFd;
                Shape origFd = (Shape) itr.next();
                
                try
                {
                    // Assumes the model is a ViewerSettings; another type throws
                    // ClassCastException.
                    transFd = ((ViewerSettings)model).getTransform().createTransformedShape(origFd);
                    shapes.add(transFd);
                } catch (IllegalPathStateException e)
                {
                }
                
                if (Q)
                	break;
            }
        }
        
        // Returns the cached list itself, which a later refresh replaces rather than changes.
        return shapes;
    }

}
