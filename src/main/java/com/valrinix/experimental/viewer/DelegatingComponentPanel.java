/*
 * A ModelToggleButton whose component, item list, model and component array go unchanged to the
 * superclass, and which also holds the well settings panel that created it.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JComponent;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ItemList2;

class DelegatingComponentPanel extends ModelToggleButton {

	final WellSettingsPanel host;

	DelegatingComponentPanel(final WellSettingsPanel _host, final Component _component, final ItemList2 _itemList2, final BaseViewerModel _model, final JComponent[] _components) {
		super(_component, _itemList2, _model, _components);

		host = _host;
	}
}
