/*
 * Abstract Node2 subtype with a no-argument constructor and no other members.
 */
package com.valrinix.skippy;

public abstract class SequenceNode extends Node2 {
	public SequenceNode() {
	}
}
