/*
 * Empty abstract Node2 subclass that inherits everything and defines nothing of its own.
 */
package com.valrinix.skippy;

public abstract class AbstractStatement2 extends Node2 {

}
