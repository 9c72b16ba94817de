package com.valrinix.util.swing;

/**
 * What a tree node does with a node dropped on it (see TreeStyle.getNodeInfo).
 */
public enum Debug {

	/** the drop is refused */
	DO_NOTHING,
	/** the dropped node is copied */
	COPY,
	/** the dropped node is moved */
	MOVE;

	/** Flags read by the loops of neighbouring classes. */
	public static int debugFlag;
	/**
	 * Static and not final, so the value is shared across the whole program.
	 */
	public static int flowLevel;
	public static int level;
}
