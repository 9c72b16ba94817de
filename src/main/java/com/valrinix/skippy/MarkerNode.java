/*
 * Memberless abstract Node2 subtype; concrete subclasses must supply clone, removeChild and
 * replaceChild.
 */
package com.valrinix.skippy;

public abstract class MarkerNode extends Node2 {
}
