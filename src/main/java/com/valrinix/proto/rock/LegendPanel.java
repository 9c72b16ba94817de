/*
 * Builds a white legend form inside a hosted panel. The form has sections of colour squares and
 * names for tree nodes that pass each filter, plus shape icons for visible open tracks. The
 * constructor caches five display settings from the project model and builds once. It then
 * registers itself on the project data and on those settings, so every change event calls rebuild,
 * which discards and recreates the whole content. Which sections appear depends on the visible,
 * grid and legend flags. A section is dropped when none of its elements pass, and detach stops the
 * rebuilds.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.PrototypeNode;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.filter.Criterion;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.components.ShapePalette;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A legend panel listing the colours and names of the matching tree items
 * and the shapes of the visible tracks. It is rebuilt whenever the model
 * or the display settings change.
 */
public class LegendPanel implements ChangeListener {
	
	/**
	 * @param project the owning project (non-null)
	 */
	public LegendPanel(TreeModelBuilder project) {
		boolean stopEarly = breakAfterFirst;
		panel = new JPanel(new BorderLayout());
		hasContent = false;
		// All seven filters are created before the first rebuild, which hands them to the section
		// builders.
		primaryFilter = new NonEmptyVisibleFilter(this);
		readyFilter = new ReadyNodeFilter(this);
		nonReservoirFilter = new NonReservoirFilter(this);
		reservoirFilter = new ReservoirFilter(this);
		visibleItemFilter = new VisibleItemFilter(this);
		thirdFilter = new ActiveNodeFilter(this);
		rowFilter = new RockRowFilter(this);
		this.project = project;
		
		// The settings are kept in fields because rebuild reads them and detach must remove the
		// listener from these same objects.
		PropertyDisplaySettings visualSettings = project.getModel();
		visible = visualSettings.visible;
		showGrid = visualSettings.showGrid;
		showLegend = visualSettings.showLegend;
		maxPoints = visualSettings.maxPoints;
		hidden = visualSettings.hidden;
		// Built once here so the panel has content before any change event arrives.
		rebuild();
		project.getData().addChangeListenerFirst(this);
		visible.addChangeListenerFirst(this);
		showGrid.addChangeListenerFirst(this);
		showLegend.addChangeListenerFirst(this);
		maxPoints.addChangeListenerFirst(this);
		hidden.addChangeListenerFirst(this);
		if (Memento.counter != 0)
			breakAfterFirst = !stopEarly;
	}
	
	/* Hosted panel. */
	public JPanel getPanel() {
		return panel;
	}
		
	//rebuild the contents
	private void rebuild() {
		// A maximum of 0 selects a fixed column spec; otherwise the count is prefixed to a suffix
		// spec, so a value of 3 gives "3" followed by that suffix.
		Integer points = (Integer) maxPoints.getValue();
		FormLayout gridLayout = new FormLayout(points.intValue() == 0 ? encodedStrings[1]
				: points + encodedStrings[6]);
		DefaultFormBuilder builder = new DefaultFormBuilder(gridLayout);
		JLabel topStatus = builder.appendTitle(encodedStrings[8]);
		topStatus.setHorizontalAlignment(SwingConstants.CENTER);
		topStatus.setFont(FontSize.HEADING.getFont());
		// Reset on every rebuild so the first section of the new content gets no leading blank
		// row.
		hasContent = false;
		// The labelled block lets the first branch stop early while still reaching the track
		// section below. When visible is off, grid adds the primary section and legend adds the
		// third-filter section followed by the row section. The second group is then reached only
		// when legend is on and the static flag is set. When visible is on, only the second group
		// runs.
		sections: {
			if (!(Boolean) visible.getValue()) {
				if ((Boolean) showGrid.getValue()) {
					appendFilterSection(builder, encodedStrings[3], primaryFilter);
				}
				if ((Boolean) showLegend.getValue()) {
					appendFilterSection(builder,  encodedStrings[5], thirdFilter);
				}
				if (!(Boolean) showLegend.getValue())
					break sections;
				appendPlainSection(builder, encodedStrings[9]);
				if (!breakAfterFirst)
					break sections;
			}
			
			// Grid adds the ready and non-reservoir node sections; legend below adds the
			// reservoir, visible-item and row sections.
			if ((Boolean) showGrid.getValue()) {
				appendFilterSection(builder, encodedStrings[2], readyFilter);
				appendFilterSection(builder, encodedStrings[7], nonReservoirFilter);
			}
			
			if ((Boolean) showLegend.getValue()) {
				appendFilterSection(builder, encodedStrings[0], reservoirFilter);
				appendFilterSection(builder, encodedStrings[4], visibleItemFilter);
				appendPlainSection(builder, encodedStrings[9]);
			}
		}
		
		// The track-shape section sits outside the labelled block and depends only on the hidden
		// setting.
		if ((Boolean) hidden.getValue())
			appendItemSection(builder);
		
		JPanel target = builder.getPanel();
		target.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		target.setBackground(Color.WHITE);
		
		// Old content is removed before the new form is added, and revalidate plus repaint make
		// Swing lay out and redraw the replaced child.
		panel.removeAll();
		panel.add(target);
		panel.revalidate();
		panel.repaint();
	}
	
