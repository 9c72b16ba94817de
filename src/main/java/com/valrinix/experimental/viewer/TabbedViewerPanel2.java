/*
 * Builds a split view with a layer selector and the layer's tabs on one side, and a cursor overlay
 * editor with a list panel inside a scroll pane on the other. It also hands out one
 * VolumeViewerPanel per WellSelectionModel, created lazily and kept in viewCache. Changes to the
 * product list, to the tab source and to the selected view or enabled flag reach this panel
 * through two listeners. On each change, showModel and onEnabledChanged make the chosen view the
 * only busy one. ValueAccessor reads and writes go to the view of the current default selection.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.ScrollableTabbedPane;
import com.valrinix.viz.ValueAccessor;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellLogModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.P2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.NotImplementedException;

public class TabbedViewerPanel2 implements ValueAccessor {

	private final JTabbedPane tabbedPane;
	private final ContentPanel infoLabel;
	private final JPanel container;
	private final JPanel detailPanel;
	private final SplitGridPanel splitPane;
	private final ProductViewSettings resolver;
	private ItemList2 product;
	private AbstractViewerModel selectionModel;
	final SeismicViewerModel dataModel;
	/**
	 * Synchronized map, one view per selection model, filled only by getView and never emptied
	 * here.
	 */
	private final Map<WellSelectionModel, VolumeViewerPanel> viewCache;
	private VolumeViewerPanel currentView;
	private CursorOverlayPanel rangeEditor;
	private final ContentPanel listPanel;
	private final ValueWrapper enabledFlag;
	private ChangeListener refreshListener, selectionListener;
	private AbstractSettingsPanel layer;
	private static String[] labels = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	public TabbedViewerPanel2(ProductViewSettings resolver, DataPanelController source, ValueWrapper tracker) {
		int flag = AbstractSettingsPanel.flag;
		tabbedPane = new ScrollableTabbedPane();
		infoLabel = new ContentPanel("");
		container = new JPanel(new BorderLayout());
		detailPanel = new JPanel(new BorderLayout());
		viewCache = Collections.synchronizedMap(new HashMap<WellSelectionModel, VolumeViewerPanel>());
		listPanel = new ContentPanel();
		selectionListener = new ViewStateListener2(this);
		refreshListener = new UpdateChangeListener2(this);
		this.resolver = resolver;
		enabledFlag = tracker;
		dataModel = resolver.productModel;
		product = source.source;
		List<AbstractSettingsPanel> panels = product.getItems();
		// The panel supports exactly one settings panel; zero or several throw
		// NotImplementedException before any listener is attached.
		if (panels.size() != 1) {
			throw new NotImplementedException(labels[1]);
		}
		layer = panels.get(0);
		selectionModel = layer.getModel();
		infoLabel.setBackground(Color.WHITE);
		rangeEditor = new CursorOverlayPanel(infoLabel, dataModel.sampleRange, this, dataModel.viewModel);
		JPanel panel = new JPanel(new BorderLayout());
		// labels[0] is a BorderLayout constraint for the list panel; rangeEditor takes the default
		// centre position.
		panel.add(listPanel, labels[0]);
		panel.add(rangeEditor);
		panel.setBackground(Color.WHITE);
		JScrollPane p = new JScrollPane(panel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		splitPane = ComponentFactory.createSplitPane(source.bufferSize,
				(Component) detailPanel, (Component) p);
		container.add(splitPane);
		// The tabs are built before listeners are registered, and selectionListener is fired once
		// by hand with a null event. This makes the initial state match the current selection
		// without waiting for a change.
		refreshTabs();
		product.addChangeListener(refreshListener);
		selectionListener.stateChanged(null);
		// Added first, so this listener runs before listeners already on the view.
		selectionModel.getView().addChangeListenerFirst(selectionListener);
		enabledFlag.addChangeListener(selectionListener);
		if (flag != 0) {
			Memento.counter++;
		}
	}

	protected void refreshTabs() {
		int flag = AbstractSettingsPanel.flag;
		// Rebuilding starts from an empty tab pane, so each call replaces the tabs rather than
		// adding to them.
		tabbedPane.removeAll();
		// createValue yields a list of P2 pairs, each a tab title and its component.
		// refreshListener is attached to this object, so later changes to the tab list lead back
		// to a rebuild.
		ObservableValue tabProvider = layer.createValue();
		for (Object o : ((List<?>) tabProvider.getValue())) {
			P2 p2 = (P2) o;
			tabbedPane.add((String) p2._1(), (Component) p2._2());
			// When AbstractSettingsPanel.flag is non-zero, only the first tab is added.
			if (flag != 0) {
				break;
			}
		}
		tabProvider.addChangeListener(refreshListener);
		tabbedPane.revalidate();
		tabbedPane.repaint();
		// labels[4] is the column spec for FormLayout, and labels[3] labels the combo box bound to
		// the selection model's defaults and display settings.
		DefaultFormBuilder layerSelector = new DefaultFormBuilder(new FormLayout(labels[4]));
		layerSelector.appendSeparator();
		layerSelector.append(labels[3],
				FieldFactory.createComboBox(selectionModel.getDefaults(),
						selectionModel.getDisplaySettings()));
		layerSelector.appendSeparator();
		detailPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		detailPanel.add(layerSelector.getPanel(), labels[0]);
		detailPanel.add(tabbedPane);
	}

	protected void showModel(BaseViewerModel source) {
		int flag = AbstractSettingsPanel.flag;
		// With no source, or an empty cache, the info label is cleared and no view changes.
		if (source == null || source.getCache().size2() == 0) {
			infoLabel.setContent(null);
			return;
		}
		// Only the first cached element is checked, so a source counts as well-log data when its
		// element 0 is a WellLogModel.
		if (!(source.getCache().getElementAt(0) instanceof WellLogModel)) {
			ErrorDialogs.showWarning(tabbedPane, labels[2]);
			infoLabel.setContent(null);
			return;
		}
		currentView = getView(resolver.viewFor(source));
		// All cached views are first set not busy; updateView then sets only currentView from
		// enabledFlag. With three cached views and the flag true, exactly one ends busy.
		for (Iterator<VolumeViewerPanel> iter = this.viewCache.values().iterator(); iter.hasNext();) {
			iter.next().viz.busy.setValueNotify(Boolean.FALSE);
			if (flag != 0) {
				break;
			}
		}
		updateView();
		// Queued on the Swing event thread, so the label update runs after this call returns.
		SwingUtilities.invokeLater(new LabelUpdateTask(this, source));
	}

	/**
	 * Synchronized, so two callers asking for the same key can't both miss and build two panels
	 * for it.
	 */
	public synchronized VolumeViewerPanel getView(WellSelectionModel s) {
		VolumeViewerPanel r = this.viewCache.get(s);
		if (r == null) {
			r = new VolumeViewerPanel(this.dataModel, this.resolver, s, this.product);
			this.viewCache.put(s, r);
		}
		return r;
	}

	private void updateView() {
		if (currentView != null) {
			// busy gets the enabledFlag value as is, so a disabled panel leaves the current view
			// not busy.
			currentView.viz.busy.setValueNotify(enabledFlag.getValue());
		}
	}

	public Component getComponent() {
		return container;
	}

	private WellSelectionModel currentKey() {
		// The selection model's default value chooses the view. Null means nothing is selected,
		// and write and read then do nothing or return -1.
		BaseViewerModel source = (BaseViewerModel) selectionModel.getDefaults().getValue();
		if (source == null) {
			return null;
		}
		return resolver.viewFor(source);
	}

	@Override
	public void write(int value) {
		WellSelectionModel key = currentKey();
		if (key == null) {
			return;
		}
		getView(key).setLayer(value);
	}

	@Override
	public int read(SeismicSource source) {
		WellSelectionModel key = currentKey();
		if (key == null) {
			return -1;
		}
		// Returns -1 when there is no selection; otherwise it returns whatever findLayerIndex
		// gives for the source in the current view.
		return getView(key).findLayerIndex(source);
	}

	private void onEnabledChanged() {
		int flag = AbstractSettingsPanel.flag;
		// When enabled and AbstractSettingsPanel.flag is zero, this only shows the default model
		// and returns. When disabled, every cached view is set not busy. A non-zero flag also runs
		// the reset loop after showModel, but stops it after the first view.
		if ((Boolean) enabledFlag.getValue()) {
			showModel((BaseViewerModel) selectionModel.getDefaults().getValue());
			if (flag == 0) {
				return;
			}
		}
		for (Iterator<VolumeViewerPanel> iter = this.viewCache.values().iterator(); iter.hasNext();) {
			iter.next().viz.busy.setValueNotify(Boolean.FALSE);
			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * Package-level static accessors expose this panel's private state to other classes in the
	 * package.
	 */
	static void refreshFrom(TabbedViewerPanel2 source) {
		source.onEnabledChanged();
	}

	static VolumeViewerPanel getCurrentView(TabbedViewerPanel2 source) {
		return source.currentView;
	}

	static ContentPanel getInfoLabel(TabbedViewerPanel2 source) {
		return source.infoLabel;
	}

	static ProductViewSettings getResolver(TabbedViewerPanel2 source) {
		return source.resolver;
	}

	static ContentPanel getListPanel(TabbedViewerPanel2 source) {
		return source.listPanel;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// Only single-char input is flipped; decode then XORs by index mod 5.
			chars[0] ^= 116;
		}
		return chars;
	}

	// XOR-decodes an encoded string constant with a rotating key.
	private static String decode(char[] chars) {
		int len = chars.length, c = 0;
		char key = 0;
		for (; c < len; c++) {
			int mod = c % 5;
			switch (mod) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 22;
				break;
			case 4:
				key = 116;
				break;
			}
			chars[c] = (char) (chars[c] ^ key);
		}
		return new String(chars).intern();
	}

}
