/*
 * Builds the Swing component for an InterceptGradientProduct: createPanel constructs an instance
 * with the model and process and returns the result of buildPanel from BasePanelFactory.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.InterceptGradientProduct;

import javax.swing.JComponent;

public class InterceptGradientProductPanel extends BasePanelFactory {
	public static JComponent createPanel(InterceptGradientProduct process,
			SeismicViewerModel model) {
		return new InterceptGradientProductPanel(model, process).buildPanel();
	}
	private InterceptGradientProductPanel(SeismicViewerModel model,
			InterceptGradientProduct process) {
		super(model, process);
	}
}
