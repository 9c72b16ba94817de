/*
 * Supplies a Display on request through its single method.
 */
package com.valrinix.experimental.viewer;

public interface DisplayProvider
{

    public abstract Display provide();
}
