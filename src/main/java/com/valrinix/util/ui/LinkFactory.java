/*
 * Offers a static way to make a focus-less button that carries a title, URL, height and modality
 * into a LazyActionListener, and instances that build a dialog straight away. The dialog holds a
 * label whose text is the given title and URL joined with fixed pieces from the strings table,
 * plus a button wired to a ButtonActionListener2 that holds this instance. The dialog is 550
 * pixels wide, as tall as the height argument (300 by default) and centred on screen; show and
 * hide only toggle its visibility. All fixed text comes from the strings table, decoded once at
 * class load.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * Shows a text in a small dialog with a close button.
 */
public class LinkFactory {
    private static final int DEFAULT_HEIGHT = 300;
    /**
     * Built once by the constructor; show and hide reuse this one window.
     */
    private Window dialog;

    public static JButton createLinkButton(String title, String URL, boolean modal) {
        return createLinkButton(title, URL, modal, DEFAULT_HEIGHT);
    }

    /** Callers name createLinkButton also create. */
    public static JButton create(String title, String URL, boolean modal, int height) {
        return createLinkButton(title, URL, modal, height);
    }

    public static JButton createLinkButton(String title, String URL, boolean modal, int height) {

        // setFocusable(false) keeps the button out of keyboard focus traversal.
        JButton button = UiButtons.createButton(IconType.HELP.getImageIcon(), strings[6]);
        button.addActionListener(new LazyActionListener(title, URL, height, modal));
        button.setFocusable(false);
        return button;
    }

    public LinkFactory(String title, String URL) {
        this(title, URL, false);
    }

    public LinkFactory(String title, String URL, boolean modal) {
        this(title, URL, DEFAULT_HEIGHT, modal);
    }

    public LinkFactory(String title, String URL, int height) {
        this(title, URL, height, false);
    }

    public LinkFactory(String title, String URL, int height, boolean modal) {

        // Label text is assembled in the order strings 0, title, 1, 3, URL, 2.
        dialog = createDialog(createPanel(strings[0] + title + strings[1] +
                strings[3] + URL + strings[2]), height, modal);

    }

    public void show() {
        dialog.setVisible(true);
        dialog.toFront();
    }

    public void hide() {
        dialog.setVisible(false);
    }

    private JDialog createDialog(JPanel panel, int height, boolean modal) {

        // A null owner frame gives a dialog with no parent window.
        JDialog dialog = new JDialog((Frame) null,
                strings[4], modal);
        dialog.getContentPane().add(panel, strings[5]);
        dialog.pack();
        // setSize after pack replaces the packed size, so the width is always 550 whatever the
        // text length.
        dialog.setSize(550, height);
        // Centred after sizing, so the position uses the final size.
        SwingDialogs.centerOnScreen((Component) dialog);

        return dialog;
    }

    private JPanel createPanel(String text) {

        JPanel panel = new JPanel(new BorderLayout());
        JPanel labelPanel = new JPanel(new BorderLayout());
        // The empty border is outside the line border: a 6-pixel gap above the grey outline and 2
        // pixels on the other sides.
        CompoundBorder outlineBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(6, 2, 2, 2),
                BorderFactory.createLineBorder(Color.gray));
        JLabel label = new JLabel();
        label.setText(text);
        labelPanel.add(label, strings[5]);
        labelPanel.setBorder(outlineBorder);

        panel.add(labelPanel);
        JPanel buttonPanel = new JPanel();
        JButton button = new JButton(strings[10]);
        buttonPanel.add(button);
        button.addActionListener(new ButtonActionListener2(this));
        panel.add(buttonPanel, strings[9]);
        return panel;
    }

    public static void main(String args[]) {
        // Demo entry point that shows a modeless dialog built from fixed strings 8 and 7.
        new LinkFactory(strings[8], strings[7]).show();
    }

    private static String[] strings = {
            decode(toChars("")),    /*0*/
            decode(toChars("")),    /*1*/
            decode(toChars("")),    /*2*/
            decode(toChars("")),    /*3*/
            decode(toChars("")),    /*4*/
            decode(toChars("")),    /*5*/
            decode(toChars("")),    /*6*/
            decode(toChars("")),    /*7*/
            decode(toChars("")),    /*8*/
            decode(toChars("")),    /*9*/
            decode(toChars(""))};   /*10*/

    /**
     * Only one-character input is changed, XORed with 0x75; any other length comes back unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x75;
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
                    buf[i] ^= 0x46;
                    break;
                case 1:
                    buf[i] ^= 0x17;
                    break;
                case 2:
                    buf[i] ^= 0x65;
                    break;
                case 3:
                    buf[i] ^= 0x17;
                    break;
                default:
                    buf[i] ^= 0x75;
            }

        }

        return new String(buf).intern();
    }
}
