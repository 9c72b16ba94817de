package com.valrinix.util.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Components enabled and disabled together: one unnamed group, and named groups switched on their own.
 */
public class ComponentGroup {

	/**
	 * setEnabled(boolean) switches only this list, never the keyed groups.
	 */
	private final List<Component> components = new ArrayList<>();
	/**
	 * Keys match by equals and hashCode. A component may sit in several groups, and adding it
	 * again makes it appear twice.
	 */
	private final Map<Object, List<Component>> groups = new HashMap<>();

	/** Adds components to the unnamed group. */
	public void add(Component[] items) {
		for (Component c : items)
			components.add(c);
	}

	/** Enables or disables the components of the unnamed group. */
	public void setEnabled(boolean enabled) {
		for (Component c : components)
			c.setEnabled(enabled);
	}

	/** Adds components to the group of a key. */
	public void addComponents(Object key, Component[] items) {
		List<Component> group = groups.computeIfAbsent(key, k -> new ArrayList<>());
		for (Component c : items)
			group.add(c);
	}

	/** Enables or disables the components of the group of a key (none if the key has no group). */
	public void setGroupEnabled(Object key, boolean enabled) {
		List<Component> group = groups.get(key);
		if (group != null)
			for (Component c : group)
				c.setEnabled(enabled);
	}

	public void register(String key, Component[] items) {
		// String keys share the map with Object keys, so register("a", …) and add("a", c) fill the
		// same group.
		addComponents(key, items);
	}

	/** Adds one component to the group of a key. */
	public void add(Object key, Component c) {
		addComponents(key, new Component[] { c });
	}

	public void setEnabled(Object key, boolean enabled) {
		// Switches a keyed group, not the unnamed one.
		setGroupEnabled(key, enabled);
	}

	/** Shows or hides the components of the group of a key. */
	public void setVisible(Object key, boolean visible) {
		List<Component> group = groups.get(key);
		if (group != null)
			for (Component c : group)
				c.setVisible(visible);
	}
}
