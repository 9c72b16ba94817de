/*
 * Callback that receives a single String value.
 */
package com.valrinix.util;

public interface StringCallback {
    void accept(String value);
}
