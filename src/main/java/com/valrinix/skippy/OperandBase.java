/*
 * Abstract syntax-tree node type that adds nothing to Node2.
 */
package com.valrinix.skippy;

public abstract class OperandBase extends Node2 {
}
