/*
 * Writes one section describing the inputs of a GassmanFluidSubstitutionProcessBuilder. The
 * section holds a heading, one applyWorkflow call per input panel named by the curve class
 * selected in it, then the fluid name, the fluid saturation and whatever the log panel writes. All
 * output goes through the inherited delegate writer. closeSection runs in a finally block, so the
 * section is closed even when a write throws.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

class CurveHeaderWriter extends DelegatingPrinter {
	/**
	 * Decoded once at class load. Index 2 heads the section, 1 labels the fluid name and 0 labels
	 * the saturation.
	 */
	private static String[] strings = { decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	final GassmanFluidSubstitutionProcessBuilder owner;

	public CurveHeaderWriter(GassmanFluidSubstitutionProcessBuilder owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeCurveHeader() {
		writeValue(strings[2]);
		try {
			// Each input is named by the class of its selected curve, or by the unknown type's
			// name when the panel has nothing selected. The order of these calls is the order of
			// the output.
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.velocityInput), owner.velocityInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.densityInput), owner.densityInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.porosityInput), owner.porosityInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.saturationInput), owner.saturationInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.temperatureInput), owner.temperatureInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.bulkModulusInput), owner.bulkModulusInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.shearModulusInput), owner.shearModulusInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.shaleInput), owner.shaleInput);
			WellDataHelper.applyWorkflow(delegate, getCurveLabel(owner.fluidBulkInput), owner.fluidBulkInput);
			WellDataHelper.applyWorkflow(delegate, getCurveLabel(owner.fluidDensityInput), owner.fluidDensityInput);
			WellDataHelper.applyWorkflow(delegate, getCurveLabel(owner.fluidModulusInput), owner.fluidModulusInput);
			WellDataHelper.applyWorkflow(delegate, getCurveName(owner.pressureInput), owner.pressureInput);
			WellDataHelper.applyWorkflow(delegate, getCurveLabel(owner.fluidTypeInput), owner.fluidTypeInput);
			// The mixture panel comes from a static accessor on the builder and is fetched twice:
			// once for its name and once as the panel to apply.
			WellDataHelper.applyWorkflow(delegate, getCurveLabel(GassmanFluidSubstitutionProcessBuilder.getMixtureInput(owner)), GassmanFluidSubstitutionProcessBuilder.getMixtureInput(owner));
			writePair(strings[1], owner.getFluidName());

			// A saturation that fails validation is dropped without any output, and the remaining
			// writes still run.
			try {
				writeDouble(strings[0], owner.getFluidSaturation());
			} catch (ValidationException2 ve) {
			}
			owner.logPanel.onFailure(delegate);
		} finally {
			closeSection();
		}
	}

	/**
	 * Returns the class name of the selected item's key. It falls back to the name of
	 * WellCurveWorkflowClass.unknownType when getSelection returns null.
	 */
	private String getCurveName(WorkflowPanel panel) {
		String name = WellCurveWorkflowClass.unknownType.getName();
		Locatable locatable = panel.getSelection();
		if (locatable != null)
			name = locatable.getKey().getClassName();
		return name;
	}

	/**
	 * Performs the same lookup as getCurveName and is used for the fluid inputs and the mixture.
	 */
	private String getCurveLabel(WorkflowPanel panel) {
		String name = WellCurveWorkflowClass.unknownType.getName();
		Locatable locatable = panel.getSelection();
		if (locatable != null)
			name = locatable.getKey().getClassName();
		return name;
	}

	/**
	 * Only a one-character input is changed here; any other length reaches decryptToString
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 26);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String decryptToString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 29 : i % 5 == 1 ? 7
					: i % 5 == 2 ? 25 : i % 5 == 3 ? 27 : 26));
		return new String(chars).intern();
	}
}
