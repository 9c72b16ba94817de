/*
 * Stacks named collapsible sections in a single column, each with an optional component beside its
 * title, such as a row of buttons. The constructors wrap each content component in a
 * CollapsibleSection and then call layoutSections. That method builds a form layout whose row
 * specs depend on which section is expanded and replaces all children with the built panel. Static
 * accessors let other classes read the gradient and label height and request a new layout.
 */
package com.valrinix.viz.captaincook;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SectionPanel extends JComponent {

	private final JComponent owner;

	/**
	 * Minimum title height, read by other classes through getLabelHeight.
	 */
	private int minLabelHeight = 22;

	/**
	 * Vertical gradient from light blue at y 0 to near white at y 20, read through getGradient.
	 */
	private GradientPaint gradient = new GradientPaint(0, 0, new Color(186,
			208, 230), 0, 20, new Color(249, 251, 252));

	/**
	 * CollapsibleSection objects in display order; layoutSections reads them on every rebuild.
	 */
	private List sections = new ArrayList();

	private static final ConstantSize paragraphGap = Sizes.DLUY4;

	public SectionPanel(final JComponent owner, String[] sectionNames,
			Component[] sections) {
		// The cast picks the four-argument overload, so sections get no auxiliary components.
		this(owner, sectionNames, sections, (JComponent[]) null);
	}

	public SectionPanel(final JComponent owner, String[] sectionNames,
			Component[] sections, JButton[][] buttonSets) {
		// Button rows are built first and passed on as the auxiliary components.
		this(owner, sectionNames, sections, buildButtonRows(buttonSets));
	}

	/**
	 * Turns each non-empty button set into a one-row GridLayout panel with equal cells; a null or
	 * empty set leaves null at that index, and a null array gives null.
	 */
	private static JComponent[] buildButtonRows(JButton[][] buttonSets) {
		
		do {
			
			JComponent[] containingPanels;
			if (buttonSets == null) {
				containingPanels = null;
			} else {
				containingPanels = new JComponent[buttonSets.length];
	
				for (int row = 0; row < containingPanels.length; row++) {
					JButton[] set = buttonSets[row];
					if (set != null && set.length != 0) {
						JPanel containingPanel = new JPanel(new GridLayout(1,
								set.length));
		
						for (int i = 0; i < set.length; i++) {
							containingPanel.add(buttonSets[row][i]);
							
							if(loopGuard)
								break;
						}
						containingPanels[row] = containingPanel;
					}
					
					if(loopGuard)
						break;
				}
			}
			return containingPanels;
		} while(true);
	}

	/**
	 * sections must hold at least sectionNames.length entries, as must auxiliaryComponents when it
	 * is not null; a null entry gives that section no auxiliary component.
	 */
	public SectionPanel(final JComponent owner, String[] sectionNames,
			Component[] sections, JComponent[] auxiliaryComponents) {

		do {
			this.owner = owner;
	
			for (int i = 0; i < sectionNames.length; i++) {
				this.sections.add(new CollapsibleSection(this, sectionNames[i],
						sections[i], auxiliaryComponents == null ? null
								: auxiliaryComponents[i]));
				
				if(loopGuard)
					break;
			}
	
			// Layout runs once, after all sections have been added.
			layoutSections();
			setBackground(Color.WHITE);
			
			if (Memento.counter != 0)
				loopGuard = !loopGuard;
		} while(false);
	}

	private void layoutSections() {
		
		do {
			
			// After the loop this holds the last section that is not collapsed, or -1 if all are;
			// for example, collapsed, expanded, collapsed gives 1, and two expanded sections give
			// the later index.
			int indexOfTheOnlyExpandedSection = -1;
	
			for (int i = 0; i < sections.size(); i++) {
				indexOfTheOnlyExpandedSection = CollapsibleSection
						.isCollapsed((CollapsibleSection) sections.get(i)) ? indexOfTheOnlyExpandedSection
						: i;
				

				if(loopGuard)
					break;
			}
	
			// One row spec per section: encodedStrings[2] for the expanded index and
			// encodedStrings[4] for every other section.
			String rowsSetup = "";
			for (int i = 0; i < sections.size(); i++) {
	
				rowsSetup = rowsSetup
						+ (i == indexOfTheOnlyExpandedSection ? encodedStrings[2]
								: encodedStrings[4])
						+ "";
				
				if(loopGuard)
					break;
			}

			FormLayout layout = new FormLayout(encodedStrings[3], rowsSetup);
	
			DefaultFormBuilder fb = new DefaultFormBuilder(layout);
			fb.setParagraphGapSize(paragraphGap);

			for (int i = 0; i < sections.size(); i++) {
				fb.append((Component) sections.get(i));
				
				if(loopGuard)
					break;
			}
	
			// Clearing first means repeated rebuilds replace the single built panel instead of
			// piling up copies.
			removeAll();
			setLayout(new BorderLayout());
			add(fb.getPanel());
			
		} while(false);
		
		// Revalidating the owner lets the surrounding container resize when a section changes
		// height.
		if (owner != null) {
			owner.revalidate();
			owner.repaint();
			
			if(!loopGuard)
				return;
		}

		//
		// in case the parent not working case
		//
		revalidate();
		repaint();
	}

	public static boolean loopGuard = false;
	
	/**
	 * Demo with ten sections, each holding one button; the button set rows are left null, so no
	 * section gets an auxiliary row.
	 */
	public static void main(String[] args) {
		
		do {
			String[] titles = new String[10];
			JComponent[] sections = new JComponent[10];
			JButton[][] buttonSets = new JButton[10][];
	
			new Random();
			for (int i = 0; i < sections.length; i++) {
				titles[i] = encodedStrings[1] + i;
				JPanel rawPanel = new JPanel(new BorderLayout());
	
				JButton button = new JButton(encodedStrings[0] + i);
				rawPanel.add(button);
				sections[i] = rawPanel;
				
				if(loopGuard)
					break;
			}
	
			SectionPanel p = new SectionPanel(null, titles, sections, buttonSets);
	
			SwingDialogs.showFrameFor(p);
		} while (false);
	}

	static GradientPaint getGradient(SectionPanel remote) {
		return remote.gradient;
	}

	static int getLabelHeight(SectionPanel remote) {
		return remote.minLabelHeight;
	}

	static void refreshSections(SectionPanel remote) {
		remote.layoutSections();
	}

	private static char[] decodeChars(String rawString) {
		char[] cc = rawString.toCharArray();
		if (cc.length ==  1)
			cc[0] = (char) (cc[0] ^ (int) '|');
		return cc;
	}

	private static String decodeString(char[] cc) {
		for (int i = 0, len = cc.length; i < len; i++) {
			// XORs each character with a key chosen by its index mod 5, then interns the result.
			cc[i] = (char) (cc[i] ^ switch (i % 5) {
				case 0:
					yield 23;
				case 1:
					yield 2;
				case 2:
					yield 16;
				case 3:
					yield 105;
				default:
					yield 124;
			});
		}
		return new String(cc).intern();
	}

	private static String[] encodedStrings = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };
}
