/*
 * Builds a well-track viewer: a toolbar, a tabbed pane with a tracks tab and an options tab, and a
 * horizontally scrolling panel of chart tracks. The constructor stores the settings and model,
 * lays out the components, builds the tracks once, then registers three listeners on observables
 * of the settings and session. rebuildTracks recreates the track panel from the settings'
 * selection list, reuses earlier views through a weak cache, and links every track's units to a
 * single reference view. Static accessors let the package's listener classes reach private state,
 * and layout constraints and most labels come from stringTable by index.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.TextWrapper;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.ScrollableTabbedPane;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.ComponentListeners;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.AxesPanel;
import com.valrinix.viz.ChartRenderer;
import com.valrinix.viz.CompositeLayer;
import com.valrinix.viz.LabelLayer;

public class ViewerPanel extends JPanel {
    private JScrollPane scrollPane;
	/**
	 * Views of each selection's wellList datasets, in the order they were added. rebuildTracks
	 * clears and refills this list, and its first entry becomes the unit reference.
	 */
	protected ArrayList primaryCells;
	/**
	 * Views of each selection's selectedWellName. They link to the same reference as the primary
	 * cells, or supply it when there are no primary cells.
	 */
	protected ArrayList secondaryCells;
    /**
     * A single display-settings value shared by every AxesPanel that createTrackView makes.
     */
    private final com.valrinix.util.ObservableValue internalValue;
	private JPanel toolbar;
	private JPanel trackPanel;
	private final CurveSet settings;
	/**
	 * Sorted model of the session's products, built in createToolbar before the product combo box
	 * that reads it.
	 */
	protected Thunk comboModel;
	private final SeismicViewerModel model;
	/**
	 * Holds one ToggleStateListener4 per session item row. createSeriesPanel clears it each time
	 * it rebuilds the rows, so only the current rows' listeners stay in the list.
	 */
	private final List rowWidgets;
	/**
	 * Dataset-to-view map from the previous rebuild. It is swapped for a fresh map at the end of
	 * each rebuild, so only views used in that pass carry over. Weak keys let unreachable datasets
	 * drop out.
	 */
	private Map viewCache;
	/**
	 * Assigned in createTracksTab and added to the session items, so the tracks tab is refreshed
	 * when the item list changes.
	 */
	private ChangeListener selectionListener;
	/**
	 * Field initializers run before the constructor body, so these three listeners exist by the
	 * time the constructor registers them.
	 */
	private final ChangeListener layoutListener = new PanelRepaintListener(this);
	private final ChangeListener trackListener = new ViewerPanelListener(this);
	private final ChangeListener sliderListener = new CellSizeListener(this);

	/**
	 * model must be set before initLayout, because the toolbar and tabs read model.getSession().
	 * initLayout must run before rebuildTracks, which fills trackPanel; without it trackPanel
	 * would be null.
	 */
	public ViewerPanel(CurveSet sets) {
        primaryCells = new ArrayList();
        secondaryCells = new ArrayList();
        internalValue = com.valrinix.util.ObservableValue.of(DisplaySettings.Internal);
        rowWidgets = new ArrayList();
        viewCache = new WeakHashMap();
		settings = sets;
		model = sets.model;
		initLayout();
		rebuildTracks();

		// layoutListener reacts to the layer, product and survey sources and to the session's
		// active state.
		ComponentListeners.registerChangeListeners(layoutListener, new Observable2[] {
            settings.layerSource, 
            settings.productSource, 
            settings.surveySource,
		    model.getSession().activeState });

		// trackListener reacts to the layer source and the selection list. rebuildTracks also adds
		// it to the name-state changes of each dataset it visits.
		ComponentListeners.registerChangeListeners(trackListener, new Observable2[] {
            settings.layerSource, 
            settings.selectionList });

		// sliderListener reacts to the width and height values and to the flag chosen in the
		// options panel.
		ComponentListeners.registerChangeListeners(sliderListener, new Observable2[] {
			settings.widthValue, 
			settings.heightValue, 
			settings.flagValue });
	}

	void initLayout() {
		MigLayout migLayout = new MigLayout(stringTable[4]);
		// Rows and columns share one constraint entry.
		migLayout.setRowConstraints(stringTable[3]);
		migLayout.setColumnConstraints(stringTable[3]);
		setLayout(migLayout);
		setDoubleBuffered(true);

		toolbar = createToolbar();
		ScrollableTabbedPane pane = new ScrollableTabbedPane(true);
		pane.addTab(stringTable[5], createTracksTab());
		pane.addTab(stringTable[0], createOptionsPanel());

		trackPanel = new JPanel();
		scrollPane = new JScrollPane(trackPanel);
		// Swing's value 30 is a horizontal bar as needed and 21 is no vertical bar, so the tracks
		// scroll sideways only.
		scrollPane.setHorizontalScrollBarPolicy(30);
		scrollPane.setVerticalScrollBarPolicy(21);

		add(toolbar, stringTable[2]);
		add(pane, stringTable[6]);
		add(scrollPane, stringTable[1]);
	}

	protected Component createTracksTab() {
		ContentPanel tracks = new ContentPanel();
		tracks.setContent(createSeriesPanel());

		// ItemListRefreshListener receives the ContentPanel, so it can replace the tab's content.
		selectionListener = new ItemListRefreshListener(this, tracks);
		
		model.getSession().items.addChangeListener(selectionListener);
		return tracks;
	}

	/**
	 * Two radio buttons, one inverse, bind modeValue, and the row grid is enabled by it. Each
	 * session item then gets a checkbox shown only while modeValue is true, its name and a style
	 * editor for the item's display and limit values.
	 */
	public Component createSeriesPanel() {
        int showAll = CurveSet.showAll;
		JPanel panel = new JPanel(new MigLayout(stringTable[14]));
		ButtonGroup group = new ButtonGroup();

		panel.add(ComponentFactory.createInverseRadioButton(stringTable[7], settings.modeValue, group));
		panel.add(ComponentFactory.createRadioButton(stringTable[15], settings.modeValue, group));

		MigLayout migLayout = new MigLayout(stringTable[10]);		
		migLayout.setColumnConstraints(stringTable[16]);
		
		JPanel p = new JPanel(migLayout);
		FieldFactory.bindEnabled(settings.modeValue, new JPanel[] { p });
		p.add(TextWrapper.wrap(stringTable[11]));
		p.add(TextWrapper.wrap(stringTable[13]));
		rowWidgets.clear();
		for (NamedRegistryItem item: (Iterable<NamedRegistryItem>) model.getSession().items) {
			// The value starts true only for items in wellFilter. It is set before the listener is
			// attached, so the initial state never reaches ToggleStateListener4.
			com.valrinix.util.ObservableValue vm = com.valrinix.util.ObservableValue.create(stringTable[9], Boolean.valueOf(false));
			if(settings.wellFilter.containsItem(item))
				vm.setValue(Boolean.valueOf(true));

			ToggleStateListener4 li = new ToggleStateListener4(this, vm, item);
			rowWidgets.add(li);
			vm.addListener(li);

			JComponent cm = FieldFactory.createBooleanCheckBox(vm);
			com.valrinix.util.ComponentFactory.bindVisibility(settings.modeValue, new JComponent[] { cm });
			// modeValue must hold a Boolean; it is unboxed here to set the checkbox's starting
			// visibility.
			cm.setVisible(((Boolean) settings.modeValue.getValue()));
			p.add(cm, stringTable[12]);

			p.add(new JLabel(item.getName()));
			ViewerModel3 itemModel = model.getItemModels().forItem(item);
			p.add(FieldFactory.createStyleEditor(ConstantProperty.withName(stringTable[8], itemModel), 
			    itemModel.display.primary, itemModel.limits.lower, itemModel.limits.upper, itemModel.display.secondary, p));
            // When CurveSet.showAll is nonzero, only the first item gets a row.
            if (showAll != 0)
                break;
		}
		panel.add(p);
		return panel;
	}

	/**
	 * The radio pair and level box edit primaryFlag and levelValue, and the second radio pair
	 * edits flagValue. The two spinners edit widthValue and heightValue, which rebuildTracks reads
	 * for track sizes; changes to all three reach sliderListener.
	 */
	protected Component createOptionsPanel() {
		MigLayout migLayout = new MigLayout(stringTable[24]);
		
		JPanel p = new JPanel(migLayout);
		migLayout.setColumnConstraints(stringTable[18]);
		
		p.add(new JLabel(stringTable[19]));
		ButtonGroup group = new ButtonGroup();
		p.add(ComponentFactory.createRadioButton(stringTable[27], settings.primaryFlag, group)); 
		p.add(ComponentFactory.createInverseRadioButton(stringTable[25], settings.primaryFlag, group)); 

		JComboBox cm = FieldFactory.createLevelBox(settings.levelValue, model.getLevels());
		p.add(cm, stringTable[28]);
		p.add(Box.createVerticalStrut(10), stringTable[21]);

		p.add(new JLabel(stringTable[26]));
		ButtonGroup group2 = new ButtonGroup();
		p.add(ComponentFactory.createRadioButton(stringTable[20], settings.flagValue, group2)); 
		p.add(ComponentFactory.createInverseRadioButton(stringTable[31], settings.flagValue, group2)); 
		p.add(new JLabel(stringTable[23]), stringTable[17]); 
		p.add(ComponentFactory.createSpinner(settings.widthValue, 5, Integer.MAX_VALUE, 10), stringTable[22]); 
		p.add(new JLabel(stringTable[30]), stringTable[29]); 

		p.add(new JLabel(stringTable[32]), stringTable[17]); 
		p.add(ComponentFactory.createSpinner(settings.heightValue, 5, Integer.MAX_VALUE, 10), stringTable[22]); 
		p.add(new JLabel(stringTable[30]), stringTable[29]); 
		return p;
	}

	protected JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.LINE_AXIS));
		toolbar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 15));

		JButton ssButton = UiButtons.createButton(ScreenCapture.createActionWithOwner(toolbar, model.actionOwner));
		ssButton.setName(stringTable[43]);
		toolbar.add(ssButton);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(ComponentFactory.createArrayComboBox(settings.curveKind, CurveKind.values()));
		// comboModel has to exist before createComboBox reads it just below. ListSorter is handed
		// this panel, so it can decide the products' order.
		comboModel = Thunk.defaultOptions().create(model.getSession().products.getValues(), new ListSorter(this));
		
		JComboBox list = ComponentFactory.createComboBox(settings.productSource, comboModel);
		// The combo box is created first but added after this checkbox, so the checkbox sits to
		// its left. The glue that follows pushes the effect checkbox and the action button to the
		// right edge.
		toolbar.add(ComponentFactory.createCheckBox(stringTable[41], settings.layerSource)); 
		toolbar.add(list);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(ComponentFactory.createEffectCheckBox(stringTable[42], model.getSession().effects.enabledValue(), new ResultEffect(this)));
		toolbar.add(new JButton(new ApplicationAction(this)));
		return toolbar;
	}

	/**
	 * Rebuilds every track from the selection list and adds the views to trackPanel in their
	 * visual order. Example: entries [S1 with datasets A and B, S2 with selectedWellName C], all
	 * registered, give primaryCells [A, B] and secondaryCells [C]. A is unlinked and becomes the
	 * reference, and B and C link to it. It is synchronized, so two rebuilds never interleave
	 * their edits to the cell lists and the cache.
	 */
	private synchronized void rebuildTracks() {
        int showAll = CurveSet.showAll;
        com.valrinix.util.ObservableList wells = settings.wellRegistry.wells;
		ItemList2 temp = settings.selectionList;
		// Filled by getOrCreateView during this pass; it replaces viewCache at the end.
		Map viewCacheNew = new WeakHashMap();
		trackPanel.removeAll();
		primaryCells.clear();
		secondaryCells.clear();
		
		MigLayout migLayout = new MigLayout(stringTable[37]);		

		trackPanel.setLayout(migLayout);
		migLayout.setRowConstraints(stringTable[36]);
		migLayout.setColumnConstraints(stringTable[38]);
		
		for(int i = 0; i < temp.size(); ++i ) {
			// Every entry of the selection list must be a WellSelection, or the cast throws.
			WellSelection ws = (WellSelection) temp.get(i);
			JPanel header = createHeader(ws);

			trackPanel.add(header, stringTable[39]);
			// A selectedWell shows only when the registry contains it. Its view is added to the
			// panel but to neither cell list, so its units are never linked.
			if(ws.selectedWell != null && wells.containsItem(ws.selectedWell)) {
				ws.selectedWell.nameState.changes.addChangeListener(trackListener);
				AxesPanel tv = getOrCreateView(ws.selectedWell, viewCacheNew);
				trackPanel.add(tv, stringTable[35]);
			}
			Iterator wellIterator = ws.wellList.iterator();
			while (wellIterator.hasNext()) {
				com.valrinix.viz.ChartDataset dataset = (CurveChartView) wellIterator.next();
				// The listener is attached before the registry check below, so a renaming of a
				// skipped dataset still triggers a rebuild.
				dataset.nameState.changes.addChangeListener(trackListener);
				// With showAll at 0, datasets missing from the registry get no track. Otherwise
				// every dataset qualifies, but the loop stops after the first.
				if(!wells.containsItem(dataset) && showAll == 0)
					continue;
				AxesPanel tv = getOrCreateView(dataset, viewCacheNew);
				tv.setMinimumSize(new Dimension(5, 0));
				// widthValue must hold an Integer. The preferred height of 0 leaves the height to
				// the layout constraints.
				tv.setPreferredSize(new Dimension(((Integer)settings.widthValue.getValue()).intValue(), 0));
				primaryCells.add(tv);
                trackPanel.add(tv, stringTable[40]);
				if (showAll != 0)
					break;
			}
			if(ws.selectedWellName != null && wells.containsItem(ws.selectedWellName)) {
				ws.selectedWellName.nameState.changes.addChangeListener(trackListener);
				AxesPanel tv = getOrCreateView(ws.selectedWellName, viewCacheNew);
				tv.setMinimumSize(new Dimension(5, 0));
				tv.setPreferredSize(new Dimension(((Integer)settings.heightValue.getValue()).intValue(), 0));
				secondaryCells.add(tv);
				// A zero-width strut with its own constraint sits in front of the secondary view.
				trackPanel.add(Box.createHorizontalStrut(0), stringTable[34]);
                trackPanel.add(tv, stringTable[33]);
			}
			
            // When showAll is nonzero, only the first selection is built.
            if(showAll != 0)
				break;
		}

		// The first view becomes the reference; all others are linked to it.
		AxesPanel ref = null;
		for(Iterator iterator = primaryCells.iterator(); iterator.hasNext();) {
			AxesPanel tv = (AxesPanel)iterator.next();
			if(ref == null) {
				tv.unitsListener.unlink();
				ref = tv;
				// With showAll at 0, the reference skips linking to itself. Otherwise it links to
				// itself and the loop ends.
				if (showAll == 0)
					continue;
			}
			tv.unitsListener.linkTo(ref.unitsListener);
            if (showAll != 0)
                break;
		}

		// ref carries over from the primary loop, so secondary views join the first primary view.
		// Only when there are no primary cells does the first secondary view become the reference.
		for(Iterator iterator1 = secondaryCells.iterator(); iterator1.hasNext();) {
			AxesPanel tv1 = (AxesPanel)iterator1.next();
			if(ref == null) {
				tv1.unitsListener.unlink();
				ref = tv1;
				if (showAll == 0)
					continue;
			}
			tv1.unitsListener.linkTo(ref.unitsListener);
            if (showAll != 0)
                break;
		}

        // Swapping in the new map drops every view that this pass did not reuse.
        viewCache = viewCacheNew;
		// After removeAll and the adds, validate lays out the changed container again and repaint
		// redraws it.
		validate();
		repaint();
	}

	protected JPanel createHeader(WellSelection selection) {
		JPanel p = new JPanel();
		p.add(FieldFactory.createTitleLabel(selection.model.getLabel()));
		return p;
	}

	/**
	 * Looks in the previous pass's cache, creates a view only on a miss, and records the view in
	 * the cache given for this pass.
	 */
	protected AxesPanel getOrCreateView(com.valrinix.viz.ChartDataset curveSet, Map cache) {
		AxesPanel tv = (AxesPanel)viewCache.get(curveSet);
		if(tv == null)
			tv = createView(curveSet);
		cache.put(curveSet, tv);
		return tv;
	}

	protected AxesPanel createView(com.valrinix.viz.ChartDataset curveSet) {
        // The memento is built with the settings' curve filter.
        AbstractChartView view = curveSet.createMemento(settings.curveFilter);
		AbstractChartView layered = view;
		// Renderers get a label layer composed on top of them.
		decorate: {
			// If a ChartRenderer is also a LinkRenderer and showAll is nonzero, the second branch
			// wraps the original view again and replaces the first composite.
			if(view instanceof ChartRenderer) {
				LabelLayer l = new LabelLayer(curveSet.nameState.labelSource, (ChartRenderer)view);
				l.visibility.setValue(Boolean.valueOf(true));
				layered = new CompositeLayer(view.xAxis, view.yAxis,
	                new AbstractChartView[] {view, l});
	            if (CurveSet.showAll == 0)
	                break decorate;
			}
			if(view instanceof LinkRenderer){
				// Unlike a renderer, this label layer gets only the view's axes.
				LabelLayer l1 = new LabelLayer(curveSet.nameState.labelSource, view.xAxis, view.yAxis);
				l1.visibility.setValue(Boolean.valueOf(true));
				layered = new CompositeLayer(view.xAxis, view.yAxis,
	                new AbstractChartView[] {view, l1});
			}
		}
        AxesPanel tv = createTrackView(layered);
        tv.title.bind(curveSet.nameState.titleValue);
        tv.showAxes.bind(curveSet.nameState.axesVisible);
        tv.showAxes.bind(curveSet.nameState.axesVisible);
        tv.backgroundColor.bind(curveSet.nameState.backgroundValue);
        tv.yRange.setFormatter(settings.formatter);
        return tv;
	}

	/**
	 * Each track starts with zero side margins and light gray axes. X labels appear when the view
	 * is zoomable, the X grid when it is pannable, Y labels when it is selectable, and the Y grid
	 * when tooltips are enabled.
	 */
	protected AxesPanel createTrackView(AbstractChartView view) {
		AxesPanel tv = new AxesPanel(internalValue, PropertyType.Unknown, 
                PropertyType.Unknown, view, true, false);
		tv.visible = true;
		tv.enabled = true;
		tv.leftMargin.setValue(Integer.valueOf(0));
		tv.rightMargin.setValue(Integer.valueOf(0));
		tv.axisColor.setValue(Color.LIGHT_GRAY);
		tv.showXLabels.setValue(Boolean.valueOf(view.isZoomable()));
		tv.showXGrid.setValue(Boolean.valueOf(view.isPannable()));
		tv.showYLabels.setValue(Boolean.valueOf(view.isSelectable()));
		tv.showYGrid.setValue(Boolean.valueOf(view.isTooltipEnabled()));
		return tv;
	}

	/**
	 * Package access for listeners; it rebuilds the tracks of the given panel.
	 */
	static void refreshTracks(ViewerPanel viewerPanel)
    {
        viewerPanel.rebuildTracks();
    }

	static CurveSet getSettings(ViewerPanel viewerPanel) {
		return viewerPanel.settings;
	}

	static JScrollPane getScrollPane(ViewerPanel viewerPanel) {
		return viewerPanel.scrollPane;
	}

	static SeismicViewerModel getModel(ViewerPanel viewerPanel) {
		return viewerPanel.model;
	}

    private static char[] toScrambledChars(String string)
    {
        char chars[];
        // A one-character input gets an extra XOR with 0x76 before unscramble; longer input passes
        // through unchanged.
        int i = (chars = string.toCharArray()).length;
        if(i == 1)
            chars[0] ^= 0x76;
        return chars;
    }

    // Decodes an entry of the string table with a repeating five-key XOR.
    private static String unscramble(char chars[])
    {
        int i = (chars = chars).length;
        for(int j = 0; j < i; j++)
        {
            char buffer[] = chars;
            int k = j;
            char c = buffer[k];
            switch(j % 5)
            {
            case 0:
                c ^= 0x75;
                break;

            case 1:
                c ^= 0x7f;
                break;

            case 2:
                c ^= 0x4a;
                break;

            case 3:
                c ^= 0x2e;
                break;

            case 4:
                c ^= 0x76;
                break;
            }
            buffer[k] = c;
        }

        return (String)(new String(chars)).intern();
    }

    /**
     * The 44 entries are built once when the class loads, before any constructor runs. Every use
     * reads them by index, so the order of the entries must match those indices.
     */
    private static String stringTable[] = {
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    };


}
