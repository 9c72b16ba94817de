/*
 * Writes a seismic viewer model as nested sections through the wrapped writer. renderModel walks
 * each layer and its controllers, and for each controller writes the layer through renderLayer,
 * then the controller's binding, then its panels. Viewer panels and well tie panels are handed to
 * separate writers that share the same delegate. Every openSection is paired with a closeSection
 * in a finally block, so sections stay balanced even when writing throws.
 */
package com.valrinix.experimental;

import com.valrinix.ViewerPanel;
import com.valrinix.WellTiePanel;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.AbstractSettingsPanel;
import com.valrinix.experimental.viewer.DataPanelController;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.experimental.viewer.WellSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueFormat;
import com.valrinix.util.ValueWrapper;

import java.util.Collection;
import java.util.List;

public class ModelRenderer extends DelegatingPrinter {
	/**
	 * Built once at class load by passing each literal through toXorChars and decryptToString;
	 * index 2 titles the model section, 1 the layer section and 0 the views section.
	 */
	private static String[] messages = { decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	public ModelRenderer(AbstractWriter printer) {
		super(printer);
	}

	/**
	 * Render a model: every layer of the model is written once for each of
	 * its controllers, followed by the controller's settings panels.
	 * 
	 * @param model
	 *            the model
	 * @param includePoints
	 *            passed on when writing well tie panels
	 * @param includeShapes
	 *            passed on when writing well tie panels
	 */
	public void renderModel(SeismicViewerModel model, boolean includePoints,
			boolean includeShapes) {
		// Read once per call; when nonzero, every loop below stops after its first element, so
		// only the first layer, controller and panel are written.
		int j = ProjectLoader2.loopGuard;
		openSection(messages[2]);
		try {

			Collection<ProductViewSettings> layers = (Collection<ProductViewSettings>) model
					.getWellViews().values();
			for (ProductViewSettings l : layers) {
				List<DataPanelController> controllers = (List<DataPanelController>) l
						.namedSettings();
				for (DataPanelController controller : controllers) {
					openSection(controller.getKey());
					try {
						renderLayer(l);
						writeBindingToString((ValueWrapper) controller.value);

						Collection<AbstractSettingsPanel> settings = (Collection<AbstractSettingsPanel>) controller.source
								.getPanels();
						for (AbstractSettingsPanel setting : settings) {
							if (setting instanceof ViewerPanel) {
								new ProjectWriter(getDelegate())
										.writeProject((ViewerPanel) setting);
								// With the guard at zero, a viewer panel skips the well tie check
								// and the loop moves on to the next panel.
								if (j == 0)
									continue;
							}
							if (setting instanceof WellTiePanel) {
								new ModelWriter2(getDelegate()).writeDocument(
										(WellTiePanel) setting, includePoints,
										includeShapes);
							}
							if (j != 0)
								break;
						}
					} finally {
						closeSection();
					}
					if (j != 0)
						break;
				}
				if (j != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	public void renderLayer(ProductViewSettings layer) {
		int j = ProjectLoader2.loopGuard;

		openSection(messages[1]);
		try {

			writeBindingToString(layer.unitSystem);
			writeBindingToString(layer.depthReference);
			writeColorBinding(layer.highlightColor);
			writeBindingToString((ValueWrapper) layer.showLabels);
			writeBindingToString((ValueWrapper) layer.showTicks);
			writeBindingToString((ValueWrapper) layer.showAxes);
			writeBindingToString((ValueWrapper) layer.showLegend);
			writeBindingToString((ValueWrapper) layer.autoScale);

			// Output the view specific settings
			Collection<WellSelectionModel> views = (Collection<WellSelectionModel>) layer
					.views();
			// The views section is opened only when there is at least one view, so an empty
			// collection leaves no empty section behind.
			if (views.size() > 0) {
				openSection(messages[0]);
				try {
					for (WellSelectionModel view : views) {
						openSection(view.model.getName());
						try {
							writeBindingMapped(view.rangeSetting, ValueFormat.DEFAULT);
							writeBindingMapped(view.depthRangeSetting, ValueFormat.DEFAULT);
							// The title is mapped through the mnemonic-to-name format, while both
							// ranges use the default format.
							writeBindingMapped(view.titleSetting, Mnemonic.mnemonicToName);
						} finally {
							closeSection();
						}
						if (j != 0)
							break;
					}
				} finally {
					closeSection();
				}
			}

		} finally {
			closeSection();
		}
	}

	private static char[] toXorChars(String str) {
		char[] array = str.toCharArray();
		// Only one-character input is altered, by XOR with 0x7a; input of any other length is
		// returned as its plain char array.
		if (array.length == 1) {
			array[0] ^= 0x7a;
		}
		return array;
	}

	private static String decryptToString(char[] cryptedCharArray) {
		int j = 0;
		for (char c : cryptedCharArray) {
			// Each char is XORed with one of five keys chosen by its position modulo 5, so index 5
			// reuses the first key; results overwrite the input array before it is turned into an
			// interned string.
			switch (j % 5) {
			case 0:
				c ^= 0x2e;
				break;
			case 1:
				c ^= 0x6b;
				break;
			case 2:
				c ^= 0x36;
				break;
			case 3:
				c ^= 0x14;
				break;
			default:
				c ^= 0x7a;
				break;
			}
			cryptedCharArray[j++] = c;
		}
		return new String(cryptedCharArray).intern();
	}
}
