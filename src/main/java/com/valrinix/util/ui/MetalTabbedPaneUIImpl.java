/*
 * Metal tab look that, when installed, writes two colours into the shared UIManager defaults
 * before the superclass reads its defaults. It then narrows the tab insets, removes the
 * selected-tab padding, takes the selection colour from a third UIManager key and sets a gray
 * highlight. paintFocusIndicator is overridden empty, so tabs never show a focus mark.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

class MetalTabbedPaneUIImpl extends MetalTabbedPaneUI {
    private static String uiKeys[] = {
            decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
    };

    private MetalTabbedPaneUIImpl() {
    }

    @Override
    protected void installDefaults() {
        // Must come before super.installDefaults so the superclass picks these colours up; because
        // these are global defaults, every later lookup of these keys also sees them.
        UIManager.getDefaults().put(uiKeys[2], Color.BLACK);
        UIManager.getDefaults().put(uiKeys[1], Color.LIGHT_GRAY);
        super.installDefaults();
        // Assigned after super so they replace the insets and colours the superclass just
        // installed; Insets takes top, left, bottom, right.
        tabInsets = new Insets(4, 1, 4, 1);
        selectedTabPadInsets = new Insets(0, 0, 0, 0);
        selectColor = UIManager.getColor(uiKeys[0]);
        selectHighlight = Color.GRAY;
    }

    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle rects[], int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    MetalTabbedPaneUIImpl(CommandActionListener commandactionlistener) {
        this();
    }

    /**
     * Only a one-character input gets this extra XOR; other lengths pass through unchanged.
     */
    private static char[] stringToChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length ==  1) {
            char c = chars[0];
            c ^= 2;
            chars[0] = c;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(char[] chars) {
        for(int index = 0; chars.length > index; index++) {
            char c = chars[index];
            int secret;
            switch(index % 5) {
            case 0:
                secret = 14;
                break;
            case 1:
                secret = 91;
                break;
            case 2:
                secret = 81;
                break;
            case 3:
                secret = 120;
                break;
            default:
                secret = 2;
                break;
            }
            c ^= secret;
            chars[index] = c;
        }
        return (new String(chars)).intern();
    }
}
