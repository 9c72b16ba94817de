/*
 * Empty class; BrickWindow's three-argument constructor takes one and ignores it.
 */
package com.valrinix.experimental.seismic.brick;

class BrickMarker {
}
