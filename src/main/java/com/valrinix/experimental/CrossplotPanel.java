/*
 * Displays a crossplot chart with a polygon-drawing overlay and a shape preview stacked over it,
 * plus a sidebar of axis-range fields and lists and a split-grid curve panel with two
 * TableEditorPanel row lists. A shared DataViewModel supplies the primary rows, the extra rows,
 * axis limits, selected keys and the medium. The panel listens to row properties, the filtered
 * model list and the settings, and re-derives list contents and preview shapes whenever they
 * change. rebuildShapes is the common end point of most updates. applySelection moves the last
 * visible secondary row's shape into the drawer and writes the drawn polygon back once no
 * secondary row is visible.
 */
package com.valrinix.experimental;

import cern.colt.list.IntArrayList;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.medium.SampleGroup2;
import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.earth.medium.ShapeSource;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueListener;
import com.valrinix.util.geometry.PolygonDouble;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.ListDemo;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.ColourPoint;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.PropertyListener;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.viz.captaincook.SectionPanel;
import com.valrinix.viz.core.crossplot.ChartScreenTransform;
import com.valrinix.viz.core.crossplot.ComponentSnapshotPanel;
import com.valrinix.viz.core.crossplot.QuantityValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Shape;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.jfree.ui.OverlayLayout;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * enabledChanged, added and removed all end in repaintCrossplot; updateLists rebuilds the curve
 * list from the filtered model set.
 */
public class CrossplotPanel extends JPanel implements PropertyListener, ValueListener {
	private static final int ROW_HEIGHT = 36;
	private static final int PANEL_HEIGHT = 300;
	/**
	 * Returned by defaultPreferredSize: 264 wide by PANEL_HEIGHT (300) high.
	 */
	private static final Dimension PREFERRED_SIZE = new Dimension(264, PANEL_HEIGHT);
	/**
	 * Registered both as an ancestor listener and as a component listener in the constructor.
	 */
	private final ResizeListener layoutListener = new ResizeListener(this, null);
	private final DefaultListModel quantityListModel = new DefaultListModel();
	/**
	 * Holds one QuantityValue per distinct medium key, filled by updateQuantityList.
	 */
	private final JList quantityList = ListDemo.decorateList(new JList(quantityListModel));
	private final DefaultListModel modelListModel = new DefaultListModel();
	/**
	 * Holds the SeismicSelectionModel entries that pass the visibility filter, filled by
	 * updateModelList.
	 */
	private final JList curveList = ListDemo.decorateList(new JList(modelListModel));
	private final ShapePreviewPanel shapeLayer;
	private final JPanel plotPanel = new JPanel();
	private final ComponentSnapshotPanel crossplotPanel;
	/**
	 * Rows come from settings.getItems() and are replaced by reloadCurves; rebuildShapes reads the
	 * same settings list.
	 */
	private TableEditorPanel primaryCurveList;
	/**
	 * Rows come from settings.copyExtraItems(); applySelection and rebuildShapes treat these as
	 * outline rows with one shape each at 0.
	 */
	private TableEditorPanel secondaryCurveList;
	private final ChartScreenTransform chartModel;
	private final InteractivePanel overlayPanel;
	private final ChartView plotView;
	private final SplitGridPanel contentPanel;
	private final SeismicViewerModel model;
	private final DataViewModel settings;
	private final JLabel valueLabel = new TooltipLabel(strings[16]);
	private final JTextField minField = new JTextField();
	private final JLabel nameLabel = new TooltipLabel(strings[20]);
	private final JTextField maxField = new JTextField();
	private FileChooserPanel mediumSelector;
	/**
	 * The secondary row whose shape is currently loaded in the drawer; it is set by applySelection
	 * when a visible row exists and cleared when that shape is written back.
	 */
	private LayerSettings selectedCurve;
	private final ObservableList modelSet;
	/**
	 * The array last passed to plotSamples; applyModelSelection detaches modelValueListener from
	 * each of these before wiring up the new selection.
	 */
	private SeismicSelectionModel[] selectedModels;
	/**
	 * Extras map from the app model; the divider position is stored under strings[21] and the
	 * selected-model description under strings[0].
	 */
	private final Map properties;
	private final int maxPoints = 200;
	private final Thunk updateSource = new SelectionCollector(this);
	private final ChangeListener selectionListener = new RefreshChangeListener(this);

