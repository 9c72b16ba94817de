/*
 * A workflow Process that prints a counter with a fixed suffix in a loop, then returns its input
 * unchanged. Its history node has three placeholder rows. Both strings it uses come from
 * encodedStrings, which is filled once at class load by passing each literal through xorChars and
 * then decodeXor.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.util.ArrayList;
import java.util.List;

public class TestProcess implements Process {

	private static String[] encodedStrings = {
		decodeXor(xorChars("")),
		decodeXor(xorChars(""))
	};

	public LogBlockingConfig process(LogBlockingConfig input) {
		// The flag is read once, so the loop stops after its first pass only if stopFlag was
		// already nonzero here; otherwise only thread interruption ends it before the bound.
		int stopFlag = WellCurveWorkflowClass.stopFlag;

		for (long i = 0L; i < 1000000000000000000L; i++) {
			System.out.println(i+ encodedStrings[0]);

			// Thread.interrupted also clears the interrupt status, and the exception carries this
			// class's simple name.
			if (Thread.interrupted()) {
				throw new WrappedInterruptedException(getClass().getSimpleName());
			}

			if (stopFlag != 0)
				break;
		}

		return input;
	}

	@Override
	public Object process(Object input) {
		// Casts, so an input of any other type throws ClassCastException.
		return process((LogBlockingConfig) input);
	}

	@Override
	public FormattedNode getHistory() {
		List<String[]> strings = new ArrayList<>();
		strings.add(new String[] { "", "" });
		strings.add(new String[] { "", "" });
		strings.add(new String[] { "", "" });
		// Three rows of two columns each.
		String[][] content =  strings.toArray(new String[0][]);

		return new FormattedNode(TestProcess.encodedStrings[1], content);
	}

	// XORs each character with a repeating five-value key.
	private static String decodeXor(char[] encodedChars) {
		// Works in place on the passed array, and the key repeats every five indices, so index 6
		// uses the same key as index 1.
		char[] encodedString = encodedChars;
		int length = encodedChars.length;
		for (int i = 0; i<length; i++) {
			int key;
			switch (i%5) {
				case 0: key = 18; break;
				case 1: key = 10; break;
				case 2: key = 102; break;
				case 3: key = 101; break;
				default: key = 50; break;
			}
			encodedString[i] ^= key;
		}
		// Interned, so equal results share one instance.
		return new String(encodedString).intern();
	}

	private static char[] xorChars(String constructed) {
		char[] xorChars = constructed.toCharArray();
		// Only a one-character input is changed here; other lengths pass through as they are.
		if (xorChars.length == 1)
			xorChars[0] ^= '2';
		return xorChars;
	}
}
