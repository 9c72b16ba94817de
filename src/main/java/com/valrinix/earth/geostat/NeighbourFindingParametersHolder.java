/*
 * Marker type for holders of neighbour-finding parameters that can also supply a memento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.util.serialisation.MementoProvider;

public interface NeighbourFindingParametersHolder extends MementoProvider {
}
