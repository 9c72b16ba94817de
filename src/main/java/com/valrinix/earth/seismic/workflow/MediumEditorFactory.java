/*
 * Supplies a new MediumEditor whenever the workflow loader asks for a result listener, each seeded
 * with the panel's default layer so its fields start from the panel's defaults.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.workflow.ProcessFactory2;
import com.valrinix.workflow.ResultListener;

class MediumEditorFactory
	implements ProcessFactory2
{

	private MediumEditorFactory(SurfaceLayersEntryPanel panel)
	{
		owner = panel;
	}

	MediumEditorFactory(SurfaceLayersEntryPanel panel, AddLayerListener addlayerlistener)
	{
		this(panel);
	}

	public MediumEditor createEditor(String s, int i)
	{
		Layer layer = SurfaceLayersEntryPanel.createDefaultLayerFor(owner);
		return new MediumEditor(owner, layer);
	}

	@Override
	public ResultListener create(String s, int i)
	{
		return createEditor(s, i);
	}

	final SurfaceLayersEntryPanel owner;
}
