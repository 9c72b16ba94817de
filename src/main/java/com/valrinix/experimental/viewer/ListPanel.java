/*
 * Panel that lays out one seismic panel for each SeismicKind in the model's sample map. The
 * constructor creates its change listener and runs a RunnableTask through invokeAndWaitSafe. The
 * static refresh and getChangeListener methods let other classes rebuild the row and reach the
 * listener.
 */
package com.valrinix.experimental.viewer;

import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.swing.SwingDialogs;

final class ListPanel extends JPanel {

	ListPanel(SeismicViewerModel model) {

		changeListener = new ModelStateListener(this);
		this.model = model;
		setName(panelName);
		// The value 2 is BoxLayout.LINE_AXIS, which lays the children out in a line following the
		// component orientation.
		setLayout(new BoxLayout(this, 2));
		SwingDialogs.invokeAndWaitSafe(new RunnableTask(this));
	}

	/**
	 * All children are removed and then rebuilt. Each kind adds a 5-pixel strut, its panel and
	 * horizontal glue. When showHints is set, only the first kind in the set's iteration order is
	 * added. revalidate is called afterwards so the layout picks up the new children.
	 */
	private void rebuildItems() {
		boolean flag = FieldFactory.showHints;
		Set set = (Set) model.sampleMap.getValue();
		removeAll();

		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			SeismicKind seismickind = (SeismicKind) iterator.next();
			add(Box.createHorizontalStrut(5));
			add(FieldFactory.createSeismicPanelPublic(model,
					seismickind));
			add(Box.createHorizontalGlue());
			if (flag)
				break;
		}

		revalidate();
	}

	static void refresh(ListPanel listpanel) {
		listpanel.rebuildItems();
	}

	static ChangeListener getChangeListener(ListPanel listpanel) {
		return listpanel.changeListener;
	}

	/**
	 * Only a one-character input is changed, XORed with 121, the last rolling key.
	 */
	private static char[] xorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 121;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decodeString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 121;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	private final ChangeListener changeListener;
	final SeismicViewerModel model;
	private static String panelName = decodeString(xorChars(""));

}
