/*
 * Empty abstract subtype of Node2 that adds no members of its own.
 */
package com.valrinix.skippy;

public abstract class AbstractLeafNode extends Node2
{
}
