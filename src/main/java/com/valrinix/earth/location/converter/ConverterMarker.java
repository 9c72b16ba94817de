package com.valrinix.earth.location.converter;

class ConverterMarker {
	// empty body
}
