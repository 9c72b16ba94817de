/*
 * Keeps a title-to-index map beside the tabs so that indexOfTab is answered from the map alone.
 * addTab records each new tab at the last index, and removeTabAt drops the removed title and
 * shifts higher indices down by one. LEFT and RIGHT tabs are added with a null title and a
 * RotatedTextIcon showing the text, so the map is the only record of their titles.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane that looks tabs up by title; tabs placed on the left or right
 * show their titles as rotated icons.
 */
public class IndexedTabbedPane extends JTabbedPane {
    /**
     * A repeated title overwrites its entry, so only the most recently added index for that title
     * is kept.
     */
    private Map/*<String, Integer>*/ tabIndices = new HashMap();

    public IndexedTabbedPane(int tabPlacement) {

        super(tabPlacement);
    }

    @Override
    public void addTab(String title, Component component) {

        int i = ErrorDialogs.debugFlag;

        switch (getTabPlacement()) {

            case JTabbedPane.LEFT:

                super.addTab(null, new RotatedTextIcon(title, Color.black, 3), component);

                if (i == 0) {
                    // The tab was just appended, so getTabCount() - 1 is its index.
                    tabIndices.put(title, Integer.valueOf(getTabCount() - 1));
                    return;
                }

            case JTabbedPane.RIGHT:

                super.addTab(null, new RotatedTextIcon(title, Color.black, 1), component);

                if (i == 0) {
                    tabIndices.put(title, Integer.valueOf(getTabCount() - 1));
                    return;
                }

            default:

                super.addTab(title, null, component);
                tabIndices.put(title, Integer.valueOf(getTabCount() - 1));
        }
    }

    @Override
    public void removeTabAt(int index) {

        int i = ErrorDialogs.debugFlag;

        super.removeTabAt(index);

        String title = null;

        // Example: A=0, B=1, C=2 and index 1 removed: B is found as the title, C drops to 1, and
        // B's entry is removed afterwards, leaving A=0 and C=1.
        for (Iterator itr = tabIndices.entrySet().iterator(); itr.hasNext();) {

            Map.Entry entry = (Map.Entry) itr.next();

            if (((Integer) entry.getValue()).intValue() == index) {
                title = (String) entry.getKey();
            }

            if (((Integer) entry.getValue()).intValue() > index) {
                entry.setValue(Integer.valueOf(((Integer) entry.getValue()).intValue() - 1));
            }

            if (i != 0) {
                break;
            }
        }

        // If no entry held the index, title stays null and removing a null key changes nothing.
        tabIndices.remove(title);
    }

    @Override
    public int indexOfTab(String name) {

        Integer index = (Integer) tabIndices.get(name);

        // Unknown titles give -1, as JTabbedPane itself does.
        return index == null ? -1 : index.intValue();
    }
}
