/*
 * A ValueHolder subclass that adds no members of its own.
 */
package com.valrinix.experimental;

public class DefaultLayer extends ValueHolder
{
}
