package com.valrinix.util.ui;

/**
 * Runtime exception of the UI utilities.
 * 
 */
public class UiException extends RuntimeException {
}
