package com.valrinix.util.serialisation;

/**
 * The mode in which {@link ReportingSerializer} compares serialised objects
 * with their reference values; stored by name in a system property.
 */
public enum ModelComponent {
}
