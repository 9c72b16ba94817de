package com.valrinix.skippy;

/**
 * Marker class for expressions.
 */
public abstract class ExpressionBase2 extends Node2 {	
    // Just a marker class.
}
