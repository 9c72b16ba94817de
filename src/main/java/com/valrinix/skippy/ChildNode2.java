/*
 * Abstract Node2 subclass that declares no fields or methods of its own.
 */
package com.valrinix.skippy;

public abstract class ChildNode2 extends Node2
{
}
