/*
 * Makes a new synced colour group each call, taking the next colour from the shared option-editor
 * context.
 */
package com.valrinix.experimental;

import org.apache.commons.collections.Factory;

import com.valrinix.util.ui.components.SyncedColorGroup;

final class ComponentFactory implements Factory {

	public Object create() {
		return new SyncedColorGroup(OptionEditor.getSharedContext().nextColor());
	}
}
