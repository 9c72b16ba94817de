/*
 * Builds a small window whose menu bar carries a populated file menu and an empty help menu,
 * taking every visible text, description and icon path from a static label table. The constructor
 * places the frame, builds the menus and then shows it. The menu bar is assembled from items, a
 * radio group, check boxes, a submenu, a scrollable data menu, a label and a menu holding a list.
 * In test mode, read from LoaderFrame.testMode, each 200-entry loop stops after its first entry.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

final class MainWindow extends JFrame {

    /**
     * Menus are built before setVisible, so the frame first appears with its menu bar already
     * installed.
     */
    public MainWindow(){
        setBounds(100, 100, 250, 250);
        buildMenus();
        setVisible(true);
    }

    private void buildMenus(){
        // Read once per build, so a change to the test flag during the two loops has no effect on
        // them.
        final boolean test = LoaderFrame.testMode;
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu(labels[3]);
        fileMenu.setMnemonic(KeyEvent.VK_A);
        fileMenu.getAccessibleContext().setAccessibleDescription(labels[14]);
        menuBar.add(fileMenu);

        // Mnemonic T, with Alt+1 as its accelerator.
        JMenuItem menuItem = new JMenuItem(labels[10], KeyEvent.VK_T);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription(labels[2]);
        fileMenu.add(menuItem);

        menuItem = new JMenuItem(labels[16], new ImageIcon(labels[11]));
        menuItem.setMnemonic(KeyEvent.VK_B);
        fileMenu.add(menuItem);

        // This item gets an icon from the same path as the one above and no text.
        JMenuItem clientItem = new JMenuItem(new ImageIcon(labels[11]));
        clientItem.setMnemonic(KeyEvent.VK_D);
        fileMenu.add(clientItem);

        fileMenu.addSeparator();
        // The group keeps the two radio items mutually exclusive, and the first starts selected.
        ButtonGroup group = new ButtonGroup();
        JRadioButtonMenuItem rbItem = new JRadioButtonMenuItem(labels[1]);
        rbItem.setSelected(true);
        rbItem.setMnemonic(KeyEvent.VK_R);
        group.add(rbItem);
        fileMenu.add(rbItem);

        rbItem = new JRadioButtonMenuItem(labels[0]);
        rbItem.setMnemonic(KeyEvent.VK_O);
        group.add(rbItem);
        fileMenu.add(rbItem);

        fileMenu.addSeparator();
        // These check boxes belong to no group, so each toggles on its own.
        JCheckBoxMenuItem cbItem = new JCheckBoxMenuItem(labels[8]);
        cbItem.setMnemonic(KeyEvent.VK_C);
        fileMenu.add(cbItem);

        cbItem = new JCheckBoxMenuItem(labels[0]);
        cbItem.setMnemonic(KeyEvent.VK_H);
        fileMenu.add(cbItem);

        fileMenu.addSeparator();
        // A nested submenu with two entries, Alt+2 on the first; it is added to the file menu only
        // after both entries are in it.
        JMenu menu = new JMenu(labels[7]);
        menu.setMnemonic(KeyEvent.VK_S);

        menuItem = new JMenuItem(labels[9]);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.ALT_MASK));
        menu.add(menuItem);

        menuItem = new JMenuItem(labels[13]);
        menu.add(menuItem);
        fileMenu.add(menu);


        fileMenu.add(createDataMenu());
        JLabel label = new JLabel(labels[6]);
        fileMenu.add(label);

        // Items are added as child components of the list, which is then placed inside this menu.
        JMenu tempMenu = new JMenu(labels[15]);
        JList list;
        list = new JList();

        // Entry texts are labels[12] followed by the counter, so suffixes run 0 to 199, or only 0
        // in test mode.
        for (int i = 0; i < 200; i++) {
            list.add(new JMenuItem(labels[12] + i));
            if (test) break;
        }
        list.setVisible(true);
        tempMenu.add(list);
        fileMenu.add(tempMenu);

        JMenu helpMenu = new JMenu(labels[5]);
        helpMenu.setMnemonic(KeyEvent.VK_N);
        helpMenu.getAccessibleContext().setAccessibleDescription(labels[4]);
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

    }

    /**
     * Same naming and test-mode rule as the list loop, but built on a ScrollableMenu so 200
     * entries can be scrolled.
     */
    private JMenu createDataMenu() {
        final boolean test = LoaderFrame.testMode;
        JMenu menu = new ScrollableMenu(labels[17]);
        for (int i = 0; i < 200; i++) {
            menu.add(new JMenuItem(labels[12] + i));
            if (test) break;
        }
        return menu;
    }

    /**
     * Eighteen entries, indices 0 to 17, all of them used by the two menu builders; they are
     * decoded during class initialisation, before any window is constructed.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    };

    /**
     * Only a one-character input has its single char XORed with 42 before decoding, so that char
     * ends up masked twice; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] valueArray = s.toCharArray();

        if (valueArray.length == 1){
            valueArray[0] ^= 42;
        }

        return valueArray;
    }

    /**
     * XORs each char in place with a mask chosen by its index modulo 5 (9, 62, 88, 59, 42), so
     * index 5 reuses the index-0 mask; XOR undoes itself, so applying the same masks again gives
     * back the input.
     */
    private static String xorDecode(char[] valueArray) {
        int len = valueArray.length;
        char decoded;

        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    decoded = 9;
                    break;
                case 1:
                    decoded = 62;
                    break;
                case 2:
                    decoded = 88;
                    break;
                case 3:
                    decoded = 59;
                    break;
                default:
                    decoded = 42;
                    break;
            }

            valueArray[i] ^= decoded;
        }

        // Interning makes equal decoded labels share one String instance.
        return new String(valueArray).intern();
    }
}
