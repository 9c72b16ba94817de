/*
 * Builds a closable item panel that lists well data models for one processing model. The
 * constructor assembles a form with a refresh-mode combo box, three parameter panels, action
 * buttons and a collapsible titled section. execute adds a fresh WellDataModel to the selection
 * list. createItemPanel then turns each item into a detail view with its own reload button.
 * applyToItems re-runs each item with the mode currently chosen in project.modeProperty, or only
 * the first item when the static singleMode flag is set.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.experimental.viewer.AbstractItemPanel;
import com.valrinix.experimental.viewer.ModelToggleButton;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataPanel extends AbstractItemPanel{
	final ProcessingViewModel project;
	final JPanel panel;
	/** The viewer model (model), as the detail views are made with it. */
	private final SeismicViewerModel viewerModel = model;
	/** The viewer model, as the sweep (SelectionListener) takes its choices from it. */
	final SeismicViewerModel selectionSource = model;
	/**
	 * Instance initializers run after the superclass constructor, so the static strings table is
	 * already filled by the time this runs.
	 */
	private final ObservableValue expanded = new ObservableValue (strings[5], false);
	private boolean showPanel = false;
	private ActionListener saveAction;
	/**
	 * This and the next listener receive this during field initialization, before the constructor
	 * body has assigned project.
	 */
	private final ActionListener reloadAction = new SelectionListener(this);
	private final ActionListener exportAction = new ResetPlotAction(this);
	/**
	 * Global switch read by applyToItems. When true, only the first item of a list is refreshed.
	 */
	public static boolean singleMode;
	private static String[] strings = {
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
			xorDecode(toObfuscatedChars("")),
	};
	/**
	 * Read once at class load. It decides whether the constructor adds the two extra buttons.
	 */
	private static final boolean showExtra = (ExecutionFlags.debugEnabled);
	/**
	 * Creates a new <code>DataPanel</code> instance.
	 *
	 */
	public DataPanel(final ProcessingViewModel project,
			final SeismicViewerModel viewerModel) {
		super(strings[15], viewerModel, project.signalProperty);
		this.project = project;
		setSelectable(false);
		setHeaderVisible(false);
		setClosable(true);
		setEnabledState(false);
		// Assigned here rather than as a field initializer because it needs the project argument.
		saveAction = new FormDialogListener(project);
		final JPanel buttons = new JPanel();
		// The first two buttons exist only when showExtra is set. The button wired to exportAction
		// is always added.
		if (DataPanel.showExtra) {
			buttons.add(new JButton(ToolAction.createAction(strings[2], strings[9],
					reloadAction)));
			buttons.add(new JButton(ToolAction.createAction(strings[12], strings[14],
					saveAction)));
		}
		buttons.add(new JButton(ToolAction.createAction(strings[8], strings[10],
				exportAction)));
		final ParameterPanel3 firstPanel = new ParameterPanel3(strings[7],
				viewerModel, project.firstProperty);
		final ParameterPanel3 secondPanel = new ParameterPanel3(strings[1],
				viewerModel, project.secondProperty);
		final ParameterPanel3 thirdPanel = new ParameterPanel3(strings[0],
				viewerModel, project.thirdProperty);
		// The column spec comes from strings[11]. Later append(component, 3) calls span three of
		// those columns.
		final DefaultFormBuilder builder2 = new DefaultFormBuilder(new FormLayout(strings[11]
				));
		// append(String, Component) places a label followed by the combo box, which is bound to
		// project.modeProperty over the RefreshMode constants.
		builder2.append(strings[13], ComponentFactory
				.createArrayComboBox(project.modeProperty, RefreshMode.values()));
		builder2.appendSeparator();
		builder2.append(new JLabel(strings[6]), 3);
		builder2.append(firstPanel.getPanel(), 3);
		builder2.append(secondPanel.getPanel(), 3);
		builder2.append(thirdPanel.getPanel(), 3);
		builder2.append(thirdPanel.getPanel(), 3);
		builder2.appendSeparator();
		builder2.append(buttons, 3);
		builder2.appendSeparator();
		final JComponent titledPanel = ComponentFactory.createTitledPanel(
				strings[4], expanded,
				new ParameterPanel2(project.stateHolder,
						viewerModel.sampleModel).getPanel());
		panel = new JPanel(new BorderLayout());
		// With no constraint, BorderLayout puts the form in the center. The titled section goes
		// into the region named by strings[3].
		panel.add(builder2.getPanel());
		panel.add(titledPanel, strings[3]);
	}


	/** The processing whose data sets the panel lists, as its reset action names it. */
	ProcessingViewModel getModel() {
		return project;
	}

	/** The list new data sets are added to (getSelectionModel), as the sweep's listener names it. */
	ItemList2 getContext() {
		return getSelectionModel();
	}

	@Override
	protected List getSecondaryItems(){
		// Copies the superclass list so the reload button can be appended. Its enabled state
		// follows project.resultProperty.
		final List list = new ArrayList (super.getSecondaryItems());
		final JButton button = UiButtons.createButton(IconType.RELOAD_GREEN, strings[17]);
		button.addActionListener(new ActionHandler(this));
		ComponentFactory.bindAllEnabled(project.resultProperty, new JComponent[]{button});
		list.add(button);
		return list;
	}


	public JPanel getPanel() {
		// Clears showPanel, so after a caller takes the panel, getItems stops putting it at index
		// 0.
		this.showPanel = false;
		return this.panel;
	}

	@Override
	public List getItems() {
		final List items = super.getItems();
		if (this.showPanel) {
			items.add(0, this.panel);
		}
		return items;
	}

	/**
	 * Pairs a VolumeSettingsPanel for the item with the selection and context models and the
	 * reload buttons. The item is passed twice, as handled item and as its own argument.
	 */
	protected ModelToggleButton createDetailView(final WellDataModel item) {
		final VolumeSettingsPanel panel1 = new VolumeSettingsPanel(viewerModel, item);
		return new CurveSelectionHandler(this, panel1.getComponent(),
				getSelectionModel(), getContextModel(), item, createReloadButtons(item), item);
	}


	/**
	 * Returns a link field for item.colorMap followed by a reload button. The button is enabled
	 * only while item.busy allows it and runs ItemActionListener for this item.
	 */
	private JComponent[] createReloadButtons(final WellDataModel item) {
		final JButton button = UiButtons.createButton(IconType.RELOAD_ORANGE,
				strings[16]);
		button.addActionListener(new ItemActionListener (this, item));
		ComponentFactory.bindAllEnabled((ValueWrapper) item.busy, new JComponent[]{button});
		return new JComponent[]{
				ComponentFactory.createLinkField(item.colorMap), button};
	}

	@Override
	public void execute() {
		// A new model built from project is handed to ModelUtils.updateItem together with the
		// panel's selection list.
		final WellDataModel result = new WellDataModel(project);
		ModelUtils.updateItem(result, getSelectionModel());
	}

	/**
	 * Applies the selected refresh mode to each item.
	 * @param sourceList
	 */
	private void applyToItems(final List sourceList) {
		// Copied once, so a change to the static flag during the loop does not affect this pass.
		final boolean singleMode = DataPanel.singleMode;
		for (Iterator it = sourceList.iterator(); it.hasNext();) {
			final WellDataModel item = (WellDataModel) it.next();
			// The mode is read again for every item, so each refresh uses the combo box's current
			// value. Any element that is not a WellDataModel throws ClassCastException.
			final RefreshMode mode = (RefreshMode) project.modeProperty
			.getValue();
			item.refresh(mode);
			// With singleMode true, a list of three items has only the first one refreshed.
			if (singleMode) {
				return;
			}
		}
	}

	@Override
	protected ModelToggleButton createItemPanel(final ViewerItem item) {
		return createDetailView((WellDataModel) item);
	}

	/**
	 * Static entry point that lets other classes in the package reach the private applyToItems.
	 */
	static void applyItems(final DataPanel panel, final List sourceList) {
		panel.applyToItems(sourceList);
	}


	/**
	 * A one-character input gets one extra XOR with 0b01100010. Longer inputs are returned
	 * unchanged.
	 */
	private static char[] toObfuscatedChars (String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (char)0b01100010;
		}
		return chars;
	}
	
	/**
	 * XORs each char in place with one of five constants, picked by index mod 5. Index 7, for
	 * example, uses the case-2 constant. The result is interned.
	 */
	private static String xorDecode(char[] chars) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        chars[i] ^= switch (i % 5) {
	        	case 0 -> 0b00010100;
	        	case 1 -> 0b01001011;
	        	case 2 -> 0b01110001;
	        	case 3 -> 0b00001100;
	            default -> 0b01100010;
	        };
	    }
	    return new String(chars).intern();
	}

}
