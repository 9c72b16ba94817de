package com.valrinix.earth.well.identifiers;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * This class is responsible for returning existing Mnemonic instances, or
 * constructing an appropriate Mnemonic for the requested value.
 * 
 */
 
public class MnemonicRegistry {

	private static final Logger LOG = Logger.getLogger(Mnemonic.class.getName());


	private static HashMap mnemonics = new HashMap();

	static {
		initRegistry();
	}

	private static void initRegistry() {



	}

	/**
	 * Returns the Mnemonic registered for the specified name, or a new Mnemonic
	 * with an empty description if none exists.
	 */
	public static Mnemonic fromName(String name) {
		Mnemonic mnemonic = (Mnemonic) mnemonics.get(name.toUpperCase());
		if (mnemonic == null) {
			mnemonic = (Mnemonic) mnemonics.get(name.substring(1));
		}
		if (mnemonic == null) return new Mnemonic(name);
		return mnemonic; 
	}

	/** Returns the existing Mnemonic instances, not as a map. */
	public static Mnemonic[] values() {
		return (Mnemonic[]) mnemonics.values().toArray(new Mnemonic[mnemonics.size()]);
	}

}
