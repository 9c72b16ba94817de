package com.valrinix.experimental.viewer;

/**
 * A surface that the volume options offer as a bound: the constant surface
 * ({@link NamedConstant}) or a horizon ({@link NamedItem}). It is shown and
 * stored under its name ({@link #toString()}).
 */
public abstract class ViewerBase {
}
