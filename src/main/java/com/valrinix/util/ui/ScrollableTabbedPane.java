/*
 * A scroll-layout tabbed pane that, when built with collapsed set, can shrink to its tab strip and
 * grow back. In that mode tab 0 is a placeholder whose tab component is swapped between two
 * buttons, and the real pages start at index 1. expand() shrinks every page to zero while saving
 * each preferred size in pageSizes, and collapse() restores those sizes; the expanded flag is true
 * while pages are at full size. The constructor starts the pane shrunk, insertTab selects the
 * first real tab, and invalidate reapplies the current state once the pane has a parent.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComponentResizer;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * a JTabbedPane that can collapse when all the tabs are de-selected.
 */
public class ScrollableTabbedPane extends JTabbedPane {
    /**
     * Width of the placeholder tab, or 30 when no UI is installed; it caps the width while shrunk,
     * and its double caps the resizer.
     */
    int tabWidth;

    /**
     * Fixed at construction; when false, collapse and expand return at once and no placeholder
     * exists.
     */
    boolean collapsed;

    /**
     * True while pages are at full size (set in collapse), false while shrunk (set in expand).
     */
    boolean expanded;

    /**
     * Makes the adjustment in invalidate happen only once.
     */
    boolean laidOut = false;

    /**
     * Tab to reselect on restore: -1 until the first real tab arrives, then 1.
     */
    int preferredIndex = -1;

    private Component collapseButton;

    private Component expandButton;

    private ComponentResizer sizer;

    /**
     * Pane size taken when shrinking; a restore reuses its width with the current height.
     */
    private Dimension savedSize;

    /**
     * Preferred size of each page by index, filled when shrinking and read back when restoring.
     */
    private ArrayList pageSizes = new ArrayList();

    private static String[] strings = {
            decode(toChars("")),/*0*/
            decode(toChars("")),/*1*/
            decode(toChars("")),/*2*/
            decode(toChars(""))/*3*/
    };

    public ScrollableTabbedPane() {
        this(JTabbedPane.LEFT, false);
    }

    public ScrollableTabbedPane(boolean collapsed) {
        this(JTabbedPane.LEFT, collapsed);
    }

    public ScrollableTabbedPane(int tabPlacement) {
        this(tabPlacement, false);
    }

    public ScrollableTabbedPane(int tabPlacement, boolean collapsed) {

        super(tabPlacement, JTabbedPane.SCROLL_TAB_LAYOUT);

        this.collapsed = collapsed;

        if (!collapsed) {
            return;
        }

        // The placeholder at index 0 carries the button tab component, so real pages start at 1.
        insertTab("", null, new JPanel(), "", 0);

        TabbedPaneUI ui = getUI();

        if (ui != null) {

            // Measured after the placeholder is inserted, so tab 0 has bounds to read.
            tabWidth = ui.getTabBounds(this, 0).width;

            int i = ErrorDialogs.debugFlag;
            if (i != 0) {
                tabWidth = 30;
            }
        } else {
            tabWidth = 30;
        }

        collapseButton = UiButtons.createButton(
                ToolAction.createAction(
                        IconType.BACK.getImageIcon(), strings[1], new CommandActionListener(this)));
        expandButton = UiButtons.createButton(
                ToolAction.createAction(
                        IconType.FORWARD.getImageIcon(), strings[0], new TabRefreshListener(this)));

        addMouseListener(new SelectionListMouseAdapter(this));
        addChangeListener(new TabSelectionListener(this));

        sizer = new ComponentResizer();
        sizer.setMinimumSize(new Dimension(10, 10));
        sizer.setComponents(new Component[]{this});
        // The resizer cannot widen the pane past twice tabWidth, e.g. 60 with the fallback width
        // of 30.
        sizer.setMaximumSize(new Dimension(tabWidth * 2, Integer.MAX_VALUE));
        sizer.setFlags(false, true, false, true);

        // force is needed because expanded is still false, which would otherwise make expand
        // return without shrinking.
        expand(true);
    }

    /**
     * Installs a MetalTabbedPaneUIImpl whatever UIManager reports; JTabbedPane's constructor calls
     * updateUI, so this runs before this class's field initialisers.
     */
    @Override
    public void updateUI() {
        MetalTabbedPaneUI tabbedPaneUI;

        if (UIManager.getUI(this) instanceof MetalTabbedPaneUI) {
            tabbedPaneUI = new MetalTabbedPaneUIImpl(null);
            int i = ErrorDialogs.debugFlag;
            if (i == 0) {
                setUI(tabbedPaneUI);
                return;
            }
        }

        tabbedPaneUI = new MetalTabbedPaneUIImpl(null);

        setUI(tabbedPaneUI);
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);

        // Every tab, the placeholder included, gets a CaptionLabel as its tab component.
        setTabComponentAt(index, new CaptionLabel(title, icon, 10));

