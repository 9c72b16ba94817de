/*
 * Maps an interaction handler to its right property.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class SourceLayerFunction
    implements F
{
    final ViewerInteraction owner1;

	SourceLayerFunction(ViewerInteraction viewerinteraction)
    {
        owner1 = viewerinteraction;
    }

    public com.valrinix.util.ValueWrapper getLayer(InteractionHandler2 interactionhandler2)
    {
        return interactionhandler2.getRightProperty();
    }

    @Override
    public Object f(Object obj)
    {
        return getLayer((InteractionHandler2)obj);
    }
}
