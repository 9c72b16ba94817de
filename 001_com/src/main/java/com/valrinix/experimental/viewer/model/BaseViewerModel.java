package com.valrinix.experimental.viewer.model;

/**
 * The base of the viewer's data models (wells and the layers loaded beside them): a named model item.
 */
public abstract class BaseViewerModel extends NamedModelItem {
    /** Run-time switch the model classes read; off unless set. */
    public static boolean legacyMode;
}
