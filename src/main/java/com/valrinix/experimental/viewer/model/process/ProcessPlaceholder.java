/*
 * An empty public class with no members or behaviour.
 */
package com.valrinix.experimental.viewer.model.process;

public class ProcessPlaceholder {}
