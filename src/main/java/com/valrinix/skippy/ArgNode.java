/*
 * Abstract subtype of Node2 with no members of its own.
 */
package com.valrinix.skippy;

public abstract class ArgNode extends Node2 {
    
}