	/**
	 * Inserts a one-space label as a spacer before every section except the first of a rebuild.
	 * The flag is set before the caller knows whether its section has entries, so a section that
	 * ends up empty still causes a spacer before the next one.
	 */
	private void appendGap(DefaultFormBuilder builder) {
		//blank row between sections
		if (hasContent)
			builder.append(new JLabel(" "));
		hasContent = true;
	}
	
	/**
	 * Lists each visible open track as a 20-pixel shape icon followed by its name; tracks whose
	 * visible flag is off are skipped. The section is added only if at least one track was listed,
	 * and with the static flag set at call time only the first track is examined.
	 */
	private void appendItemSection(DefaultFormBuilder builder) {
		boolean stopEarly = breakAfterFirst;
		appendGap(builder);
		boolean hasElements = false;
		FormLayout sectionLayout = new FormLayout(encodedStrings[10]);
		DefaultFormBuilder section = new DefaultFormBuilder(sectionLayout);
		section.appendSeparator(encodedStrings[11]);
		// The open documents value is expected to iterate over WellLogTrack objects; any other
		// element type throws ClassCastException at the cast below.
		ExtendedList slot = (ExtendedList) project.getData().openDocuments.getValue();
		Iterator it = ((Iterable) slot).iterator();
		while (it.hasNext()) {
			WellLogTrack trackModel = (WellLogTrack) it.next();
			if ((Boolean) trackModel.visible.getValue()) {
				Shape shape = (Shape) trackModel.shape.getValue();
				JLabel label = new JLabel(trackModel.getName());
				label.setFont(FontSize.NORMAL_PLUS.getFont());
				section.append(ShapePalette.renderIcon(shape, 20));
				section.append(label);
				hasElements = true;
			}
			if (stopEarly)
				break;
		}
		if (hasElements) {
			JPanel sectionContent = section.getPanel();
			sectionContent.setBackground(Color.WHITE);
			builder.append(sectionContent);
		}
	}
	
	/**
	 * Filters all project nodes; a null from buildSection means nothing passed, so only the spacer
	 * from appendGap may have been added.
	 */
	private void appendFilterSection(DefaultFormBuilder builder, String title, Criterion filter) {
		appendGap(builder);
		JPanel sectionContent = buildSection(title, filter,
				project.getData().getAllNodes());
		if (sectionContent != null)
			builder.append(sectionContent);
	}
	
	//returns null when no element passes the filter
	private JPanel buildSection(String title, Criterion filter, Collection elements) {
		// Adds a titled separator and then one row per accepted element; returns null when none
		// pass, for example on an empty collection. The static flag is copied once, so the loop's
		// early exit stays fixed even if the flag changes during the loop.
		boolean stopEarly = breakAfterFirst;
		boolean hasElements = false;
		FormLayout sectionLayout = new FormLayout(encodedStrings[10]);
		DefaultFormBuilder section = new DefaultFormBuilder(sectionLayout);
		section.appendSeparator(title);
		Iterator j = elements.iterator();
		while (j.hasNext()) {
			Object next = j.next();
			if (filter.accepts(next)) {
				appendEntry(section, next);
				hasElements = true;
			}
			if (stopEarly)
				break;
		}
		if (!hasElements)
			return null;
		
		JPanel sectionContent = section.getPanel();
		sectionContent.setBackground(Color.WHITE);
		return sectionContent;
	}
	
