/*
 * Turns the parsed curve-section values held in the source list into CurveSample rows, one per
 * value that does not carry the default identifier. LazyLogRecordList calls rebuild after clearing
 * this list and copying the source messages, so the renaming warnings added here land after any
 * parser messages. Each rebuild starts numbering renamed samples from 1 again.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

/**
 * List implementation that caches {@link com.valrinix.earth.well.curve.CurveValue} information
 * as a sample collection.  Values with the default identifier are skipped, and a value
 * whose mnemonic matches a particular name is renamed and a warning is issued.
 */
public class CurveLogRecordList extends LazyLogRecordList {
	public CurveLogRecordList() {
		super(LogSection.CURVE.getLineParser());
	}
	
	@Override
	protected void rebuild() {
		boolean testNow = AbstractParser.testMode;

		// Counts renamed samples only, so the first matching value is renamed with 1, the next
		// with 2, however many ordinary values lie between them.
		int sampleNo = 1;
		for (int j = 0; j < source.size(); j++) {
			CurveValue value = (CurveValue) source.get(j);
			Mnemonic id = value.getIdentifier();
			if (!Mnemonic.DEFAULT.equals(id)) {
				// Only a value whose trimmed mnemonic equals the fourth table entry is renamed.
				// The new name comes from formatting the fifth entry with the counter, and the
				// description is kept.
				if (id.getMnemonic().trim().equals(stringTable[3])) {
					id = new Mnemonic(String.format(stringTable[4], new Object[] {
						Integer.valueOf(sampleNo++)
					}), value.getDescription());
					// The position in the warning is j + 1, the 1-based index in the source list,
					// so the third source value is reported as 3.
					messages.addItem(Message.createMessage(MessageType.warning, stringTable[0], new StringBuffer(stringTable[5]).append(j + 1).append(stringTable[2]).append(value.getDescription()).append(stringTable[1]).append(id.getMnemonic()).toString()));
				}
				LogCurve curve = new LogCurve(id);
				// A value without a quantity yields a curve with no unit set.
				if (value.getQuantity() != null) {
					curve.setUnit(value.getQuantity().getUnit());
				}
				add(new CurveSample(curve, value));
			}
			if (testNow)
				break;
		}
	}
	
	private static String[] stringTable = {
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
	
	/**
	 * Adds an extra XOR only when the input has exactly one character, so c[0] is XORed with 25
	 * here and then with 106 in xorDecode.
	 */
	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 25;
		}
		return c;
	}
	
	private static String xorDecode(char[] c) {
		for (int j = 0, m = c.length; j < m; ++j) {
			switch (j % 5) {
			case 0:
				c[j] ^= 106;
				break;
			case 1:
				c[j] ^= 67;
				break;
			case 2:
				c[j] ^= 3;
				break;
			case 3:
				c[j] ^= 2;
				break;
			default:
				c[j] ^= 25;
				break;
			}
		}
		return new String(c).intern();
	}
}
