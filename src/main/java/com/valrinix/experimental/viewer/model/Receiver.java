/*
 * A one-method interface for anything that takes in a value wrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

public interface Receiver {
    public void receive(ValueWrapper valueWrapper);
}
