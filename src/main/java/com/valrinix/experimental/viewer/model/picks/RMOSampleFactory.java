/*
 * Function that turns a source name into a ModelEntry for the model's D series. The entry gets the
 * name with a suffix computed at class load appended, map D's view and index, and maps D and H.
 */
package com.valrinix.experimental.viewer.model.picks;

import fj.F;

class RMOSampleFactory implements F {
	final AbstractProductModel model;

	RMOSampleFactory(AbstractProductModel model) {
		this.model = model;
	}

	public ModelEntry create(String source) {
		return new ModelEntry(this.model, source + strings,
				this.model.mapDView, this.model.mapDIndex,
				this.model.mapD, this.model.mapH);
	}

	@Override
	public Object f(Object a) {
		return create((String) a);
	}

	/**
	 * An input of exactly one character gets an extra XOR before decode; inputs of other lengths
	 * are only converted to an array.
	 */
	private static char[] prepare(String s) {
		char[] ss = s.toCharArray();
		if (ss.length == 1) {
			ss[0] ^= '\017';
		}
		return ss;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] cs) {
		int idx = 0;
		int len = cs.length;
		while ((len = len) > idx) {
			int key = 0;
			char c = cs[idx];
			switch (idx % 5) {
			case 0:
				key = 'Y';
				break;
			case 1:
				key = 'j';
				break;
			case 2:
				key = '7';
				break;
			case 3:
				key = 'v';
				break;
			default:
				key = '\017';
			}
			cs[idx] = ((char) (c ^ key));
			idx++;
		}
		return new String(cs).intern();
	}

	/**
	 * Built once at class load and appended to every name passed to create.
	 */
	private static String strings = decode(prepare(""));
}
