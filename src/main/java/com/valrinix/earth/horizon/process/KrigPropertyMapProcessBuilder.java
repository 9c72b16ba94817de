/*
 * Builds the input form and the KrigPropertyMapProcess for a kriging run. The constructor creates
 * every field with a default, wires an open-file button and a focus listener, and lays the form
 * out once, so getProcessDataEntryPanel always returns the same panel. buildProcess reads the
 * fields in a fixed order and wraps any failure as a ValidationException2. The public setters and
 * the static accessors expose the same widgets to other code in this package.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.earth.horizon.process.source.HorizonReaderFunction;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ConstantFunction;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import javax.swing.text.NumberFormatter;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.ProcessHost;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class KrigPropertyMapProcessBuilder implements ProcessHost
{
    private JPanel panel;

    private JFormattedTextField xSpacingField;
    private JFormattedTextField ySpacingField;
    private JFormattedTextField rangeField;
    private JFormattedTextField nuggetField;
    private JFormattedTextField sillField;
    private JFormattedTextField valueField;
    private JFormattedTextField radiusField;
    private JCheckBox useBoundsCheckBox;
    private JTextField functionTextField;
    private JButton openFileButton;
    /**
     * Filled once at class load by passing each entry through toXorChars and then decodeString.
     * The indices used below pick the labels, the validation messages and the two layout specs.
     */
    private static String[] encodedStrings = {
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
    };

    public KrigPropertyMapProcessBuilder()
    {
        // The defaults are x and y spacing 20, range 30, nugget 1, sill 0.01 and radius 60. A
        // JFormattedTextField picks its formatter from the initial value's type, so these fields
        // edit Float values, except sill, which holds a Double.
        xSpacingField = new JFormattedTextField(new Float(20));
        ySpacingField = new JFormattedTextField(new Float(20));
        rangeField = new JFormattedTextField(new Float(30));
        nuggetField = new JFormattedTextField(new Float(1));
        sillField = new JFormattedTextField(new Double(0.01));
        // The value field instead gets a formatter built from the default-locale NumberFormat. Its
        // 10.0 default is set separately below.
        valueField = new JFormattedTextField(new NumberFormatter(NumberFormat.getInstance()));
        radiusField = new JFormattedTextField(new Float(60));
        useBoundsCheckBox = new JCheckBox("", true);
        functionTextField = new JTextField();

        valueField.setValue(10.0F);

        openFileButton = new JButton(IconType.OPEN_FILE.getImageIcon());
        openFileButton.addActionListener(new OpenFileActionListener(this));

        valueField.addFocusListener(new EmptyFieldClearListener(this));

        // Index 18 is the column spec and index 19 the row spec. Components sit in columns 1, 3
        // and 5 and in the odd rows 1 to 17.
        FormLayout mainSheet = new FormLayout(encodedStrings[18], encodedStrings[19]);
        panel = new JPanel(mainSheet);

        // The span given here is replaced by each xy call, which places a component in one cell.
        CellConstraints cc = new CellConstraints(1,1, 3,5);

        panel.add(new JLabel(encodedStrings[13]),   cc.xy(1, 1));
        panel.add(xSpacingField                , cc.xy(3, 1));

        panel.add(new JLabel(encodedStrings[14]),   cc.xy(1, 3));
        panel.add(ySpacingField                , cc.xy(3, 3));

        panel.add(new JLabel(encodedStrings[17]),   cc.xy(1, 5));
        panel.add(rangeField                   , cc.xy(3, 5));

        panel.add(new JLabel(encodedStrings[10]),     cc.xy(1, 7));
        panel.add(nuggetField                  , cc.xy(3, 7));

        panel.add(new JLabel(encodedStrings[11]),     cc.xy(1, 9));
        panel.add(sillField                    , cc.xy(3, 9));

        panel.add(new JLabel(encodedStrings[15]),     cc.xy(1, 11));
        panel.add(functionTextField            , cc.xy(3, 11));
        // The open-file button shares row 11 with the function text and sits in the third used
        // column.
        panel.add(openFileButton               , cc.xy(5, 11));

        panel.add(new JLabel(encodedStrings[12]),  cc.xy(1, 13));
        panel.add(valueField                   , cc.xy(3, 13));

        panel.add(new JLabel(encodedStrings[9]),    cc.xy(1, 15));
        panel.add(radiusField                 , cc.xy(3, 15));

        panel.add(new JLabel(encodedStrings[16]),     cc.xy(1, 17));
        panel.add(useBoundsCheckBox           , cc.xy(3, 17));
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        return panel;
    }

    @Override
    public List buildProcess() throws ValidationException2
    {
        try
        {
            // The getters run in this order, so the first bad field stops the build and is the one
            // reported. getSill runs here and again inside createFunctionProcess when the constant
            // path is taken.
            double xSpacing = getXSpacing();
            double ySpacing = getYSpacing();
            double range = getRange();
            double nuggets = getNuggets();
            double sill = getSill();
            BivariateFunction function = createFunctionProcess();
            double radius = getRadius();
            boolean useBounds = isUseBounds();


            KrigPropertyMapProcess process = new KrigPropertyMapProcess(xSpacing, ySpacing, range,nuggets, sill, function, radius, useBounds);
            return Arrays.asList(process);
        }
        catch (Exception e)
        {
            // Any exception, including a ValidationException2 already thrown by a getter, is
            // passed into a new ValidationException2.
            throw new ValidationException2(e);
        }
    }

    private boolean isUseBounds()
    {
        return useBoundsCheckBox.isSelected();
    }

    public void setUseBounds(boolean useBounds)
    {
        this.useBoundsCheckBox.setSelected(useBounds);
    }

    /**
     * Non-empty function text wins and the value field is ignored. Otherwise the value field must
     * be non-empty and becomes a constant raised to at least the sill. For example, a value of
     * 0.005 with a sill of 0.01 becomes 0.01, while 10 with a sill of 0.01 stays 10.
     */
    private BivariateFunction createFunctionProcess() throws ValidationException2
    {
        // StringUtils.isEmpty treats null and "" as empty but not whitespace, so a lone space in
        // the function text still selects the reader path.
        if (!StringUtils.isEmpty(functionTextField.getText()))
        {
            return new HorizonReaderFunction(functionTextField.getText());
        }
        else if (StringUtils.isEmpty(valueField.getText()))
        {
            throw new ValidationException2(encodedStrings[8]);
        }
        else
        {
            float value = FormatterFactories.parseFloat(valueField, encodedStrings[7]);
            // The sill field is parsed twice here, once for the test and once for the assignment.
            // Either read throws if the sill is zero.
            if (value < getSill()) 
                value = (float) getSill();

            return new ConstantFunction(value);
        }
    }

    @Override
    public void processClosing()
    {
    }

    public double getRange() throws ValidationException2
    {
        return FormatterFactories.parseFloat(rangeField, encodedStrings[6]);
    }

    public void setRange(double range)
    {
        rangeField.setValue(range);
    }


    public double getXSpacing() throws ValidationException2
    {
        return FormatterFactories.parseFloat(xSpacingField, encodedStrings[2]);
    }

    public double getRadius() throws ValidationException2
    {
        return FormatterFactories.parseFloat(radiusField, encodedStrings[5]);
    }

    public void setRadius(double radius)
    {
        radiusField.setValue(radius);
    }


    public void setXSpacing(double spacing)
    {
        xSpacingField.setValue(spacing);
    }

    public double getYSpacing() throws ValidationException2
    {
        return FormatterFactories.parseFloat(ySpacingField, encodedStrings[1]);
    }

    public void setYSpacing(double spacing)
    {
        ySpacingField.setValue(spacing);
    }

    /**
     * A sill of exactly zero is refused, while negative values pass. The parsed float is widened
     * on return, so 0.01 comes back as the float nearest 0.01, not the double 0.01.
     */
    public double getSill() throws ValidationException2
    {
        float sill =  FormatterFactories.parseFloat(sillField, encodedStrings[3]);
        if  (sill == 0)
            throw new ValidationException2(encodedStrings[4]);

        return sill;
    }

    public void setSill(double sill)
    {
        sillField.setValue(sill);
    }


    public double getNuggets() throws ValidationException2
    {
        return FormatterFactories.parseFloat(nuggetField, encodedStrings[0]);
    }

    public void setNugget(double nugget)
    {
        nuggetField.setValue(nugget);
    }

    /**
     * Commits pending text first so the result reflects what is typed. Text that cannot be parsed
     * raises ValidationException2, and null is returned when the field holds no value.
     */
    public String getValue() throws ValidationException2
    {
        try
        {
            valueField.commitEdit();
        }
        catch (ParseException e)
        {
            throw new ValidationException2(encodedStrings[7]);
        }

        return valueField.getValue() == null ? null : valueField.getValue().toString();
    }

    public void setValue(String value)
    {
        // Float.valueOf throws NumberFormatException for non-numeric text, and null clears the
        // field.
        valueField.setValue(value == null ? null : Float.valueOf(value));
    }

    public String getFunctionText()
    {
        return functionTextField.getText();
    }

    public void setFunctionText(String function)
    {
        functionTextField.setText(function);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return Memento.getForInstance(this, KrigPropertyMapProcessBuilder$KrigPropertyMapProcessBuilderMemento.class);
    }

    /**
     * Package-level static access to the private widgets and the bounds flag, for other classes
     * that hold a builder.
     */
    static JTextField getFunctionTextField(KrigPropertyMapProcessBuilder builder)
    {
        return builder.functionTextField;
    }

    static JFormattedTextField getValueField(KrigPropertyMapProcessBuilder builder)
    {
        return builder.valueField;
    }

    static boolean isUseBoundsOf(KrigPropertyMapProcessBuilder builder)
    {
        return builder.isUseBounds();
    }

    /**
     * Only a one-char input is altered, by XOR with a fixed constant. Empty and longer strings are
     * returned as their plain char arrays.
     */
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x1a);

        return chars;
    }

    /**
     * Each char is XORed in place with a key char picked by index modulo 5, so the key repeats
     * every five chars. The rebuilt string is interned.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0, charsLength = chars.length; charsLength > i; i++)
        {
            chars[i] = (char) (chars[i] ^ ("" + (
                (i % 5 == 0) ? (char)6 :
                ((i % 5 == 1) ? (char)60 :
                ((i % 5 == 2) ? (char)50 :
                ((i % 5 == 3) ? (char)40 :
                (char)26))))
            ).toCharArray()[0]);
        }
        return new String(chars).intern();
    }
}
