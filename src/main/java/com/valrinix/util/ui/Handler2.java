/*
 * Callback with a primary and a secondary action.
 */
package com.valrinix.util.ui;

public interface Handler2 {

    void onPrimary();

    void onSecondary();

}
