/*
 * Declares a single readiness query that implementing objects answer with a boolean.
 */
package com.valrinix.util.ui;

public interface Checkable
{

    public abstract boolean isReady();
}
