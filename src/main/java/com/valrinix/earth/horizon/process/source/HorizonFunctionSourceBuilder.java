/*
 * Process host that lets the user edit functions in a FunctionListPanel and turns them into one
 * HorizonFunctionSource. Every call to getProcessDataEntryPanel wraps the same panel field, and
 * buildProcess reads that panel's current rows and expression through getFunctions, so the built
 * source reflects what is entered at build time.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class HorizonFunctionSourceBuilder implements ProcessHost {

	private FunctionListPanel functionPanel = new FunctionListPanel();

	public List buildProcess() throws ValidationException2 {
		final HorizonFunctionSource p = new HorizonFunctionSource(functionPanel.getFunctions());
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList( p );
	}

	public Container getProcessDataEntryPanel() {
		final JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		// Each call creates a new wrapper around the single functionPanel; because a Swing
		// component has only one parent, adding it here takes it out of any earlier wrapper.
		jp.add(functionPanel, strings[0]);
		return jp;
	}

	/**
	 * Nothing to release when the process closes.
	 */
	public void processClosing() {
	}

	public Memento getMemento_2() throws SerialisationException {
		return Memento.getForInstance(this, HorizonFunctionSourceProcessBuilder$HorizonFunctionSurfaceProcessBuilderMemento.class);
	}

	/**
	 * Standalone demo that shows the entry panel in a frame.
	 */
	public static void main(final String[] args) {
		final HorizonFunctionSourceBuilder ursp = new HorizonFunctionSourceBuilder();
		final JFrame jf = new JFrame(strings[1]);
		jf.getContentPane().add(ursp.getProcessDataEntryPanel());
		jf.setSize(220, 400);
		jf.setVisible(true);
	}

	/**
	 * Static package accessor for the private panel.
	 */
	static FunctionListPanel getFunctionPanel(final HorizonFunctionSourceBuilder horizonFunctionSourceBuilder) {
		return horizonFunctionSourceBuilder.functionPanel;
	}

	/**
	 * Keys for this class's string table; a one-character input gets an extra XOR with 75.
	 */
	private static char[] xorChars(final String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 75;
		}
		return arr;
	}

	private static String decodeString(final char[] arr) {
		for (int max = arr.length, i = 0; max > i; ++i) {
			final char curChar = arr[i];
			final int xor;
			switch (i % 5) {
				case 0:
					xor = 35;
					break;
				case 1:
					xor = 31;
					break;
				case 2:
					xor = 99;
					break;
				case 3:
					xor = 105;
					break;
				case 4:
				default:
					xor = 75;
			}
			arr[i] = (char) (curChar ^ xor);
		}
		return new String(arr).intern();
	}

	private static String[] strings = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")) };

}
