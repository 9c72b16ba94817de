/*
 * Single-method callback that is handed a DisplayFlags value.
 */
package com.valrinix.util.ui;

public interface Callback2 {

	public abstract void accept(DisplayFlags displayFlags);
}
