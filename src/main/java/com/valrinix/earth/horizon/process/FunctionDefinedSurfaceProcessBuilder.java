/*
 * Supplies the input form and factory for FunctionDefinedSurfaceProcess. A two-row text area holds
 * the expression, and getProcessDataEntryPanel lays it out beside a label. buildProcess reads the
 * text at that moment to create a one-element process list. The text area is the only state,
 * shared by the panel, setFunction, the static accessor and the memento, so typed or restored text
 * survives panel rebuilds.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class FunctionDefinedSurfaceProcessBuilder implements ProcessHost
{
    private JTextArea funtionText = new JTextArea();
    private static String[] encodedStrings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    @Override
    public List buildProcess() throws ValidationException2
    {
        // The text is passed on unchanged, empty text included.
        FunctionDefinedSurfaceProcess process =   new FunctionDefinedSurfaceProcess(getFunction());
        return Arrays.asList(process);
    }

    private String getFunction()
    {
        return funtionText.getText();
    }

    /**
     * Package-level static route to the private getter for other classes that hold a builder.
     */
    static String getFunction(FunctionDefinedSurfaceProcessBuilder builder)
    {
        return builder.getFunction();
    }

    public void setFunction(String function)
    {
        funtionText.setText(function);
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        // A new panel and layout are made on every call while the one text area is reused. Adding
        // it to the new panel detaches it from any earlier one, since a Swing component has a
        // single parent.
        funtionText.setRows(2);
        FormLayout mainSheet = new FormLayout(encodedStrings[1], encodedStrings[2]);
        JPanel panel = new JPanel(mainSheet);
        // The 3 by 5 span set here is replaced by each xy call, which puts a component in a single
        // cell: the label in column 1, the text in column 3.
        CellConstraints cc = new CellConstraints(1,1, 3,5);

        panel.add(new JLabel(encodedStrings[0]),   cc.xy(1, 1));
        panel.add(funtionText                , cc.xy(3, 1));

        return panel;
    }

    @Override
    public void processClosing() {}

    @Override
    public Memento getMemento() throws SerialisationException
    {
        // State is captured through the named memento class, which reads this builder.
        return Memento.getForInstance(this, FunctionDefinedSurfaceProcessBuilder$FunctionDefinedSurfaceProcessBuilderMemento.class);
    }

    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x27);

        return chars;
    }

    /**
     * XORs every char with a repeating five-char key chosen by index, working on the given array,
     * then interns the string.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0, charsLength = chars.length; charsLength > i; i++)
        {
            chars[i] = (char) (chars[i] ^ ("" + (
                (i % 5 == 0) ? (char)63 :
                ((i % 5 == 1) ? (char)53 :
                ((i % 5 == 2) ? (char)36 :
                ((i % 5 == 3) ? (char)45 :
                (char)39))))
            ).toCharArray()[0]);
        }
        return new String(chars).intern();
    }
}
