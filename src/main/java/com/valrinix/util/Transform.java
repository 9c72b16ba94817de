package com.valrinix.util;

/**
 * A transform that tells its listeners when it changes: a {@link ListenerSource} under the name
 * its callers use.
 */
public interface Transform extends ListenerSource {
}
