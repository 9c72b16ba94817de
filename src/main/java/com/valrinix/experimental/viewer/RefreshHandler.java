/*
 * Handles a refresh event on the polygon edit layer by committing the edited path, then clearing
 * the edit and redrawing.
 */
package com.valrinix.experimental.viewer;

import java.util.EventObject;
import java.util.List;

class RefreshHandler extends com.valrinix.util.AbstractEventListener
{
    final PolygonEditLayer owner1;

	RefreshHandler(PolygonEditLayer polygoneditlayer)
    {
        super();
        owner1 = polygoneditlayer;
    }

    @Override
    public void handleEvent(EventObject eventobject)
    {
    	AbstractPathEditor selected = PolygonEditLayer.getMouseHandler(owner1).shape;

        // Points are committed only when the model is disabled and a path is being edited.
        if(!PolygonEditLayer.getModelOf(owner1).isEnabled() && selected != null)
        {
        	List list = selected.toPoint2DList();
            
            // An empty path resets the model, and the empty list is pushed to the selection only
            // when bypassFlag is set.
            if(list.size() == 0)
            {
                PolygonEditLayer.getModelOf(owner1).onReset();
                if(PolygonEditLayer.bypassFlag)
                {
                    PolygonEditLayer.getModelOf(owner1).selectionListener.replacePoints(list);
                    PolygonEditLayer.setCursorPoint(owner1, null);
                }
            }
            else
            {
                PolygonEditLayer.getModelOf(owner1).selectionListener.replacePoints(list);
                PolygonEditLayer.setCursorPoint(owner1, null);
            }
        }
        // These steps run for every event: the edited path is cleared, the shape is rebuilt from
        // the model, and the layer is repainted.
        PolygonEditLayer.getMouseHandler(owner1).shape = null;
        PolygonEditLayer.setShape(owner1, PolygonEditLayer.buildShapeOf(owner1));
        owner1.refresh();
    }
}
