/*
 * Tool action tied to one named model: when triggered it removes that model's annotation from the
 * distance layer's measure model, reached through DistanceAnnotationLayer.accessMeasureModel.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import com.valrinix.util.ui.ToolAction;

class SelectionAction extends ToolAction
{

    @Override
    public void actionPerformed( ActionEvent event )
    {
        DistanceAnnotationLayer.accessMeasureModel( outer ).removeAnnotation( item.model );
    }

    final NamedModel item;
    final DistanceAnnotationLayer outer;

    SelectionAction( DistanceAnnotationLayer layer, String name,
            NamedModel namedModel )
    {
        super( name );
        outer = layer;
        item = namedModel;
    }
}
