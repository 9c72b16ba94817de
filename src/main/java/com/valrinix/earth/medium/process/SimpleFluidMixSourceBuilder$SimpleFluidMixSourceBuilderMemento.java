/*
 * Saves a SimpleFluidMixSourceBuilder as a memento and rebuilds one from it. refresh reads the
 * builder back through getOriginator and captures four things: the latest results of both fluid
 * selectors as mementos, the mixing model's enum name, and saturation B as a quantity memento with
 * its absolute error held apart. buildOriginatorTyped reverses this on a new builder for the given
 * caretaker. It maps the stored name back to a FluidMixingModel and uses REUSS when the name
 * matches no constant. Every field is set only by refresh, so refresh must run before any build.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowCaretaker;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;

/**
 * Long term storage of a simple fluid mix source builder, regardless of internal structure.
 */

public class SimpleFluidMixSourceBuilder$SimpleFluidMixSourceBuilderMemento extends
		WorkflowCaretakerAwareMemento {

	public SimpleFluidMixSourceBuilder$SimpleFluidMixSourceBuilderMemento(SimpleFluidMixSourceBuilder builder)
			throws SerialisationException {
		// The builder becomes the originator that refresh reads back with getOriginator and casts,
		// so the constructor's parameter type is what keeps that cast valid.
		super(builder);
	}

	@Override
	public void refresh() throws SerialisationException {
		SimpleFluidMixSourceBuilder builder = (SimpleFluidMixSourceBuilder)getOriginator();

		// Keeps the selection's latest result, not the selector, so a restore re-selects that same
		// workflow result.
		fluidA = builder.getFluidASelector().getSelection().getLatestResult().toMemento();

		fluidB = builder.getFluidBSelector().getSelection().getLatestResult().toMemento();

		// The enum's constant name is stored so buildOriginatorTyped can look it up again with
		// FluidMixingModel.valueOf.
		mixerName = builder.getMixingModel().name();

		VolumetricRatio rhoB = builder.getSaturationB();

		ratioB = (QuantityOriginator$QuantityMemento) new QuantityOriginator(NumberFormatter2.copyQuantity(rhoB)).getMemento();

		// The error is kept as a plain double because the restore builds the ratio again from the
		// memento's amount together with this error.
		ratioBError = NumberFormatter2.absoluteErrorIn(rhoB);
	}

	public SimpleFluidMixSourceBuilder buildOriginatorTyped(WorkflowCaretaker caretaker) {
		SimpleFluidMixSourceBuilder original = new SimpleFluidMixSourceBuilder(caretaker);

		original.getFluidASelector().setSelection(fluidA.buildOriginatorTyped(caretaker));

		original.getFluidBSelector().setSelection(fluidB.buildOriginatorTyped(caretaker));

		// Rebuilds the ratio as amount plus or minus ratioBError in VolumetricRatio.ratioUnit. For
		// example, a stored amount of 0.3 with error 0.05 comes back as a 0.3 ± 0.05 ratio.
		VolumetricRatio bRatioCopy =  (VolumetricRatio) Quantity.valueOf(
				((Dimensionless) ((QuantityOriginator) ratioB.getOriginator()).getQuantity()).getAmount(),
				ratioBError
				, VolumetricRatio.ratioUnit);
		
		original.setSaturationB(bRatioCopy);

		FluidMixingModel mixingModel;

		// valueOf throws IllegalArgumentException for a name that matches no constant. The catch
		// logs a warning and falls back to REUSS so the rest of the builder still loads.
		try {
			mixingModel = FluidMixingModel.valueOf(mixerName);

		} catch (IllegalArgumentException e) {
			SimpleFluidMixSourceBuilder.LOGGER.warning(deobfuscatedStrings[0] + mixerName + deobfuscatedStrings[1]);

			mixingModel = FluidMixingModel.REUSS;
		}

		original.setMixingModel(mixingModel);

		return original;
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		// Untyped entry point; gives the same result as buildOriginatorTyped.
		return buildOriginatorTyped(caretaker);
	}

	private WorkflowLatestResultMemento fluidA;

	private WorkflowLatestResultMemento fluidB;

	/**
	 * Decodes the masked string constants.
	 */
	private static char[] toXorChars(String encode) {
		char[] chars = encode.toCharArray();

		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 36);
		}

		return chars;
	}
	
	/**
	 * XORs each char in place with a key chosen by index % 5, so the keys repeat every five chars,
	 * then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int index=0; index < len; index++) {
			char nextXor = 0;
			
			switch (index % 5) {
			
			case 0:
				nextXor = 0x10;
				break;
			case 1:
				nextXor = 0x3D;
				break;
			case 2:
				nextXor = 0x06;
				break;
			case 3:
				nextXor = 0x40;
				break;
			default:
				nextXor = 0x24;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ nextXor);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Built once at class load; entries 0 and 1 go before and after the unknown mixer name in the
	 * warning.
	 */
	private static String[] deobfuscatedStrings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	
	private String mixerName;
	
	/**
	 * Holds only the amount of saturation B; its error is in ratioBError.
	 */
	private QuantityOriginator$QuantityMemento ratioB;
	
	private double ratioBError;
}
