/*
 * Stacks a component and an icon in the same cell of a GridBagLayout panel. The component is added
 * first, so it paints above the icon, and it is made non-opaque so the icon behind it shows
 * through as a backdrop.
 */
package com.valrinix.util.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class IconPanels {

    public static JPanel iconPanel(final JComponent component, final Icon icon) {
        return iconPanel( component, icon, SwingConstants.TOP, SwingConstants.LEADING );
    }

    /**
     * Shared by every call; GridBagLayout takes a copy on each add. Both children get gridx 0 and
     * gridy 0, so they overlap and fill the whole panel.
     */
    private static final GridBagConstraints tableConfigurer = new GridBagConstraints();

    static {
        tableConfigurer.gridx = 0;
        tableConfigurer.gridy = 0;
        tableConfigurer.weightx = 1.0;
        tableConfigurer.weighty = 1.0;
        tableConfigurer.fill = GridBagConstraints.BOTH;
        tableConfigurer.anchor = GridBagConstraints.NORTHWEST;
    }

    public static JPanel iconPanel(final JComponent component, final Icon icon,
                                    final int vertical, final int horizontal) {
        component.setOpaque(false);
        final JPanel p = new JPanel(new GridBagLayout());
        p.add(component, tableConfigurer);

        final JLabel jLabel = new JLabel(icon);
        // A 1×1 preferred and minimum size stops the icon from enlarging the panel; the label
        // still fills the cell and places the icon by the given alignments.
        jLabel.setPreferredSize(new Dimension(1, 1));
        jLabel.setMinimumSize(new Dimension(1, 1));
        jLabel.setVerticalAlignment(vertical);
        jLabel.setHorizontalAlignment(horizontal);
        p.add(jLabel, tableConfigurer);

        return p;
    }
}
