package com.valrinix.util;

/**
 * Callers name ListenerSource also EventSource.
 */
public interface EventSource extends ListenerSource {
}
