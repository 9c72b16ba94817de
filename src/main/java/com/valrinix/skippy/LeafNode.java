/*
 * Abstract Node2 subtype with no members; subclasses implement clone, removeChild and
 * replaceChild.
 */
package com.valrinix.skippy;

public abstract class LeafNode extends Node2 {
}
