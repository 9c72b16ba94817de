/*
 * Provides a Swing form with four numeric fields for the corner values and turns them into a
 * single CornerDataEntryProcess. buildProcess parses each field to a float through the
 * package-private getters, which the memento's refresh also uses. The setters let the memento
 * restore saved values into the fields. getProcessDataEntryPanel lays the fields out with JGoodies
 * FormLayout, using column and row specs taken from the string table.
 */
package com.valrinix.earth.horizon.process.dataentry;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.workflow.ProcessHost;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CornerDataEntryProcessBuilder implements ProcessHost
{

    private JPanel dataEntryPanel;
    /**
     * Each field formats with the default locale's number format. Values go in through setValue
     * and are parsed back as text by FormatterFactories.parseFloat.
     */
    private JFormattedTextField minIlminClText = new JFormattedTextField( DecimalFormat.getInstance() );
    private JFormattedTextField minIlmaxClText = new JFormattedTextField( DecimalFormat.getInstance() );
    private JFormattedTextField maxIlminClText = new JFormattedTextField( DecimalFormat.getInstance() );
    private JFormattedTextField maxIlmaxClText = new JFormattedTextField( DecimalFormat.getInstance() );
	private static String[] strings = { decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

    @Override
    public List buildProcess() throws ValidationException2
    {
        try
        {
            // The arguments are passed in the order the process constructor expects. Any failure,
            // including a ValidationException2 from parsing, is wrapped in a new
            // ValidationException2.
            CornerDataEntryProcess cdep = new CornerDataEntryProcess(getMinIlminCl(), getMinIlmaxCl(), getMaxIlminCl(), getMaxIlmaxCl());

            // Arrays.asList returns a fixed-size list holding the single process.
            return Arrays.asList(cdep);
        }
        catch (Exception e)
        {
            throw new ValidationException2(e);
        }
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
    	// The toggle is read first, and Memento.counter is incremented after the panel is built
    	// only if the toggle was true. Each call makes a new panel but adds the same text fields
    	// to it, so entered values carry over from one call to the next.
    	boolean toggle = CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento.toggle;
        FormLayout layout = new FormLayout(strings[2], strings[3]);
        dataEntryPanel = new JPanel(layout);

        // The xy calls place labels in columns 2 and 4 and fields in column 6, on rows 1, 3, 5 and
        // 7. The specs in strings[2] and strings[3] must cover those cells.
        CellConstraints cc = new CellConstraints(1, 1, 3, 5);
        dataEntryPanel.add(new JLabel(strings[1]), cc.xy(2, 1));
        dataEntryPanel.add(new JLabel(strings[5]), cc.xy(4, 1));
        dataEntryPanel.add(minIlminClText, cc.xy(6, 1));
        dataEntryPanel.add(new JLabel(strings[1]), cc.xy(2, 3));
        dataEntryPanel.add(new JLabel(strings[6]), cc.xy(4, 3));
        dataEntryPanel.add(minIlmaxClText, cc.xy(6, 3));
        dataEntryPanel.add(new JLabel(strings[4]), cc.xy(2, 5));
        dataEntryPanel.add(new JLabel(strings[5]), cc.xy(4, 5));
        dataEntryPanel.add(maxIlminClText, cc.xy(6, 5));
        dataEntryPanel.add(new JLabel(strings[4]), cc.xy(2, 7));
        dataEntryPanel.add(new JLabel(strings[6]), cc.xy(4, 7));
        dataEntryPanel.add(maxIlmaxClText, cc.xy(6, 7));
        if (toggle)
        {
        	Memento.counter++;
        }
        return dataEntryPanel;
    }
    
    /**
     * Parses the field's current text and throws ValidationException2 when parsing fails.
     * strings[0] is passed along with each field.
     */
    float getMinIlminCl() throws ValidationException2
    {
        return FormatterFactories.parseFloat( minIlminClText, strings[0] );
    }

    float getMinIlmaxCl() throws ValidationException2
    {
        return FormatterFactories.parseFloat( minIlmaxClText, strings[0] );
    }

    float getMaxIlminCl() throws ValidationException2
    {
        return FormatterFactories.parseFloat( maxIlminClText, strings[0] );
    }

    float getMaxIlmaxCl() throws ValidationException2
    {
        return FormatterFactories.parseFloat( maxIlmaxClText, strings[0] );
    }

    @Override
    public void processClosing()
    {
        // do nothing
    }
    
    /**
     * Takes a double, but the getter parses the text back to a float, so a restored value may lose
     * precision.
     */
    public void setMinIlminCl(double val)
    {
        minIlminClText.setValue(val);
    }
    
    public void setMinIlmaxCl(double val)
    {
        minIlmaxClText.setValue(val);
    }
    
    public void setMaxIlminCl(double val)
    {
        maxIlminClText.setValue(val);
    }
    
    public void setMaxIlmaxCl(double val)
    {
        maxIlmaxClText.setValue(val);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return Memento.getForInstance( this, CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento.class );
    }
    
    /**
     * Only a one-character input is XORed with 124 here. The five-value key in decodeString is
     * then applied on top of that.
     */
    private static char[] decodeChars(String text) {
		char[] charArray = text.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 124;
		}
		return charArray;
	}

	// XOR-decodes a string table entry with a repeating five-value key
	private static String decodeString(char[] castedChars) {
		for( int encodeIdx = 0; encodeIdx < castedChars.length; encodeIdx++ ) {
			int key;
			switch (encodeIdx % 5) {
			case 0:key = 5;break;
			case 1:key = 127;break;
			case 2:key = 73;break;
			case 3:key = 43;break;
			default:key = 124;break;
			}
			castedChars[ encodeIdx ] ^= key;
		}
		return new String( castedChars ).intern();
	}

}
