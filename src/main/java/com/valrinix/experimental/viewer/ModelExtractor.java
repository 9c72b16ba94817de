/*
 * Function that returns a rectangle tool's SliceSettings, so it can be passed where an fj F from
 * tool to settings is expected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;

import fj.F;

/**
 * Extracts {@link SliceSettings} from tool.
 */
class ModelExtractor implements F<AbstractRectangleTool, SliceSettings>
{
	ModelExtractor(SceneViewer owner)
	{
		this.owner = owner;
	}

	final SceneViewer owner;

	public SliceSettings getModel(AbstractRectangleTool tool)
	{
		return tool.getSettings();
	}

	@Override
	public SliceSettings f(AbstractRectangleTool tool)
	{
		return getModel(tool);
	}
}
