package com.valrinix.proto.rock;

import com.valrinix.proto.WellLogTrack;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ViewComponent;
import com.valrinix.util.ValueModelHolder;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.ToolAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Panel for separate tabs aka CurveEditorPanels.
 * Provides toolbar and switches between tabs.
 */
public class CurveTabPanel implements ViewComponent {
    private final JPanel panel;
	private final ContentPanel view;

	/**
	 * Tabs container.
     */
	private final JTabbedPane tabs;

	/**
	 * Current well.
	 */
	private final TreeModelBuilder well;

	/**
	 * Track to CurveEditorPanel mapping.
	 * We need this to reuse CurveEditorPanel instances for each track.
	 */
	private final Map tabPanels;

	private TreeComboBox depthField;

	private TreeComboBox topField;

	/**
	 * Common properties for viewer and toolbar.
     */
	private PropertyDisplaySettings settings;

	/**
	 * Model we take stuff from.
     */
	private RockModel model;

	/**
	 * Holder of the model selection.
     */
	private ValueModelHolder outline;

	/**
	 * Container for intervals field.
     */
	private JPanel expandedPanel;

    Action saveAction;

    /**
     * Listens to the auto scale setting.
     */
    private ChangeListener wellChangeListener;

    /**
     * Listens to the model.
     */
    private ChangeListener tabChangeListener;

	/**
	 * If outline object is changed.
     */
	private final ChangeListener outlineListener;


	/**
	 * If set of open curves is changed.
     */
	private final ChangeListener modelChangeListener;

    /**
     * All hardcoded strings.
     */
    private static String[] strings = {
            decode(decodeChars("")), decode(decodeChars("")),
            decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
    };

	/**
	 * Constructor for CurveTabPanel.
	 * @param well current well
     */
	public CurveTabPanel(TreeModelBuilder well) {

		boolean debug = CurveEditorPanel.debugEnabled;

        this.panel = new JPanel(new BorderLayout());
        this.view = new ContentPanel(strings[6]);
        this.tabPanels = Collections.synchronizedMap(new HashMap());
        this.saveAction = ToolAction.createAction(strings[5], strings[7], new TabChangeListener(this));

		this.wellChangeListener = new VisibilityListener(this);
		this.tabChangeListener = new RepaintListener2(this);
		this.outlineListener = new RockTabSelectionListener(this);
		this.modelChangeListener = new RockTabRefreshListener(this);

		this.well = well;
		this.model = this.well.getData();
		this.settings = this.well.getModel();
		this.outline = new ValueModelHolder(this.well.getData().selection);

		this.tabs = new JTabbedPane();
		tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabs.setBackground(Color.WHITE);
		refreshTabs();

        this.panel.add(buildToolbar(), strings[4]);
        panel.add(this.view);

		well.getData().openDocuments.addChangeListener(this.modelChangeListener);
		this.outline.addChangeListener(this.outlineListener);
        well.getData().addChangeListener(this.tabChangeListener);

		if (Memento.counter != 0) {
			CurveEditorPanel.debugEnabled = !debug;
		}
	}


