/*
 * Abstract Node2 subtype that declares no members, so it adds only a common type over its
 * subclasses.
 */
package com.valrinix.skippy;

public abstract class AbstractHorizonModel extends Node2
{
}
