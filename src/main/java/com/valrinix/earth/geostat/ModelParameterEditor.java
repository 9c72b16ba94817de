/*
 * Offers a one-field form and turns the number typed into it into an InverseWeightedModel.
 * getPanel lays out the field with a JGoodies form builder. getModel reads the field only when
 * called, so it uses whatever was last entered. It copies extents, kriging data, properties and
 * model options from the owning GeostatModel3. setParameterValue and getParameterValue move saved
 * values into and out of the field, and the memento is produced for IWDBuilderMemento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class ModelParameterEditor implements GeostatModelProvider {
    private final GeostatModel3 owner;
    /**
     * The same field instance is appended on every getPanel call. A Swing component can have only
     * one parent, so a newer panel takes the field away from an older one.
     */
    private final NumericTextField parameterField = new NumericTextField(FormatterFactories.fractionFactory(1), 3);
    /**
     * Index 1 is the layout column spec and index 0 the field label. Indices 2 and 3 are the texts
     * passed to getDoubleValue.
     */
    private static String[] strings = new String[] {
            toXorString(toChars("")),
            toXorString(toChars("")),
            toXorString(toChars("")),
            toXorString(toChars(""))
    };

    public ModelParameterEditor(final GeostatModel3 model) {
        owner = model;
    }

    @Override
    public JPanel getPanel() {
        final FormLayout layout = new FormLayout(strings[(1)]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(strings[(0)], parameterField);
        return builder.getPanel();
    }

    public InverseWeightedModel buildParameters() {
        final InverseWeightedModel model = new InverseWeightedModel(owner.getExtents(), owner.getKrigingData());
        try {
            // If the field fails validation, ValidationException2 is thrown before the properties
            // and options are set.
            model.setPower(parameterField.getDoubleValue(strings[(2)]));
            model.setParams(owner.getProperties());
            model.setOptions(owner.getModel());
        } catch (ValidationException2 e) {
            // Rewrapped as unchecked so that getModel, which declares no checked exception, can
            // pass a bad entry upward.
            throw new RuntimeException(e);
        }
        return model;
    }

    public IWDBuilderMemento toMemento() throws SerialisationException {
        // The cast relies on the factory returning an instance of the requested class.
        return (IWDBuilderMemento) Memento.getForInstance(this, IWDBuilderMemento.class);
    }


    /**
     * Unlike buildParameters, this reports a validation failure to the caller as the checked
     * exception.
     */
    public double getParameterValue() throws ValidationException2 {
        return parameterField.getDoubleValue(strings[(3)]);
    }

    public void setParameterValue(final double dis) {
        parameterField.setValue(dis);
    }

    @Override
    public GeostatModel getModel() {
        return buildParameters();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return toMemento();
    }

    // decoding of the obfuscated string constants
    private static char[] toChars(String s) {
        // Only a one-character literal gets an extra XOR; longer ones pass through unchanged.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x7c;
        }
        return cs;
    }

    /**
     * XORs each character in place with a key cycling every five indices, then interns the result.
     */
    private static String toXorString(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 124;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
