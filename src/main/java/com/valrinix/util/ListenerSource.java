/*
 * Contract for registering and removing Visitable listeners and for firing a change.
 */
package com.valrinix.util;

public interface ListenerSource {
    void addListener(Visitable listener);

    void removeListener(Visitable listener);

    void fireChanged();
}
