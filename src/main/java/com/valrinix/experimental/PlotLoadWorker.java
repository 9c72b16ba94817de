/*
 * Computes the chart model's ranges off the event thread, then installs the result as the chart's
 * dataset on the event thread. doInBackground holds a busy request on the view while computing,
 * and logs the failure and returns null if it fails. done clears the message label, replaces the
 * dataset and colour bar range, hands the dataset to the plot and asks the view to update its
 * renderer.
 */
package com.valrinix.experimental;

import com.valrinix.earth.Histogram2D;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.viz.core.crossplot.BinnedXYDataset;

import javax.swing.SwingWorker;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.units.Unit;

class PlotLoadWorker extends SwingWorker {
	final ChartView owner;
	private static String[] messages = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	PlotLoadWorker(ChartView view) {
		super();
		this.owner = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	protected Object doInBackground() throws Exception {
		// The returned token is kept so the finally block can release the request whether
		// computing succeeds or fails.
		String oldBL = this.owner.busy.registerRequest(messages[2]
				+ ChartView.getModelOf(owner).getName());

		try {
			return ChartView.getModelOf(owner).computeRanges();
		} catch (Exception e) {
			ErrorDialogs.logException(e.getMessage(), e);
			return null;
		} finally {
			this.owner.busy.releaseRequest(oldBL);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	protected void done() {
		try {
			ChartView.messageLabelOf(owner).setText(""); // $NON-NLS-1$
			// A cancelled job leaves only the cleared label; the dataset and plot stay as they
			// were.
			if (isCancelled()) {
				return;
			} else {
				Histogram2D data = (Histogram2D) get();

				// Null or empty data shows message 0 in the label.
				if ((data == null) || !data.hasData()) {
					ChartView.messageLabelOf(owner).setText(messages[0]);
				}

				if (data == null) {
					// Without data, a placeholder dataset built from 200 and the range 0 to 1 on
					// both axes is installed.
					ChartView.setDatasetOf(owner, new BinnedXYDataset(200,
							new Range2(Double.valueOf(0.0), Double.valueOf(1.0)),
							new Range2(Double.valueOf(0.0), Double.valueOf(1.0))));
				}
				if ((data != null) || (DataViewModel.flag != 0)) {
					ChartView.setDatasetOf(owner, new com.valrinix.earth.BinnedXYDataset(data));
					// The colour bar spans zero to the largest bin count, as dimensionless values.
					ChartView.colourBarOf(owner).setRange(
							new Range2(Dimensionless.valueOf(0.0, Unit.ONE),
									Dimensionless.valueOf(data.getMaxCount(),
											Unit.ONE)));
				}

				ChartView.plotOf(owner).setDataset(
						ChartView.datasetIndexOf(owner),
						ChartView.datasetOf(owner));

				ChartView.invokeUpdateRenderer(owner);
			}
		} catch (Exception e) {
			// Any failure, including one rethrown by get, is reported against the view with
			// message 1.
			ErrorDialogs.handleError(owner, messages[1], e);
		}
	}

	/**
	 * Converts a string into a slightly obfuscated character array
	 * 
	 * @param str
	 *            any string
	 * @return <code>str</code> as an obfuscated character array
	 */
	private static char[] decodeChars(String str) {
		char[] array = str.toCharArray();
		// Only one-character input is flipped, with 0x2a; longer input passes through as plain
		// chars.
		if (array.length == 1) {
			array[0] ^= 0x2a;
		}
		return array;
	}

	/**
	 * Converts an obfuscated character array into a String.
	 * 
	 * @param cryptedCharArray
	 *            an obfuscated character array
	 * @return the original String used to produce <code>cryptedCharArray</code>
	 */
	private static String decodeString(char[] cryptedCharArray) {
		int j = 0;
		for (char c : cryptedCharArray) {
			switch (j % 5) {
			case 0:
				c ^= 0x64;
				break;
			case 1:
				c ^= 0x49;
				break;
			case 2:
				c ^= 0x10;
				break;
			case 3:
				c ^= 0x69;
				break;
			default:
				c ^= 0x2a;
				break;
			}
			cryptedCharArray[j++] = c;
		}
		return new String(cryptedCharArray).intern();
	}
}
