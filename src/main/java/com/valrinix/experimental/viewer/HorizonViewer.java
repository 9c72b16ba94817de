/*
 * Layer container holding one GL layer per horizon of the controller's data volume; createChild
 * casts each item to Horizon and wraps it in a ListFilterOwner sharing the same controller.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonViewer extends GlLayerContainer
{
    /** Run-time switches the code reads; off unless set. */
    public static int branchMode;

	public HorizonViewer(final AbstractModelController controller)
	{
		super(controller, controller.getDataSource().getVolume().getHorizons());
	}

	protected AbstractGLLayer createHorizonView(final Horizon horizon)
	{
		return new ListFilterOwner(sceneContext, horizon);
	}

	@Override
	protected AbstractGLLayer createChild(final Object object)
	{
		return createHorizonView((Horizon) object);
	}
}
