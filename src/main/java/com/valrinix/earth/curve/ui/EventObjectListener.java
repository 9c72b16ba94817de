/*
 * Listener contract for receiving a plain EventObject.
 */
package com.valrinix.earth.curve.ui;

import java.util.EventListener;
import java.util.EventObject;

public interface EventObjectListener extends EventListener
{
    public abstract void onEvent(EventObject e);
}
