/*
 * Abstract base that adds nothing to Node2 beyond a public no-argument constructor.
 */
package com.valrinix.skippy;

public abstract class SlotNode extends Node2 {

	public SlotNode() {
	}

}
