/*
 * Abstract Node2 subclass that adds no members of its own.
 */
package com.valrinix.skippy;

public abstract class Statement2 extends Node2 {
}
