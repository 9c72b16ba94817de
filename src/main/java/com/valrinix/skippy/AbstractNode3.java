/*
 * Abstract Node2 subtype adding no members of its own; NodeCollector casts Switch items to it.
 */
package com.valrinix.skippy;

public abstract class AbstractNode3 extends Node2
{
}
