/*
 * A Swing form with name, description and ranges text fields and with error and warning status
 * rows. It edits one entry whose kind is fixed by two flags at construction: plain project, raster
 * clip or composite group. validateInputs checks that the name and ranges are filled in and checks
 * the parsed ranges. Each build method first checks the flags, then validates, then copies the
 * field texts into a new SurveyProperties, Clip or LocationGroup. Labels and layout specs come by
 * index from the strings table, which is built when the class loads.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.Clip;
import com.valrinix.earth.project.LocationGroup;
import com.valrinix.earth.project.NamedTriple;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.project.SurveyProperties;
import com.valrinix.romulus.core.SampleRange;
import com.valrinix.romulus.core.Spec;
import com.valrinix.romulus.core.SpecParser;
import com.valrinix.util.ValidationException;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EntryEditPanel
        extends JPanel {

    JTextField     nameField        = new JTextField();
    JTextField     descriptionField = new JTextField();
    JTextField     rangesField      = new JTextField();
    /**
     * These flags decide which build method may run. buildProjectParams needs both flags false,
     * buildRasterParams needs raster without composite, and buildCompositeParams needs composite.
     */
    public final boolean raster;
    public final boolean composite;
    /**
     * Spec list parsed from the ranges text by validateInputs when the panel is not composite;
     * buildRasterParams reads its first element.
     */
    private List   rangeList;
    private final StatusLabel    errorMessage  = new StatusLabel(IconType.ERROR_EXCLAMATION);
    private final StatusLabel    warningMessage= new StatusLabel(IconType.WARNING_EXCLAMATION);

    /**
     * s fills the name field and s1 the ranges field, flag sets raster and flag1 sets composite.
     * The description field starts empty unless a delegating constructor fills it.
     */
    public EntryEditPanel(String s, String s1, boolean flag, boolean flag1) {
        raster = flag;
        composite   = flag1;
        nameField.setText(s);
        rangesField.setText(s1);
        FormLayout formlayout = new FormLayout(strings[7], strings[5]);
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formlayout, this);
        new JLabel().getFont();
        // The error text is red and the warning text a dark amber (160, 120, 30), so the two
        // status rows, each spanning three layout columns, can be told apart.
        errorMessage.getLabel().setForeground(Color.RED);
        warningMessage.getLabel().setForeground(new Color(160, 120, 30));
        defaultFormBuilder.append(errorMessage, 3);
        defaultFormBuilder.append(warningMessage, 3);
        defaultFormBuilder.append(strings[4], nameField);
        defaultFormBuilder.append(SwingForms.createLabel(strings[3]), descriptionField);
        defaultFormBuilder.append(strings[6], rangesField);
    }

    /**
     * Loads an existing triple as a non-raster, non-composite entry. Its name goes to the name
     * field, its label to the ranges field and its group to the description field.
     */
    public EntryEditPanel(NamedTriple triple) {
        this(triple.getName(), triple.getLabel(), false, false);
        descriptionField.setText(triple.getGroup());
    }

    /**
     * Composite entry: the member lines' names are joined into the ranges text, which
     * buildCompositeParams later splits back into member names.
     */
    public EntryEditPanel(String name, List list) {
        this(name, joinValues(list), false, true);
    }

    public boolean isComposite() {
        return composite;
    }

    /**
     * Builds the ranges text by appending each item's name in list order. Each item must be a
     * Survey2DLine, or the cast throws ClassCastException.
     */
    private static String joinValues(List list) {
        boolean testMode=LoaderFrame.testMode;
        String s = "";
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Survey2DLine line = (Survey2DLine) iterator.next();
            s = s + line.getName() + "";
            if (!testMode)
                continue;
            break;
        }
        // drop the trailing separator
        if (s.length() > 1) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Returns {name, description, ranges text}. Before that it checks that name and ranges are not
     * blank (whitespace alone counts as blank) and that each checked SampleRange has start ≤ end
     * and a step above zero. A range from 5 to 2, or one with step 0, fails with a
     * ValidationException that names its spec. ValidationException is unchecked here, so it passes
     * straight through the build methods to their callers.
     */
    private String[] validateInputs() {
        boolean testMode=LoaderFrame.testMode;
        String name   = nameField.getText();
        String lines1  = rangesField.getText();
        String description  = descriptionField.getText();
        if (name == null || name.trim().length() == 0)
            throw new ValidationException(strings[10]);
        if (lines1 == null || lines1.trim().length() == 0) {
            throw new ValidationException(strings[11]);
        }
        {
            // Composite panels skip parsing, because their ranges text is a joined member list;
            // rangeList is then iterated as it stands.
            if (!composite) {
                SpecParser specParser = new SpecParser();
                rangeList = specParser.parseAll(lines1);
            }
            Iterator iterator = rangeList.iterator();
            Iterator iterator2;
            SampleRange range;
            while (iterator.hasNext()) {
                Spec        spec  = (Spec) iterator.next();
                iterator2 = spec.values.iterator();
                do {
                    if (!iterator2.hasNext())
                        break;
                    range = (SampleRange) iterator2.next();
                    if (range.start > range.end || range.step <= 0.0D) {
                        throw new ValidationException(strings[12] + spec);
                    }
                    if (testMode) {
                        break;
                    }
                } while (true);
                if (testMode) {
                    break;
                }
            }
            return new String[]{name, description, lines1};
        }
    }

    public SurveyProperties buildProjectParams() {
        if (raster || composite) {
            throw new IllegalStateException(strings[2] + raster + strings[0] + composite);
        }

        String[] params = validateInputs();
        SurveyProperties surveyProperties = new SurveyProperties();
        // The returned order matters: index 1, the description field, becomes the label, and index
        // 2, the ranges text, becomes the description.
        surveyProperties.name        = params[0];
        surveyProperties.label       = params[1];
        surveyProperties.description = params[2];

        return surveyProperties;
    }

    public Clip buildRasterParams() {
        if (!raster || composite) {
            throw new IllegalStateException(strings[1] + raster + strings[0] + composite);
        }
        String[] params   = validateInputs();
        Clip     clip = new Clip();
        clip.name    = params[0];
        clip.description = params[1];
        // The clip's source is the descriptor of the first parsed spec, so the ranges text must
        // parse to at least one spec; the raw ranges text is kept as the label.
        clip.source = ((Spec) rangeList.get(0)).descriptor;
        clip.label = params[2];
        return clip;
    }

    public LocationGroup buildCompositeParams() {
        if (!composite) {
            throw new IllegalStateException(strings[9] + raster + strings[0] + composite);
        }
        String as[]      = validateInputs();
        LocationGroup composite = new LocationGroup();
        composite.name   = as[0];
        composite.description = as[1];
        // Member names come from splitting the ranges text on strings[8]; String.split reads that
        // value as a regular expression.
        composite.memberNames.addAll(Arrays.asList(as[2].split(strings[8])));
        return composite;
    }

    public String getEntryName() {
        return nameField.getText();
    }

    /**
     * The status setters and the has-checks go through the two StatusLabels, so hasWarning and
     * hasError report whatever isActive gives after the last text was set.
     */
    public void setWarning(String s) {
        warningMessage.setStatusText(s);
    }

    public void setError(String s) {
        errorMessage.setStatusText(s);
    }

    public boolean hasWarning() {
        return warningMessage.isActive();
    }

    public boolean hasError() {
        return errorMessage.isActive();
    }

    /**
     * A one-character input gets an XOR with 0x1c here before decodeStrings applies its own
     * per-position keys.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of five keys, chosen by its index modulo 5, and the result
     * is interned, so equal texts share one String instance.
     */
    private static String decodeStrings(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++ i) {
            switch(i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 0x22); break;
                case 1: chars[i] = (char) (chars[i] ^ 0x3d); break;
                case 2: chars[i] = (char) (chars[i] ^ 0x7b); break;
                case 3: chars[i] = (char) (chars[i] ^ 0x14); break;
                default: chars[i] = (char) (chars[i] ^ 0x1c);
            }
        }
        return new String(chars).intern();
    }

    /**
     * Label, layout and message texts, used by index throughout the class and built once when the
     * class loads.
     */
    private static String[] strings = {
            decodeStrings(toXorChars("")), //0
            decodeStrings(toXorChars("")), //1
            decodeStrings(toXorChars("")), //2
            decodeStrings(toXorChars("")), //3
            decodeStrings(toXorChars("")), //4
            decodeStrings(toXorChars("")), //5
            decodeStrings(toXorChars("")), //6
            decodeStrings(toXorChars("")), //7
            decodeStrings(toXorChars("")), //8
            decodeStrings(toXorChars("")), //9
            decodeStrings(toXorChars("")), //10
            decodeStrings(toXorChars("")), //11
            decodeStrings(toXorChars("")), //12
    };
}
