/*
 * Abstract node type that adds nothing to Node2; subclasses supply the children and the behaviour.
 */
package com.valrinix.skippy;

public abstract class DataSourceFactory extends Node2
{
}
