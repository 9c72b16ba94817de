package com.valrinix.util;

/**
 * A mapping that returns its argument unchanged.
 */
final class IdentityTransformer extends ListenerBinder
{
public Object bind(Object source) { return source; }
}
