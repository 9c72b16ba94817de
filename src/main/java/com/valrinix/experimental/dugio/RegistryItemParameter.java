/*
 * Parameter whose value is a NamedRegistryItem, always stored under the fixed name NAME. It writes
 * an item as its name and reads text back by looking that name up with NamedRegistryItem.find, so
 * a round trip depends on getName and find agreeing. Text that names no known item is logged as a
 * warning and replaced by NamedRegistryItem.DEFAULT, which is also the starting value for the
 * one-argument constructor.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.NamedRegistryItem;

/**
 * A parameter holding a NamedRegistryItem, stored by its name.
 */
public class RegistryItemParameter extends AbstractParameter {
	public static final String NAME=RegistryItemParameter.decodeString(RegistryItemParameter.decodeChars(""));


	public RegistryItemParameter(DugioJNI parent) {
		super(parent, NAME, NamedRegistryItem.DEFAULT);
	}

	public RegistryItemParameter(DugioJNI parent, NamedRegistryItem value) {
		super(parent, NAME, value);
	}

	/**
	 * Casts the stored value, so a value of another type set through setValue makes this throw
	 * ClassCastException.
	 */
	public NamedRegistryItem getItemValue() {
		return (NamedRegistryItem) getValue();
	}
	/** getItemValue, as the volume importer reads a volume's display preset. */
	public NamedRegistryItem getPresetType() {
		return getItemValue();
	}
	public void setItemValue(NamedRegistryItem value) {
		setValue(value);
	}

	protected String formatItem(NamedRegistryItem value) {
		return value.getName();
	}

	protected NamedRegistryItem parseItem(String value) {
		NamedRegistryItem item = NamedRegistryItem.find(value);
		// An unknown name does not fail parsing: the warning quotes the text, and the parameter
		// falls back to DEFAULT.
		if (item == null) {
			logger.warning(strings[0] + value + strings[1]);
			item = NamedRegistryItem.DEFAULT;
		}
		return item;
	}

	@Override
	protected Object parseValue(String s) {
		return parseItem(s);
	}

	@Override
	protected String formatValue(Object value) {
		return formatItem((NamedRegistryItem)value);
	}


	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private static char[] decodeChars(String s) {
		char[] res=s.toCharArray();
		if (res.length== 1)
			res[0]^=0x1a;
		return res;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, il = chars.length; i < il; i++) {
			char c = chars[i];
			switch (i%5) {
				case 0: chars[i] = (char) (c ^ (char) 0x31); break;
				case 1: chars[i] = (char) (c ^ (char) 0x3b); break;
				case 2: chars[i] = (char) (c ^ (char) 0x3a); break;
				case 3: chars[i] = (char) (c ^ (char) 0x40); break;
				default: chars[i] = (char) (c ^ (char) 0x1a); break;
			}
		}
		return new String(chars).intern();
	}
}
