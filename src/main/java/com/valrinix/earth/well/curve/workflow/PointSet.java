package com.valrinix.earth.well.curve.workflow;

/**
 * Where a Skippy process takes its script from: not yet chosen, a script file, or the text typed in.
 */
public enum PointSet {
    NOT_SPECIFIED, EXECUTE_SKIPPY_FROM_FILE, TYPE_SKIPPY_SCRIPT
}
