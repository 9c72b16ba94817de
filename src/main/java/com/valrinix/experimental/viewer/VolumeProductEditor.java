/*
 * Builds the editor panel for a volume product. The static create call picks a concrete editor
 * through VolumeEditorFactory and returns the toggle button made by buildPanel. buildPanel fills
 * one backing panel with an export section when the product is ready, a display settings section,
 * file info rows, name and source labels, the subclass's rows from buildForm, summary check boxes,
 * and threshold and scale rows. It then wraps the panel in a SelectionHighlighter registered with
 * the model's display listeners. Labels and layout specs come from the strings table filled by the
 * static initializer.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.properties.source.reader.SourceFileInfo;
import com.valrinix.experimental.interpolation.SampleDomain;
import com.valrinix.experimental.sample.ConvertedSeries;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.NumberSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import fj.P2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base editor panel for a volume product.
 */
public abstract class VolumeProductEditor {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugMode;


	public static boolean flag;
	
    protected final SeismicViewerModel model;
    /**
     * product and item refer to the same VolumeProduct, both set in the constructor.
     */
    protected final VolumeProduct product, item;

	/**
	 * Eighteen labels and form specs read by index; filled once in the static initializer.
	 */
	private static String[] strings;
    /**
     * Creates the editor for the product and builds its panel.
     */
    public static ModelToggleButton create(SeismicViewerModel model, VolumeProduct product) {
        return createEditor(model, product).buildPanel();
    }

    /**
     * The factory result is cast, so the factory must return a VolumeProductEditor subclass for
     * this product or a ClassCastException follows.
     */
    private static VolumeProductEditor createEditor(SeismicViewerModel model, VolumeProduct product) {
        return (VolumeProductEditor) new VolumeEditorFactory(model).create(product);
    }

    /**
     * Subclasses implement this to append product-specific form rows.
     */
    protected abstract void buildForm(DefaultFormBuilder builder);

    VolumeProductEditor(SeismicViewerModel model, VolumeProduct product) {
        this.model = model;
        this.product = this.item = product;
    }

    ModelToggleButton buildPanel() {
    	boolean vvv = flag;
        JPanel backingPanel = new JPanel();

        // isReady decides whether the export section exists; hasCurve, checked later, separately
        // decides whether the toggle is enabled.
        boolean hasFile = product.isReady();

        VolumeExportPanel exportPanel = hasFile
                ? new VolumeExportPanel(product, backingPanel, model, true) : null;

        DisplaySettingsPanel settingsPanel = new DisplaySettingsPanel(model, backingPanel, product);

        JComponent exportComp = hasFile ? exportPanel.getPanel() : null;
        JComponent settingsComp = settingsPanel.getPanel();

        // strings[16] and strings[15] give the column and row specs of the outer layout; the
        // sections below are appended with a span of 3.
        DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(strings[16], strings[15]), backingPanel);
        builder.setLineGapSize(Sizes.pixel(2));

        if (hasFile) {
            builder.append(exportComp, 3);
        }
        builder.append(settingsComp, 3);

        // buildLayout appends into the same builder, whose panel is backingPanel, so its return
        // value is not needed here.
        buildLayout(builder);

        ModelToggleButton toggleButton = new SelectionHighlighter(
                this, backingPanel, model.getSurveyName(),
                model.getDisplayLayer(), product,
                createToolbarComponents(exportPanel, settingsPanel));

