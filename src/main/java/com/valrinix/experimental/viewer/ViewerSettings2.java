/*
 * Mirrors an optional scale model into three properties and a source binding, so a scale control
 * can stay bound to the same objects while the model behind them is swapped. setSettings binds
 * amplitude, offset and gain to the model's minimum, result and enabled, and points range at its
 * value binding. It also moves the change handler from the old model's value model to the new one
 * and refreshes it. Passing null resets all four instead. The minimum, maximum and step getters
 * fall back to defaults when no model is set.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;
import com.valrinix.util.Property;
import com.valrinix.util.SourceBinding;

import javax.swing.event.ChangeListener;

public class ViewerSettings2
{

	public ViewerSettings2(final String name)
	{
		this.changeHandler = new ListValueSource(this);
		this.name = name;
	}

	public void setSettings(final AbstractScaleModel settings)
	{
		// The old model is unsubscribed first, so a replaced model no longer triggers refreshes.
		if (this.settings != null)
			this.settings.valueModel.removeChangeListener(changeHandler);
		this.settings = settings;
		if (settings == null)
		{
			this.amplitude.reset();
			this.offset.reset();
			this.gain.reset();
			this.range.unbind();
			// Refreshing in both branches makes the handler show the new state, including the
			// empty one.
			changeHandler.refresh();
		}
		else
		{
			this.amplitude.set(settings.minimum);
			this.offset.set(settings.result);
			this.gain.set(settings.enabled);
			this.range.setSource(settings.valueBinding);
			this.settings.valueModel.addChangeListener((ChangeListener) changeHandler);
			changeHandler.refresh();
		}
	}

	public float getMinimum()
	{
		// With no model set, the three getters give a 0 to 1 range in steps of 0.1, i.e. ten
		// steps.
		return settings == null ? 0 : settings.getMinimum();
	}

	public float getMaximum()
	{
		return settings == null ? 1 : settings.getMaximum();
	}

	public float getStep()
	{
		return settings == null ? .1f : settings.getStep();
	}

	final String name;
	public final Property amplitude = Property.empty();
	public final Property offset = Property.empty();
	public final Property gain = Property.empty();
	public final SourceBinding range = new SourceBinding();
	/** As the scale drag names them: amplitude (the manual value, the settings' minimum) also value, gain (manual on,
	 * the settings' enabled) also flag, and offset (the automatic value, the settings' result) also source. */
	public final Property<Float> value = amplitude;
	public final Property<Boolean> flag = gain;
	public final Property source = offset;
	/**
	 * Declared as ActionBase, but setSettings also registers it as a ChangeListener, so the
	 * ListValueSource must be both.
	 */
	public final ActionBase changeHandler;
	private AbstractScaleModel settings;

	static AbstractScaleModel settingsOf(ViewerSettings2 v)
	{
		return v.settings;
	}
}
