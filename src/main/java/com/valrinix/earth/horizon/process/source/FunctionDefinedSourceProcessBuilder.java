/*
 * Swing host for FunctionDefinedSource. It keeps the expression in a two-row text area, shows that
 * area beside a label in a JGoodies FormLayout panel, and turns the current text into a
 * one-element process list on request. The text area is the only state; the panel, buildProcess
 * and the memento all share it, with the memento reading through getFunction and writing through
 * setFunction.
 */
package com.valrinix.earth.horizon.process.source;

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

public class FunctionDefinedSourceProcessBuilder implements ProcessHost {

    /**
     * Initial text comes from strings[0]; the static table is already built when this runs,
     * because static initialisation finishes before any instance field initialiser.
     */
    private JTextArea funtionText = new JTextArea(strings[0]);
    private static String[] strings={ xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("") ) };

    public FunctionDefinedSourceProcessBuilder() {
        funtionText.setRows(2);
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        // The FunctionDefinedSource constructor parses the expression, so a malformed one surfaces
        // here as a RuntimeException, not as ValidationException2.
        FunctionDefinedSource source = new FunctionDefinedSource(getFunction());
        return Arrays.asList(source);
    }


    /**
     * Package-private, so the memento class in this package can read the text.
     */
    String getFunction() {
        return funtionText.getText();
    }

    public void setFunction(String function) {
        funtionText.setText(function);
    }

    @Override
    public Container getProcessDataEntryPanel() {
        // Column spec first, then row spec, both taken from the string table.
        FormLayout layout = new FormLayout(strings[3],strings[2]);
        JPanel panel = new JPanel(layout);
        // Each xy call sets the column and row and resets the span to one cell, so the 3-by-5 span
        // given here never applies to the added components.
        CellConstraints cc = new CellConstraints(1, 1, 3, 5);
        panel.add(new JLabel(strings[1]), cc.xy(1, 1));
        panel.add(funtionText, cc.xy(3, 1));
        return panel;
    }

    @Override
    public void processClosing() {
        // Nothing to free or close
    }

    @Override
    public FunctionDefinedSourceProcessBuilder$FunctionDefinedHorizonProcessBuilderMemento getMemento() throws SerialisationException {
        // The cast relies on getForInstance returning an instance of the memento class passed as
        // its second argument.
        return (FunctionDefinedSourceProcessBuilder$FunctionDefinedHorizonProcessBuilderMemento) Memento.getForInstance(this, 
                FunctionDefinedSourceProcessBuilder$FunctionDefinedHorizonProcessBuilderMemento.class);
    }

	// XOR-decodes an entry of the string table.
	private static char[] xorChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 114;
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by index modulo 5, then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int offset = 0;
		int len = chars.length;
		for (int i = offset; i < len; i++) {
			chars[i] ^= (i % 5 == 0 ? 116 : (i % 5 == 1 ? 83 : (i % 5 == 2 ? 100 : (i % 5 == 3 ? 37 : 114))));
		}
		return new String(chars).intern();
	}
}