        // A count of 2 means the first real page has just arrived: it is selected, and if the pane
        // is shrunk the shrink runs again so the new page is zeroed and its size recorded too.
        if (collapsed && (getTabCount() == 2)) {
            setSelectedIndex(1);

            if (!expanded && collapsed) {
                expand(true);
            }

            preferredIndex = 1;

        }
    }

    @Override
    public void invalidate() {

        super.invalidate();

        // Runs on the first invalidation after the pane has a parent and forces whichever state is
        // current: collapse(true) when pages are full, expand(true) when shrunk.
        if ((getParent() != null) && (!laidOut)) {
            if (expanded) {

                collapse(true);

                int i = ErrorDialogs.debugFlag;
                if (i != 0) {
                    expand(true);
                }
            } else {
                expand(true);
            }

            laidOut = true;
        }
    }


    protected void collapse() {
        collapse(false);
    }

    /**
     * Returns unless the pane is collapsible; without force it also returns when the pages are
     * already full.
     */
    protected void collapse(boolean force) {

        int i = ErrorDialogs.debugFlag;
        if ((!collapsed) || ((expanded) && (!force))) {
            return;
        }

        // While the pages are full, tab 0 shows the collapse button.
        setTabComponentAt(0, collapseButton);

        expanded = true;

        for (int page = 0; page < getTabCount(); page++) {
            Component component = getComponentAt(page);

            // Pages with no saved entry, such as ones added after the last shrink, keep their
            // current preferred size.
            if (pageSizes.size() > page) {

                Dimension preferredSize = (Dimension) pageSizes.get(page);
                component.setPreferredSize(preferredSize);
            }

            component.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

            if (i != 0) {
                break;
            }
        }

        setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        // Example: savedSize 200x500 and current size 30x600 give 200x600.
        if (savedSize != null) {
            Dimension size = getSize();

            setSize(savedSize.width, size.height);
        } else {
            setSize(getPreferredSize());
        }

        if (sizer != null) {
            sizer.setFlags(false, false, false, true);
        }

        // A positive preferredIndex is reselected; otherwise tab 1 is chosen if it exists, so the
        // placeholder is never picked here.
        if (preferredIndex > 0) {
            setSelectedIndex(preferredIndex);

            if (i == 0) {
                validate();
                return;
            }
        }

        if (getTabCount() > 1) {
            setSelectedIndex(1);
        }

        validate();
    }

    private void expand() {
        expand(false);
    }

    /**
     * Returns unless the pane is collapsible; without force it also returns when the pane is
     * already shrunk.
     */
    private void expand(boolean force) {
        int i = ErrorDialogs.debugFlag;

        if ((!collapsed) || (!expanded) && (!force)) {
            return;
        }

        setTabComponentAt(0, expandButton);

        expanded = false;

        pageSizes.clear();

        int page = 0;

        // shrink every page to zero size, remembering its preferred size
        while (page < getTabCount()) {

            Component component = getComponentAt(page);

            Dimension preferredSize = component.getPreferredSize();

            pageSizes.add(preferredSize);

            component.setPreferredSize(new Dimension(0, 0));

            component.setMaximumSize(new Dimension(0, 0));

            page++;

            if (i != 0) {
                break;
            }
        }

        // Taken before the maximum width is reduced, so the full width can be restored later.
        savedSize = getSize();

        setMaximumSize(new Dimension(tabWidth, Integer.MAX_VALUE));

        if (sizer != null) {

            sizer.setFlags(false, false, false, false);
        }

        // -1 clears the selection, so no page is shown.
        setSelectedIndex(-1);

        // The parent is revalidated because only its layout applies the new maximum size; a parent
        // that is not a JComponent makes this cast throw ClassCastException.
        JComponent component = (JComponent) ((getParent() == null) ? this : getParent());

        component.revalidate();
        component.repaint();
    }

    /**
     * Lets other classes in the package reach the private expand().
     */
    static void expandOf(ScrollableTabbedPane scrollableTabbedPane) {
        scrollableTabbedPane.expand();
    }

    /**
     * Demo: shows a collapsible left-placed pane with ten tabs in a frame.
     */
    public static void main(String args[]) {

        int i = ErrorDialogs.debugFlag;

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception ignore) {
        }

        ScrollableTabbedPane tabbedPane1 = new ScrollableTabbedPane(JTabbedPane.LEFT, true);

        ScrollableTabbedPane tabbedPane2 = new ScrollableTabbedPane(JTabbedPane.RIGHT);

        for (int page = 0; page < 10; page++) {

            String title = strings[2] + page;

            tabbedPane1.addTab(title, new JScrollPane(new JButton(title)));

            if (i != 0) {
                break;
            }
        }

        JPanel jPanel = new JPanel(null);
        jPanel.setSize(20, 50);
        jPanel.setMaximumSize(new Dimension(20, 50));
        jPanel.setPreferredSize(new Dimension(20, 50));
        jPanel.setVisible(true);
        tabbedPane1.setVisible(true);

        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.add(tabbedPane1, strings[3]);
        SwingDialogs.showFrameFor(panel);

        if (Memento.counter != 0) {
            ErrorDialogs.debugFlag = i + 1;
        }
    }

    /**
     * Only a one-character input is changed, XORed with 0x0a; any other length comes back
     * unchanged.
     */
    private static char[] toChars(String s) {

        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x0a;
        }

        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys picked by index modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] chars) {

        int max = chars.length;
        char[] buf = chars;

        for (int i = 0; i < max; i++) {

            switch (i % 5) {

                case 0:
                    buf[i] ^= 0x42;
                    break;
                case 1:
                    buf[i] ^= 0x69;
                    break;
                case 2:
                    buf[i] ^= 0x56;
                    break;
                case 3:
                    buf[i] ^= 0x4f;
                    break;
                default:
                    buf[i] ^= 0x0a;
            }
        }

        return new String(buf).intern();
    }
}
