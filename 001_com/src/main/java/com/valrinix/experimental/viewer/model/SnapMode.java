package com.valrinix.experimental.viewer.model;

/**
 * How a viewer item picks its target: the closest one, or the one selected from its list.
 */
public enum SnapMode {
    Closest, Select
}
