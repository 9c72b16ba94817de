/*
 * Builds the Swing settings form for a WellDataModel and shows or hides its parts according to
 * that model's values. The constructor combines nested JGoodies form builders into one panel,
 * which getComponent returns. Each combo box, check box and titled section is bound to an
 * observable value of the model or of this panel. A reset button hands this panel, the model and
 * the parameter panel to a PanelResetListener. The static getDetail and handleClose let other
 * package classes reach the private model and the confirm-then-reload step.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeListener;

public class VolumeSettingsPanel {
	private final WellDataModel detail;
	private final JPanel panel;
	/**
	 * These are public so other classes can observe or set them: sectionOption drives the titled
	 * section holding the read-only pane and check box, and titleOption drives the titled pair
	 * holding the status text.
	 */
	public final ObservableValue titleOption;
	public final ObservableValue sectionOption;
	public final ObservableValue visibleFlag;
	/**
	 * Held in a field so the listener added to the model's offset property below can be reached
	 * from this panel.
	 */
	private ChangeListener changeListener;
	/**
	 * Labels, layout specifications and the confirm message used by the constructor and
	 * closeIfShown, built once at class load by the two helpers at the end of the class.
	 */
	private static String[] strings = {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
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


	/**
	 * Creates a new <code>VolumeSettingsPanel</code> instance.
	 *
	 */
	public VolumeSettingsPanel(final SeismicViewerModel model,
			final WellDataModel detail) {
		// Read before any part is built, so the last step of the constructor uses this captured
		// value rather than the current one when it sets the shared flag.
		final boolean singleMode = DataPanel.singleMode;
		this.titleOption = new ObservableValue(strings[18], false);
		this.sectionOption = new ObservableValue(strings[18], false);
		this.visibleFlag = new ObservableValue(strings[9], false);
		changeListener = new TextChangeListener(this);
		this.detail = detail;
		detail.offsetProperty.addChangeListener(changeListener);
		final JPanel panel2 = new ParameterPanel2(detail.changeSupport,
				model.sampleModel).getPanel();
		// The parameter panel shows only while the model's mode is DisplayMode.Custom, and the
		// list editor only while its layout is LayoutMode.Override, so the layout and mode combo
		// boxes appended later toggle them.
		ComponentFactory.bindVisibleWhen(panel2, detail.mode, DisplayMode.Custom);
		final TableEditorPanel editor = ComponentFactory.createListPanel(
				detail.loader, new ItemRendererFactory(model, true), false,
				false, false);
		ComponentFactory.bindVisibleWhen(editor, detail.layout, LayoutMode.Override);
		final FormPanelBuilder builder = new FormPanelBuilder(this);
		final JButton button = new JButton(ToolAction.createAction(
				strings[8], IconType.EXIT.getImageIcon(),
				strings[7],
				new PanelResetListener(this, detail, panel2)));
		final DefaultFormBuilder builder2 = new DefaultFormBuilder(
				new FormLayout(strings[2], strings[4]));
		builder2.append(strings[17], button);
		final JPanel panel4 = builder2.getPanel();
		// The reset-button row is shown or hidden together with the model's derivedTracks value.
		ComponentFactory.bindVisibleAll(detail.derivedTracks,
				(Component[]) new JPanel[] { panel4 });
		// The pane shows Thunk.orElse of the check-box flag and the model's offset property, and
		// it sits in a custom viewport with a white background inside an etched scroll pane.
		final JComponent component = ComponentFactory.createReadOnlyPane(Thunk
				.orElse(visibleFlag, detail.offsetProperty));
		component.setFont(FontSize.NORMAL.getFont());
		component.setBorder(null);
		final JViewport viewport = new DetailViewport(this);
		viewport.setView(component);
		viewport.setBackground(Color.WHITE);
		final JScrollPane pane = new JScrollPane();
		pane.setViewport(viewport);
		pane.setBorder(BorderFactory.createEtchedBorder());
		final DefaultFormBuilder builder4 = new DefaultFormBuilder(
				new FormLayout(strings[2], strings[11]));
		// Spans three columns of the layout, as do the parameter panel and both titled sections
		// appended at the end.
		builder4.append(pane, 3);
		builder4.append("", ComponentFactory.createCheckBox(strings[6],
				this.visibleFlag));
		builder4.appendSeparator();
		final JComponent component5 = ComponentFactory.createTitledPanel(
				strings[1], this.sectionOption,
				builder4.getPanel());
		final JComponent component6 = ComponentFactory.createTitledPair(
				strings[0], this.titleOption,
				detail.statusText);
		final JLabel label2 = ComponentFactory.createTitledLabel(
				detail.seismicVolume, strings[15]);
		// The label and the combo box are bound to different wellType values, WellLogs and Volume,
		// so for those two choices only one of them shows beside the well-type combo box.
		ComponentFactory.bindVisible((Component) label2, (ValueWrapper) detail.wellType
				.equalTo(LogSource.WellLogs));
		final JComboBox box2 = FieldFactory.createModelComboBox(
				detail.title, model.choices, false);
		ComponentFactory.bindVisibleWhen(box2, detail.wellType,
				LogSource.Volume);
		final DefaultFormBuilder builder5 = new DefaultFormBuilder(
				new FormLayout(strings[16]));
		builder5.append(ComponentFactory.createArrayComboBox(detail.wellType,
				LogSource.values()), label2, box2);
		final DefaultFormBuilder builder3 = new DefaultFormBuilder(
				new FormLayout(strings[14]));
		builder3.append(panel4, 3);
		builder3.append(strings[10], builder5.getPanel());
		builder3.append(strings[3], ComponentFactory.createArrayComboBox(
				detail.ownerType, ModelSource.values()));
		builder3.append(strings[5], ComponentFactory.createBoxPanel(detail.loader,
				builder, true));
		builder3.append(strings[12], ComponentFactory.createArrayComboBox(
				detail.layout, LayoutMode.values()));
		builder3.append("", editor);
		builder3.append(strings[13], ComponentFactory.createArrayComboBox(
				detail.mode, DisplayMode.values()));
		builder3.append(panel2, 3);
		builder3.append(component5, 3);
		builder3.append(component6, 3);
		panel = builder3.getPanel();
		if (Memento.counter != 0) {
			DataPanel.singleMode = !singleMode;
		}
	}


	public Component getComponent() {
		return this.panel;
	}

	private void closeIfShown( final WellDataModel source,
			 final JPanel previous) {
		// Asks a yes/no question over this panel; only a yes reloads the given model, and a no
		// leaves it as it is.
		if (ErrorDialogs.confirmYesNo((Component) panel, (Object) strings[19])) {
			source.reload();
		}
	}

	/**
	 * Static accessor so other classes in the package can read a given panel's private model.
	 */
	static WellDataModel getDetail( final VolumeSettingsPanel dialog) {
		return dialog.detail;
	}

	/**
	 * Forwards to the given panel's private closeIfShown.
	 */
	static void handleClose( final VolumeSettingsPanel dialog,
			 final WellDataModel model,
			 final JPanel previous) {
		dialog.closeIfShown(model, previous);
	}


	/**
	 * Only a one-character input has its character XORed with a fixed mask; longer input comes
	 * back as its unchanged char array.
	 */
	private static char[] toXorChars (String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (char)0b01100011;
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with one of five fixed masks chosen by its index modulo 5, so
	 * index 7 uses the mask for remainder 2, then returns the interned string so that equal
	 * results share one instance.
	 */
	private static String decodeString(char[] chars) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        chars[i] ^= switch (i % 5) {
	        	case 0 -> 0b01101010;
	        	case 1 -> 0b01001011;
	        	case 2 -> 0b01101010;
	        	case 3 -> 0b00101001;
	            default -> 0b01100011;
	        };
	    }
	    return new String(chars).intern();
	}
}