	/**
     * Build toolbar with interval editing and save,screenshot buttons
     * and autoscale checkbox.
     * @return  toolbar component
	 */
	private java.awt.Component buildToolbar() {
		this.topField = ComponentFactory.createTreeView(this.model.secondarySelection, this.well.createTree());
		this.depthField = ComponentFactory.createTreeView(this.model.sourceSelection, this.well.createDefaultTree());
        this.topField.setSelectionFilter(well.getData().getTableListener());
        this.settings.styleTextField(topField);
		this.settings.styleTextField(depthField);

        JCheckBox autoScale = ComponentFactory.createCheckBox(strings[1], this.settings.autoScale);
		autoScale.setBackground(Color.WHITE);
		this.expandedPanel = new JPanel();
		this.expandedPanel.setLayout(new BoxLayout(this.expandedPanel, BoxLayout.X_AXIS));
		this.expandedPanel.setBackground(Color.WHITE);
        this.expandedPanel.add(new JLabel(strings[2]));
        this.expandedPanel.add(Box.createHorizontalStrut(5));
        this.expandedPanel.add(new JLabel(strings[0]));
		this.expandedPanel.add(this.topField);
        this.expandedPanel.add(Box.createHorizontalStrut(2));
        this.expandedPanel.add(new JLabel(strings[3]));
        this.expandedPanel.add(this.depthField);
        this.expandedPanel.add(Box.createHorizontalStrut(2));
		this.expandedPanel.setVisible((Boolean) settings.autoScale.getValue());
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
		toolbar.setBackground(Color.WHITE);
		toolbar.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		toolbar.add(this.expandedPanel);
		toolbar.add(Box.createGlue());
		toolbar.add(autoScale);
		toolbar.add(new JButton(saveAction));
		toolbar.add(new JButton(ScreenCapture.createAction(view)));
		this.settings.autoScale.addChangeListener(wellChangeListener);
		return toolbar;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public java.awt.Component getComponent() {
		return this.panel;
	}

	/**
	 * Rebuild tab bar.
     */
	private void refreshTabs() {
		boolean debug = CurveEditorPanel.debugEnabled;
		Map deprecatedTracks = new HashMap(this.tabPanels);
        ExtendedList list = (ExtendedList) well.getData().openDocuments.getValue();
        for (Iterator i = list.iterator(); i.hasNext();) {
			WellLogTrack track = (WellLogTrack) i.next();

			if(!track.hasNoData()) {
				addTab(track);
			}
			deprecatedTracks.remove(track);
			if (debug) {
				break;
			}
		}
		// remove deprecated tabs
		Iterator creatorEnumerator = deprecatedTracks.keySet().iterator();
		loop: while (creatorEnumerator.hasNext()) {
			WellLogTrack track = (WellLogTrack) creatorEnumerator.next();
			for (int i = 0; i < this.tabs.getTabCount(); i++) {
				String tabName = this.tabs.getTitleAt(i);
				if (track.getName().equals(tabName)) {
					this.tabs.removeTabAt(i);
					this.tabPanels.remove(track);
					if (!debug) {
						continue loop;
					}
				}
				if (debug) {
					break;
				}
			}
			if (debug) {
				break;
			}
		}
        for(int i = 0; i < this.tabs.getTabCount(); i++) {
            if(list.lookup(this.tabs.getTitleAt(i)) == null) {
                this.tabs.removeTabAt(i);
            }
            if(debug) {
                break;
            }
        }
		this.view.setContent(this.tabPanels.size() > 0 ? this.tabs : null);
	}

	/**
	 * Create tab from track.
	 * @param track track to view
     */
	private void addTab(WellLogTrack track) {
		boolean debug = CurveEditorPanel.debugEnabled;
		if (track.getData().getLog() == null) {
			return;
		}
		
		String name = track.getName();
		int pos = 0;
		while (pos < this.tabs.getTabCount()) {
			String tabName= tabs.getTitleAt(pos);
			if (name.equals(tabName)) {
				return;
			}
			if (name.compareToIgnoreCase(tabName) < 0 && !debug) {
				break;
			}
			pos++;
			if (debug) {
				break;
			}
		}

		CurveEditorPanel workflow =
				(CurveEditorPanel) this.tabPanels.get(track);
		if (workflow == null) {
			workflow = new CurveEditorPanel(well, track);
			this.tabPanels.put(track, workflow);
		}
		this.tabs.insertTab(name, null, workflow.getView(), null, pos);
	}


	/**
     * {@inheritDoc}
     */
	@Override
	public void update() {
		well.getData().openDocuments.removeChangeListener(this.modelChangeListener);
		this.outline.removeChangeListener(this.outlineListener);
        well.getData().removeChangeListener(this.tabChangeListener);
	}

    /**
     * Getter for tabs.
     * @param outer outer class this
     * @return  tabs
     */
    static JTabbedPane getTabs(CurveTabPanel outer) {
        return outer.tabs;
    }


    /**
     * Getter for tabPanels.
     * @param outer outer class this
     * @return  tabPanels
     */
    static Map getTabPanels(CurveTabPanel outer) {
        return outer.tabPanels;
    }

    /**
     * Getter for settings.
     * @param outer outer class this
     * @return  settings
     */
    static PropertyDisplaySettings getSettings(CurveTabPanel outer) {
        return outer.settings;
    }

    /**
     * Getter for expandedPanel.
     * @param outer outer class this
     * @return  expandedPanel
     */
    static JPanel getExpandedPanel(CurveTabPanel outer) {
        return outer.expandedPanel;
    }

    /**
     * Getter for well.
     * @param outer outer class this
     * @return  well
     */
    static TreeModelBuilder getWell(CurveTabPanel outer) {
        return outer.well;
    }

    /**
     * Getter for topField.
     * @param outer outer class this
     * @return  topField
     */
    static TreeComboBox getTopField(CurveTabPanel outer) {
        return outer.topField;
    }

    /**
     * Getter for depthField.
     * @param outer outer class this
     * @return  depthField
     */
    static TreeComboBox getDepthField(CurveTabPanel outer) {
        return outer.depthField;
    }

    /**
     * Getter for outline.
     * @param outer outer class this
     * @return  outline
     */
    static ValueModelHolder getOutline(CurveTabPanel outer) {
        return outer.outline;
    }

    /**
     * Getter for model.
     * @param outer outer class this
     * @return  model
     */
    static RockModel getModel(CurveTabPanel outer) {
        return outer.model;
    }

    /**
     * Method refreshTabsFromOwner gets call to refreshTabs from outer class.
     *
     * @param outer outer class this
     */
    static void refreshTabsFromOwner(CurveTabPanel outer) {
        outer.refreshTabs();
    }

    /**
     * Method decodeChars decodes encoded strings into characters
     *
     * @param args encoded string
     * @return char[] array of decoded characters
     */
    private static char[] decodeChars(String args) {
        char[] result = args.toCharArray();
        if(result.length == 1) {
            result[0] ^= 0x4e;
        }
        return result;
    }

    /**
     * Method decode decodes encoded strings
     *
     * @param args encoded characters array
     * @return String decoded
     */
    private static String decode(char[] args) {
        for(int k = 0; k < args.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 78;
                    break;
            }
            args[k] ^= key;
        }
        return new String(args).intern();
    }

}
