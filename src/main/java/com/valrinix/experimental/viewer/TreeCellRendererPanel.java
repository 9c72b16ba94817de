/*
 * Tree cell renderer that puts a checkbox beside a DefaultTreeCellRenderer in one panel and
 * returns that same panel for every cell. For unselected rows it picks a background colour:
 * yellow, blue, green or the default, darkened when the node's data flag is false. The checkbox's
 * enabled and selected states and the label's enabled state come from the node's state, data and
 * selection holders, where an undefined holder counts as enabled but not selected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SessionData;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class TreeCellRendererPanel extends JPanel implements TreeCellRenderer {
    private final ItemNavigator node;
    private final SeismicViewerModel treeModel;

    private final DefaultTreeCellRenderer defaultRenderer;
    private final JCheckBox checkBox;
    /**
     * Captured before any per-cell override. Each unselected paint overwrites the renderer's
     * non-selection colour, so starting from this saved value keeps darker() from compounding row
     * after row.
     */
    private final Color defaultBackground;

    private static Color yellowColor = Color.YELLOW;
    private static Color blueColor = Color.BLUE;
    private static Color greenColor = Color.GREEN;

    /**
     * BorderLayout constraints for the checkbox and the label renderer.
     */
    private static String[] strings = new String[]{
            decode(toChars("")),
            decode(toChars(""))
    };

    public TreeCellRendererPanel(SeismicViewerModel treeModel, ItemNavigator node) {
        this.treeModel = treeModel;
        this.node = node;
        this.setLayout(new BorderLayout());
        this.defaultRenderer = new DefaultTreeCellRenderer();
        this.checkBox = new JCheckBox();
        this.defaultBackground = this.defaultRenderer.getBackgroundNonSelectionColor();
        this.add(this.checkBox, strings[0]);
        this.add(this.defaultRenderer, strings[1]);
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    public JCheckBox getCheckBox() {
        return this.checkBox;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Read on every call. When it is false, the checks below stop at their first match.
        boolean debug = ProductTreeModel.countingEnabled;
        BaseTreeNode treeNode = (BaseTreeNode)value;
        if (!isSelected) {
            Color color = this.defaultBackground;
            Object userObject = treeNode.getUserObject();
            // The first matching highlight wins
            highlight: {
                // Yellow applies only when the node's object is the very pair held in the
                // navigator's selectedPair.
                if (userObject instanceof VolumeLinkPair && userObject == this.node.selectedPair.getValue()) {
                    color = yellowColor;
                    if (!debug) {
                        break highlight;
                    }
                }

                // For a session line, matching the active session gives blue ahead of the green
                // given for membership in selectedSessions. A null selection list simply skips the
                // green check.
                if (userObject instanceof SessionLineItem) {
                    SessionData sessionData = ((SessionLineItem)userObject).line.getSession();
                    if (sessionData == this.treeModel.activeSession.getValue()) {
                        color = blueColor;
                        if (!debug) {
                            break highlight;
                        }
                    }

                    List sessionDataList = (List)this.treeModel.selectedSessions.getValue();
                    if (sessionDataList != null && sessionDataList.contains(sessionData)) {
                        color = greenColor;
                    }
                }
            }

            // Applied after the highlight is chosen, so highlighted rows darken too, but only when
            // the data flag is defined and false.
            if (!treeNode.dataObservers.isUndefined() && !((Boolean) treeNode.dataObservers.getValue()).booleanValue()) {
                color = color.darker();
            }

            this.defaultRenderer.setBackgroundNonSelectionColor(color);
        }

        // The delegate is configured after its background is set, so it paints with the chosen
        // colour. The panel and checkbox then copy its selection or non-selection colour, keeping
        // the whole row uniform.
        this.defaultRenderer.getTreeCellRendererComponent(jTree, value, isSelected, expanded, leaf, row, hasFocus);
        this.setBackground(isSelected ? this.defaultRenderer.getBackgroundSelectionColor() : this.defaultRenderer.getBackgroundNonSelectionColor());
        this.checkBox.setBackground(this.getBackground());
        // Enabled only when each of the state and data flags is either undefined or true.
        this.checkBox.setEnabled((treeNode.stateObservers.isUndefined() || (Boolean) treeNode.stateObservers.getValue()) && (treeNode.dataObservers.isUndefined() || (Boolean) treeNode.dataObservers.getValue()));
        this.checkBox.setSelected(!treeNode.selectionObservers.isUndefined() && (Boolean) treeNode.selectionObservers.getValue());
        this.defaultRenderer.setEnabled(treeNode.dataObservers.isUndefined() ? true : (Boolean) treeNode.dataObservers.getValue());
        this.setEnabled(this.defaultRenderer.isEnabled());
        Dimension size = this.defaultRenderer.getPreferredSize();
        // Widens the panel by 24 pixels beyond the label's preferred width to make room beside it,
        // for example 100 becomes 124, while keeping the label's height.
        this.setPreferredSize(new Dimension(size.width + 24, size.height));
        return this;
    }

    /**
     * A one-character input is pre-XORed with 35; with decode's index-0 key of 27, the net XOR is
     * 56.
     */
    private static char[] toChars(String decode) {
        char[] buffer = decode.toCharArray();

        if (buffer.length ==  1) {
            buffer[0] = (char) (buffer[0] ^ 35);
        }
        return buffer;
    }

    // Restores a string constant by XOR with a repeating five-value key
    private static String decode(char[] buffer) {
        for (int i = 0, n = buffer.length; i < n; i++) {
            char raw = buffer[i];
            raw = (char) (raw ^ switch (i % 5) {
                case 0 -> 27;
                case 1 -> 4;
                case 2 -> 30;
                case 3 -> 91;
                default -> 35;
            });
            buffer[i] = raw;
        }

        // Interning returns the canonical pooled instance.
        return new String(buffer).intern();
    }
}
