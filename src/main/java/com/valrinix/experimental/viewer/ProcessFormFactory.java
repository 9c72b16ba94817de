/*
 * Describes a table of WaveletSettings rows whose column names and labels depend on an integer
 * size property. Each row editor is a ConfigRowPanel that shares the same context and size
 * property. getEntry starts a row from fresh settings, and entryFor wraps an existing value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public class ProcessFormFactory extends DataTableEntry {
	public ProcessFormFactory(final ObservableValue context, final Thunk sizeProperty) {
		this.context = context;
		this.sizeProperty = sizeProperty;
	}


	@Override
	public String[] getNames() {
		// The size is read on every call, so the headers follow the current value; the property
		// must hold a non-null Integer or unboxing fails.
		int size = ((Integer) sizeProperty.getValue()).intValue();
		// For size 0 or 1 only the fourth name is filled, and the other columns are blank.
		if (size <= 1)
			return new String[] { "", "", "", obfuscatedStrings[6], ""};
		else
			return new String[] { obfuscatedStrings[8], obfuscatedStrings[5], obfuscatedStrings[7], obfuscatedStrings[6], ""};
	}

	@Override
	public String[] getLabels() {
		int size = ((Integer) sizeProperty.getValue()).intValue();
		// Both branches return five labels, and the third is blank for size 0 or 1.
		if (size <= 1)
			return new String[] {obfuscatedStrings[1], obfuscatedStrings[1], "", obfuscatedStrings[4], obfuscatedStrings[0]};
		else
			return new String[] {obfuscatedStrings[3], obfuscatedStrings[3], obfuscatedStrings[2], obfuscatedStrings[4], obfuscatedStrings[0]};
	}

	@Override
	public ValueSource getEntry() {
		return createPanel(new WaveletSettings());
	}

	public ValueSource createPanel(WaveletSettings settings) {
		return new ConfigRowPanel(settings, context, sizeProperty);
	}

	@Override
	public ValueSource entryFor(Object value) {
		// The value must be a WaveletSettings, otherwise the cast throws ClassCastException.
		return createPanel((WaveletSettings) value);
	}



	private final ObservableValue context;
	private final Thunk sizeProperty;
	private static String[] obfuscatedStrings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};
	private static char[] toChars(String s) {
		char[] ac = s.toCharArray();
		if (ac.length ==  1)
			ac[0] = (char) (ac[0] ^ 0x4f);
		return ac;
	}
	private static String decode(char ac[]) {
		int l = ac.length;
		for (int i = 0; i < l; i++) {
			char c = ac[i];
			char key; switch (i % 5) {
			case 0:
				key = 63; break;
			case 1:
				key = 64; break;
			case 2:
				key = 11; break;
			case 3:
				key = 113; break;
			default:
				key = 79;
			}
			ac[i] = (char) (c ^ key);
		}
		return new String(ac).intern();
	}

}