	/**
	 * PrototypeNode elements use their colour value and title; anything else is cast to RockNode
	 * and uses its colour and sort key, so other types throw ClassCastException. With the static
	 * flag set, a PrototypeNode also goes on to the RockNode path.
	 */
	private void appendEntry(DefaultFormBuilder section, Object next) {
		if (next instanceof PrototypeNode) {
			appendColorEntry(section, (PrototypeNode) next);
			if (!breakAfterFirst)
				return;
		}
		appendNamedEntry(section, (RockNode) next);
	}
	
	private void appendColorEntry(DefaultFormBuilder section, PrototypeNode curve) {
		appendColorLabel(section, (Color) curve.color.getValue(), curve.getTitle());
	}
	
	private void appendNamedEntry(DefaultFormBuilder section, RockNode next) {
		appendColorLabel(section, next.getColor(), next.getSortKey());
	}
	
	/**
	 * Minimum and preferred sizes are both 20x20 so the empty label still shows as a square, and
	 * setOpaque is needed for Swing to paint its background colour. The square and the name are
	 * appended as one row.
	 */
	private void appendColorLabel(DefaultFormBuilder section, Color color, String title) {
		JLabel square = new JLabel();
		square.setMinimumSize(new Dimension(20, 20));
		square.setPreferredSize(new Dimension(20, 20));
		square.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		square.setOpaque(true);
		square.setBackground(color);
		square.setForeground(color);
		JLabel textLabel = new JLabel(title);
		textLabel.setFont(FontSize.NORMAL_PLUS.getFont());
		section.append(square, textLabel);
	}
	
	/**
	 * Works like appendFilterSection but applies the row filter to the project's contexts value
	 * instead of to all nodes.
	 */
	private void appendPlainSection(DefaultFormBuilder builder, String title) {
		appendGap(builder);
		JPanel sectionContent = buildSection(title, rowFilter,
				(Collection) project.getData().contexts.getValue());
		if (sectionContent != null)
			builder.append(sectionContent);
	}

	/**
	 * Every event from the data or from any of the five settings triggers a full rebuild.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		rebuild();
	}
	
	/**
	 * Stop listening to the model and to the display settings.
	 */
	public void detach() {
		// Removes the listener from the same six sources registered in the constructor; without
		// this the panel keeps rebuilding and stays reachable from them.
		project.getData().removeChangeListener(this);
		visible.removeChangeListener(this);
		showGrid.removeChangeListener(this);
		showLegend.removeChangeListener(this);
		maxPoints.removeChangeListener(this);
		hidden.removeChangeListener(this);
	}
	
	/**
	 * Static accessors that return the given panel's primary and third filters.
	 */
	static Criterion getPrimaryFilter(LegendPanel panel) {
		return panel.primaryFilter;
	}
	
	static Criterion getThirdFilter(LegendPanel panel) {
		return panel.thirdFilter;
	}
	

	private final JPanel panel;
	private final TreeModelBuilder project;
	private ObservableValue visible, showGrid, showLegend, maxPoints, hidden;
	/**
	 * Whether a section has been started in the current rebuild; only rebuild and appendGap change
	 * it.
	 */
	private boolean hasContent;
	
	private final Criterion primaryFilter, readyFilter, nonReservoirFilter,
			reservoirFilter, visibleItemFilter, thirdFilter, rowFilter;
	
	/**
	 * Public and static, so it affects every panel; when true, section loops examine only their
	 * first element, and the branches in rebuild and appendEntry change as described there.
	 */
	public static boolean breakAfterFirst = false;
	
	/**
	 * Filled at class load by passing each literal through toXorChars and then xorDecode; rebuild
	 * and the section builders use the entries by index as titles and layout specs.
	 */
	private static String[] encodedStrings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	
	/**
	 * Only a one-character input gets an extra XOR with a fixed constant; other lengths pass
	 * through unchanged to xorDecode.
	 */
	private static char[] toXorChars(String chars) {
		char[] result = chars.toCharArray();
		if (result.length == 1)
			result[0] ^= 0x4b;
		return result;
	}	
	/**
	 * XORs each character in place with a key that repeats every five positions, so index 7 uses 7
	 * % 5 = 2 and therefore 84, and then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, end = chars.length; i < end; i++) {
			char delta;
			switch (i % 5) {
			case 0: delta = 20; break;
			case 1: delta = 29; break;
			case 2: delta = 84; break;
			case 3: delta = 117; break;
			default: delta = 75;
			}
			chars[i] ^= delta;
		}
		return new String(chars).intern();
	}
}
