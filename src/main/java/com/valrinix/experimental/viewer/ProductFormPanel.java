/*
 * Runs a form dialog for choosing a volume product, an output data type and inline and crossline
 * index ranges, then writes the choices back into an RMOProduct. create constructs the panel and
 * then calls build, which shows the dialog and records the boolean that FieldFactory.showDialog
 * returns. When an existing product is given, the constructor first seeds the observable
 * properties from that product. The form's enabled states, validity flags and red status text are
 * derived values wired from productsProperty, dataTypeProperty, selectedVolume and the two range
 * models, so they recompute when those sources change. create copies the volume into the product,
 * and the ranges when they are valid, only after build succeeds with a non-null product.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.picks.DataType;



import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SampleIndexModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class ProductFormPanel {
	/**
	 * The bound, header and chooser labels all share this font; its family name comes from a
	 * decoded constant, just as the label texts do.
	 */
	protected static final Font labelFont = new Font(decodeString(toXorChars("")), Font.PLAIN, 12);
	protected final Component parent;
	private final SeismicViewerModel viewerModel;
	private final RMOProduct product;
	/**
	 * Starts false and feeds only canEdit, which enables or disables the label and index fields of
	 * each range row.
	 */
	private final ObservableValue autoSelect = ObservableValue.create(labels[16], false);

	public final ObservableValue titleProperty = new ObservableValue(labels[15], "");
	public final ObservableValue productsProperty = ObservableValue.named(labels[14]);
	public final ObservableValue dataTypeProperty = ObservableValue.create(labels[13], DataType.HORIZON);
	/**
	 * Derived from dataTypeProperty together with DataType.VOLUME; create, the constructor and
	 * canApply read it as a Boolean that decides whether grid ranges are loaded and applied.
	 */
	public final ValueWrapper volumeEnabled = Thunk
			.writeStringBinding(Thunk.withDefault(dataTypeProperty, DataType.VOLUME));
	public final SampleIndexModel inlineRange = new SampleIndexModel();
	public final SampleIndexModel crosslineRange = new SampleIndexModel();
	public final ValueWrapper volume4DList = productsProperty
			.map(TypeFilters.typeFilter(VolumeProduct.class, Volume4DProduct.class));
	public final ValueWrapper volume2DList = productsProperty
			.map(TypeFilters.typeFilter(VolumeProduct.class, Volume2DGathersProduct.class));
	/**
	 * Reduced from the 4D volume list; create and refreshRanges cast its value to Volume4D and
	 * treat null as meaning no volume is selected.
	 */
	public final ValueWrapper selectedVolume = volume4DList.reduceWith(VolumeProduct.newSampleFilter());
	public final ValueWrapper productOptions = productsProperty.derive(new SeismicDataFunction(this));
	/**
	 * Combines three bindings into one flag, which appendRange binds to the enabled state of each
	 * range row's label and three fields.
	 */
	private final ValueWrapper canEdit = Thunk.combineAll(new ValueWrapper[] { Thunk.writeStringBinding(autoSelect),
			volumeEnabled, Thunk.writeEnumBinding(selectedVolume) });
	/**
	 * Registering the extra dependencies makes this recompute when either range or volumeEnabled
	 * changes, not only when the volume changes; summary reads it.
	 */
	private final ValueWrapper canApply = selectedVolume.map(new VolumeFilter2(this))
			.addDependencies(new ChangeSource[] { inlineRange, crosslineRange, volumeEnabled });
	private final ValueWrapper rangeValid = productsProperty.map(new VolumeProductFilter3(this))
			.addDependencies(new ChangeSource[] { inlineRange, crosslineRange });
	/**
	 * True when either range model reports valid indices; create applies the ranges to the product
	 * only while this holds.
	 */
	private final ValueWrapper rangesValid = Thunk.combineAny(new ValueWrapper[] { inlineRange.hasValidIndices,
			crosslineRange.hasValidIndices });
	/**
	 * Drives the enabled state of the apply button, and recomputes on range edits as well as
	 * volume changes.
	 */
	private final ValueWrapper rangeEnabled = selectedVolume.map(new VolumeChangeFilter(this))
			.addDependencies(new ChangeSource[] { inlineRange, crosslineRange });
	private final ValueWrapper canCreate = Thunk.zip2(productsProperty, rangesValid, new ProductLabelFunction(this));
	private final ValueWrapper summary = Thunk.zip3(titleProperty, productsProperty, canApply,
			new ProductValidator(this));
	/**
	 * Merges canCreate and summary into the text of the red status label at the bottom of the
	 * form.
	 */
	private final ValueWrapper status = Thunk.zip2(canCreate, summary, new StringMerger(this));
	/**
	 * Passed to showDialog, which decides from it whether the dialog's confirm button is enabled.
	 */
	private final ValueWrapper buttonEnabled = Thunk.combine(rangeValid, Thunk.writeColorBinding(summary));
	/**
	 * Stays false until build runs, and afterwards holds showDialog's result.
	 */
	private boolean built;
	/**
	 * Registered on productsProperty only when the panel is created without a product.
	 */
	private final ChangeListener changeListener = new OwnerChangeListener3(this);
	/**
	 * Entries are read by position everywhere as labels[n], so their order must match each use;
	 * the static array is filled at class initialisation, before any instance initialiser above
	 * reads it.
	 */
	private static String[] labels = new String[] { decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")) };

	public static ProductFormPanel create(RMOProduct product, SeismicViewerModel model, Component c,
			boolean canChangeType) {
		ProductFormPanel dialog = new ProductFormPanel(product, c, model, canChangeType);
		// build has to run before the checks below, because isBuilt stays false until the dialog
		// returns.
		dialog.build();
		if (product != null && dialog.isBuilt()) {
			// The chosen product is written back even when the ranges are invalid; the ranges
			// follow only when rangesValid holds, a volume is selected and volumeEnabled is true.
			VolumeProduct volume = (VolumeProduct) dialog.productsProperty.getValue();
			product.volumeParam.setValueNotify(volume);
			if ((Boolean) dialog.rangesValid.getValue()) {
				Volume4D v4D = (Volume4D) dialog.selectedVolume.getValue();
				// Each range model turns its indices into a sample measured against the matching
				// axis of the selected volume.
				if (v4D != null && (Boolean) dialog.volumeEnabled.getValue())
					product.configure(dialog.inlineRange.createSample(v4D.getInlineAxis()),
							dialog.crosslineRange.createSample(v4D.getCrosslineAxis()));
			}
		}
		return dialog;
	}

	private ProductFormPanel(RMOProduct product, Component c, SeismicViewerModel model, boolean canChangeType) {
		this.product = product;
		this.viewerModel = model;
		this.parent = c;
		// Without a product the panel only listens for product changes; the seeding below reads
		// every value from the product's parameters.
		if (product == null) {
			productsProperty.addChangeListener(changeListener);
			if (ProductPanelBuilder.sharedCounter == 0)
				return;
		}
		titleProperty.setValueNotify(product.subFolder.getValue());
		productsProperty.setValueNotify(product.getVolumeProduct());
		dataTypeProperty.setValueNotify(product.outputParam.getValue());
		// volumeEnabled is checked after dataTypeProperty has been set, since it is derived from
		// that property; grid samples are loaded only when it is true.
		if (((Boolean) volumeEnabled.getValue()).booleanValue()) {
			inlineRange.setSample((Series) product.gridXParam.getValue());
			crosslineRange.setSample((Series) product.gridYParam.getValue());
		}
	}

	public boolean isBuilt() {
		return built;
	}

	public void build() {
		// createPanel builds a new panel on every call, and the dialog receives buttonEnabled to
		// control its confirm button.
		built = FieldFactory.showDialog(parent, labels[12], createPanel(), buttonEnabled);
	}

	private JPanel createPanel() {
		// The column layout comes from a label constant, and the rows below span 5 or 7 of its
		// columns.
		FormLayout layout = new FormLayout(labels[10]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		JTextField titleField = FieldFactory.createTextField(titleProperty);
		builder.append(labels[6], titleField, 5);
		// An existing product keeps its title, and the data type chooser below is likewise
		// disabled for it.
		if (product != null)
			titleField.setEditable(false);
		builder.append(labels[9], createProductChooser(), 5);
		builder.append(labels[4], createBoundLabel(productOptions), 5);
		JComboBox dataTypeChooser = FieldFactory.createArrayComboBox(dataTypeProperty, DataType.values());
		dataTypeChooser.setEnabled(product == null);
		builder.append(labels[11], dataTypeChooser, 5);
		// Three right-aligned headers sit above the three index columns that appendRange adds to
		// each row.
		builder.append(labels[8], createRightLabel(labels[1]), createRightLabel(labels[2]),
				createRightLabel(labels[0]));
		appendRange(builder, labels[7], inlineRange);
		appendRange(builder, labels[3], crosslineRange);
		builder.append(ButtonBarFactory.buildCenteredBar(createApplyButton()), 7);
		// A related-gap row and one more row are appended, and nextLine(2) steps down two rows so
		// that the status label goes below the gap.
		builder.appendRelatedComponentsGapRow();
		builder.appendRow(labels[5]);
		builder.nextLine(2);
		builder.append(createStatusLabel(), 7);
		return builder.getPanel();
	}

	private JButton createApplyButton() {
		JButton button = new JButton(labels[17]);
		button.addActionListener(new ActionHandler(this));
		// The button's enabled state follows rangeEnabled.
		FieldFactory.bindAllEnabled(rangeEnabled, new JComponent[] { button });
		return button;
	}

	private void appendRange(DefaultFormBuilder builder, String text, SampleIndexModel model) {
		JLabel label = new JLabel(text);
		// The x and y indices accept any int value, while z, below, has a minimum of 0.
		JTextField xField = FieldFactory.createIntField(model.sampleIndexX, Integer.MIN_VALUE, Integer.MAX_VALUE,
				false);
		JTextField yField = FieldFactory.createIntField(model.sampleIndexY, Integer.MIN_VALUE, Integer.MAX_VALUE,
				false);
		JTextField zField = FieldFactory.createIntField(model.sampleIndexZ, 0, Integer.MAX_VALUE, false);
		// The label and all three fields are enabled together through canEdit.
		FieldFactory.bindAllEnabled(canEdit, new JComponent[] { label, xField, yField, zField });
		builder.append(label);
		builder.append(xField);
		builder.append(yField);
		builder.append(zField);
	}

	private JLabel createStatusLabel() {
		JLabel label = createBoundLabel(status);
		label.setForeground(Color.RED);
		return label;
	}

	private JLabel createBoundLabel(ValueWrapper wrapper) {
		JLabel label = FieldFactory.createBoundLabel(wrapper);
		label.setFont(labelFont);
		return label;
	}

	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(labelFont);
		return label;
	}

	private JLabel createRightLabel(String text) {
		JLabel label = createLabel(text);
		label.setHorizontalAlignment(JLabel.RIGHT);
		return label;
	}

	private JComponent createProductChooser() {
		// Only products that VolumeProductFilter2 accepts are offered, and the chooser's selection
		// is written into productsProperty.
		ObservableList products = viewerModel.getProductList().filter(new VolumeProductFilter2(this));
		JComboBox chooser = FieldFactory.createComboBoxSelected(productsProperty, products);
		chooser.setFont(labelFont);
		return chooser;
	}

	private void refreshRanges() {
		Volume4D volume = (Volume4D) selectedVolume.getValue();
		// With no selected volume this does nothing, and both ranges keep their previous indices.
		if (volume == null)
			return;
		inlineRange.updateIndices(volume.getInlineExtent());
		crosslineRange.updateIndices(volume.getCrosslineExtent());
	}

	/**
	 * Static accessors let helper classes in this package reach private state.
	 */
	static RMOProduct productOf(ProductFormPanel panel) {
		return panel.product;
	}

	static void refreshRangesOf(ProductFormPanel panel) {
		panel.refreshRanges();
	}

	// First step of decoding a string constant: flips a single-character string with its own key.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 14;
		return chars;
	}

	// Second step: XORs each character with a five-value rotating key and interns the result.
	private static String decodeString(char[] chars) {
		for (int i = 0, sz = chars.length; i < sz; i++)
			chars[i] ^= (i % 5 == 0) ? 0x7d : (i % 5 == 1) ? 0x4e : (i % 5 == 2) ? 0x24 : (i % 5 == 3) ? 0x4b : 0xe;
		return new String(chars).intern();
	}
}
