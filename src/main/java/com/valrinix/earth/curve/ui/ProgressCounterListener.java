/*
 * Counts max-scale events for a BenchmarkHarness. Each one logs a fine message with the current
 * time and increments slot 10 of the harness's counters array. Offset events are ignored.
 */
package com.valrinix.earth.curve.ui;

class ProgressCounterListener implements ScaleVisitor {

	final BenchmarkHarness task;

	ProgressCounterListener(BenchmarkHarness panel) {
		this.task = panel;
	}

	@Override
	public void applyMaxScale(PointConverter evt) {
		CurveChartComponent.getLogger()
				.fine(label + System.currentTimeMillis());
		// This writes into the array owned by the harness, so the array must be longer than 10.
		task.counters[10] += 1;
	}

	/**
	 * Offset changes are deliberately not counted.
	 */
	@Override
	public void applyOffset(PointConverter evt) {
	}

	private static String label = decodeString(decodeChars(""));

	private static char[] decodeChars(String arg) {
		char[] carr = arg.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x52;
		}
		return carr;
	}

	private static String decodeString(char[] s) {
		int i = 0;
		for (int ls = s.length; i < ls; i++) {
			switch (i % 5) {
			default:
				s[i] ^= 0x52;
				break;
			case 0:
				s[i] ^= 0x77;
				break;
			case 1:
				s[i] ^= 0x3e;
				break;
			case 2:
				s[i] ^= 0x5f;
				break;
			case 3:
				s[i] ^= 0x6b;
				break;
			}
		}
		return new String(s).intern();
	}

}
