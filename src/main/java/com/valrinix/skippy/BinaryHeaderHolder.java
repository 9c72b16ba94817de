/*
 * Abstract Node2 subtype that declares no members, adding only a common type over its subclasses.
 */
package com.valrinix.skippy;

public abstract class BinaryHeaderHolder extends Node2
{
}
