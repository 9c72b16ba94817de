/*
 * Registry that builds window views by key: createItem checks the key against a table of eight
 * strings and against ModelViewerPanel's known types, and returns the matching new view, falling
 * back to ViewerModule.findByName for any other key. Titles come from the application, the icon
 * from a static field, and the context for created items is the application's seismic viewer
 * model. Disposing an item also runs the application's splash task.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ViewerModule;
import com.valrinix.experimental.ViewerTypeFactory;

import java.awt.Image;

import com.valrinix.SummaryDialog;
import com.valrinix.experimental.ViewerPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.BindingRegistry;

class ViewerPanelFactory2 extends BindingRegistry {

	ViewerPanelFactory2(InsightApplication application) {
		this.application = application;
	}

	@Override
	public AbstractWindowView createItem(String key) {
		int debug = InsightApplication.debugFlag;
		AbstractWindowView result = null;
		// When InsightApplication.debugFlag is 0, the first matching test returns, so the order
		// decides the result when a key passes several tests; for example, a key equal to keys[1]
		// that ModelViewerPanel also knows is built as a ViewerApp.
		if (keys[3].equals(key)) {
			result = new ProductWindowView();
			if (debug == 0)
				return result;
		}
		if (keys[1].equals(key)) {
			// ViewerApp and ModelViewerPanel receive the model's context, while the other views
			// are built without arguments.
			result = new ViewerApp(application.model.getContext());
			if (debug == 0)
				return result;
		}
		if (ModelViewerPanel.isKnownType(key)) {
			result = new ModelViewerPanel(key, application.model.getContext());
			if (debug == 0)
				return result;
		}
		if (keys[0].equals(key)) {
			result = new ViewerPanel();
			if (debug == 0)
				return result;
		}
		if (keys[6].equals(key)) {
			result = new GeologyPanel();
			if (debug == 0)
				return result;
		}
		if (keys[4].equals(key)) {
			result = new ViewerTypeFactory();
			if (debug == 0)
				return result;
		}
		if (keys[7].equals(key)) {
			result = new VolumeViewerPanel2();
			if (debug == 0)
				return result;
		}
		if (keys[5].equals(key)) {
			result = new SummaryDialog();
			if (debug == 0)
				return result;
		}
		if (keys[2].equals(key)) {
			result = new ModelViewerWindow();
			if (debug == 0)
				return result;
		}
		// Keys that match no test are passed to ViewerModule, and its result is returned as it is.
		result = ViewerModule.findByName(key);
		return result;
	}

	@Override
	protected String translate(String key) {
		return InsightApplication.accessBuildTitle(application, key);
	}

	protected SeismicViewerModel getModel() {
		return application.model;
	}

	@Override
	protected Image getIcon() {
		return InsightApplication.appIcon;
	}

	@Override
	protected void disposeItem(AbstractWindowView window) {
		// The superclass disposal runs before the splash task.
		super.disposeItem(window);
		InsightApplication.runSplashTask();
	}

	@Override
	protected Object createContext() {
		// The same model that getModel returns.
		return getModel();
	}

	final InsightApplication application;
	/**
	 * Eight keys, each computed at class load by toChars and then decode; createItem refers to
	 * them by index, not in table order.
	 */
	private static String[] keys = new String[] { decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };

	/**
	 * A one-character input has that character XORed with a fixed value before decode; longer
	 * inputs pass through unchanged.
	 */
	private static char[] toChars(String v) {
		char[] c = v.toCharArray();
		if (c.length ==  1) {
			c[0] = (char) (c[0] ^ ' ');
		}
		return c;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] c) {
		int i = 0;
		for (int length = c.length; i < length; i++) {
			int n = 0;
			int keyIndex = i % 5;
			switch (keyIndex) {
			case 0:
				n = 62;
				break;
			case 1:
				n = 11;
				break;
			case 2:
				n = 16;
				break;
			case 3:
				n = 41;
				break;
			default:
				n = 32;
			}
			c[i] = (char) (c[i] ^ n);
		}
		// Interned, so equal keys share one String instance.
		return new String(c).intern();
	}
}
