/*
 * Supplies the form controls for editing a TraceSettings object and hands back that same object as
 * its value. The constructor uses ComponentFactory to bind five controls to the settings'
 * properties: a formatted name field, a file chooser, a vertical-domain combo box, a label and a
 * scale combo. The scale combo takes its choices from a DomainOptionList that observes the name
 * property. The static initializer fills the label tables, the unit lists and the private strings
 * array before any instance exists, and the constructor reads its chooser labels from that array.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.well.curve.VerticalDomain;
import com.valrinix.earth.well.curve.TraceSettings;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class CurveSettingsPanel implements ValueSource {

    public static final String TITLE;
    public static final String[] TYPE_LABELS;
    public static final String[] OPTION_LABELS;
    public static final Unit[] LENGTH_UNITS;
    public static final Unit[] GEOPHYSICS_UNITS;
    private final TraceSettings curve;
    private FileChooserPanel curveChooser;
    private JTextField nameField;
    private JComboBox typeCombo;
    private JComboBox scaleCombo;
    private JLabel unitLabel;

	private static String[] strings;

    public CurveSettingsPanel(TraceSettings curve,
            SeismicViewerModel model) {
        this.curve = curve;
        // The option list receives this panel, the curve and curve.nameProperty as its observed
        // source; the type combo below writes that same property.
        DomainOptionList depthProvider = new DomainOptionList(
                this, new Observable2[]{curve.nameProperty}, curve);
        this.nameField = ComponentFactory.createFormattedTextField(curve.primaryProperty);
        // Uses strings[1] and strings[0], which the static initializer has set, together with the
        // model's base layer; only files matching the archive filter are offered.
        this.curveChooser = ComponentFactory.createFileChooser(
                strings[1], curve.secondaryProperty,
                strings[0], model.getLayer(SurveyConstants.base),
                new FileNameFilter[]{
                    FileNameFilter.ARCHIVE_FILTER_7
        });
        typeCombo = ComponentFactory.createArrayComboBox(curve.nameProperty, VerticalDomain.values());
        
        unitLabel = ComponentFactory.createLabel((ValueWrapper) curve.offsetProperty);
        scaleCombo = ComponentFactory.createSelectionComboBox(curve.scaleProperty, depthProvider);
    }

    @Override
    public Component[] getComponents() {
        // The array order fixes the control order: name, file chooser, type, unit label, scale.
        return new Component[]{nameField, curveChooser, typeCombo, unitLabel, scaleCombo};
    }

    /**
     * Returns the instance passed to the constructor without any check, although the signature
     * declares ValidationException2.
     */
    public TraceSettings getCurve() throws ValidationException2 {
        return curve;
    }

    /**
     * Always reports valid, so this panel rejects no input.
     */
    public boolean isValid() {
        return true;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getCurve();
    }
    static {
    	// Runs once at class load; strings is assigned only after both of its entries are filled.
    	String[] ss = new String[2];
        TITLE = decode(toScrambledChars(""));

        ss[0] = decode(toScrambledChars(""));
        ss[1] = decode(toScrambledChars(""));
		CurveSettingsPanel.strings = ss;
		
		
        TYPE_LABELS = new String[]{
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars(""))
        };

        OPTION_LABELS = new String[]{
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars("")),
            decode(toScrambledChars(""))
        };
        // Length units in order: metre, decimetre, centimetre, millimetre, foot, inch;
        // GEOPHYSICS_UNITS holds microseconds only.
        LENGTH_UNITS = new Unit[]{SI.METER, SI.DECI(SI.METER),
            SI.CENTI(SI.METER), SI.MILLI(SI.METER),
            NonSI.FOOT, NonSI.INCH};
        GEOPHYSICS_UNITS = new Unit[]{GeophysicsUnits.microsecond};

    }
    /**
     * Changes only a one-character input, by XOR with a fixed value; empty and longer inputs pass
     * to decode unchanged.
     */
    private static char[] toScrambledChars (String text) {
        char[] chars = text.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x3F);
        }
        return chars;
    }
    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * result, so equal results share one String instance.
     */
    private static String decode (char[] chars) {
        for (int length = chars.length, i = 0; length > i; i ++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 0x3F;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
