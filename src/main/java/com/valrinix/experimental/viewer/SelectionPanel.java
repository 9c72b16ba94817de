/*
 * Builds and refreshes a viewer's section view: a split group of two choosers plus a row of
 * per-seismic controls, rebuilt from the model's item and seismic lists. The constructor chooses
 * primary or alternate sources and a property name. attach adds the components to the host's
 * panel, runs the first refresh and then listens to both sources. refresh creates one section per
 * item and seismic kind, and then either shows a single section directly or builds two linked
 * comparison panels. save and restoreDivider persist the split position through the host under the
 * chosen property name.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.ProductViewSource;
import com.valrinix.experimental.viewer.model.ProductDataSource;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerContext;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.swing.SwingDialogs;

public class SelectionPanel {
	private final BaseViewerPanel host;
	private final SeismicViewerModel model;
	/**
	 * Selects the sources, the section class, the row adder and the colour groups that refresh
	 * uses.
	 */
	private final boolean alternate;
	private String propertyName;
	private ValueWrapper itemsSource;
	private ValueWrapper seismicsSource;
	private final AxisRangeModel valueModel;
	private JPanel panel;
	private final JPanel itemsPanel;
	private final ContentPanel firstChooser;
	private final ContentPanel secondChooser;
	private final SplitGridPanel chooserGroup;
	private final ChangeListener changeListener;
	private ChangeListener itemListener;
	final Action action;
	/**
	 * Computed once from the class's assertion status, so refresh checks for the event thread only
	 * when assertions are enabled.
	 */
	static final boolean assertionsDisabled;
	private static String[] labels = new String[] {
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")) };

	static {
		assertionsDisabled = !SelectionPanel.class.desiredAssertionStatus();
	}

	public SelectionPanel(BaseViewerPanel host, boolean alternate) {
		// Both comparison builders share this range model.
		this.valueModel = new AxisRangeModel(TransformFactory2.sourceA);
		this.itemsPanel = new JPanel();
		this.firstChooser = new ContentPanel(labels[4]);
		this.secondChooser = new ContentPanel(labels[4]);
		this.chooserGroup = SplitGridPanel.fromComponents(new Component[] { firstChooser, secondChooser });
		this.changeListener = new ForwardingChangeListener(this);
		// Registered on the change source of each seismic layer whose row refresh adds.
		this.itemListener = new RepaintChangeListener(this);
		this.action = new ToggleViewAction(this, labels[5]);
		this.host = host;
		this.model = host.model;
		this.alternate = alternate;
		itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.LINE_AXIS));
		// When BaseViewerPanel.verbose is set, the alternate branch falls through, and the primary
		// sources and name below replace the alternate ones.
		if (alternate) {
			this.itemsSource = model.alternateItems;
			this.seismicsSource = model.alternateSeismics;
			this.propertyName = labels[2];
			if (!(BaseViewerPanel.verbose))
				return;
		}
		this.itemsSource = model.primaryItems;
		this.seismicsSource = model.primarySeismics;
		this.propertyName = labels[3];
	}

	public void attach(JPanel panel) {
		this.panel = panel;
		chooserGroup.setName(labels[7]);
		panel.add(chooserGroup);
		panel.add(host.createContent(), labels[6]);
		// The first refresh runs before the listeners are added, so changeListener only hears
		// source changes made after attach.
		refresh();
		itemsSource.addChangeListener(changeListener);
		seismicsSource.addChangeListener(changeListener);
		host.installMouse(panel);
	}

	public void addField(JPanel panel) {
		// Bound to model.indexValue, which both comparison builders also use, and accepts values
		// from 0 to 10000.
		JTextField field = ComponentFactory.createIntField(model.indexValue, 0, 10000, false);
		field.setToolTipText(labels[0]);
		SwingDialogs.setFixedSizes(ComponentFactory.SMALL_SIZE, new JComponent[] { field });
		panel.add(new JLabel(labels[1]));
		panel.add(field);
	}

	public void addItemsPanel(JPanel panel) {
		panel.add(itemsPanel);
	}

	private void refresh() {
		boolean verbose = BaseViewerPanel.verbose;
		if (!assertionsDisabled && !SwingUtilities.isEventDispatchThread())
			throw new AssertionError();
		// The row panel and both choosers are cleared first, so a null or empty item list leaves
		// them empty.
		itemsPanel.removeAll();
		firstChooser.setContent(null);
		secondChooser.setContent(null);
		List<? extends ProductDataSource> items = (List) itemsSource.getValue();
		if (items == null || items.isEmpty())
			return;
		List<? extends SeismicKind> seismics = (List) seismicsSource.getValue();
		for (SeismicKind child : seismics) {
			// Only rows whose adder returns true get itemListener on their layer's change source;
			// with verbose set, only the first seismic kind is handled.
			if ((alternate) ? FieldFactory.addSeismicRow(itemsPanel, model, child, seismics.size())
					: FieldFactory.addVisibleSeismicRow(itemsPanel, model, child, seismics.size()))
				model.getSeismicLayer(child).changeSource.addValueChangeListener(itemListener);
			if (verbose)
				break;
		}
		List firstSections = new ArrayList();
		List firstColors = new ArrayList();
		List secondColors = new ArrayList();
		// One section is built per item and seismic kind, so 2 items and 3 kinds give 6 sections;
		// with verbose set, only the first pair is built.
		for (ProductDataSource source : items) {
			for (SeismicKind kind : seismics) {
				AbstractSectionSource section;
				create: {
					// alternate builds a SectionLayer over the kind's sampler; otherwise, or when
					// verbose lets the labelled block fall through, a DualViewPanel over the
					// kind's source is built instead.
					if (alternate) {
						section = new SectionLayer(this, kind, (ViewerContext) source, model.getSamplerFor(kind));
						if (!verbose)
							break create;
					}
					section = new DualViewPanel(this, kind, (ProductViewSource) source, model.getSourceFor(kind));
				}
				firstSections.add(section);
				firstColors.add(section.primarySection());
				secondColors.add(section.secondarySection());
				if (verbose)
					break;
			}
			if (verbose)
				break;
		}
		// A single section skips the comparison builders, and its two components go straight into
		// the choosers.
		if (firstSections.size() == 1) {
			AbstractSectionSource section = (AbstractSectionSource) firstSections.get(0);
			section.primarySection().setEnabled(false);
			section.secondarySection().setEnabled(false);
			section.primarySection().setVisible(false);
			section.secondarySection().setVisible(false);
			section.secondarySection().setEditable(false);
			firstChooser.setContent(section.primarySection().getComponent());
			secondChooser.setContent(section.secondarySection().getComponent());
		} else if (firstSections.size() > 1) {
			// The two builders share the index value and valueModel, differ only in their final
			// flag, and are joined by linkTo.
			ComparisonPanelBuilder firstBuilder = new ComparisonPanelBuilder(model.indexValue,
					ConstantProperty.of(firstColors), valueModel, false);
			ComparisonPanelBuilder secondBuilder = new ComparisonPanelBuilder(model.indexValue,
					ConstantProperty.of(secondColors), valueModel, true);
			firstBuilder.linkTo(secondBuilder);
			// The colour groups passed to the column header come from the section pair when
			// alternate is set, and from the primary and secondary views otherwise.
			Observable2[] colorGroups = (alternate)
					? new Observable2[] { model.sectionPair.first, model.sectionPair.second }
					: new Observable2[] { model.getPrimaryView().second, model.getSecondaryView().second };
			firstBuilder.scrollPane.setColumnHeaderView(
					firstBuilder.buildColumnHeader(firstSections, model.indexValue, colorGroups));
			firstChooser.setContent(firstBuilder.getComponent());
			secondChooser.setContent(secondBuilder.getComponent());
		}
	}

	public void save() {
		// Stores element [1][0] of the divider positions under propertyName, which restoreDivider
		// reads back.
		host.putIntProperty(propertyName, chooserGroup.getDividerPositions()[1][0]);
	}

	public void restoreDivider(JPanel panel) {
		Integer position = host.getIntegerProperty(propertyName);
		chooserGroup.addPropertyChangeListener(propertyName, host.propertyListener);
		// A stored position is used only when it is below the panel height; with verbose set, the
		// default below replaces it anyway.
		if (position != null && position < panel.getSize().height) {
			chooserGroup.setRowPositions(new int[] { position });
			if (!(BaseViewerPanel.verbose))
				return;
		}
		// The default is three quarters of the panel height, so a height of 400 gives 300.
		int defaultPosition = (int) (3F * panel.getSize().height / 4);
		chooserGroup.setRowPositions(new int[] { defaultPosition });
	}

	static void refreshOf(SelectionPanel selection) {
		selection.refresh();
	}

	static JPanel panelOf(SelectionPanel selection) {
		return selection.panel;
	}

	static ContentPanel secondChooserOf(SelectionPanel selection) {
		return selection.secondChooser;
	}

	static SplitGridPanel chooserGroupOf(SelectionPanel selection) {
		return selection.chooserGroup;
	}

	static ContentPanel firstChooserOf(SelectionPanel selection) {
		return selection.firstChooser;
	}

	static BaseViewerPanel ownerOf(SelectionPanel selection) {
		return selection.host;
	}

	/**
	 * Returns the same host as ownerOf.
	 */
	static BaseViewerPanel hostOf(SelectionPanel selection) {
		return selection.host;
	}

	/** The model whose first and second section selections the reset clears. */
	static SeismicViewerModel getPrimaryModel(SelectionPanel selection) {
		return selection.model;
	}

	/**
	 * Returns the same model as getPrimaryModel and modelOf.
	 */
	static SeismicViewerModel getSecondaryModel(SelectionPanel selection) {
		return selection.model;
	}

	static SeismicViewerModel modelOf(SelectionPanel selection) {
		return selection.model;
	}

	// First step of decoding a string constant: flips a single-character string with its own key.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 2;
		return chars;
	}

	// Second step: XORs each character with a five-value rotating key and interns the result.
	private static String decodeString(char[] chars) {
		for (int i = 0, sz = chars.length; i < sz; i++)
			chars[i] ^= (i % 5 == 0) ? 0x37 : (i % 5 == 1) ? 0x17 : (i % 5 == 2) ? 0x1D : (i % 5 == 3) ? 0x66 : 2;
		return new String(chars).intern();
	}

	/** The product chosen for the given seismic kind. */
	ValueWrapper propertyFor(SeismicKind kind) {
		return model.getValueFor(kind);
	}
}
