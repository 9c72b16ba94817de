/*
 * Holds the four numeric input fields and the cancel toolbar for one layer of a surface-layer
 * model. The fields are filled from an existing layer, and their values are read back to build a
 * new one. The constructor converts each quantity into the owning panel's chosen unit before
 * showing it. buildMedium turns the field values back into quantities in whatever units the panel
 * reports at that moment. As a workflow result listener, it hands settings storage to
 * ModelSettingsSaver or MediumSaveTask, which reach the fields through the static accessors.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.medium.GenericMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.ResultListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

class MediumEditor implements ResultListener
{

	MediumEditor(SurfaceLayersEntryPanel panel, Layer widget)
	{
		owner = panel;
		Medium medium = widget.getMedium();
		// Each amount is shown in the panel's current unit, so a 2 km thickness with metres
		// selected appears as 2000.
		thickness = new NumericTextField(((Length) widget.getThickness().to(panel.getLengthUnit()))
				.getAmount());
		velocityP = new NumericTextField(((Velocity) medium.getVelocityP().to(panel.getVelocityUnit()))
				.getAmount());
		velocityS = new NumericTextField(((Velocity) medium.getVelocityS()
				.to(panel.getSecondVelocityUnit())).getAmount());
		density = new NumericTextField(((VolumetricDensity) medium.getDensity().to(panel.getDensityUnit()))
				.getAmount());
		// The toolbar is not floatable and holds only the cancel button, whose CancelAction
		// removes this editor from the panel's layer list.
		final JButton button = new JButton(IconType.CANCEL_SMALL.getImageIcon());
		button.addActionListener(new CancelAction(this, panel));
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(button);
	}

	/**
	 * Units are read from the panel when this method is called, not when the editor was built. If
	 * the length unit changed from metres to feet in between, a field still showing 2000 yields a
	 * 2000 ft layer.
	 */
	public Layer buildMedium() throws Exception
	{
		Length length = (Length) Length.valueOf(thickness.getDoubleValue(s[0]), owner
				.getLengthUnit());
		org.jscience.physics.quantities.Velocity velocity = (Velocity) Velocity
				.valueOf(velocityP.getDoubleValue(s[3]), owner.getVelocityUnit());
		Velocity velocity1 = (Velocity) Velocity.valueOf(velocityS.getDoubleValue(s[2]),
				owner.getSecondVelocityUnit());
		VolumetricDensity volumetricDensity = (VolumetricDensity) VolumetricDensity
				.valueOf(density.getDoubleValue(s[1]), owner.getDensityUnit());
		GenericMedium medium2 = new GenericMedium(velocity, velocity1,
				volumetricDensity);
		return new Layer(length, medium2);
	}

	@Override
	public void onFailure(AbstractWriter abstractwriter)
	{
		(new ModelSettingsSaver(this, abstractwriter)).saveSettings();
	}

	@Override
	public void onResult(GraphSettingsStore graphsettingsstore)
	{
		(new MediumSaveTask(this, graphsettingsstore)).save();
	}

	/**
	 * These package-level accessors let the save tasks bind the private fields without making them
	 * visible outside the class.
	 */
	static NumericTextField getThickness(MediumEditor editor)
	{
		return editor.thickness;
	}

	static NumericTextField getVelocityP(MediumEditor editor)
	{
		return editor.velocityP;
	}

	static NumericTextField getVelocityS(MediumEditor editor)
	{
		return editor.velocityS;
	}

	static NumericTextField getDensity(MediumEditor editor)
	{
		return editor.density;
	}

	static JToolBar getToolBar(MediumEditor editor)
	{
		return editor.toolBar;
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 6;
		return chars;
	}

	// XOR-decodes the characters with a five-value repeating key
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 95;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final SurfaceLayersEntryPanel owner;

	private static String s[];
	private final NumericTextField thickness;
	private final NumericTextField velocityP;
	private final NumericTextField velocityS;
	private final NumericTextField density;
	private final JToolBar toolBar;

	/**
	 * Runs once at class load; buildMedium reads indices 0 to 3, so the array needs four entries.
	 */
	static 
	{
		s = (new String[] {
			MediumEditor.decodeString(MediumEditor.encodeChars("")), MediumEditor.decodeString(MediumEditor.encodeChars("")), MediumEditor.decodeString(MediumEditor.encodeChars("")), MediumEditor.decodeString(MediumEditor.encodeChars(""))
		});
	}
}