	private
	JTextField createField(ObservableValue val) {
		// Double field bound to val that accepts any value from negative to positive infinity.
		return ComponentFactory.createDoubleField(val, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 3, false);
	}

	private final AbstractEventListener valueListener = new ChangeEventHandler(this);
	private final AbstractEventListener dataChangeListener = new ObjectEventForwarder(this);
	private final AbstractEventListener modelChangeListener = new RefreshEventHandler(this);
	private final AbstractEventListener settingsListener = new ActionHandler2(this);
	private final ChangeListener changeListener = new ChangeRefresher(this);
	private final ChangeListener rangeChangeListener = new RepaintOnChangeListener(this);
	private final ChangeListener modelListChangeListener = new RepaintOnChangeListener2(this);
	/**
	 * True only while updateModelList rebuilds curveList; it is reset in a finally block and
	 * exposed through the static get and set accessors.
	 */
	private boolean updatingSelection;
	private final PropertyChangeListener propertyListener = new PropertyRefresher(this);
	private final AbstractEventListener modelValueListener = new DataChangedHandler(this);

	public
	CrossplotPanel(ExperimentView app) {
		addAncestorListener(layoutListener);
		addComponentListener(layoutListener);
		// Uses the viewer model returned by purgeStaleListeners; later code takes the model
		// source, display mode and layers from it.
		model = app.purgeStaleListeners();
		settings = app.getData();
		// Only models accepted by VisibleModelFilter reach the curve list.
		modelSet = model.getModelSource().filter(new VisibleModelFilter(this));
		plotView = new ChartView(app.getData());
		chartModel = new ChartScreenTransform(plotView.getChartPanel());
		crossplotPanel = new ComponentSnapshotPanel(plotView);
		plotView.getColourBar().addModelListener(this);
		plotView.setName(strings[17]);
		shapeLayer = new ShapePreviewPanel(this, null);
		overlayPanel = new InteractivePanel(crossplotPanel, chartModel);
		// The drawer limit is set to 1, and this panel only ever reads polygon index 0.
		overlayPanel.getHandler().setMaxPoints(1);
		overlayPanel.setName(strings[19]);
		// OverlayLayout gives each child the full panel. Swing paints children in reverse index
		// order, so the first added, shapeLayer, is painted on top and crossplotPanel at the
		// bottom.
		plotPanel.setLayout(new OverlayLayout());
		plotPanel.setBorder(null);
		plotPanel.add(shapeLayer);
		plotPanel.add(overlayPanel);
		plotPanel.add(crossplotPanel);
		JPanel crossplotLegend = new JPanel(new BorderLayout());
		crossplotLegend.add(plotPanel);
		crossplotLegend.add(plotView.getLegendPanel(), strings[18]);
		crossplotLegend.add(createSidebar(), strings[12]);
		// createSidebar and createCurvePanel run here and create mediumSelector and
		// primaryCurveList, which the file check below uses. createCurvePanel also calls
		// applySelection, which needs overlayPanel and shapeLayer from the lines above.
		contentPanel = SplitGridPanel.fromComponents(new Component[] {
				crossplotLegend,
				new JScrollPane(createCurvePanel())});
		SelectionChangeListener dividerListener = new SelectionChangeListener(this);
		// The divider listener watches the property named by strings[21], the same key used to
		// store the divider position in properties.
		contentPanel.addPropertyChangeListener(strings[21], dividerListener);
		setBorder(BorderFactory.createBevelBorder(2));
		setLayout(new BorderLayout());
		add(contentPanel);
		// A data file already on the settings is shown in the selector, with false passed as its
		// flag, and its items are loaded as primary rows.
		if (app.getData().getFile() != null) {
			mediumSelector.applySelectedFile(app.getData().getFile(), false);
			primaryCurveList.setRows(app.getData().getItems());
		}
		// Both lists are filled before the listeners below are registered, so this first fill does
		// not go through them.
		updateQuantityList();
		updateModelList();
		modelSet.scheduleAddListener(this);
		updateSource.addChangeListenerFirst(changeListener);
		settings.settingsWatcher.addListener(settingsListener);
		settings.medium.addListener(dataChangeListener);
		plotView.addPropertyChangeListener(strings[15], propertyListener);
		properties = app.model().getExtras();
		// The divider position is stored as text. For example, "250" parses to 250 and is applied
		// by SelectMatchingItemsTask once the panel is showing. Unparsable text is printed and
		// ignored.
		Object obj = properties.get(strings[21]);
		if (obj != null) {
			String divPos = (String) obj;
			try {
				int dividerLocation = Integer.parseInt(divPos);
				SwingDialogs.runWhenShowing(this, new SelectMatchingItemsTask(this, dividerLocation));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		plotView.revalidate();
	}

	private
	JComponent createSidebar() {
		// With a fluid the sidebar has three sections, the last being the quantity list; without
		// one it has only the form and the curve list.
		SectionPanel tab = (settings.hasFluid()) ? new SectionPanel(this, new String[] {
			strings[9],
			strings[13],
			strings[8]
		}, new Component[] {
			createFormPanel(),
			curveList,
			new JScrollPane(quantityList)
		}) : new SectionPanel(this, new String[] {
			strings[9],
			strings[13]
		}, new Component[] {
				createFormPanel(),
				curveList
		});
		Action toolActions[] = {
				ConfigPanel.createConfigureAction(model, settings, plotView)
		};
		JToolBar toolBar = plotView.busy.createToolBarForPanel(this, model, toolActions);
		JPanel toolPanel = new JPanel(new BorderLayout());
		toolPanel.add(toolBar, strings[12]);
		toolPanel.add(plotView.getMessageLabel());
		toolPanel.setBackground(Color.WHITE);
		JPanel sidebarPanel = new JPanel(new BorderLayout());
		sidebarPanel.add(toolPanel, strings[10]);
		sidebarPanel.add(tab, strings[11]);
		// Width stays at 200; height may range from 400 to 1500, with 600 preferred.
		sidebarPanel.setMaximumSize(new Dimension(200, 1500));
		sidebarPanel.setPreferredSize(new Dimension(200, 600));
		sidebarPanel.setMinimumSize(new Dimension(200, 400));
		return sidebarPanel;
	}

	protected
	void applySelection() {
		List rows;
		rows = secondaryCurveList.getRows();
		LayerSettings visibleItem;
		visibleItem = null;
		// Keeps the last visible row; any earlier visible rows are ignored.
		for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			if ( (Boolean) red.visibleProperty.getValue() ) {
				visibleItem = red;
			}
		}

		PolygonDrawer drawer = overlayPanel.getHandler();
		// Loads the row's shape at 0 into the drawer, coloured from description, and rebuilds
		// previews. rebuildShapes skips visible secondary rows, so the shape is not drawn twice.
		// Returning here leaves selectedCurve set and skips the write-back below.
		if (visibleItem != null) {
			drawer.setOutlineColor((Color) visibleItem.description.getValue());
			drawer.setShapeColor((Color) visibleItem.description.getValue());
			ShapeSource shapeSource = visibleItem.getMedium();
			Shape newShape = shapeSource.shapeAt(0.0F);
			drawer.addShapes(new Shape[] {
				newShape
			});
			rebuildShapes();
			drawer.setActive(true);
			selectedCurve = visibleItem;
			return;
		}
		// No secondary row is visible now, but one was loaded. The drawing is finished, the first
		// polygon (or null if none) is written to its LabelGlyph, and the drawer is cleared. The
		// cast requires secondary rows to carry LabelGlyph media.
		if (selectedCurve != null) {
			drawer.finish(true);
			PolygonDouble data;
			if (drawer.getPolygons().size() > 0) {
				data = (PolygonDouble) drawer.getPolygons().get(0);
			} else {
				data = null;
			}
			LabelGlyph g = (LabelGlyph) selectedCurve.getMedium();
			g.defaultGlyph.setValueNotify(data);
			selectedCurve.noChildren.fireStateChanged();
			selectedCurve = null;
			drawer.clear();
		}
		rebuildShapes();
	}

	/**
	 * Builds the curve panel. Both row lists are bound to the data set's seismic property when
	 * settings has one, and to model.displayMode otherwise. Every row gets listeners before
	 * applySelection runs. The panel has a second, medium section only when settings has a fluid.
	 */
	private
	Component createCurvePanel() {
		quantityList.addListSelectionListener(new ListSelectionHandler(this));
		curveList.addListSelectionListener(new SelectionRefresher(this));
		GraphListRenderer cellRenderer = new GraphListRenderer(this);
		cellRenderer.setPreferredSize(new Dimension(20, 16));
		curveList.setCellRenderer(cellRenderer);
		mediumSelector = new FileChooserPanel(strings[2], strings[7], strings[6], 2, new FileNameFilter[] {
			FileNameFilter.ARCHIVE_FILTER_33, FileNameFilter.ARCHIVE_FILTER_32
		});
		// The file chooser's preferred directory is taken from the model's rock-physics layer.
		mediumSelector.savePreferredDirectoryFile(model.getLayer(SurveyConstants.rockphysics));
		mediumSelector.addFileListener(new FileSetListener(this));
		mediumSelector.addFileChangeListener(new PropertyChangeForwarder(this));
		ObservableValue modVal = settings.getSettings() == null ? model.displayMode : settings.getSettings().seismicProperty;
		primaryCurveList = new TableEditorPanel(ModelViewerTask.create(modVal, model), false);
		primaryCurveList.setRows(settings.getItems());
		for (Iterator iterator = primaryCurveList.getRows().iterator(); iterator.hasNext();) {
			LayerSettings o = (LayerSettings) iterator.next();
			setCurveListeners(o, true);
		}

		secondaryCurveList = new TableEditorPanel(ModelViewerTask.create(modVal, model), true);
		secondaryCurveList.setRows(settings.copyExtraItems());
		for (Iterator iterator = secondaryCurveList.getRows().iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			setCurveListeners(red, true);
		}

		// Runs once both row lists exist, so a secondary row that is already visible starts loaded
		// in the drawer.
		applySelection();
		secondaryCurveList.addActionListener(new ActionRefreshListener(this));
		DefaultFormBuilder mediumTab = new DefaultFormBuilder(
				new FormLayout(strings[5], ""));
		mediumTab.append(mediumSelector);
		mediumTab.append(primaryCurveList);
		DefaultFormBuilder crossplotTab = new DefaultFormBuilder(
				new FormLayout(strings[4], ""));
		crossplotTab.append(secondaryCurveList, 3);
		return settings.hasFluid()
				? new SectionPanel(this, new String[] {
				strings[1],
				strings[3],
				}, new Component[] {
				crossplotTab.getPanel(),
				mediumTab.getPanel()
		})
				: new SectionPanel(this, new String[] {
				strings[1]
		}, new Component[] {
				crossplotTab.getPanel()
		});
	}

	private
	JComponent createFormPanel() {
		// Two separated groups, each holding a label field and then min and max fields: the Y
		// limits come first, under strings[20], and the X limits second, under strings[16].
		DefaultFormBuilder attribTab = new DefaultFormBuilder(new FormLayout(strings[25]));
		attribTab.appendSeparator(strings[20]);
		attribTab.append(maxField, 3);
		attribTab.append(strings[24], createField(settings.minY));
		attribTab.append(strings[23], createField(settings.maxY));
		attribTab.appendSeparator(strings[16]);
		attribTab.append(minField, 3);
		attribTab.append(strings[24], createField(settings.minX));
		attribTab.append(strings[23], createField(settings.maxX));
		JPanel resetPanel = ButtonBarFactory.buildCenteredBar(UiButtons.createButton(
			ToolAction.createAction(strings[26], strings[22],
				new DeferredActionListener(this))));
		attribTab.append(resetPanel, 3);
		nameLabel.setText(settings.getTopName());
		nameLabel.setToolTipText(settings.getTopName());
		maxField.setText(settings.getFirstLabel());
		valueLabel.setText(settings.getBaseName());
		valueLabel.setToolTipText(settings.getBaseName());
		minField.setText(settings.getSecondLabel());
		// Both label fields share one action listener, so pressing Enter in either triggers the
		// same handling.
		ConnectActionListener lnr = new ConnectActionListener(this);
		maxField.addActionListener(lnr);
		minField.addActionListener(lnr);
		JPanel formPanel = attribTab.getPanel();
		resetPanel.setBackground(Color.white);
		formPanel.setBackground(Color.white);
		return formPanel;
	}

	private
	void promptForValue(String errorMessage) {
		// Runs a MediumFileLoader under a progress dialog titled strings[14], passing the given
		// text to the loader.
		MediumFileLoader worker = new MediumFileLoader(this, errorMessage);
		ProgressDialog.create(this, strings[14], worker);
	}

	private
	void repaintPlot() {
		plotPanel.repaint();
	}

	/**
	 * Detaches listeners from the old rows before attaching them to the new items. A row present
	 * in both lists is removed and then re-added, so it ends with a single set of listeners.
	 */
	public
	void reloadCurves() {
		for (Iterator iterator = primaryCurveList.getRows().iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			setCurveListeners(red, false);
		}

		for (Iterator iterator = settings.getItems().iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			setCurveListeners(red, true);
		}

		primaryCurveList.setRows(settings.getItems());
		updateQuantityList();
	}

	/**
	 * Rebuilds the quantity list from the medium's keys, converted from metres to Length. The
	 * TreeSet keeps them sorted and merges duplicates. Example: keys 300, 100, 200 with selected
	 * keys {200} and no earlier selection become three entries with index 1 selected.
	 */
	private
	void updateQuantityList() {
		MinMaxRange range = new MinMaxRange();
		Set mediumQuants;
		mediumQuants = new TreeSet();
		SampleGroup2 mediumVals = (SampleGroup2) settings.medium.getValue();
		if (mediumVals != null) {
			for (Iterator iterator = mediumVals.getKey().iterator(); iterator.hasNext();) {
				Number val = (Number) iterator.next();
				Length length = GeophysicsUnits.fromMeters(val.doubleValue());
				range.addValue(length);
				mediumQuants.add(length);
			}
		}
		Object oldDataList[] = quantityList.getSelectedValues();
		quantityListModel.removeAllElements();
		// With a medium and primary rows but no keys, a warning is shown and the method returns
		// with the list left empty.
		if ((settings.getMedium() != null) && (primaryCurveList.getRows().size() > 0) && (mediumQuants.size() == 0)) {
			ErrorDialogs.showWarning(this, strings[27]);
			return;
		}
		List selectionIndices = new ArrayList();
		int curIdx = 0;
		MinMaxRange mediumRange = range;
		// An empty range means there were no keys, so the list stays empty.
		if (mediumRange.toRange().isEmpty()) {
		} else {
			for (Iterator iterator = mediumQuants.iterator(); iterator.hasNext();) {
				Quantity medVal = (Quantity) iterator.next();
				quantityListModel.addElement(new QuantityValue(medVal));
				if (settings.getSelectedKeys().contains(medVal)) {
					selectionIndices.add(Integer.valueOf(curIdx));
				}
				curIdx++;
			}

			// An earlier selection is restored by value; the settings' selected keys are used only
			// when nothing was selected before.
			if ( (oldDataList != null) && (oldDataList.length > 0) ) {
				quantityList.setSelectedIndex(-1);
				Object oldValues[] = oldDataList;
				int count = oldValues.length;
				for (int j = 0; j < count; j++ ) {
					Object val = oldValues[j];
					quantityList.setSelectedValue(val, true);
				}

			} else {
				int sel[] = new int[selectionIndices.size()];
				for (int selIdxIdx = 0; selIdxIdx  < selectionIndices.size(); selIdxIdx ++) {
					Integer idx = (Integer) selectionIndices.get(selIdxIdx );
					sel[selIdxIdx ] = idx.intValue();
				}

				quantityList.setSelectedIndices(sel);
			}
		}
		quantityList.ensureIndexIsVisible(quantityList.getFirstVisibleIndex());
	}

	/**
	 * Remembers the selected objects and refills the list from the filtered model set. It then
	 * reselects by equality, dropping entries that are gone, and refreshes updateSource.
	 */
	private
	void updateModelList() {
		updatingSelection = true;
		try {
			Object selections[] = curveList.getSelectedValues();
			modelListModel.clear();
			for (Iterator iterator = modelSet.getElements().iterator(); iterator.hasNext();) {
				SeismicSelectionModel val = (SeismicSelectionModel) iterator.next();
				val.changeSource.addChangeListenerFirst(modelListChangeListener);
				modelListModel.addElement(val);
			}

			IntArrayList selList = new IntArrayList();
			Object oldSelections[] = selections;
			int count = oldSelections.length;
			for (int j = 0; j < count; j++ ) {
				Object val = oldSelections[j];
				int index = modelListModel.indexOf(val);
				if (index > -1) {
					selList.add(index);
				}
			}

			// IntArrayList.elements returns the backing array, which can be longer than the list;
			// trimming makes its length equal the number of matched indices.
			selList.trimToSize();
			curveList.setSelectedIndices(selList.elements());
			curveList.ensureIndexIsVisible(curveList.getFirstVisibleIndex());
			updateSource.refresh();
		} finally {
			updatingSelection = false;
		}
	}

	/**
	 * Stores the chosen quantities as the settings' selected keys and then redraws the previews.
	 */
	private
	void applyQuantitySelection() {
		List shapes = ShapePreviewPanel.getShapes(shapeLayer);
		shapes.clear();
		Set selQuants = new HashSet();
		Object selValues[] = quantityList.getSelectedValues();
		Object values[] = selValues;
		int count = values.length;
		for (int j = 0; j < count; j++) {
			Object val = values[j];
			Quantity depth = ( (QuantityValue) val).value;
			selQuants.add(depth);
		}

		settings.setSelectedKeys(selQuants);
		rebuildShapes();
	}

	/**
	 * Clears the preview and adds one group per enabled primary row, holding its non-null shapes
	 * at every selected key. Example: 2 enabled rows and 3 keys give 2 groups with up to 6 shapes.
	 * Each non-visible secondary row then adds a group only when its shape at 0 is non-null.
	 */
	private
	void rebuildShapes() {
		List models = settings.getItems();
		List shapeList = ShapePreviewPanel.getShapes(shapeLayer);
		shapeList.clear();
		for (Iterator iterator = models.iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			ShapeSource shapeSource = red.getMedium();
			if ( !((Boolean) red.enabledFlag.getValue()).booleanValue()) {
				continue;
			}
			ListOwner shapeGroup = new ListOwner(red);
			for (Iterator keyIterator = settings.getSelectedKeys().iterator(); keyIterator.hasNext();) {
				Quantity selValue = (Quantity) keyIterator.next();
				Shape shape = shapeSource.shapeAt(selValue.floatValue());
				if (shape != null) {
					ListOwner.getItems(shapeGroup).add(shape);
				}
			}

			shapeList.add(shapeGroup);
		}

		for (Iterator iterator = secondaryCurveList.getRows().iterator(); iterator.hasNext();) {
			LayerSettings red = (LayerSettings) iterator.next();
			if ( (Boolean) red.visibleProperty.getValue() ) {
				continue;
			}
			ListOwner shapeGroup = new ListOwner(red);
			Shape shape = red.getMedium().shapeAt(0.0F);
			if (shape != null) {
				ListOwner.getItems(shapeGroup).add(shape);
				shapeList.add(shapeGroup);
			}
		}

		plotPanel.repaint();
	}

	/**
	 * Swaps modelValueListener from the previous selection to the current one, records the
	 * selection's text under strings[0], plots the samples, and remembers the array for the next
	 * swap.
	 */
	protected
	void applyModelSelection() {
		if (selectedModels != null) {
			SeismicSelectionModel previousModels[] = selectedModels;
			int count = previousModels.length;
			for (int j = 0; j < count; j++) {
				SeismicSelectionModel item = previousModels[j];
				item.pointsObservable.removeChangeListener(modelValueListener);
			}
		}
		Object selections[] = curveList.getSelectedValues();
		// Built as the concatenation of each selected model's string form.
		String listDesc = "";
		SeismicSelectionModel intList[] = new SeismicSelectionModel[selections.length];
		for (int count = 0; count < intList.length; count++) {
			intList[count] = (SeismicSelectionModel) selections[count];
			intList[count].pointsObservable.addListener(modelValueListener);
			listDesc = listDesc + intList[count] + "";
		}

		if (properties != null) {
			properties.put(strings[0], listDesc);
		}
		plotView.plotSamples(intList);
		selectedModels = intList;
		curveList.ensureIndexIsVisible(curveList.getFirstVisibleIndex());
		curveList.repaint();
		repaintCrossplot();
	}

	private
	void resetData() {
		plotView.refresh();
		repaintCrossplot();
	}

	/**
	 * Refreshes the chart snapshot first and then rebuilds the previews, which also repaints the
	 * plot panel.
	 */
	private
	void repaintCrossplot() {
		crossplotPanel.refresh();
		rebuildShapes();
	}

	@Override
	public
	void enabledChanged(boolean value) {
		repaintCrossplot();
	}

	@Override
	public
	void added(ColourPoint val) {
		repaintCrossplot();
	}

	@Override
	public
	void removed(ColourPoint val) {
		repaintCrossplot();
	}

	@Override
	public
	void updateLists(List added, List removed) {
		updateModelList();
	}

	public
	void modelAdded(SeismicSelectionModel m) {
	}

	public
	void modelRemoved(SeismicSelectionModel m) {
	}

	/**
	 * Revalidates and repaints now, then queues RefreshTask2 on the event thread so it runs after
	 * events already pending.
	 */
	private
	void revalidateLater() {
		revalidate();
		repaint();
		SwingUtilities.invokeLater(new RefreshTask2(this));
	}

	private
	void scheduleUpdate() {
		SwingUtilities.invokeLater(new RepaintTask(this));
	}

	/**
	 * Writes the first drawn polygon into the loaded row's LabelGlyph without finishing or
	 * clearing the drawer; when there is no polygon, nothing is written.
	 */
	private
	void commitSelectedShape() {
		if (selectedCurve != null) {
			PolygonDrawer drawer = overlayPanel.getHandler();
			if (drawer.getPolygons().size() > 0) {
				PolygonDouble data = (PolygonDouble) drawer.getPolygons().get(0);
				LabelGlyph g = (LabelGlyph) selectedCurve.getMedium();
				g.defaultGlyph.setValueNotify(data);
			}
		}
	}

	/**
	 * true attaches and false detaches the same six listener registrations; any listener added to
	 * one branch needs its counterpart in the other.
	 */
	private
	void setCurveListeners(LayerSettings curve, boolean flag) {
		if (flag) {
			curve.visibleProperty.addChangeListenerFirst(selectionListener);
			curve.hiddenFlag.addListener(valueListener);
			curve.description.addListener(valueListener);
			curve.enabledFlag.addListener(modelChangeListener);
			curve.enabledFlag.addChangeListenerFirst(rangeChangeListener);
			curve.description.addChangeListenerFirst(rangeChangeListener);
		} else {
			curve.visibleProperty.removeChangeListener(selectionListener);
			curve.hiddenFlag.removeChangeListener(valueListener);
			curve.description.removeChangeListener(valueListener);
			curve.enabledFlag.removeChangeListener(modelChangeListener);
			curve.enabledFlag.removeChangeListener(rangeChangeListener);
			curve.description.removeChangeListener(rangeChangeListener);
		}
	}

	@Override
	public
	void removeValue(Object v) {
		modelRemoved( (SeismicSelectionModel) v);
	}

	@Override
	public
	void updateValue(Object v) {
		modelAdded( (SeismicSelectionModel) v);
	}

	/**
	 * Package-level static accessors and invokers expose private fields and methods to the helper
	 * classes in this package.
	 */
	static
	ChangeListener getChangeListener(CrossplotPanel panel) {
		return panel.changeListener;
	}

	static
	JList getCurveList(CrossplotPanel panel) {
		return panel.curveList;
	}

	static
	void invokeCommit(CrossplotPanel panel) {
		panel.commitSelectedShape();
	}

	static
	void invokeRepaint(CrossplotPanel panel) {
		panel.repaintPlot();
	}

	static
	void invokeRebuildShapes(CrossplotPanel panel) {
		panel.rebuildShapes();
	}

	static
	void invokeResetData(CrossplotPanel panel) {
		panel.resetData();
	}

	static
	DataViewModel getSettings(CrossplotPanel panel) {
		return panel.settings;
	}

	static
	void invokeRevalidate(CrossplotPanel panel) {
		panel.revalidateLater();
	}

	static
	SplitGridPanel getContentPanel(CrossplotPanel panel) {
		return panel.contentPanel;
	}

	static
	Map getProperties(CrossplotPanel panel) {
		return panel.properties;
	}

	static
	ObservableList getModelSet(CrossplotPanel panel) {
		return panel.modelSet;
	}

	/**
	 * Returns the value just assigned.
	 */
	static
	boolean setUpdatingSelection(CrossplotPanel panel, boolean updating) {
		return panel.updatingSelection = updating;
	}

	static
	JList getQuantityList(CrossplotPanel panel) {
		return panel.quantityList;
	}

	static
	void invokeApplyQuantitySelection(CrossplotPanel panel) {
		panel.applyQuantitySelection();
	}

	static
	boolean getUpdatingSelection(CrossplotPanel panel) {
		return panel.updatingSelection;
	}

	static
	Thunk getUpdateSource(CrossplotPanel panel) {
		return panel.updateSource;
	}

	static
	void invokePromptForValue(CrossplotPanel panel, String aFileName) {
		panel.promptForValue(aFileName);
	}

	static
	TableEditorPanel getSecondaryCurveList(CrossplotPanel panel) {
		return panel.secondaryCurveList;
	}

	static
	void invokeSetCurveListeners(CrossplotPanel panel, LayerSettings setting, boolean listen) {
		panel.setCurveListeners(setting, listen);
	}

	static
	JTextField getMaxField(CrossplotPanel panel) {
		return panel.maxField;
	}

	static
	JTextField getMinField(CrossplotPanel panel) {
		return panel.minField;
	}

	static
	Dimension defaultPreferredSize() {
		return PREFERRED_SIZE;
	}

	static
	JPanel getPlotPanel(CrossplotPanel panel) {
		return panel.plotPanel;
	}

	static
	ComponentSnapshotPanel getCrossplotPanel(CrossplotPanel panel) {
		return panel.crossplotPanel;
	}

	static
	ChartScreenTransform getChartModel(CrossplotPanel panel) {
		return panel.chartModel;
	}

	static
	void invokeRepaintCrossplot(CrossplotPanel panel) {
		panel.repaintCrossplot();
	}

	static
	SeismicSelectionModel[] getSelectedModels(CrossplotPanel panel) {
		return panel.selectedModels;
	}

	static
	ChartView getPlotView(CrossplotPanel panel) {
		return panel.plotView;
	}

	static
	void invokeScheduleUpdate(CrossplotPanel panel) {
		panel.scheduleUpdate();
	}

	static
	ShapePreviewPanel getShapeLayer(CrossplotPanel panel) {
		return panel.shapeLayer;
	}

	static
	InteractivePanel getOverlayPanel(CrossplotPanel panel) {
		return panel.overlayPanel;
	}

	/**
	 * Each entry is a literal passed through toXorChars and then decodeXor at class
	 * initialisation; entries are used by index, so their order must be kept.
	 */
	private static
	String strings[] = {
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars("")),
		decodeXor(toXorChars("")), decodeXor(toXorChars(""))
	};

	/**
	 * Only a one-character array gets an extra XOR with 63 before decodeXor runs; other lengths
	 * pass through unchanged.
	 */
	private static
	char[] toXorChars(String val) {
		char xorChars[] = val.toCharArray();
		if (xorChars.length == 1) {
			xorChars[0] ^= 63;
		}
		return xorChars;
	}

	// XOR-decodes the characters in place with a key that repeats every five characters.
	private static
	String decodeXor(char enc[]) {
		char decoded[] = enc;
		// The update clause increments i and then XORs index i - 1, so the key picked in the body
		// for index i is applied to that same character. Keys are 59, 125, 52, 86 and, for i % 5
		// == 4, 63. Example: index 8 gives 8 % 5 = 3, so key 86.
		for (int i = 0, xorVal = 63; decoded.length > i; i++, decoded[i - 1] ^= xorVal) {
			switch (i % 5) {
				default:
					xorVal = 63;
					break;

				case 0:
					xorVal = 59;
					break;

				case 1:
					xorVal = 125;
					break;

				case 2:
					xorVal = 52;
					break;

				case 3:
					xorVal = 86;
					break;
			}
		}

		return (new String(decoded)).intern();
	}
}
