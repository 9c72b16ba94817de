/*
 * FocusTraversalPolicy in which each of the five methods returns null whatever it is given, so for
 * any focus cycle root the policy names no first, last, default, preceding or following component.
 */
package com.valrinix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

final class UnitPreferences
        extends FocusTraversalPolicy {
    @Override
    public Component getLastComponent(Container focusCycleRoot) {
        return null;
    }


    @Override
    public Component getFirstComponent(Container focusCycleRoot) {
        return null;
    }


    @Override
    public Component getDefaultComponent(Container focusCycleRoot) {
        return null;
    }


    @Override
    public Component getComponentBefore(Container focusCycleRoot, Component component) {
        return null;
    }


    @Override
    public Component getComponentAfter(Container focusCycleRoot, Component component) {
        return null;
    }
}
