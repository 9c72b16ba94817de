/*
 * Builds a Swing form for rock and elastic property settings with JGoodies DefaultFormBuilder,
 * binding each control to an observable value in the given SetPositions or its WellDataModel. The
 * constructor nests several builders: a row of source selectors, a matrix of linked numeric
 * fields, an optional advanced block of limits and per-property ranges, and a lower block for the
 * scale collection. All of them go into one channel panel, which is stored for getPanel. Column
 * layouts and captions come from a static table of decoded strings, and ExecutionFlags decides
 * which blocks appear and the preferred size.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RockPropertiesPanel {
    public RockPropertiesPanel(final SetPositions centers, ValueWrapper rightDatum) {
        WellDataModel wellDataModel = centers.term;
        SeismicViewerModel observed = centers.observed;
        // The table lists the range prior store with an item renderer built for the observed
        // viewer model; the three false flags are passed to the factory unchanged.
        final TableEditorPanel table = ComponentFactory.createListPanel(wellDataModel.rangePriorStore, new ItemRendererFactory(observed, true), false, false, false);
        // Ties the table to the shared theta selection, passing ScaleMode.Override as the value
        // for the binding.
        ComponentFactory.bindDefault(table, wellDataModel.sharedTheta, ScaleMode.Override);
        // This factory serves as the item factory of the list view added to the channel panel
        // further down.
        final FormPanelFactory factory = new FormPanelFactory(this);
        JLabel volumeLabel = ComponentFactory.createTitledLabel(wellDataModel.scaleParametersCollection, strings[9]);
        // The volume label's visibility follows the wrapper that pHatPoly holds for the WellLogs
        // source.
        ComponentFactory.bindVisible((Component) volumeLabel, (ValueWrapper) wellDataModel.pHatPoly.getValue(LogSource.WellLogs));
        JComboBox comboBox = FieldFactory.createModelComboBox(wellDataModel.contributionDivisor, observed.rbModel, false);
        // The model combo box is bound to pHatPoly for the Volume source, paired with the label
        // above, which follows the WellLogs source.
        ComponentFactory.bindComboBox(comboBox, wellDataModel.pHatPoly, LogSource.Volume);
        DefaultFormBuilder horizontalBuilder = new DefaultFormBuilder(new FormLayout(strings[15]));

        // The three components fill one row: the source selector over all LogSource values, then
        // the label, then the model combo box.
        horizontalBuilder.append(ComponentFactory.createSelectionComboBox(wellDataModel.pHatPoly, LogSource.values()), volumeLabel, comboBox);
        DefaultFormBuilder matrixBuilder = new DefaultFormBuilder(new FormLayout(strings[25]));

        // Each matrix row pairs a caption with a formatted field linked to a value in centers, so
        // edits in the field and changes to the value stay in step.
        matrixBuilder.append(strings[14], FieldFactory.createLinkedFormattedField(centers.vpDouble));
        // Rows with an empty caption show their field without a label text.
        matrixBuilder.append("", FieldFactory.createLinkedFormattedField(centers.rhoDouble));
        matrixBuilder.append("", FieldFactory.createLinkedFormattedField(centers.pimpDouble));
        matrixBuilder.append(strings[26], FieldFactory.createLinkedFormattedField(centers.vsDouble));
        matrixBuilder.append(strings[2], FieldFactory.createLinkedFormattedField(centers.vpvsDouble));
        matrixBuilder.append(strings[4], FieldFactory.createLinkedFormattedField(centers.simpDouble));
        matrixBuilder.append(strings[43], FieldFactory.createLinkedFormattedField(centers.vpMean));
        // label and unitLabel are instance fields whose initialisers run before the constructor
        // body, so they already hold their JLabels here even though they are declared further
        // down.
        matrixBuilder.append(this.label, FieldFactory.createLinkedFormattedField(centers.rhoMean));
        // vsMean is shown as a checkbox rather than as a numeric field.
        matrixBuilder.append(unitLabel, ComponentFactory.createLabeledCheckBox("", centers.vsMean));
        DefaultFormBuilder channelBuilder = new DefaultFormBuilder(new FormLayout(strings[31]));

        // The horizontal row built above becomes the first entry of the channel panel. Later
        // entries appear in the order they are appended.
        channelBuilder.append(strings[29], horizontalBuilder.getPanel());
        channelBuilder.append(strings[17], ComponentFactory.createSelectionComboBox(wellDataModel.aHat, ModelSource.values()));
        channelBuilder.append(strings[3], ComponentFactory.createListView(wellDataModel.rangePriorStore, factory, false));
        channelBuilder.append(strings[34], ComponentFactory.createSelectionComboBox(wellDataModel.sharedTheta, ScaleMode.values()));
        // The table created at the top goes directly under the theta selector, with an empty
        // caption.
        channelBuilder.append("", table);
        channelBuilder.append(strings[38], ComponentFactory.createFlagPanelWith(centers.vpLowFlag));
        channelBuilder.appendSeparator();
        // The title label and the matrix panel each span three columns of the channel layout.
        channelBuilder.append(new JLabel(strings[18]), 3);
        channelBuilder.append(matrixBuilder.getPanel(), 3);
        // The advanced block is built only when this flag is set; without it the panel has no
        // limit fields and no range rows.
        if (ExecutionFlags.advancedEnabled) {
            JComponent fpsField = FieldFactory.createLinkedFormattedField(centers.qHat);
            JComponent fprimeField = FieldFactory.createLinkedFormattedField(centers.qTilde);

            // The two fields created just above are switched on or off together according to
            // pimpValue.
            ComponentFactory.bindAllEnabled((ValueWrapper) centers.pimpValue, new JComponent[] {fprimeField, fpsField});
            // The matrix panel has already been added to the channel panel, and rows appended to
            // its builder afterwards still land in that same panel.
            matrixBuilder.appendSeparator();
            matrixBuilder.append(strings[32], ComponentFactory.createLabeledCheckBox("", centers.vpFormattedValue));
            DefaultFormBuilder secondBuilder = new DefaultFormBuilder(new FormLayout(strings[42]));

            secondBuilder.append(strings[11], FieldFactory.createLinkedFormattedField(centers.rhoLowLimit));
            secondBuilder.append(strings[7], FieldFactory.createLinkedFormattedField(centers.rhoHighLimit));
            secondBuilder.append(strings[10], FieldFactory.createLinkedFormattedField(centers.pimpRange));
            secondBuilder.append(strings[39], FieldFactory.createLinkedFormattedField(centers.simpRange));
            secondBuilder.append(strings[28], FieldFactory.createLinkedFormattedField(centers.pimpLowLimit));
            secondBuilder.append(strings[12], FieldFactory.createLinkedFormattedField(centers.pimpHighLimit));
            secondBuilder.append(strings[22], FieldFactory.createLinkedFormattedField(centers.vpLower));
            secondBuilder.append(strings[8], fpsField);
            secondBuilder.append(strings[35], fprimeField);
            secondBuilder.append(strings[13], FieldFactory.createLinkedFormattedField(centers.scaleUpperLimit));
            secondBuilder.append(strings[40], FieldFactory.createLinkedFormattedField(centers.scaleLowerLimit));
            // An empty JPanel takes one cell with a blank caption before the min and max pairs
            // that follow.
            secondBuilder.append("", new JPanel());
            secondBuilder.append(strings[16], FieldFactory.createLinkedFormattedField(centers.vsMin));
            secondBuilder.append(strings[23], FieldFactory.createLinkedFormattedField(centers.vsMax));
            secondBuilder.append(strings[19], FieldFactory.createLinkedFormattedField(centers.rhoMin));
            secondBuilder.append(strings[41], FieldFactory.createLinkedFormattedField(centers.rhoMax));
            secondBuilder.append(strings[6], FieldFactory.createLinkedFormattedField(centers.pimpMin));
            secondBuilder.append(strings[21], FieldFactory.createLinkedFormattedField(centers.pimpMax));

            String rangeHeader = strings[37];
            // The column specification repeats rangeHeader in front of each of the two pieces that
            // follow it.
            DefaultFormBuilder rangeBuilder = new DefaultFormBuilder(new FormLayout(rangeHeader + strings[24] + rangeHeader + strings[27]));

            // Each call adds one row per elastic property: a checkbox bound to the property's
            // center value and two fields for its low and high values (see appendRockRow).
            appendRockRow(rangeBuilder, ElasticProperty.PIMP, centers.pimpValue, centers.pimpLow, centers.pimpHigh);
            appendRockRow(rangeBuilder, ElasticProperty.VPVS, centers.vpvsValue, centers.vpvsLow, centers.vpvsHigh);
            appendRockRow(rangeBuilder, ElasticProperty.RHO, centers.rhoValue, centers.rhoLow, centers.rhoHigh);
            appendRockRow(rangeBuilder, ElasticProperty.SIMP, centers.simpValue, centers.simpLow, centers.simpHigh);
            appendRockRow(rangeBuilder, ElasticProperty.Vp, centers.vpValue, centers.vpLow, centers.vpHigh);
            appendRockRow(rangeBuilder, ElasticProperty.Vs, centers.vsValue, centers.vsLow, centers.vsHigh);
            DefaultFormBuilder combinedBuilder = new DefaultFormBuilder(new FormLayout(strings[30]));

            combinedBuilder.append(secondBuilder.getPanel());
            combinedBuilder.append(rangeBuilder.getPanel());
            JPanel combinedPanel = combinedBuilder.getPanel();

            // The whole combined block of limits and ranges is switched on or off by
            // vpFormattedValue, the checkbox added to the matrix above.
            ComponentFactory.bindComponentsEnabled((ValueWrapper) centers.vpFormattedValue, (Component[]) new JPanel[] {combinedPanel});
            channelBuilder.append(combinedPanel, 3);
        }

        DefaultFormBuilder lowerBuilder = new DefaultFormBuilder(new FormLayout(strings[0]));

        lowerBuilder.appendSeparator();
        lowerBuilder.append(strings[20]);
        // The editable combo box over the scale collection, with the caller's rightDatum as its
        // value, spans five columns.
        lowerBuilder.append(ComponentFactory.createEditableComboBox(centers.scaleCollection, rightDatum, true), 5);
        if (ExecutionFlags.advancedEnabled) {
            // In advanced mode the pimp mean and median pair sits beside its caption on one row,
            // followed by the simpMax field.
            lowerBuilder.append(strings[1], ComponentFactory.createRangePair(centers.pimpMean, centers.pimpMedian));
            lowerBuilder.append(strings[5], FieldFactory.createLinkedFormattedField(centers.simpMax));
            // When singleMode is also set, a second range pair over the same two values is added
            // on its own spanning row, so the panel shows two pairs bound to identical sources.
            if (DataPanel.singleMode) {
                lowerBuilder.append(strings[1]);
                lowerBuilder.append(ComponentFactory.createRangePair(centers.pimpMean, centers.pimpMedian), 5);
            }
        } else {
            // Outside advanced mode, the caption and the range pair take separate cells, and the
            // pair spans five columns.
            lowerBuilder.append(strings[1]);
            lowerBuilder.append(ComponentFactory.createRangePair(centers.pimpMean, centers.pimpMedian), 5);
        }

        channelBuilder.append(lowerBuilder.getPanel(), 3);
        // Assigned only here, at the end of the constructor, so getPanel returns the finished
        // panel once construction completes.
        panel = channelBuilder.getPanel();
        // The preferred size depends on the large-layout flag: 680 by 750 pixels when it is set,
        // 440 by 320 otherwise.
        Dimension preferredSize = ExecutionFlags.largeLayout ? new Dimension(680, 750) : new Dimension(440, 320);

        panel.setPreferredSize(preferredSize);
    }

    private void appendRockRow(DefaultFormBuilder rockCenterBuilder, ElasticProperty property, ObservableValue center, ObservableValue left, ObservableValue right) {
        // The field built from left is named upperField and the one from right is named
        // lowerField; they are appended in that order, after the checkbox.
        JComponent upperField = FieldFactory.createLinkedFormattedField(left);
        JComponent lowerField = FieldFactory.createLinkedFormattedField(right);

        // Both limit fields follow the center value's state, so they are enabled or disabled only
        // together.
        ComponentFactory.bindAllEnabled((ValueWrapper) center, new JComponent[] {upperField, lowerField});
        // The row caption is the property's toString text, shown beside a checkbox bound to
        // center.
        rockCenterBuilder.append(property.toString(), ComponentFactory.createBooleanCheckBox(center));
        rockCenterBuilder.append(strings[44], upperField);
        rockCenterBuilder.append(strings[45], lowerField);
    }

    private final JLabel label = new JLabel(strings[33]);
    private final JLabel unitLabel = new JLabel(strings[36]);
    private JPanel panel;
    /**
     * Built when the class is initialised, before any constructor runs, so every index that the
     * constructor and appendRockRow read, up to 45, is already filled.
     */
    private static String[] strings = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

    /**
     * @return the panel
     */
    public JPanel getPanel() {
        return panel;
    }

    // Single-character strings get an extra XOR pass before the main decoding.
    private static char[] decodeChars(String input) {
        // Same steps as the helpers in AsyncTaskBase, but with this class's own key values.
        char[] result = input.toCharArray();
        if (result.length == 1)
            result[0] ^= 88;
        return result;
    }

    // XORs each character with a key that repeats every five positions.
    private static String decodeString(char[] input) {
        int len = input.length;
        char[] output = input;
        // The array passed in is overwritten in place, and the result is interned.
        for (int i = 0; len > i; i++)
            output[i] = (char) (output[i] ^ switch (i % 5) {
            case 0:
                yield 35;
            case 1:
                yield 24;
            case 2:
                yield 92;
            case 3:
                yield 94;
            default:
                yield 88;
            });
        return new String(output).intern();
    }
}
