/*
 * Supplies two grid views for one seismic volume inside a selection panel: a primary chooser bound
 * to the volume's product model, and a secondary image view built on its amplitude range model.
 * The constructor resolves both models from the viewer context before building any view, because
 * buildSecondaryView reads dataModel and sampler. The label joins the panel title with the product
 * count, and the layer is enabled only while the product model's current slice has index 0.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.AmplitudeRangeModel;
import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.SliceModel;
import com.valrinix.experimental.viewer.model.ViewerContext;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

class SectionLayer extends AbstractSectionSource {
	/**
	 * Format for getLabel, filled with the panel title value and an integer count.
	 */
	private static String labelFormat = xorDecode(toCharArrayXor(""));
	private final ProductModel layerModel;
	private final AmplitudeRangeModel dataModel;
	private final ValueWrapper sampler;
	private final ScrollGridView primaryView;
	private final ScrollGridView secondaryView;
	private final SeismicKind volume;
	final SelectionPanel panel;

	public SectionLayer(SelectionPanel owner, SeismicKind volume, ViewerContext layouts, ValueWrapper value) {
		super(owner);
		this.panel = owner;
		this.volume = volume;
		this.layerModel = layouts.productFor(volume);
		this.dataModel = layouts.amplitudeFor(volume);
		this.primaryView = SelectionPanel.ownerOf(owner).createChooser(layerModel, value, false, false, volume);
		// Must run before buildSecondaryView, whose line layer reads sampler; values pass through
		// a ProductFilter for this volume and the identity function.
		this.sampler = SelectionPanel.modelOf(owner).createSource(value, false, new ProductFilter(this, owner, volume)).withFunction(Functions2.identity());
		this.secondaryView = buildSecondaryView();
		primaryView.setAction(owner.action);
		secondaryView.setAction(owner.action);
		primaryView.useHorizontalScrollBar();
		secondaryView.removeColumnHeader();
		secondaryView.useVerticalScrollBar();
	}

	/**
	 * Layers are added in this order: coloured line, watermark, drag handle, grid. Header units
	 * get no drag handle.
	 */
	private ScrollGridView buildSecondaryView() {
		CachedImageView sectionView = new CachedImageView(dataModel);
		// The line layer also receives the amplitude model's property change source.
		sectionView.addLayer(new ColoredLine(dataModel, sampler, new ChangeSource[]{dataModel.getPropertyM().changeSource}));
		sectionView.addLayer(TrialWatermarkPainter.INSTANCE);
		if (!(volume instanceof HeaderUnit)) {
			sectionView.addLayer(new VerticalDragHandle(dataModel, dataModel.sourceFor(volume), SelectionPanel.modelOf(panel).sourceField));
		}
		sectionView.addLayer(new GridPainter(dataModel));

		// No extra component is passed and all five trailing flags are false.
		return SelectionPanel.ownerOf(panel).createGrid(dataModel, sectionView, null, false, false, false, false, false);
	}

	@Override
	public String getLabel() {
		// The count is cast to int, so a fractional count is truncated; for example 12.9 becomes
		// 12.
		return String.format(labelFormat, SelectionPanel.modelOf(panel).titleWrapper.getValue(),
				(int) layerModel.getPropertyM().getCount());
	}

	@Override
	public boolean isEnabled() {
		// Only slice index 0 enables the layer; every other index disables it.
		return ((SliceModel) layerModel.getModelValue()).index == 0;
	}

	@Override
	ScrollGridView primarySection() {
		return primaryView;
	}

	@Override
	ScrollGridView secondarySection() {
		return secondaryView;
	}

	
	
	private static char[] toCharArrayXor(String s) { 
		char[] charArray = s.toCharArray(); 
		if (charArray.length == 1) {
			charArray[0] ^= 0x32; 
		}
	
		return (charArray);
	}
	
	
	/**
	 * XORs each character in place with one of five keys picked by index modulo 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] charArray) {
		int length = charArray.length;
		int i = 0;
		while (length > i) {
	
			switch (i % 5) {
			case 0:
				charArray[i] ^= 0x10; 
				break;
			case 1:
				charArray[i] ^= 0x33; 
				break;
			case 2:
				charArray[i] ^= 0x65; 
				break;
			case 3:
				charArray[i] ^= 0x1b; 
				break;
			default:
				charArray[i] ^= 0x32; 
			}
	
			i++;
			length = charArray.length; 
		}
		return (new String(charArray)).intern();
	}
}
