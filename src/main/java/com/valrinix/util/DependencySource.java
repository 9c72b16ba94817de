package com.valrinix.util;

/**
 * A source that a derived value depends on: a {@link ChangeSource} under the name its callers use.
 */
public interface DependencySource extends ChangeSource {
}
