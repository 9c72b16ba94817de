/*
 * Builds a MigLayout Swing panel that edits the SeismicViewerModel's info display settings. It
 * holds a depth unit combo limited to metre and foot, a toggle button, an enabled check box, a
 * bold IceBridge.proxyFinder label and a visible check box. Each buildPanel or createComponent
 * call makes a new panel bound to the same info properties. Layout constraints, captions and the
 * panel name come from labels.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.Component;
import java.awt.Font;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.valrinix.experimental.IceBridge;
import com.valrinix.util.ComponentFactory;

/**
 * Displays display-related settings for a SeismicViewerModel.
 */
@SuppressWarnings("serial")
public class ModelInfoPanel extends NamedModelItem {

	private final SeismicViewerModel model;
	/**
	 * Captured at construction, so a later change to model.info is not seen by this panel.
	 */
	private final DisplaySettings2 info;

	public ModelInfoPanel(String name, SeismicViewerModel model) {
		this.model = model;
		this.info = model.info;
		setName(name);
	}

	/** buildPanel, as the well import panel names it. */
	public Component createComponent() {
		return buildPanel();
	}

	public Component buildPanel() {
		// labels[3] gives the layout constraints and labels[2] the column constraints.
		MigLayout layout = new MigLayout(labels[3]);
		layout.setColumnConstraints(labels[2]);
		JPanel dp = new JPanel(layout);

		// display
		dp.add(new JLabel(labels[1]));
		// Only METER and FOOT are offered, and the chosen unit is written into info.depthUnit.
		dp.add(ComponentFactory.createArrayComboBox(info.depthUnit,
				new Unit[] { SI.METER, NonSI.FOOT }));
		// The button runs a ToggleLinkAction for this panel captioned labels[4]; its constraint
		// labels[8] is shared with the proxy label.
		dp.add(new JButton(new ToggleLinkAction(this, labels[4])), labels[8]);

		dp.add(ComponentFactory.createCheckBox(labels[6], info.enabledFlag),
				labels[7]);

		JLabel proxy = ComponentFactory.createLabel(IceBridge.proxyFinder);
		// The bold font is derived from the label's current font.
		proxy.setFont(proxy.getFont().deriveFont(Font.BOLD));
		dp.add(proxy, labels[8]);

		dp.add(ComponentFactory.createCheckBox(labels[0], info.visibleFlag),
				labels[5]);
		dp.setName(labels[9]);

		return dp;

	}
	
	/**
	 * Built by decodeString at class load and used as captions, layout constraints and the panel
	 * name.
	 */
	private static String[] labels = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
	
	// Gives access to the model from outside this class
	static SeismicViewerModel getModel(ModelInfoPanel dum) {
		return dum.model;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 120);
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		char[] xchars = chars;
		for (int len = xchars.length, i = 0; i < len; i++) {
			int j = i % 5;
			int xorVal = 0;
			switch (j) {
			case 0:
				xorVal = 109;
				break;
			case 1:
				xorVal = 15;
				break;
			case 2:
				xorVal = 74;
				break;
			case 3:
				xorVal = 30;
				break;
			default:
				xorVal = 120;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
}
