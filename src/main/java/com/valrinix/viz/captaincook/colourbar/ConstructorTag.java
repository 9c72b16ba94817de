package com.valrinix.viz.captaincook.colourbar;

class ConstructorTag {
	// this is a package private dummy class
}
