/*
 * Info panel that shows a seismic viewer model as a cached image view, stacked under a presenter
 * panel in a split grid, and remembers the split position. The constructor resolves the slice
 * settings and the cached model, gives an image view three layers (volume rendering, watermark and
 * a horizontal line dragger), and wraps it in a scroll grid view. splitPane is created only in
 * layoutContent, so that call has to come before onShow and onPanelReady. onShow saves a divider
 * position under splitNames[1], and onPanelReady restores it or falls back to three quarters of
 * the panel height.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.CachedModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.swing.SplitGridPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class SeismicViewerPanel extends InfoPanel {

	public SeismicViewerPanel(final SeismicViewerModel viewerProduct) {
		super(viewerProduct);

		// Option flags passed unchanged to createSeismicView.
		boolean flag = true;
		boolean flag1 = true;
		boolean flag2 = false;
		boolean flag3 = true;
		boolean flag4 = true;
		product = viewerProduct.getLayer(viewerProduct.layerKey);

		// The model's volume source must currently hold a CachedModel, or this cast throws.
		this.viewerProduct = (CachedModel) viewerProduct.volumeSource
				.getValue();
		CachedImageView imagePanel = new CachedImageView(this.viewerProduct);
		imagePanel.addLayer(new VolumeProductRenderer(viewerProduct,
				this.viewerProduct, viewerProduct.renderSource));
		imagePanel.addLayer(TrialWatermarkPainter.INSTANCE);
		imagePanel.addLayer(new HorizontalLineDragger(
				this.viewerProduct, product,
				viewerProduct.lineSource));
		seismicView = createSeismicView(this.viewerProduct, imagePanel,
				null, flag, flag1, flag2, flag3, flag4);
	}

	@Override
	protected void addExtraPanels(final JPanel placeHolder) {
		addStatusBar(placeHolder);
		addToolbar(placeHolder);
	}

	@Override
	protected LocationMode createModel() {
		return LocationMode.SingleAndGather;
	}

	@Override
	protected void addFooter(final JPanel peer) {
		super.addFooter(peer);
		addUnitCombo(peer);
	}

	@Override
	protected void layoutContent(final JPanel peer) {
		// The content is added under splitNames[0] as its layout constraint. presenter.update runs
		// before the presenter's panel is placed in the split grid.
		peer.add(createContent(), splitNames[0]);
		presenter.update();
		seismicView.removeColumnHeader();
		splitPane = SplitGridPanel.fromComponents(new Component[]
		{ presenter.getPanel(), seismicView.getPanel() });

		peer.add(splitPane);
		installMouse(peer);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// Saves the first entry of the second row of divider positions as an integer property, for
		// onPanelReady to read back.
		putIntProperty(splitNames[1],
				Integer.valueOf(splitPane.getDividerPositions()[1][0]));
	}

	@Override
	protected void onPanelReady(final JPanel component) {
		Integer horizontalDivider = getIntegerProperty(splitNames[1]);
		splitPane.addPropertyChangeListener(splitNames[1], propertyListener);
		// A saved position is used when present. With none saved, the row goes at three quarters
		// of the height, e.g. a 600 px panel puts it at 450.
		if (horizontalDivider != null) {
			splitPane.setRowPositions(new int[]
			{ horizontalDivider.intValue() });
			if (!ViewerFlags.verbose)
				return;
		}
		Dimension size = component.getSize();
		splitPane.setRowPositions(new int[]
		{ 3 * size.height / 4 });
	}

	/**
	 * A one-character string has its only char XORed with 13; any other length passes through
	 * unchanged.
	 */
	private static char[] encodeChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1)
			ac[0] ^= 13;
		return ac;
	}

	/**
	 * XORs each char in place with a key picked by its index modulo 5, then interns the result so
	 * equal names share one instance.
	 */
	private static String decodeString(char ac[]) {
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 13;
				break;
			}
			ac[i] ^= key;
		}
		return (new String(ac)).intern();
	}

	private final SliceSettings product;
	private final CachedModel viewerProduct;
	private final ScrollGridView seismicView;
	private SplitGridPanel splitPane;

	/**
	 * Index 0 is the content's layout constraint. Index 1 is both the stored property key and the
	 * split-pane property name for the divider.
	 */
	private static String splitNames[] = {
			decodeString(encodeChars("")),
			decodeString(encodeChars("")) };

}
