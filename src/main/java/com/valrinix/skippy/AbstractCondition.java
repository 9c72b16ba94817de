/*
 * Declares no members of its own; it is an abstract, uninstantiable subtype of Node2.
 */
package com.valrinix.skippy;

public abstract class AbstractCondition extends Node2
{
}
