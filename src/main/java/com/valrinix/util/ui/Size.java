package com.valrinix.util.ui;

/** Size in which message lists show their entries. */
public enum Size {
    large
}
