/*
 * Reduces the version-section lines parsed into the source list to exactly one Measurement row.
 * Each rebuild indexes the source values by identifier, looks up a version entry and a flag entry,
 * and builds the Measurement from the version's raw text and from whether the flag matches a fixed
 * word. When the index is too small or the version entry is absent, an error is reported and
 * defaultVersion is used instead.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.identifiers.MnemonicRegistry;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.Map;

/**
 * List implementation that handles version section information.  When the required
 * entries are missing, an error is reported and a default version is used.
 *
 */
public class VersionLogRecordList extends LazyLogRecordList {
	public VersionLogRecordList() {
		super(LogSection.VERSION.getLineParser());
	}
	
	@Override
	protected void rebuild() {
		// Values with the same identifier collapse into one map entry, and the later value wins.
		Map indexed = LogRecordList.indexByMnemonic(source);
		// With fewer than two distinct identifiers, the default is used even if a version entry is
		// present.
		if (indexed.size() < 2) {
			messages.addItem(Message.createMessage(MessageType.error, stringTable[8], stringTable[9]));
			rows.add(defaultVersion);
			return;
		}
		CurveValue versionValue = (CurveValue)indexed.get(MnemonicRegistry.fromName(stringTable[5]));
		if (versionValue == null) {
			messages.addItem(Message.createMessage(MessageType.error, stringTable[8], stringTable[9]));
			rows.add(defaultVersion);
			return;
		}
		CurveValue flagValue = (CurveValue)indexed.get(MnemonicRegistry.fromName(stringTable[2]));
		// If the flag entry is absent, this fixed text is used after the warning, so the row is
		// still built.
		String flagText = stringTable[3];
		if (flagValue == null) {
			messages.addItem(Message.createMessage(MessageType.warning, stringTable[4], stringTable[6]));
			if (AbstractParser.testMode) {
				flagText = flagValue.getRawValue();
			}
		} else {
			flagText = flagValue.getRawValue(); 
		}
		// The comparison ignores case, so any capitalization of the eighth table entry sets the
		// boolean to true.
		Measurement vn = new Measurement(versionValue.getRawValue(), stringTable[7].equalsIgnoreCase(flagText));
		// The comparison is strict, so a value of 2.9 passes while 3.0 adds an error. The
		// measurement is added to the rows either way.
		if (vn.getNumericValue() > maxVersionValue) {
			messages.addItem(Message.createMessage(MessageType.error, stringTable[8], new StringBuffer(stringTable[0]).append(vn.getNumericValue()).append(stringTable[1]).toString()));
		}
		rows.add(vn);
	}
	
	/**
	 * Singleton based {@link Measurement} for defaulting when no version information
	 * is found in a log.
	 */
	public static final Measurement defaultVersion = new Measurement(xorDecode(toXorChars("")), false);
	/**
	 * Upper bound on the parsed version number; it is used only for the error check in rebuild.
	 */
	private final static double maxVersionValue = 2.9;
	
	private static String[] stringTable = {
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars(""))
	};
	
	/**
	 * A one-character string is XORed with 103 here and again with 117 by xorDecode.
	 */
	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 103;
		}
		return c;
	}
	
	private static String xorDecode(char[] c) {
		for (int j = 0, m = c.length; j < m; ++j) {
			switch (j % 5) {
			case 0:
				c[j] ^= 117;
				break;
			case 1:
				c[j] ^= 92;
				break;
			case 2:
				c[j] ^= 92;
				break;
			case 3:
				c[j] ^= 124;
				break;
			default:
				c[j] ^= 103;
				break;
			}
		}
		return new String(c).intern();
	}
}
