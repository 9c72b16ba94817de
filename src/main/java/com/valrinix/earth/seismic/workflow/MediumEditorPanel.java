/*
 * Builds one editable row for a fluid medium, made of three number fields, a medium-type combo and
 * a delete button. The fields start from an existing Medium converted into the units supplied by
 * the owning MediumListPanel. buildMedium reads the fields back in those same units, so the round
 * trip relies on those units being unchanged between construction and build.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.swing.CollectionComboBox;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

/**
 * Editor row for a single homogeneous medium.
 */
public class MediumEditorPanel {
    private final NumericTextField velocityField;
    private final NumericTextField pressureField;
    private final NumericTextField densityField;
    private final CollectionComboBox mediumTypeBox;
    private final JToolBar toolBar;
    /**
     * The owning list supplies the display units and is handed to the delete listener along with
     * this row.
     */
    final MediumListPanel workflow;
    private static String[] strings = { decodeXorString(toXorChars("")),
            decodeXorString(toXorChars("")),
            decodeXorString(toXorChars("")),};

    MediumEditorPanel(MediumListPanel workflow, Medium init) {
        this.workflow = workflow;
        mediumTypeBox = new CollectionComboBox(MediumType.primaryTypes);
        // Each field starts from the medium's value converted to the list's unit; the pressure
        // field holds the bulk modulus, kept as a Pressure quantity.
        velocityField = new NumericTextField(Double.valueOf(((Velocity) init.getVelocityP().to(workflow.getVelocityUnit())).getAmount()));
        pressureField = new NumericTextField(Double.valueOf(((Pressure) init.getBulkModulus().to(workflow.getModulusUnit())).getAmount()));
        densityField = new NumericTextField(Double.valueOf(((VolumetricDensity) init.getDensity().to(workflow.getDensityUnit())).getAmount()));
        mediumTypeBox.setSelectedItem(init.getWorkflowClass());
        // The delete action sits in a toolbar that cannot float, so the row's controls stay
        // together.
        final JButton delete = new JButton(IconType.CANCEL_SMALL.getImageIcon());
        delete.addActionListener(new RemoveRowListener(this, workflow));
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(delete);
    }

    /**
     * Each getDoubleValue call takes a label from the strings table and throws when its field
     * cannot be parsed, before any medium is created.
     */
    public Medium buildMedium() throws Exception {
        final Velocity velocity = (Velocity) Velocity.valueOf(velocityField.getDoubleValue(strings[0]),
                workflow.getVelocityUnit());
        final Pressure pressure = (Pressure) Pressure.valueOf(pressureField.getDoubleValue(strings[2]),
                workflow.getModulusUnit());
        final VolumetricDensity density = (VolumetricDensity) VolumetricDensity.valueOf(densityField.getDoubleValue(strings[1]),
                workflow.getDensityUnit());
        // The constructor takes velocity, density and then modulus, which differs from the order
        // the fields are read above.
        final FluidMedium ret = new FluidMedium(velocity, density, pressure);
        ret.setWorkflow((MediumType) mediumTypeBox.getSelectedItem());
        return ret;
    }

    /**
     * Static accessors give classes in the package access to the private row components.
     */
    static CollectionComboBox getMediumTypeBox(MediumEditorPanel editor) {
        return editor.mediumTypeBox;
    }

    static NumericTextField getVelocityField(MediumEditorPanel editor) {
        return editor.velocityField;
    }

    static NumericTextField getPressureField(MediumEditorPanel editor) {
        return editor.pressureField;
    }

    static NumericTextField getDensityField(MediumEditorPanel editor) {
        return editor.densityField;
    }

    static JToolBar getToolBar(MediumEditorPanel editor) {
        return editor.toolBar;
    }

    /**
     * Flips a single character with this class's own key before decoding; other strings pass
     * through unchanged.
     */
    private static char[] toXorChars(final String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= 70;
        }
        return result;
    }

    /**
     * XORs each character in place with a key chosen by index modulo 5, then interns the resulting
     * string.
     */
    private static String decodeXorString(char[] source) {
        final int length = source.length;
        char xor;
        for (int i = 0; i < length; i++) {
            switch(i%5){
                case 0: xor = 93; break;
                case 1: xor = 104; break;
                case 2: xor = 71; break;
                case 3: xor = 68; break;
                default: xor = 70;
            }
            source[i] ^= xor;
        }
        return new String(source).intern();
    }
}
