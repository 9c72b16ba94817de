/*
 * Abstract Node2 subtype for terminal nodes, with no state or behaviour of its own.
 */
package com.valrinix.skippy;

public abstract class TerminalNode extends Node2 {
	public TerminalNode() {super();}
}
