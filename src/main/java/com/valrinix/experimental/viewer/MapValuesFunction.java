/*
 * fj function that turns a Map into a read-only List of its values. The values are copied into a
 * new ArrayList first, so later changes to the map do not show through the list.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MapValuesFunction implements F {

	MapValuesFunction(SceneViewer sceneviewer) {
		owner = sceneviewer;
	}

	public List valuesOf(Map map) {
		return Collections.unmodifiableList(new ArrayList(
				map.values()));
	}

	@Override
	public Object f(Object o) {
		return valuesOf((Map) o);
	}

	final SceneViewer owner;
}
