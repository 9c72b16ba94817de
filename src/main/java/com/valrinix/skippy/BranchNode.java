/*
 * Abstract Node2 subtype for branch nodes, adding no state or behaviour.
 */
package com.valrinix.skippy;

public abstract class BranchNode extends Node2 {
	public BranchNode() {
		super();
	}
}
