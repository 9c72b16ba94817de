/*
 * Static builders for tool bars, button groups, simple layout panels, task pane groups and grouped
 * radio buttons, with no shared state. Most overloads funnel into a few core methods:
 * buttonToolBar with orientation, componentToolBar with orientation and separator flag,
 * layoutPanel, and the four-argument taskPaneGroup. They fill in defaults of horizontal
 * orientation, no separators, collapsed and collapsible. The other names at the end simply forward
 * to these.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.UiButtons;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jfree.ui.action.ActionButton;

public class ToolBarFactory
{

    /**
     * Buttons are added in array order; the group lets at most one be selected, and an empty array
     * gives an empty group.
     */
    public static ButtonGroup buttonGroup(AbstractButton[] abskids) {
        final ButtonGroup rv = new ButtonGroup();
        for (final AbstractButton akid : abskids) {
            rv.add(akid);
        }

        return rv;
    }

    /** Callers name buttonGroup also createGroup. */
    public static ButtonGroup createGroup(AbstractButton[] abskids) {
        return buttonGroup(abskids);
    }

    /**
     * Builds a tool-bar containing a number of buttons.
     *
     * @param abskids the buttons to add
     *
     * @return A tool bar.
     */
    public static JToolBar buttonToolBar(AbstractButton[] abskids) {
        return buttonToolBar(
                SwingConstants.HORIZONTAL, abskids);
    }

    public static JToolBar buttonToolBar(int orientation, AbstractButton[] abskids) {
        final JToolBar rv = new JToolBar(
                orientation);
        // Tool bars built here cannot be dragged out into their own window.
        rv.setFloatable(
                false);
        for (final AbstractButton abskid : abskids) {
            rv.add(
                    abskid);
        }

        return rv;
    }

    /** Callers name actionToolBar also create. */
    public static JToolBar create(Action... actions) {
        return actionToolBar(actions);
    }

    public static JToolBar actionToolBar(Action[] abskids) {
        // Each Action is wrapped in a JFreeChart ActionButton and then goes through
        // componentToolBar, so sizing and null skipping apply there as well.
        final JButton[] ans = new JButton[abskids.length];
        for (int i = 0; i < ans.length; i++) {
            ans[i] = new ActionButton(
                    abskids[i]);
        }

        return componentToolBar(
                SwingConstants.HORIZONTAL, ans);
    }

    public static JToolBar componentToolBar(JComponent[] abskids) {
        return componentToolBar(
                SwingConstants.HORIZONTAL, abskids);
    }

    public static JToolBar componentToolBar(int orientation, JComponent[] abskids) {
        return componentToolBar(
                orientation, false, abskids);
    }

    /**
     * Null entries are skipped, so callers may leave gaps. With doSeprate set, a separator follows
     * every added component, including the last; for example, [a, null, b] gives a, separator, b,
     * separator.
     */
    public static JToolBar componentToolBar(int orientation, boolean doSeprate, JComponent[] abskids) {
        final JToolBar rv = new JToolBar(
                orientation);
        rv.setFloatable(
                false);
        for (final JComponent abskid : abskids) {
            if (abskid != null) {
                // The size is fixed before the component is added, so the tool bar lays out the
                // fixed size.
                UiButtons.setFixedSize(
                        abskid);
                rv.add(
                        abskid);
                if (doSeprate) {
                    rv.addSeparator();
                }
            }
        }

        return rv;
    }

    public static JButton actionButton(Action action) {
        final ActionButton pr = new ActionButton(
                action);
        UiButtons.setFixedSize(
                (JComponent) pr);

        return pr;
    }

    public static JPanel gridPanel(Component[] kids) {
        // With one row and a column per child, all children sit side by side, and an empty array
        // still yields a valid layout.
        final GridLayout lay = new GridLayout(
                1, kids.length);

        return layoutPanel(
                lay, kids);
    }

    public static JPanel flowPanel(final Component[] kids) {
        final FlowLayout lay = new FlowLayout();

        return layoutPanel(
                lay, kids);
    }

    public static JPanel layoutPanel(LayoutManager lay, Component[] kids) {
        final JPanel rv = new JPanel(
                lay);
        // Children are added in array order, which is the order the layout uses.
        for (final Component kid : kids) {
            rv.add(
                    kid);
        }

        return rv;
    }

    /**
     * Every list element must be an Action; otherwise toArray throws ArrayStoreException.
     */
    public static JToolBar actionToolBar(List basics) {
        return actionToolBar(
                (Action[]) basics.toArray(
                        new Action[0]));
    }

    /**
     * Builds a task pane group holding the given content.
     *
     * @param content The group content
     * @param title   The group title
     *
     * @return The task pane group
     */
    public static JTaskPaneGroup taskPaneGroup(Component content, String title) {
        return taskPaneGroup(
                content, title, false);
    }

    /**
     * The two-argument form passes false here, so those groups start collapsed.
     */
    public static JTaskPaneGroup taskPaneGroup(Component content, String title, boolean expanded) {
        return taskPaneGroup(
                content, title, expanded, true);
    }

    public static JTaskPaneGroup taskPaneGroup(Component content, String title, boolean expanded, boolean canCollapse) {
        final JTaskPaneGroup rv = new JTaskPaneGroup();
        rv.setTitle(
                title);
        rv.add(
                content);
        rv.setExpanded(
                expanded);
        // With animation off, expanding or collapsing takes effect at once.
        rv.setAnimated(
                false);
        com.valrinix.util.ui.TaskPanes.setCollapsable(rv, canCollapse);

        return rv;
    }

    /**
     * Creates a set of radio buttons with group.
     *
     * @param names The names of all the components
     *
     * @return A set of radio buttons
     */
    public static JRadioButton[] radioButtons(Object[] names) {
        // The buttons share one group, so at most one is selected, and none is selected at first.
        // Each label comes from toString, so a null name throws.
        final ButtonGroup grp = new ButtonGroup();
        final JRadioButton[] rv = new JRadioButton[names.length];
        for (int i = 0; i < rv.length; i++) {
            rv[i] = new JRadioButton(
                    names[i].toString());
            // The white background is set on each button explicitly.
            rv[i].setBackground(
                    Color.white);
            grp.add(
                    rv[i]);
        }

        return rv;
    }


    // --- the names that the viewer and earth panels call ----------------------

    public static JToolBar createToolBar(JComponent[] kids) {
        // The methods from here on only forward to the builders above, using their default
        // arguments.
        return componentToolBar(kids);
    }

    public static JToolBar create(JComponent[] kids) {
        return componentToolBar(kids);
    }

    public static JToolBar buildToolBar(AbstractButton[] kids) {
        return buttonToolBar(kids);
    }

    public static ButtonGroup createButtonGroup(AbstractButton[] kids) {
        return buttonGroup(kids);
    }

    public static JTaskPaneGroup createTitledPanel(JPanel content, String title) {
        return taskPaneGroup(content, title);
    }

    public static JTaskPaneGroup wrapWithTitle(JPanel content, String title) {
        return taskPaneGroup(content, title);
    }

    public static JTaskPaneGroup createToolBarPanel(JPanel content, String title) {
        return taskPaneGroup(content, title);
    }

    public static JTaskPaneGroup wrapWithName(Component content, String title, boolean expanded) {
        return taskPaneGroup(content, title, expanded);
    }

    public static JTaskPaneGroup createTaskGroup(JPanel content, String title) {
        return taskPaneGroup(content, title);
    }

    public static JTaskPaneGroup wrap(JPanel content, String title) {
        return taskPaneGroup(content, title);
    }
}
