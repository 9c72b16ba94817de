/*
 * Holds shared layout helpers for the licence screens: fixed sizes, two JGoodies form layouts,
 * padding borders, a title wrapper and a button styler. A static block copies a colour from the
 * UIManager defaults into buttonBackground. styleButton then applies that colour to each button it
 * styles and passes it to a HoverBorderListener. The spec strings and keys are produced by
 * scramble and unscramble during class initialisation.
 */
package com.valrinix.license;

import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class LicenceLayouts {

    private static final Border FIELD_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray);
    private static final Border BUTTON_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public static final int WINDOW_WIDTH = 640;
    public static final int WINDOW_HEIGHT = 410;
    public static final int PADDING = 20;

    public static final String COLUMN_SPECS = unscramble(scramble(""));
    public static final String ROW_SPECS = unscramble(scramble(""));
    public static final String ALT_COLUMN_SPECS = unscramble(scramble(""));
    public static final String ALT_ROW_SPECS = unscramble(scramble(""));
    /**
     * Set once in the static block and read by styleButton, which uses it both for the background
     * and for the hover listener.
     */
    private static Color buttonBackground;

    public static FormLayout createColumnLayout() {
        final FormLayout layout = new FormLayout(COLUMN_SPECS, ROW_SPECS);
        // setColumnGroups uses 1-based column indices, so {{2}} refers to the second column in
        // COLUMN_SPECS.
        layout.setColumnGroups(new int[][]{{2}});
        return layout;
    }

    public static FormLayout createAltLayout() {
        final FormLayout layout = new FormLayout(ALT_COLUMN_SPECS, ALT_ROW_SPECS);
        layout.setColumnGroups(new int[][]{{2}});
        return layout;
    }

    public static Border createPaddingBorder() {
        return BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING);
    }

    public static JPanel wrapWithPadding(final JComponent component) {
        final JPanel titlePanel = new JPanel();
        // The insets are 2 above and below, PADDING (20) on the left and 0 on the right.
        titlePanel.setBorder(BorderFactory.createEmptyBorder(2, PADDING, 2, 0));
        titlePanel.setLayout(new BorderLayout());
        // strings is the BorderLayout constraint under which the component is added.
        titlePanel.add(component, strings);
        return titlePanel;
    }

    /**
     * Makes the button non-focusable, left-aligned and flat with a 1-pixel empty border, with a
     * 20-pixel icon-text gap. Each call adds a new HoverBorderListener, so styling one button
     * twice attaches two listeners.
     */
    public static void styleButton(final JButton button) {
        button.setFocusable(false);
        button.setBorder(BUTTON_BORDER);
        button.setFocusPainted(true);
        button.setBackground(buttonBackground);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.addMouseListener(new HoverBorderListener(buttonBackground));
        button.setIconTextGap(PADDING);
    }

    static Border getFieldBorder() {
        return FIELD_BORDER;
    }

    static Border getButtonBorder() {
        return BUTTON_BORDER;
    }
    /**
     * Static initialisers run in textual order, so this is set before the static block below runs.
     */
    private static String strings = unscramble(scramble(""));
    static {
        // The UIManager key must be present: if get returns null, getRed throws and class
        // initialisation fails. The colour is copied into a new Color with the same RGBA values.
        final Color color = (Color) UIManager.getDefaults().get(unscramble(scramble("")));
        buttonBackground = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * Only a one-character input gets the extra XOR with '['; other lengths are returned
     * unchanged.
     */
    private static char[] scramble(final String str) {
        final char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= '[';
        }
        return s;
    }

    /**
     * Each char is XORed with key[i % 5]; for example, a 7-char input uses entries 0 to 4 and then
     * 0 and 1. The result is interned.
     */
    private static String unscramble(final char[] s) {
        int i, n = s.length;
        char[] c = s;
        for (i = 0; n > i; i++) {
            c[i] ^= (new char[]{'0', '_', 'S', '7', '['})[i % 5];
        }
        return (new String(c)).intern();
    }
}
