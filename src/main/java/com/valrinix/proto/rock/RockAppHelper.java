package com.valrinix.proto.rock;

import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.BindingRegistry;

import java.awt.Image;

/**
 * Application bindings: creates views by name and supplies window titles,
 * the application icon and the project as context.
 */
class RockAppHelper extends BindingRegistry {
	RockAppHelper(RockApplication parentApp) {
		application = parentApp;
	}
	
	@Override
	public AbstractWindowView createItem(String name) {
		return RockView.byName(name);
	}

	@Override
	protected String translate(String name) {
		return RockApplication.buildTitleFor(application, name);
	}
	
	@Override
	protected Object createContext() {
		return getProject();
	}
	
	protected TreeModelBuilder getProject() {
		return RockApplication.getModel(application);
	}
	
	@Override
	protected Image getIcon() {
		return RockApplication.getAppIcon();
	}
	
	final RockApplication application;	
}
