package com.valrinix.experimental.seismic;

/** A kind of grid point; each kind is a singleton that names itself (see PointType). */
abstract class GridPoint {
}
