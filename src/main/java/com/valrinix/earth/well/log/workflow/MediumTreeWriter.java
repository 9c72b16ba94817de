/*
 * Writes the mediums of a MineralPropertiesPanel as nested sections. An outer section holds one
 * section for the well-log medium list and one for the seismic medium list, and each of those
 * holds a section per medium with its quantities. Every writeValue heading is followed by a try
 * block whose finally calls closeSection, so the nesting stays matched even when a write throws.
 * All output goes to the inherited delegate writer.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.earth.seismic.workflow.MediumListPanel;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;
import java.util.List;

class MediumTreeWriter extends DelegatingPrinter {
	/**
	 * Decoded once at class load. The indices used below select the section headings and the
	 * quantity labels.
	 */
	private static String[] strings = { xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	final MineralPropertiesPanel owner;

	public MediumTreeWriter(MineralPropertiesPanel owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeAll() {
		writeValue(strings[6]);
		try {
			// Log mediums are written before seismic ones, which fixes their order in the output.
			writeMediums(MineralPropertiesPanel.getLogPanelOf(owner));
			writeSeismicMediums(MineralPropertiesPanel.getSeismicPanelOf(owner));
		} finally {
			closeSection();
		}
	}

	private void writeMediums(com.valrinix.earth.well.log.ui.MediumListPanel panel) {
		List mediums = panel.getMediums();
		writeValue(strings[0]);
		try {
			for (Iterator i = mediums.iterator(); i.hasNext();) {
				Medium medium = (Medium) i.next();
				writeMedium(medium);
				// When LogBlockingConfig.singleEntryMode is non-zero, the loop stops after the
				// first medium.
				if (LogBlockingConfig.singleEntryMode != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	private void writeMedium(Medium medium) {
		writeValue(medium.getWorkflowClass().getName());
		try {
			WellDataHelper.writeQuantity(delegate, strings[2], medium
					.getVelocityP());
			WellDataHelper.writeQuantity(delegate, strings[5], medium
					.getVelocityS());
			WellDataHelper.writeQuantity(delegate, strings[3], medium
					.getDensity());
			// The bulk modulus and the fluid bulk modulus are written with an empty label.
			WellDataHelper.writeQuantity(delegate, "", medium.getBulkModulus());
			WellDataHelper
					.writeQuantity(delegate, "", medium.getFluidBulkModulus());
		} finally {
			closeSection();
		}
	}

	private void writeSeismicMediums(MediumListPanel panel) {
		List mediums = panel.getMediums();
		writeValue(strings[4]);
		try {
			for (Iterator i = mediums.iterator(); i.hasNext();) {
				Medium medium = (Medium) i.next();
				writeMediumBlock(medium);
				if (LogBlockingConfig.singleEntryMode != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	private void writeMediumBlock(Medium medium) {
		MediumType type = medium.getWorkflowClass();
		// A seismic medium without a workflow class is skipped entirely, and no section is opened
		// for it. writeMedium has no such check.
		if (type == null)
			return;
		writeValue(type.getName());
		try {
			WellDataHelper.writeQuantity(delegate, strings[2], medium
					.getVelocityP());
			WellDataHelper.writeQuantity(delegate, strings[3], medium
					.getDensity());
			// A seismic block carries only P velocity, density and a labelled bulk modulus,
			// compared with the five quantities written by writeMedium.
			WellDataHelper.writeQuantity(delegate, strings[1], medium
					.getBulkModulus());
		} finally {
			closeSection();
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 11);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 103 : i % 5 == 1 ? 73
					: i % 5 == 2 ? 22 : i % 5 == 3 ? 89 : 11));
		return new String(chars).intern();
	}
}