        model.displayListeners.register(toggleButton.toggleHandler);
        // Enabling and the enabledState value both follow hasCurve, that is whether the product
        // has a file, not isReady.
        toggleButton.setToggleEnabled(hasCurve());
        toggleButton.enabledState.setValueNotify(Boolean.valueOf(hasCurve()));
        if (Memento.counter != 0) {
			flag = !vvv;
		}
        return toggleButton;
    }

    private boolean hasCurve() {
        return product.getFile() != null;
    }

    /**
     * Returns the swatch, save button and configure button, in that order.
     */
    private JComponent[] createToolbarComponents(VolumeExportPanel exportPanel,
            DisplaySettingsPanel settingsPanel) {
        Action saveAction;
        // Without an export panel a disabled save action is created instead, so the toolbar always
        // gets three components.
        if (exportPanel != null) {
            saveAction = exportPanel.saveAction;
            if (flag) {
				saveAction = ToolAction.createAction("", IconType.SAVE.getImageIcon(), strings[3]);
            	saveAction.setEnabled(false);
			}
        }
        else {
			saveAction = ToolAction.createAction("", IconType.SAVE.getImageIcon(), strings[3]);
        	saveAction.setEnabled(false);
		}

        JButton saveButton = UiButtons.createButton(saveAction);
        JButton configButton = UiButtons.createButton(settingsPanel.configureAction);

        JComponent swatch = FieldFactory.createSwatchComponent(product.state.label, false, product.sampleMode, null);

        return new JComponent[]{swatch, saveButton, configButton};
    }

    /**
     * Row order: file info, name, source, subclass rows, summary rows, then product rows; the
     * panel is named after the product's title.
     */
    private JPanel buildLayout(DefaultFormBuilder builder) {
        appendInfoRows(builder);

        JLabel primaryName = FieldFactory.createLabel(product.state.displayName);
        primaryName.setFont(FontSize.NORMAL.getFont());
        builder.append(strings[1], primaryName);

        JLabel sourceName = FieldFactory.createLabel(
                product.sourceHolder.lookup(ViewerItem.DEFAULT_KIND));
        sourceName.setFont(FontSize.NORMAL.getFont());
        builder.append(strings[2], sourceName);

        // Product-specific form rows (implemented by subclasses)
        buildForm(builder);

        appendSummaryRows(builder);
        appendProductRows(builder, product);

        JPanel panel = builder.getPanel();
        panel.setName(product.getTitle());
        return panel;
    }

    /**
     * Each entry must hold at least three strings: the row label and the two arguments for the
     * formatted label.
     */
    private void appendInfoRows(DefaultFormBuilder builder) {
    	boolean vvv = flag;
        for (String[] entry : (List<String[]>) getInfoEntries()) {
            JLabel label = SwingForms.createFormattedLabel(entry[1], entry[2]);
            builder.append(entry[0], label);
            if (vvv) {
				break;
			}
        }
    }

    /**
     * Places the visible and selected check boxes side by side in a nested bar laid out by
     * strings[9], then adds the enabled check box on its own row with an empty label.
     */
    protected void appendSummaryRows(DefaultFormBuilder builder) {
        DefaultFormBuilder bar = new DefaultFormBuilder(new FormLayout(strings[9]));
        bar.setLineGapSize(Sizes.pixel(2));
        bar.append(FieldFactory.createRowWithDefaultLevel(strings[6], product.visible));
        bar.append(FieldFactory.createRowWithDefaultLevel(getTypeLabel(), product.selected));
        builder.append(strings[8], bar.getPanel());
        builder.append("", FieldFactory.createRowWithDefaultLevel(strings[7], product.enabled));
    }

    /**
     * The primary and secondary value fields are created together as a pair from the state's
     * primary and secondary names.
     */
    public void appendProductRows(DefaultFormBuilder builder, VolumeProduct product) {
    	boolean vvv = flag;
        JLabel primaryLabel = new JLabel(strings[14]);
        JLabel secondaryLabel = new JLabel(strings[11]);

        JCheckBox scaleCheck = FieldFactory.createRowWithDefaultLevel(strings[13], product.scale);

        P2 valuePair = ComponentFactory.createDoubleRangePair(
                product.state.primaryName, product.state.secondaryName, 6);
        JTextField primaryValue = (JTextField) valuePair._1();
        JTextField secondaryValue = (JTextField) valuePair._2();

        // The scale wrapper later drives the enabled state of the default button and both label
        // and field pairs.
        ValueWrapper useNoDataWrapper = Thunk.writeStringBinding(product.scale);

        // Primary range field
        FieldFactory.bindField(primaryValue,
                Thunk.writeStringBinding(product.state.threshold));

        JButton defaultButton = new JButton(strings[12]);
        defaultButton.addActionListener(new VolumeProductAction(this, product));

        // Layout rows
        builder.append(secondaryLabel, secondaryValue);
        builder.append(primaryLabel, primaryValue);
        builder.append(ButtonBarFactory.buildCenteredBar(defaultButton), 3);
        builder.append(scaleCheck, 3);

        // Besides the VolumeProductAction listener added above, the default button is also bound
        // to the reset action property.
        FieldFactory.bindField((JComponent) defaultButton,
                Thunk.writeStringBinding(product.state.resetAction));

        // Bind enabled states
        FieldFactory.bindAllEnabled(useNoDataWrapper,
                (Component[]) new JComponent[]{defaultButton, primaryLabel, primaryValue,
                secondaryLabel, secondaryValue});
        
        if (vvv) {
			int counter = Memento.counter;
			counter++;
			Memento.counter = counter;
		}
    }

    /**
     * Create a formatted numeric text field with a value wrapper.
     */
    public static JTextField createNumberField(ValueWrapper valueWrapper, NumberSource source) {
        // Wraps the number source in a CurveProvider before handing it to the field factory.
        return ComponentFactory.createFloatEffectField(
                valueWrapper, new CurveProvider(source), 0.0F, 100.0F, 0, false);
    }

    /**
     * Gather3DProduct instances get strings[4]; every other product gets strings[5].
     */
    protected String getTypeLabel() {
        if (product instanceof Gather3DProduct) {
			return strings[4];
		}
        return strings[5];
    }

    /**
     * Joins the descriptions of the series in array order; an empty array gives an empty string.
     */
    protected String describeSamples(Series[] samples) {
    	boolean vvv = flag;
        StringBuilder sb = new StringBuilder();
        for (Series sample : samples) {
            if (sb.length() > 0) {
				sb.append("");
			}
            sb.append(describeSample(sample));
            if (vvv) {
				break;
			}
        }
        return sb.toString();
    }

    protected String describeSample(Series sample) {
        // A series whose domain resolves to a different one is converted and described by a second
        // call, which takes this branch again only if the converted domain still resolves
        // differently.
        SampleDomain domain = SeismicViewerModel.resolveDomain(sample.getDomain());
        if (domain != sample.getDomain()) {
			return describeSample(ConvertedSeries.fromSeries(sample, domain));
		}
        // When end and start differ, the text reports the float end, max index and end; otherwise
        // it reports the float start, min index and start value.
        if (sample.getEnd() != sample.getStartValue()) {
            return sample.getDomain() + strings[0] + sample.getFloatEnd() +
                    "" + sample.getMaxIndex() + "" + sample.getEnd() + "";
        }
        return sample.getDomain() + strings[0] + sample.getFloatStart() +
                "" + sample.getMinIndex() + "" + sample.getStartValue() + "";
    }

    /**
     * Returns an empty list when the product has no file; otherwise one entry describing the file,
     * labelled by strings[17].
     */
    public List getInfoEntries() {
        List list = new ArrayList();
        if (hasCurve()) {
            list.add(SourceFileInfo.describeFile(strings[17], product.getFile()));
        }
        return list;
    }

    /**
     * Adds a row labelled by strings[10], built from the product's current mode and its available
     * modes.
     */
    void appendRange(DefaultFormBuilder builder) {
        builder.append(strings[10],
                FieldFactory.createRowWithDefaultLevel(product.currentMode, product.availableModes));
    }

    static {
    	// Fills all 18 entries before the array is published to strings.
    	String[] ss = new String[18];
        ss[0] = decode(toScrambledChars(""));
        ss[1] = decode(toScrambledChars(""));
        ss[2] = decode(toScrambledChars(""));
        ss[3] = decode(toScrambledChars(""));
        ss[4] = decode(toScrambledChars(""));
        ss[5] = decode(toScrambledChars(""));
        ss[6] = decode(toScrambledChars(""));
        ss[7] = decode(toScrambledChars(""));
        ss[8] = decode(toScrambledChars(""));
        ss[9] = decode(toScrambledChars(""));
        ss[10] = decode(toScrambledChars(""));
        ss[11] = decode(toScrambledChars(""));
        ss[12] = decode(toScrambledChars(""));
        ss[13] = decode(toScrambledChars(""));
        ss[14] = decode(toScrambledChars(""));
        ss[15] = decode(toScrambledChars(""));
        ss[16] = decode(toScrambledChars(""));
        ss[17] = decode(toScrambledChars(""));
		strings = ss;
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; other inputs pass through
     * unchanged.
     */
    private static char[] toScrambledChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 1);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * resulting String.
     */
    private static String decode(char[] chars) {
        for (int length = chars.length, i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 16;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 1;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
