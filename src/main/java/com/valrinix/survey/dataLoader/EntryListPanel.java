/*
 * Keeps an ordered list of EntryEditPanel forms inside a collapsible task pane group, and rebuilds
 * the whole pane from that list after each add, remove, clear or add-toggle. refresh lays out an
 * optional add toolbar, a separator, and then each entry followed by its own remove toolbar. Blank
 * entries made by addEntry() take this panel's record and grouped flags as their raster and
 * composite flags.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class EntryListPanel {
    private final JPanel panel;
    private final JTaskPaneGroup group;
    /**
     * This live list is what getEntries returns; changes made through that reference show only
     * after the next refresh.
     */
    private final List       entries   = new LinkedList();
    private final boolean    isRecord;
    private final boolean    isGrouped;
    private       boolean    addEnabled= true;
    /**
     * Built during field initialisation, before the constructor body runs, with a TriggerListener
     * bound to this panel; refresh shows it only while addEnabled is true.
     */
    private final JToolBar addToolBar    = createToolBar(IconType.ADD,strings[0], new TriggerListener(this));

    public EntryListPanel(String s, boolean isRecord, boolean isGrouped) {
        panel     = new JPanel();
        group     = TaskPanes.taskPaneGroup(s, new JComponent[]{panel});
        this.isRecord  = isRecord;
        this.isGrouped= isGrouped;

        group.setOpaque(false);
        refresh();
    }

    public JTaskPaneGroup getGroup() {
        return group;
    }

    public void addEntry() {
        EntryEditPanel entryEditPanel = new EntryEditPanel("", "",isRecord, isGrouped);
        addEntry(entryEditPanel);
    }

    public void addEntry(EntryEditPanel entryEditPanel) {
        // Adding while adding is disabled throws IllegalStateException, so callers must check the
        // state or call setAddEnabled(true) first.
        if (!addEnabled) {throw new IllegalStateException(strings[1]);}

        entries.add(entryEditPanel);
        refresh();
    }

    public void removeEntry(EntryEditPanel entryEditPanel) {
        // EntryEditPanel does not override equals, so removal matches the same instance. An entry
        // that is not in the list leaves the list unchanged but still triggers a rebuild.
        entries.remove(entryEditPanel);
        refresh();
    }

    public void clearEntries() {
        entries.clear();
        refresh();
    }

    /**
     * Puts one button with the given icon and listener into its own toolbar; refresh calls this
     * once per entry on every rebuild.
     */
    public JToolBar createToolBar(IconType type, String s, ActionListener actionlistener) {
        JButton jbutton = UiButtons.createButton(type, strings[0]);
        jbutton.addActionListener(actionlistener);
        return ToolBarFactory.create(new JComponent[]{jbutton});
    }

    /**
     * Rebuilds from scratch each time with a fresh FormLayout and builder. Each entry gets a new
     * remove toolbar whose ActionForwarder is bound to that entry. The group's old content is then
     * swapped for the new panel, then revalidated and repainted so Swing lays it out again.
     */
    public void refresh() {
        boolean testMode=LoaderFrame.testMode;
        String rows      = strings[2];
        String cols      = strings[3];
        FormLayout formlayout = new FormLayout(cols, rows);
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formlayout);
        if (addEnabled) {
            JPanel jpanel1 = new JPanel(new BorderLayout());
            jpanel1.add(addToolBar, strings[5]);
            defaultFormBuilder.append(jpanel1);
        }
        defaultFormBuilder.nextLine();
        defaultFormBuilder.appendSeparator();
        Iterator iterator = entries.iterator();
        do {
            if (!iterator.hasNext())
                break;
            EntryEditPanel entryEditPanel    = (EntryEditPanel)iterator.next();
            JToolBar       toolbar       = createToolBar(IconType.MINUS, strings[4], new ActionForwarder(this, entryEditPanel));
            defaultFormBuilder.append(entryEditPanel);
            defaultFormBuilder.append(toolbar);
            defaultFormBuilder.appendSeparator();
            defaultFormBuilder.nextLine();
            if (testMode) {
                break;
            }
        } while (true);
        group.removeAll();
        group.add(defaultFormBuilder.getPanel());
        group.revalidate();
        group.repaint();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void setAddEnabled(boolean flag) {
        addEnabled = flag;
        refresh();
    }

    public void setExpanded(boolean flag) {
        group.setExpanded(flag);
    }

    public List getEntries() {
        return entries;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    private static String decodeStrings(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++ i) {
            switch(i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 0xb); break;
                case 1: chars[i] = (char) (chars[i] ^ 0x3); break;
                case 2: chars[i] = (char) (chars[i] ^ 0x16); break;
                case 3: chars[i] = (char) (chars[i] ^ 0x26); break;
                default: chars[i] = (char) (chars[i] ^ 0x1a);
            }
        }
        return new String(chars).intern();
    }

    private static String[] strings = {
            decodeStrings(toXorChars("")), //0
            decodeStrings(toXorChars("")), //1
            decodeStrings(toXorChars("")), //2
            decodeStrings(toXorChars("")), //3
            decodeStrings(toXorChars("")), //4
            decodeStrings(toXorChars("")), //5
    };

}
