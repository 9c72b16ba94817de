package com.valrinix.experimental.viewer;

/** The die (brick edge length, in samples) a volume is cut into for display; NONE when not cut. */
public enum DieType {
    NONE, _8, _16, _32
}
