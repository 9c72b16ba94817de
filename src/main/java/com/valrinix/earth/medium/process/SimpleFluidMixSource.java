/*
 * Mixes two fluids at a given saturation with a FluidMixingModel and stores the resulting
 * SimpleFluidComposite under WorkflowKeys.mediumKey. process calls create, which resolves both
 * fluid selections against the workflow data, keeps them in fluidA and fluidB and builds the
 * composite. If create throws a WorkflowException, process logs a warning and returns the data
 * with no entry added. getHistory reads the mixer, the saturation and the last resolved fluids, so
 * the mixer and saturation must be set before it is called.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.SimpleFluidComposite;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowException;

import java.util.logging.Logger;

public class SimpleFluidMixSource
		implements com.valrinix.workflow.Process {
	
	private static final Logger logger = Logger.getLogger(SimpleFluidMixSource.class.getName());
	
	private VolumetricRatio saturation;
	private FluidMixingModel mixer;
	private Locatable fluidBSelector;
	private Locatable fluidASelector;
	/**
	 * Written by create and read by getHistory; null until create resolves them, then holding the
	 * latest values.
	 */
	private NamedMedium fluidA, fluidB;

	public void setMixSaturation(final VolumetricRatio saturation) {
		this.saturation = saturation;
	}
		
	public void setFluidMixingModel(final FluidMixingModel mixer) {
		this.mixer = mixer;
	}

	public WorkflowDataAccess process(final WorkflowDataAccess history) {
		try {
			final SimpleFluidComposite ret = create(history);
			history.addEntry(new IndexedValue<SimpleFluidComposite>(WorkflowKeys.mediumKey, ret));
		} catch(final WorkflowException e) {
			logger.warning(strings[7]);
		}
		return history;
	}

	SimpleFluidComposite create(final WorkflowDataAccess h) {
		// fluidA is stored before fluidB is resolved, so a failure on fluidB leaves fluidA updated
		// and fluidB at its previous value.
		fluidA = (NamedMedium) fluidASelector.<NamedMedium>accept(h);
		fluidB = (NamedMedium) fluidBSelector.<NamedMedium>accept(h);
		return new SimpleFluidComposite(mixer, fluidA, fluidB, saturation);
	}

	@Override
	public FormattedNode getHistory() {
		// Local names for the label indexes; rows come out as mixing model, fluid A, fluid B,
		// saturation, saturation error.
		final String mixStr = strings[0];
		final String pctStr = strings[1];
		final String errStr = strings[3];
		final String ffmStr = strings[2];
		final String fabStr = strings[4];
		final String fmxStr = strings[6];
		final String origStr = strings[5];
		
		// An unresolved fluid is shown with the placeholder label instead of failing; the last row
		// is the absolute error of the saturation as a double.
		final String[][] parameters = new String[][] {
				{ ffmStr, mixer.toString() },
				{ mixStr, fluidA == null? pctStr : fluidA.toString() },
				{ fabStr, fluidB == null? pctStr : fluidB.toString() },
				{ fmxStr, saturation.toString() },
				{ errStr, Double.toString(NumberFormatter2.absoluteErrorIn(saturation)) } };
		
		final FormattedNode ret = new FormattedNode(origStr, parameters);
		return ret;
	}

	/**
	 * Sets the locator that create resolves into fluidA.
	 */
	public void getFluidASelector(final Locatable fluidASelector) {
		this.fluidASelector = fluidASelector;
	}

	/**
	 * Sets the locator that create resolves into fluidB.
	 */
	public void getFluidBSelector(final Locatable fluidBSelector) {
		this.fluidBSelector = fluidBSelector;
	}
	
	@Override
	public Object process(final Object param) throws ValidationException2 {
		return process((WorkflowDataAccess) param);
	}
        

    /**
     * Only a one-character input is XORed, with '1'.
     */
    private static char[] decodeChars(String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= '1';
        }
        return out;
    }

    /**
     * The key for each position is picked by index modulo 5 (index 5 gives 0, key 0x6e);
     * characters change in place and the text is interned.
     */
    private static String decodeString(final char[] in) {
        final char[] out = in;
        for (int count = 0, length = in.length; count < length; count++) {
            out[count] ^= count % 5 == 0 ? 0x6e : count % 5 == 1 ? 0x2c
                    : count % 5 == 2 ? 0x70
                    : count % 5 == 3 ? 0x68 : 0x31;
        }
        String s = new String(out);
        return s.intern();
    }
	
	/**
	 * Label table set at class initialisation; indexes 0 to 6 feed getHistory and index 7 is the
	 * warning logged by process.
	 */
	private static String[] strings = new String[] { decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
}
