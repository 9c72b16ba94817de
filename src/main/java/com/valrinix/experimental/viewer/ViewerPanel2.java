/*
 * Viewer panel with two seismic views side by side: one for the log-track model and one for the
 * profile view model, both read from the SeismicViewerModel's holders. Each view is built from
 * data layers, a scale layer, a watermark layer and overlays, and then gets a side ruler.
 * layoutContent adds the settings row and a split grid of both views. The first divider position
 * is saved to an integer property and restored from it. Both models are assigned before the views
 * are built, because the builders read those fields.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import com.valrinix.experimental.viewer.model.LogTrackModel;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.swing.SplitGridPanel;

public class ViewerPanel2 extends BaseViewerPanel {

	protected final LogTrackModel seismicModel;
	protected final SeismicViewModel viewModel;

	protected final ScrollGridView seismicControls;
	protected final ScrollGridView viewControls;
	private SplitGridPanel selector;

	public ViewerPanel2(SeismicViewerModel model) {
		super(model);

		// The holders must contain a LogTrackModel and a SeismicViewModel; otherwise the casts
		// throw.
		this.seismicModel = (LogTrackModel) model.logTrackHolder.getValue();
		this.viewModel = (SeismicViewModel) model.profileHolder.getValue();
		this.seismicControls = createSeismicControls();
		this.viewControls = createViewControls();

	}

	private ScrollGridView createViewControls() {
		// The view's data layers take the seismic slice settings, while createSeismicControls
		// takes the view settings.
		CachedImageView imageView = buildDataLayers(viewModel, getSeismicData());

		imageView.addLayer(new ScaleFactorProvider(this, viewModel));
		imageView.addLayer(TrialWatermarkPainter.INSTANCE);
		CompositeRenderer overlays = buildOverlays(viewModel);

		// The two views differ in their scale layer and in the first two flags passed here.
		ScrollGridView view = createSeismicView(viewModel, imageView, overlays, false, true, true, true, true);
		addSideRuler(view, viewModel);
		return view;
	}

	private ScrollGridView createSeismicControls() {
		CachedImageView imageView = buildDataLayers(seismicModel, getViewData());

		imageView.addLayer(new PanelScaleBarLayer(this, seismicModel));
		imageView.addLayer(TrialWatermarkPainter.INSTANCE);
		CompositeRenderer overlays = buildOverlays(seismicModel);

		ScrollGridView view = createSeismicView(seismicModel, imageView, overlays, true, false, true, true, true);
		addSideRuler(view, seismicModel);
		return view;
	}

	@Override
	protected JPanel createContent() {
		// Components are laid out left to right in the order of the add calls, inside a 5-pixel
		// empty border.
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.LINE_AXIS));
		top.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		addBusyIndicator(top);
		addColorBar(top);
		addHeader(top);
		addSeismicPanels(top);
		addToolbar(top);
		addFooter(top);
		addSizeCombo(top);
		return top;
	}

	protected void addSeismicPanels(JPanel top1) {
		addSeismicPanel(top1);
		addViewPanel(top1);
	}

	protected void addViewPanel(JPanel panel) {
		SliceSettings fieldData = getViewData();

		FieldFactory.addTextLevelRow(panel, fieldData);
	}

	protected SliceSettings getViewData() {
		return viewModel.getViewSettings();
	}

	protected void addSeismicPanel(JPanel panel) {
		SliceSettings fieldData = getSeismicData();
		FieldFactory.addLevelRow(panel, fieldData);
	}

	protected SliceSettings getSeismicData() {
		return seismicModel.getSliceSettings();
	}

	@Override
	protected void layoutContent(JPanel center) {
		center.add(createContent(), strings[0]);

		// selector is set only here, so onShow and onPanelReady depend on layoutContent having run
		// first.
		selector = SplitGridPanel.gridOf(new Component[] {seismicControls.getPanel(), viewControls.getPanel()});
		center.add(selector);
		installMouse(center);
	}

	@Override
	protected void onShow() {
		// Saves the first divider position of the first row under the key in strings[1].
		putIntProperty(strings[1], Integer.valueOf(selector.getDividerPositions()[0][0]));
	}

	@Override
	protected void onPanelReady(JPanel result) {
		// Reads the saved position and listens for changes under the same key. Column positions
		// are set only when a value was saved.
		Integer integerProperty = getIntegerProperty(strings[1]);
		selector.addPropertyChangeListener(strings[1], propertyListener);

		if (integerProperty != null)
			selector.setColumnPositions(new int[] {integerProperty.intValue()});
	}

	@Override
	protected LocationMode createModel() {
		// This panel always uses single-location mode.
		LocationMode result = LocationMode.SingleLocation;
		return result;
	}

	/**
	 * Built once when the class loads. Index 0 is the layout constraint for the content row, and
	 * index 1 is the property key for the divider.
	 */
	private static String[] strings = new String[] {decode(toChars("")), decode(toChars(""))};

	/**
	 * An input of exactly one character gets an extra XOR with 0x3c before decode runs.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3c;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
