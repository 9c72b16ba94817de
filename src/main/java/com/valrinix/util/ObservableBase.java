package com.valrinix.util;

/**
 * A source of change events that others depend on: a {@link ChangeSource} under the name its
 * callers use.
 */
public interface ObservableBase extends ChangeSource {
}
