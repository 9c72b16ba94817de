/*
 * Marker interface with no methods or constants of its own.
 */
package com.valrinix.reporting.core;

public interface ApplicationDump {
}
