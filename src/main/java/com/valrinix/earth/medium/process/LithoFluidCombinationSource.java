/*
 * Combines a non-reservoir lithology, a reservoir medium and a pore fluid, weighted by a
 * net-to-gross ratio, into a GassmannFluidComposite stored under WorkflowKeys.secondaryElasticKey.
 * process delegates to create, which resolves the three Locatable selections against the workflow
 * data, builds the composite and rebuilds the parameters table that getHistory reports. The three
 * selections must be set before process runs; the ratio starts at DEFAULT_NETTOGROSS through the
 * constructor. create also saves QuantityComponentField.enabled on entry and writes it back before
 * returning when Memento.counter is nonzero.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.GassmannFluidComposite;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Quantity;

public class LithoFluidCombinationSource
		implements com.valrinix.workflow.Process {

	/**
	 * Amount 0.75 with an error of 0.05 in ratio units, that is 0.75 ± 0.05.
	 */
	private static final VolumetricRatio DEFAULT_NETTOGROSS = (VolumetricRatio) Quantity.valueOf(
			0.75, 0.05, VolumetricRatio.ratioUnit);
	
	/**
	 * Runs per instance, after class initialisation has set the static strings and name; this one
	 * row is what getHistory shows until create has run.
	 */
	String[][] parameters = new String[][] { { strings[1], name } };

	private Locatable nonReservoirSelection;
	private Locatable reservoirSelection;
	private Locatable fluidSelection;
	private VolumetricRatio netToGross;

	public LithoFluidCombinationSource() {
		setNetToGross(DEFAULT_NETTOGROSS);
	}

	public WorkflowDataAccess process(final WorkflowDataAccess h) {
		final GassmannFluidComposite ret = create(h);
		h.addEntry(new IndexedValue<GassmannFluidComposite>(WorkflowKeys.secondaryElasticKey,
				ret));

		return h;
	}

	GassmannFluidComposite create(final WorkflowDataAccess h) {
		// Captured before the selections are resolved and the composite built, so a change those
		// calls make to the flag can be undone below.
		final boolean oldSlip = QuantityComponentField.enabled;
		// Each accept resolves against h, and each cast fixes the type expected of that selection;
		// a mismatched result raises ClassCastException here.
		final NamedMedium fluid = (NamedMedium) fluidSelection.accept(h);
		final LithologyLabel nonReservoir = (LithologyLabel) nonReservoirSelection.accept(h);
		final MediumSource reservoir = (MediumSource) reservoirSelection.accept(h);
		final GassmannFluidComposite ret = new GassmannFluidComposite(nonReservoir, reservoir,
				fluid, netToGross);

		List<String[]> parameterList = new ArrayList<String[]>();
		parameterList.add(new String[] { strings[3], nonReservoir.toString() });
		parameterList.add(new String[] { strings[2], reservoir.toString() });
		parameterList.add(new String[] { strings[4], fluid.toString() });
		parameterList.add(new String[] { strings[5], netToGross.toString() });
		// The table is replaced whole, with rows ordered non-reservoir, reservoir, fluid,
		// net-to-gross.
		parameters = parameterList.toArray(new String[][] {});
		
		// When Memento.counter is zero, the flag keeps whatever value the calls above left in it.
		if(Memento.counter != 0) {
			QuantityComponentField.enabled = oldSlip;
		}
		
		return ret;
	}

	@Override
	public FormattedNode getHistory() {
		final FormattedNode desc = new FormattedNode(strings[0], parameters);
		return desc;
	}

	public void setNonReservoirSelection(final Locatable nonReservoirSelection) {
		this.nonReservoirSelection = nonReservoirSelection;
	}

	public void setReservoirSelection(final Locatable reservoirSelection) {
		this.reservoirSelection = reservoirSelection;
	}

	public void setFluidSelection(final Locatable fluidSelection) {
		this.fluidSelection = fluidSelection;
	}

	/**
	 * No range check is made; the value reaches the composite unchanged on the next create.
	 */
	public void setNetToGross(final VolumetricRatio netToGross) {
		this.netToGross = netToGross;
	}

	@Override
	public Object process(final Object param) throws ValidationException2 {
		return process((WorkflowDataAccess) param);
	}

	/**
	 * Only a single-character input is changed, XORed with '/'.
	 */
	private static char[] decodeChars(String in) {
		final char[] out = in.toCharArray();
		if (out.length == 1) {
			out[0] ^= '/';
		}
		return out;
	}

	/**
	 * Keys cycle over five values by index modulo 5 (index 3 gives key 0x75); the array is altered
	 * in place and the resulting text interned.
	 */
	private static String decodeString(final char[] in) {
		final char[] out = in;
		for (int count = 0, length = in.length; count < length; count++) {
			out[count] ^= count % 5 == 0 ? 0x0b : count % 5 == 1 ? 0x27
					: count % 5 == 2 ? 0x06
					: count % 5 == 3 ? 0x75 : 0x2f;
		}
		String s = new String(out);
		return s.intern();
	}
	
	/**
	 * Label table set at class initialisation; index 0 titles the history node and indexes 1 to 5
	 * label the rows.
	 */
	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };

	/**
	 * Paired with strings[1] in the initial history row only.
	 */
	private static final String name = decodeString(decodeChars(""));
}
