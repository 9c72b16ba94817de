/*
 * Adds a label showing the current sample's domain to the inherited sample edit panel. setSample
 * and setValue4 both refresh that label. initLayout builds the form from the column spec that
 * labelFor returns, and the texts come from a static table filled at class load.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.sample.LinearAxis;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;

/**
 * Sample input panel that shows the sample's domain as a label.
 *
 */
public class SamplePanel extends SampleEditPanel {

	private JLabel label;

	private static String[] strings;

	static {
		strings = new String[] {

		// 0
				decode(stringToChars("")),

				// 1
				decode(stringToChars("")),

				// 2
				decode(stringToChars("")),

				// 3
				decode(stringToChars("")) };

	}

	/**
	 * Creates the sample input panel.
	 * 
	 */
	public SamplePanel() {
		super();
	}

	/**
	 * Creates the sample input panel.
	 * 
	 */
	public SamplePanel(LinearAxis sample, boolean showExtra) {
		super(sample, showExtra);
	}

	@Override
	public void setSample(LinearAxis sample) {
		super.setSample(sample);
		getLabel().setText(sample.getDomain().toString());
	}

	/**
	 * Creates the label on first use; synchronized so that concurrent callers share one instance.
	 */
	synchronized JLabel getLabel() {
		if (label == null) {
			label = createLabel("");
		}
		return label;
	}

	@Override
	void initLayout() {
		// The domain label, the first field and a labelled second field are always added; the
		// labelled extra field is added only when withExtra is set.
		FormLayout layout = new FormLayout(labelFor(withExtra));
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		builder.append(getLabel());
		builder.append(getFirstField());
		builder.append(createLabel(strings[2]), getSecondField());
		if (withExtra) {
			builder.append(createLabel(strings[3]), getExtraField());
		}
	}

	@Override
	String labelFor(boolean showExtra) {
		// Chooses the FormLayout column spec: strings[1] when the extra row is shown, strings[0]
		// otherwise.
		return showExtra ? strings[1] : strings[0];
	}

	@Override
	public void setValue4(Object value) {
		// The value must be a LinearAxis; any other type fails the cast with a ClassCastException.
		setSample((LinearAxis) value);
	}

	/**
	 * A single-char input is XORed with 'd', and other inputs pass through unchanged; decode then
	 * XORs each position with a key that repeats every five positions.
	 */
	private static char[] stringToChars(String input) {
		char[] out = input.toCharArray();
		if (out.length ==  1) {
			out[0] = (char) (out[0] ^ 'd');
		}
		return out;
	}

	private static String decode(char[] input) {
		char[] out = input;
		for (int i = 0, length = out.length; i < length; i++) {
			char ch = out[i];
			switch (i % 5) {
			case 0:
				ch ^= '^';
				break;
			case 1:
				ch ^= 'z';
				break;
			case 2:
				ch ^= '\25';
				break;
			case 3:
				ch ^= '5';
				break;
			case 4:
				ch ^= 'd';
				break;
			}
			out[i] = ch;
		}
		return new String(out).intern();
	}
}
