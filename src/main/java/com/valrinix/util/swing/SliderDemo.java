/*
 * A Runnable that builds a demo frame: one sliding panel built from DoubleRange(0.0, 150.0, 0.25),
 * another built from IntSequence(50, 150, 2), and a text field with a two-fraction-digit
 * formatter. A SliderListener registered on the first panel is given the second panel, linking
 * value changes from one to the other.
 */
package com.valrinix.util.swing;

import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;

import java.awt.BorderLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

final class SliderDemo implements Runnable {

	private static String[] decodedStrings=new String[]{fromXorChars(toXorChars("")),fromXorChars(toXorChars(""))};
	public void run() {
		JFrame frame = new JFrame();
		// Closing disposes only this frame and does not exit the JVM.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout());
		SlidingRangePanel sliderPanel = SlidingRangePanel
				.createForRange(new DoubleRange(0.0, 150.0, 0.25));
		SlidingRangePanel rangeSliderPanel = SlidingRangePanel
				.createForScale(new IntSequence(50, 150, 2));
		JFormattedTextField tf = new JFormattedTextField(FormatterFactories.fractionFactory(2));
		// The two panels go into BorderLayout regions named by the class strings; the text field
		// is added without a constraint, so BorderLayout places it in CENTER.
		panel.add(sliderPanel, decodedStrings[0]);
		panel.add(rangeSliderPanel, decodedStrings[1]);
		panel.add(tf);
		frame.setContentPane(panel);
		sliderPanel.addValueListener(new SliderListener(this, rangeSliderPanel));
		// pack sizes the frame to its children's preferred sizes before it is shown.
		frame.pack();
		frame.setVisible(true);
	}// run()
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=18;
    	return chars;
    }
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=86;break;
    			case 1 : c^=25;break;
    			case 2 : c^=79;break;
    			case 3 : c^=46;break;
    			case 4 : c^=18;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// SliderDemo
