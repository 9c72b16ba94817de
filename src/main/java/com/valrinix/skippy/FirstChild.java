/*
 * Abstract Node2 subtype with no members, used only as a common supertype.
 */
package com.valrinix.skippy;

public abstract class FirstChild
	extends Node2
{
	public FirstChild()
	{
	}
}
