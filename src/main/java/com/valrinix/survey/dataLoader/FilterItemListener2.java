/*
 * Item listener that maps the selected item to a ConfidenceLevel filter mode on the owner's log
 * panel and then reloads it. The item is compared with four decoded labels: labels[0] selects
 * LIKELY, labels[3] STANDARD, labels[1] ODD, labels[2] EVEN, and anything else ALL. Outside test
 * mode the first matching branch sets the mode, calls startLoad once and returns.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
	 * Switches the log panel's filter mode according to the selected item.
	 */
	class FilterItemListener2 implements ItemListener {

		/**
		 * Frame whose log panel is looked up through LoaderFrame.getLogPanelOf on every change.
		 */
		final LoaderFrame owner;

		FilterItemListener2(final LoaderFrame owner) {
			this.owner = owner;
		}

		/**
		 * XORs each char in place with a key chosen by index modulo 5 and returns the interned
		 * string.
		 */
		private static String decode(char[] data) {
			final int n = data.length;
			for (int i = 0; i < n; i++) {
				final int number;
				switch (i % 5) {
					case 0:
						number = 0x3b;
						break;
					case 1:
						number = '/';
						break;
					case 2:
						number = 'G';
						break;
					case 3:
						number = '%';
						break;
					default:
						number = 7;
						break;
				}
				data[i] = (char) (data[i] ^ number);
			}
			return new String(data).intern();
		}

		/**
		 * A one-character input has its character XORed with a constant before decode.
		 */
		private static char[] toChars(String data) {
			final char[] result = data.toCharArray();
			if (result.length == 1) {
				result[0] ^= 7;
			}
			return result;
		}

		private static String[] labels = new String[]{
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
		};

		@Override
		public void itemStateChanged(ItemEvent evt) {
			// In test mode no early branch returns or calls startLoad, so later branches overwrite
			// the mode; every item ends with filterMode ALL and a single startLoad at the end.
			final boolean single = LoaderFrame.testMode;
			if (labels[0].equals(evt.getItem())) {
				LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.LIKELY;
				if (!single) {
					LoaderFrame.getLogPanelOf(owner).startLoad();
					return;
				}
			}
			if (labels[3].equals(evt.getItem())) {
				LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.STANDARD;
				if (!single) {
					LoaderFrame.getLogPanelOf(owner).startLoad();
					return;
				}
			}
			if (labels[1].equals(evt.getItem())) {
				LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.ODD;
				if (!single) {
					LoaderFrame.getLogPanelOf(owner).startLoad();
					return;
				}
			}
			if (labels[2].equals(evt.getItem())) {
				LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.EVEN;
				if (single) LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.ALL;
			} else {
				LoaderFrame.getLogPanelOf(owner).filterMode = ConfidenceLevel.ALL;
			}
			LoaderFrame.getLogPanelOf(owner).startLoad();
		}
	}
