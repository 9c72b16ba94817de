/*
 * A panel with a surface-kind combo over a content area that shows one of three editors for the
 * chosen kind: a layer combo, a constant number field with its label, or a default-values combo.
 * The listener on settings.horizon calls back through refresh into updateVisibleComponent. The
 * constructor also runs updateVisibleComponent once, so the starting kind shows its editor. The
 * layout spec is built at class load by the two private helpers.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ObservableList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class LayerOptionsPanel extends JPanel
{
	private final SettingsHolder settings;
	private final JComboBox kindCombo;
	private final com.valrinix.util.swing.ContentPanel contentPanel = new com.valrinix.util.swing.ContentPanel();
	private JComponent layerField;
	private JComponent defaultField;
	private JComponent constantField;
	private JLabel valueLabel = new JLabel();
	private final String constantText;
	/**
	 * It is created during field setup but attached to settings.horizon only at the end of the
	 * constructor, after every editor field has been assigned.
	 */
	protected final ChangeListener listener = new ChangeRefreshListener(this);

	public LayerOptionsPanel(SettingsHolder settings, String constantLabel,
                             ObservableList layers, ObservableList defaultValues)
	{
		this.settings = settings;
		this.constantText = constantLabel;

		// Each editor is bound to a different holder property: the kind to horizon, the layer
		// combo to minValue, the default combo to maxValue and the constant field to gain.
		kindCombo = FieldFactory.createArrayComboBox(settings.horizon, SurfaceKind.values());
		layerField = FieldFactory.createComboBox(settings.minValue, layers);
		defaultField = FieldFactory.createComboBox(settings.maxValue, defaultValues);
		constantField = FieldFactory.createDoubleField(settings.gain, 0, Double.MAX_VALUE, 1, false);

		// The three appends fill the layout's cells in order: combo, content panel, then value
		// label.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(layoutSpec), this);
		builder.append(kindCombo);
		builder.append(contentPanel);
		builder.append(valueLabel);

		settings.horizon.addListener(listener);
		// Run once so the first editor matches the kind already in settings before any change
		// fires.
		updateVisibleComponent();
	}

	/**
	 * @return  the panel
	 */
	public JPanel getPanel()
	{
		return this;
	}

	/**
	 * Any kind other than Layer or Constant, null included, falls through to the default-values
	 * combo.
	 */
	private void updateVisibleComponent()
	{
		SurfaceKind tSurfaceKind = (SurfaceKind) settings.horizon.getValue();

		if (tSurfaceKind == SurfaceKind.Layer)
		{
			valueLabel.setText("");
			contentPanel.setContent(layerField);
		}
		else if (tSurfaceKind == SurfaceKind.Constant)
		{
			// Only the Constant kind shows the label text given to the constructor; the other
			// branches clear it.
			valueLabel.setText(constantText);
			contentPanel.setContent(constantField);
		}
		else
		{
			valueLabel.setText("");
			contentPanel.setContent(defaultField);
		}
	}

	/**
	 * Static entry point through which the change listener asks the panel to switch editors.
	 */
	static void refresh(LayerOptionsPanel layerOptionsPanel)
	{
		layerOptionsPanel.updateVisibleComponent();
	}

    private static String layoutSpec = decode(toMaskedChars(""));

    // Decodes an encoded string constant.
    private static char[] toMaskedChars(String s)
    {
        // Only a one-character string gets this extra XOR with 0x4d.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        // Each character is XORed in place with a key chosen by its index mod 5 from 18, 49, 68,
        // 40 and 77; for example, index 4 gives key 77. The string is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 18;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 68;
                break;
            case 3:
                key = 40;
                break;
            default:
                key = 77;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
