/*
 * Abstract builder of a JGoodies form panel for an RMOProduct: a label with the product's
 * sub-folder, a detail section wrapped by ToolBarFactory, then a panel the subclass supplies, with
 * the whole panel named after the product. The detail section stacks horizon combo boxes, trace
 * limits, a flag row, dimension fields and a run/stop/mode button row; extra fields and a second
 * button row appear only when product.depthImaging is true. All labels and layout specs are taken
 * by index from encodedStrings. Each button sends its action to its own same-package listener
 * class holding this builder, and visibility or enabling of the buttons and progress bar is bound
 * to the product's activeFlag.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class ProductPanelBuilder {
    /** Run-time switches the code reads; off unless set. */
    public static int debugLevel;
    public static int sharedQ;

    protected final SeismicViewerModel model;

    protected final RMOProduct product;

    /**
     * Package-private, so only same-package subclasses can build one.
     */
    ProductPanelBuilder(SeismicViewerModel model, RMOProduct product) {
        this.model = model;
        this.product = product;
    }

    /** createPanel, as the volume parameter panel names it. */
    public JPanel assemblePanel() {
        return createPanel();
    }

    /**
     * Each call builds fresh components and listeners, so two calls give two independent panels
     * bound to the same product values.
     */
    public JPanel createPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(encodedStrings[10]));
        builder.append(new JLabel(encodedStrings[9] + (String) this.product.subFolder.getValue()));
        builder.append(createDetailPanel());
        builder.append(createSubclassPanel());
        JPanel labelPanel = builder.getPanel();
        labelPanel.setName((String) this.product.productName.getValue());
        return labelPanel;
    }

    private JPanel createDetailPanel() {
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(encodedStrings[10]));
        DefaultFormBuilder horizonPanel = new DefaultFormBuilder(new FormLayout(encodedStrings[15]));
        // Both combo boxes choose from the model's level list and write to separate product
        // parameters.
        horizonPanel.append(encodedStrings[20],
                FieldFactory.createComboBoxSelected(this.product.horizonSelection, this.model.getLevelList()));
        horizonPanel.append(encodedStrings[26],
                FieldFactory.createComboBoxSelected(this.product.horizonParam, this.model.getLevelList()));
        appendSubclassRows(horizonPanel);
        formBuilder.append(horizonPanel.getPanel());
        DefaultFormBuilder tracePanel = new DefaultFormBuilder(new FormLayout(encodedStrings[15]));
        // The label ends with getDataTypeLabel(), so it follows the volume's unit.
        tracePanel.append(encodedStrings[22] + getDataTypeLabel(),
                FieldFactory.createIntField(this.product.maxTracesParam, 0, 9999, false));
        appendOptionalRows(tracePanel);
        formBuilder.append(tracePanel.getPanel());
        formBuilder.append(FieldFactory.createRowWithDefaultLevel(encodedStrings[14], this.product.flagParam));
        DefaultFormBuilder dimensionPanel = new DefaultFormBuilder(new FormLayout(encodedStrings[15]));
        dimensionPanel.append(encodedStrings[16], FieldFactory.createIntField(this.product.rowCountParam, 0, 9999, false));
        dimensionPanel.append(encodedStrings[19], FieldFactory.createIntField(this.product.colCountParam, 0, 9999, false));
        // Depth imaging adds a distance field limited to 0..100 and a rounds field limited to
        // 1..64.
        if (this.product.depthImaging) {
            dimensionPanel.append(encodedStrings[21], FieldFactory.createIntField(this.product.maxDistanceParam, 0, 100, false));
            dimensionPanel.append(encodedStrings[25], FieldFactory.createIntField(this.product.numRoundsParam, 1, 64, false));
        }
        formBuilder.append(dimensionPanel.getPanel());
        DefaultFormBuilder buttonPanel = new DefaultFormBuilder(new FormLayout(encodedStrings[18]));
        buttonPanel.append(encodedStrings[24], createRunButton(), createStopButton(), createModeButton());
        // The second row has the same three labels but different listener classes, so its actions
        // are handled apart from the first row.
        if (this.product.depthImaging) {
            buttonPanel
                    .append(encodedStrings[17], createRunButtonOptional(), createStopButtonOptional(), createModeButtonOptional());
        }
        formBuilder.append(buttonPanel.getPanel());
        appendCommonRows(formBuilder);
        return ToolBarFactory.createToolBarPanel(formBuilder.getPanel(), encodedStrings[23]);
    }

    /**
     * Default rows are a width/height range pair and, for depth imaging, a limit from 0 to
     * Integer.MAX_VALUE and a step range; an override replaces all of them.
     */
    protected void appendOptionalRows(DefaultFormBuilder builder) {
        builder.append(encodedStrings[5], createRangePanel(this.product.widthParam, this.product.heightParam));
        if (this.product.depthImaging) {
            builder.append(encodedStrings[4], FieldFactory.createIntField(this.product.limitParam, 0, Integer.MAX_VALUE, false));
            builder.append(encodedStrings[3], createRangePanel(this.product.minStepParam, this.product.stepParam));
        }
    }

    /**
     * Adds the progress bar, the dismiss button and the action button in that order, at the end of
     * the detail section.
     */
    protected void appendCommonRows(DefaultFormBuilder builder) {
        builder.append(createProgressBar());
        builder.append(createDismissButton());
        builder.append(createActionButton());
    }

    protected String getDataTypeLabel() {
        // Uses entry 12 when the volume geometry is a MillisecondUnit and entry 11 for any other
        // geometry.
        return (this.product.getVolumeGeometry() instanceof MillisecondUnit) ? encodedStrings[12] : encodedStrings[11];
    }

    protected abstract void appendSubclassRows(DefaultFormBuilder builder);

    protected abstract JPanel createSubclassPanel();

    /**
     * Two fields, each -9999..9999, for the first and second value; nothing here requires the
     * first to be at most the second.
     */
    private JPanel createRangePanel(ObservableValue minModel, ObservableValue maxModel) {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(encodedStrings[2]));
        builder.append(encodedStrings[1], FieldFactory.createIntField(minModel, -9999, 9999, false));
        builder.append(encodedStrings[0], FieldFactory.createIntField(maxModel, -9999, 9999, false));
        return builder.getPanel();
    }

    private JButton createActionButton() {
        // Unlike the other buttons it has no binding, so it stays visible and enabled whatever
        // activeFlag holds.
        JButton button = new JButton(encodedStrings[28]);
        OwnerActionListener2 listener = new OwnerActionListener2(this);
        button.addActionListener(listener);
        return button;
    }

    private Component createProgressBar() {
        // The bar follows progressCount and, like the dismiss button, is shown only as activeFlag
        // dictates.
        JProgressBar progress = FieldFactory.createProgressBar(this.product.progressCount);
        FieldFactory.bindVisible((Component) progress, (ValueWrapper) this.product.activeFlag);
        return progress;
    }

    private Component createDismissButton() {
        JButton button = new JButton(encodedStrings[27]);
        DelegatingActionListener2 listener = new DelegatingActionListener2(this);
        button.addActionListener(listener);
        FieldFactory.bindVisible((Component) button, (ValueWrapper) this.product.activeFlag);
        return button;
    }

    private JButton createRunButton() {
        JButton button = new JButton(encodedStrings[13]);
        ReleaseActionListener listener = new ReleaseActionListener(this);
        button.addActionListener(listener);
        // Enabled through a binding derived from activeFlag by Thunk.writeStringBinding; the stop
        // and mode buttons use the same binding.
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    private JButton createStopButton() {
        JButton button = new JButton(encodedStrings[29]);
        OwnerActionListener listener = new OwnerActionListener(this);
        button.addActionListener(listener);
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    private JButton createModeButton() {
        // The label suffix depends on the runtime class: entry 6 for a ComboFormPanel, entry 8
        // otherwise.
        JButton button = new JButton(encodedStrings[7] + (
                (this instanceof ComboFormPanel) ? encodedStrings[6] : encodedStrings[8]));
        DelegatingActionListener3 listener = new DelegatingActionListener3(this);
        button.addActionListener(listener);
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    private JButton createRunButtonOptional() {
        JButton button = new JButton(encodedStrings[13]);
        ActionForwarder2 listener = new ActionForwarder2(this);
        button.addActionListener(listener);
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    private JButton createStopButtonOptional() {
        JButton button = new JButton(encodedStrings[29]);
        RefreshActionListener4 listener = new RefreshActionListener4(this);
        button.addActionListener(listener);
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    private JButton createModeButtonOptional() {
        JButton button = new JButton(encodedStrings[7] + (
                (this instanceof ComboFormPanel) ? encodedStrings[6] : encodedStrings[8]));
        ActionDelegateListener listener = new ActionDelegateListener(this);
        button.addActionListener(listener);
        FieldFactory.bindEnabled((JComponent) button, Thunk.writeStringBinding(this.product.activeFlag));
        return button;
    }

    public static int sharedCounter = 0;

    /**
     * Only a one-character array is changed, by XOR of its char with 0x3C; other lengths pass
     * through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x3C);
        return chars;
    }

    /**
     * XORs each char in place with one of five constants picked by index mod 5, then interns the
     * result so equal strings share one instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x6F);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x54);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x5F);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x8);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x3C);
                    break;
            }
        }
        return (new String(chars)).intern();
    }

    /**
     * Built once at class load; every label and layout spec above is fetched by position, so the
     * order of entries must not change.
     */
    private static String[] encodedStrings = new String[] {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")) };
}
