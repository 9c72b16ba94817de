package com.valrinix.viz.core.wells;

/** What the well editor dialog is shown for: managing the wells, or configuring one for an import. */
public enum DialogMode {
    MANAGE,
    CONFIGURE
}
