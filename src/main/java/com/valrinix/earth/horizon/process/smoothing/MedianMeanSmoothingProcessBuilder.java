/*
 * Provides a Swing form for the median–mean smoother's three settings and turns them into a
 * process. The constructor lays out inline and crossline spinners, each starting at 10 with a
 * minimum of 1, and a slider defaulting to 50, all on one panel, which both panel getters return.
 * The getters convert control values into the ints and fraction that buildProcess passes to
 * MedianMeanSmoothingProcess, and the setters let the memento restore a saved state.
 */
package com.valrinix.earth.horizon.process.smoothing;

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
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * UI for median and mean smoothing
 */
public class MedianMeanSmoothingProcessBuilder implements ProcessHost {

	private JPanel dataEntryPanel;

	private JSpinner crossLineSpinner;
	private JSpinner inlineSpinner;
	private JSlider medianPercentSlider;

	public MedianMeanSmoothingProcessBuilder() {
		int papaLevel = MedianMeanSmoothingProcess.guardFlag;
		
		// Integer models: the getters cast the spinner values to Integer
		inlineSpinner = new JSpinner(new SpinnerNumberModel(10, 1,
				Integer.MAX_VALUE, 1));
		crossLineSpinner = new JSpinner(new SpinnerNumberModel(10, 1,
				Integer.MAX_VALUE, 1));

		// Horizontal slider spanning 0 to 100 percent and starting at 50; getMedianPercent turns
		// its reading into a fraction.
		medianPercentSlider = new JSlider(0, 0, 100, 50);
		FormLayout dataLayout = new FormLayout(uiLabels[2], uiLabels[3]);
		
		dataEntryPanel = new JPanel(dataLayout);

		CellConstraints cc = new CellConstraints(1, 1, 3, 5);
		dataEntryPanel.add(new JLabel(uiLabels[1]), cc.xy(1, 1));
		dataEntryPanel.add(inlineSpinner, cc.xy(3, 1));
		dataEntryPanel.add(new JLabel(uiLabels[0]), cc.xy(1, 3));
		dataEntryPanel.add(crossLineSpinner, cc.xy(3, 3));
		dataEntryPanel.add(new JLabel(uiLabels[4]), cc.xy(1, 5));
		dataEntryPanel.add(medianPercentSlider, cc.xy(3, 5));
		
		if(papaLevel != 0)
		{
			Memento.counter++;
		}
	}

	public Container getDataEntryPanel() {
		return dataEntryPanel;
	}

	@Override
	public List buildProcess() throws ValidationException2 {
		// Inline length fills the process's first boxcar dimension, the outer grid index, and
		// crossline length fills the second.
		MedianMeanSmoothingProcess toReturn = new MedianMeanSmoothingProcess(
				getInlineLength(), getCrosslineLength(), getMedianPercent());
		// Callers receive a single-element list holding just this process.
		return Arrays.asList(new MedianMeanSmoothingProcess[] { toReturn });
	}

	@Override
	public Container getProcessDataEntryPanel() {
		return dataEntryPanel;
	}

	public int getCrosslineLength() {
		// The cast holds because both spinners use integer SpinnerNumberModels, so their values
		// come back as Integer.
		return ((Integer) crossLineSpinner.getValue()).intValue();
	}

	public void setCrosslineLength(int aValue) {
		crossLineSpinner.setValue(aValue);
	}

	public int getInlineLength() {
		return ((Integer) inlineSpinner.getValue()).intValue();
	}

	public void setInlineLength(int aValue) {
		inlineSpinner.setValue(aValue);
	}

	public double getMedianPercent() {
		// Maps the slider's 0 to 100 reading to a fraction, so 50 gives 0.5, which the process
		// splits evenly as the share trimmed from both ends combined.
		return ((double) medianPercentSlider.getValue()) / 100;
	}

	public void setMedianPercent(double aValue) {
		// Rounds back to a whole percent, so 0.374 becomes 37 and reads back as 0.37; the slider's
		// model keeps the value within 0 to 100.
		medianPercentSlider.setValue((int) Math.round(aValue * 100));
	}

	@Override
	public void processClosing() {
	}

	/**
	 * Looks up this builder's memento through Memento.getForInstance and casts it to the concrete
	 * memento type.
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		return (MedianMeanSmoothingProcessBuilder$MedianMeanSmoothingProcessBuilderMemento) Memento
				.getForInstance(this,
						MedianMeanSmoothingProcessBuilder$MedianMeanSmoothingProcessBuilderMemento.class);
	}
	
	   private static char[] splitChars(String in)
	   {
	      char[] buff = in.toCharArray();
	      if(buff.length== 1)
	      {
	         buff[0] = (char) (buff[0]^0x11);
	      }
	      
	      return buff;
	   }
	   
	   private static String decodeString(char[] in)
	   {
	      for (int i = 0; i < in.length; i++)
	      {
	         char c = in[i];
	         switch(i%5)
	         {
	            case 0:
	               in[i] = (char) (c^0x32);
	               break;
	            case 1:
	               in[i] = (char) (c^0x7d);
	               break;
	            case 2:
	               in[i] = (char) (c^0x21);
	               break;
	            case 3:
	               in[i] = (char) (c^0x79);
	               break;
	            default:
	               in[i] = (char) (c^0x11);
	               break;
	         }
	      }
	      return new String(in).intern();
	   }
	   
	   private static String[] uiLabels = new String[]{
	      decodeString(splitChars("")),
	      decodeString(splitChars("")),
	      decodeString(splitChars("")),
	      decodeString(splitChars("")),
	      decodeString(splitChars(""))
	   };
}
