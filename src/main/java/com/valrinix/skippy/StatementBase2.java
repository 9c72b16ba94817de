package com.valrinix.skippy;

/**
 * Abstract syntax-tree node type that adds nothing to Node2.
 */
public abstract class StatementBase2 extends Node2 {
}
