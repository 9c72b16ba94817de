/*
 * Abstract tool action bound to a BaseViewerAction. Each of its three constructors hands its
 * display settings to ToolAction, stores the model, then calls initListeners, which adds a
 * BooleanPropertyListener for this action to its own property changes.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;

import javax.swing.ImageIcon;

public abstract class ModelAction extends ToolAction {
    final BaseViewerAction model;

    public ModelAction(BaseViewerAction model, IconType iconType, String name) {
        super(iconType, name);
        this.model = model;
        // initListeners is public and overridable, so a subclass override runs before the
        // subclass's own fields are set.
        initListeners();
    }

    public ModelAction(BaseViewerAction model, String name, String shortDescription, int mnemonic, ImageIcon selectedIcon) {
        super(name, shortDescription, mnemonic, selectedIcon);
        this.model = model;
        initListeners();
    }

    public ModelAction(BaseViewerAction model, String name) {
        super(name);
        this.model = model;
        initListeners();
    }

    public void initListeners() {
        addPropertyChangeListener(new BooleanPropertyListener(this));
	}

}
