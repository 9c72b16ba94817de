/*
 * Edits a SampleRegion through a name field, a key field and two SampleEditPanels seeded from the
 * source's x and y ranges. buildConfig makes a new SampleRegion from whatever the four inputs hold
 * at the moment it is called. The Swing panel is built lazily, once, on the first getPanel call.
 * That call fills both text fields from the source, attaches one ToggleActionListener to them,
 * lays out the rows with a JGoodies DefaultFormBuilder, and registers every field, list and label
 * in one ComponentGroup under groupName. Label texts, the layout spec and groupName are static
 * strings assigned in the static initializer.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ComponentGroup;
import com.valrinix.util.ui.SampleEditPanel;
import com.valrinix.util.ui.components.ValueSource;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsPanel implements ValueSource {

	/**
	 * Holds whatever cfg.copy() returned; it is read only for the initial ranges and for the text
	 * fields' first contents.
	 */
	private final SampleRegion source;
	
	/**
	 * Constant true, so getPanel always appends the name row; showValue below does the same for
	 * the key row.
	 */
	private final boolean showName = true;

	private final boolean showValue = true;

	private final JTextField nameField = new JTextField(20);

	private final JTextField valueField = new JTextField(20);

	private final SampleEditPanel leftList;

	private final SampleEditPanel rightList;

	/**
	 * Written only through the two static setters.
	 */
	private boolean confirmed = false;

	/**
	 * Created on the first getPanel call under the lock on this, and reused after that.
	 */
	private transient JPanel panel;
	
	private final static String nameLabel;
	
	private final static String valueLabel;
	
	private final static String layoutSpec;
	
	private final static String leftLabel;
	
	private final static String rightLabel;
	
	private final static String groupName;
	
	/**
	 * Collects every component registered under groupName.
	 */
	ComponentGroup  group = new ComponentGroup();

	SettingsPanel(SampleRegion cfg) {
		source = cfg.copy();
		leftList = new SampleEditPanel(source.getXRange(), true);
		rightList = new SampleEditPanel(source.getYRange(), true);
	}

	/**
	 * Only getPanel's first build calls this, so the shared listener is not attached twice.
	 */
	void bindActions() {
		ToggleActionListener listener = new ToggleActionListener(this);
		nameField.addActionListener(listener);
		valueField.addActionListener(listener);
	}

	/**
	 * The first and last constructor arguments are null; the left list's createSample runs before
	 * the right's, and a ValidationException2 from either stops the build.
	 */
	public SampleRegion buildConfig() throws ValidationException2 {
		SampleRegion result = new SampleRegion(null, getNameText(),
				getValueText(), leftList.createSample(),
				rightList.createSample(), null);
		return result;
	}

	private String getValueText() {
		return valueField.getText();
	}

	private String getNameText() {
		return nameField.getText();
	}

	/**
	 * Gives exactly what buildConfig gives.
	 */
	public SampleRegion buildConfigNow() throws ValidationException2 {
		SampleRegion sc = buildConfig();
		return sc;
	}
	
	/**
	 * Starts from the default series config.
	 */
	public static SettingsPanel create(){
		return new SettingsPanel(SurveyConfig.DEFAULT_SERIES);
	}

	@Override
	public Component[] getComponents() {
		return new Component[] { getPanel() };

	}

	/**
	 * Locking on this ensures that two threads making the first call at once still build only one
	 * panel.
	 */
	public JPanel getPanel() {
		synchronized (this) {
			if (panel == null) {
				nameField.setText(source.getName());
				valueField.setText(source.getKey());
				bindActions();
				// The builder appends its rows straight into this EnableSyncPanel, which also
				// receives this form.
				panel = new EnableSyncPanel(this);
				DefaultFormBuilder pb = new DefaultFormBuilder(
						new FormLayout(layoutSpec), panel);
				if (showName) {
					pb.append(createLabel(nameLabel), nameField);
				}
				if (showValue) {
					pb.append(createLabel(valueLabel), valueField);
				}
				pb.append(createLabel(rightLabel), leftList);
				pb.append(createLabel(leftLabel), rightList);
				pb.appendSeparator();
				pb.appendRelatedComponentsGapRow();
				// Each call registers a one-element array; the labels were already registered by
				// createLabel as they were made.
				group.register(groupName, new Component[] { leftList });
				group.register(groupName, new Component[] { rightList });
				group.register(groupName, new Component[] { nameField });
				group.register(groupName, new Component[] { valueField });
			}
		}
		return panel;
	}

	/**
	 * Registers every label in the group too, so labels stay in the same group as the fields they
	 * head.
	 */
	private JLabel createLabel(String string) {
		JLabel result = new JLabel(string);
		group.register(groupName, new Component[] { result });
		return result;
	}

	public void setLeftSample(LinearAxis sample) {
		leftList.setSample(sample);
	}

	public void setRightSample(LinearAxis sample) {
		rightList.setSample(sample);
	}

	@Override
	public Object createValue() throws ValidationException2 {
		return buildConfig();
	}

	/**
	 * Returns the value it stored, so the call can be used inside an expression.
	 */
	static boolean setConfirmedOf(SettingsPanel settingsPanel, boolean value) {
		settingsPanel.confirmed = value;
		return value;
	}

	static {	
		/*
		 * Decodes the label texts, the layout and the group name
		 */
		char[] str = "".toCharArray();
		// A one-character string is first XORed with 51, the same value as the last of the five
		// masks.
		if (str.length == 1) {
			str[0] ^= 51;
		}
		int n = str.length;
		// Each char is XORed with a mask picked by index modulo 5: 19, 31, 64, 34, then 51.
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		nameLabel = new String(str).intern();
	
		// The same two steps, with the same masks, are repeated for each remaining string; every
		// static final is assigned exactly once, in the order nameLabel, valueLabel, layoutSpec,
		// leftLabel, rightLabel, groupName.
		str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 51;
		}
		n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		valueLabel = new String(str).intern();
	
		str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 51;
		}
		n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		layoutSpec = new String(str).intern();
	
		str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 51;
		}
		n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		leftLabel = new String(str).intern();
	
		str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 51;
		}
		n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		rightLabel = new String(str).intern();
	
		str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 51;
		}
		n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 19;
				break;
			case 1:
				ch ^= 31;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 34;
				break;
			default:
				ch ^= 51;
			}
			str[index] = ch;
		}
		groupName = new String(str).intern();	
	}

	/**
	 * Same effect as setConfirmedOf, without a return value.
	 */
	static void setConfirmed(SettingsPanel panel, boolean confirmed) {
		panel.confirmed = confirmed;
	}
}
