/*
 * Abstract syntax-tree node type that adds nothing to Node2.
 */
package com.valrinix.skippy;

public abstract class ExpressionBase extends Node2 {
}
