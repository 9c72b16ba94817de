package com.valrinix.viz.captaincook.colourbar;

// tag type for the package-private constructors of the marker listeners
class Placeholder {
}
