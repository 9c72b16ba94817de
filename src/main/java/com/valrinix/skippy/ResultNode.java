/*
 * Abstract subtype of Node2 that declares nothing further.
 */
package com.valrinix.skippy;

public abstract class ResultNode extends Node2 {
    
}
