package com.valrinix.proto.rock;

import com.valrinix.earth.rock.io.data.UnitSystem;
import com.valrinix.proto.DepthSlice;
import com.valrinix.proto.ElasticModel;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Editor for a depth slice: a depth field and a table of property values.
 */
class ValueEditor implements ValueSource {

    /**
     * The table of values.
     */
    private final TableEditorPanel table;

    /**
     * The depth field.
     */
    private NumericTextField slider;

    /**
     * The panel holding the depth field.
     */
    private JPanel panel;

    /**
     * The depth field's minimum size.
     */
    final java.awt.Dimension size;

    private UnitSystem units;

    /**
     * The table model for the values.
     */
    private final CompetitionDataEntry model;

    /**
     * The encoded strings.
     */
    private static String [] strings = {

            decode (toChars ("")),

            decode (toChars ("")),
    };

    /**
     * The owner passed to the table model.
     */
    final CompetitionPanelFactory owner;

    /**
     * Builds the editor from the given slice.
     *
     * @param slice the slice to edit.
     */
    public ValueEditor (CompetitionPanelFactory panelFactory, DepthSlice slice) {

        boolean singleElement = CurveEditorPanel.debugEnabled;

        owner = panelFactory;

        size    = new java.awt.Dimension (100, 24);
        slider  = NumericTextField.createDoubleField (0, Double.MAX_VALUE, 1, false);
        model   = new CompetitionDataEntry (owner);
        table   = TableEditorPanel.createEditor(model, true, false);

        // set up the depth field.

        slider.setValue (slice.key.getValue ());

        // ...and the table.

        for (NamedTreeNode property : (Set<NamedTreeNode>) slice.keys ()) {

            ElasticModel  values = slice.get (property);
            double poissonsRatio, youngsModulus;

            poissonsRatio = values == null ? 0 :
                    values.getFirstValue ();

            youngsModulus = values == null ? 0 :
                    values.getSecondValue ();

            PlotPoint p;

            p = new PlotPoint (property, poissonsRatio, youngsModulus);

            table.setRowFromObject (p);

            if (singleElement) break;
        }

        // create the panel.

        panel = new JPanel (new java.awt.BorderLayout ());

        // add the components to the panel.

        panel.add (slider, strings[1]);
        slider.setMinimumSize (size);
    }

    @Override
    public Component[] getComponents() {

        return new Component [] {panel, table};
    }

    /**
     * Reconstructs the values.
     *
     * @return the constructed slice.
     */
    public DepthSlice collectValues () throws ValidationException2 {

        boolean singleElement = CurveEditorPanel.debugEnabled;

        DepthSlice slice = new DepthSlice (slider.getDouble ());

        for (PlotPoint p : (List<PlotPoint>) table.getRows ()) {

            if (p.series == null) continue;

            ElasticModel values = new ElasticModel (p.series.getName (),p.xCoord, p.yCoord);

            slice.put (p.series, values);

            if (singleElement) break;
        }

        return slice;
    }

    public boolean isEditable() {

        return true;
    }

    @Override
    public String toString () {

        return strings[0] + slider.getDouble ();
    }

    @Override
    public Object createValue() throws ValidationException2 {

        return collectValues ();
    }

    private static String decode (char [] encoded) {

        char seed = (char) 0;

        for (int i = 0, n = encoded.length; i < n; i++) {

            switch (i % 5) {
                case 0: seed = 0x33; break;
                case 1: seed = 0x17; break;
                case 2: seed = 0x5a; break;
                case 3: seed = 0x53; break;
                case 4: seed = 0x08;
            }

            encoded[i] ^= seed;
        }

        return new String (encoded).intern ();
    }

    private static char [] toChars (String value) {

        char [] encodedValue = value.toCharArray ();

        if (encodedValue.length == 1) {

            encodedValue[0] ^= 8;
        }

        return encodedValue;
    }
}
