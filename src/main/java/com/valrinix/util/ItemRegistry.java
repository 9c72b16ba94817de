package com.valrinix.util;

import fj.F;

/**
 * Items that a settings reader looks up by name ({@link GraphReader#loadItem}): an
 * {@link ObservableList} is one.
 */
public interface ItemRegistry {
    /** The first item whose mapped value equals the value, or null. */
    Object findElement(Object value, F mapping);
}
