package com.valrinix.util;

/**
 * Something that tells its listeners when it changes: a {@link ChangeSource} under the name its
 * callers use.
 */
public interface Observable extends ChangeSource {
}
