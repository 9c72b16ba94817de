package com.valrinix.earth.properties.source.reader;

/**
 * Marker type that selects the package-private delegating constructor of
 * {@link MultiVolumeReader}.
 */
class SyntheticConstructorTag {
}
