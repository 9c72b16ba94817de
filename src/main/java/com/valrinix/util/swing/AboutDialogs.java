/*
 * Builds an about dialog and a menu item that opens it. All of its fixed text comes from a static
 * string table that is built once when the class loads. createAboutDialog stacks a blank spacer, a
 * 48-pixel brand icon and four centred text labels in a JGoodies form. It then fixes the dialog at
 * 360 by 250 pixels. createMenuItem attaches a ShowDialogAction so that choosing the item shows
 * that same dialog, and createDialog and createDialogMenuItem simply forward to these two methods.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.IconProvider;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class AboutDialogs
{
    /**
     * Each entry is first passed through toXorChars and then through decodeString, so its final
     * text depends on both steps. Entry 5 prefixes both the dialog title and the menu item text,
     * entry 1 is the form column spec, and the rest fill the text labels.
     */
    private static String[] strings = {
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          ""))
                                      };

    public static JDialog createAboutDialog(JFrame owner, String title, IconProvider brand) {
        // The window title is strings[5] followed by the caller's title, the same prefix
        // createMenuItem uses, so the item and the dialog read alike.
        final JDialog dlg = new JDialog(owner, strings[5] + title);
        // The column spec decides the layout: each append fills the next column and the builder
        // wraps onto a new row when the columns run out.
        final DefaultFormBuilder b = new DefaultFormBuilder(
                new FormLayout(
                        strings[1]
                ));
        b.setParagraphGapSize(
                Sizes.pixel(
                        18));
        // A single-space label serves as an empty spacer cell ahead of the icon.
        b.append(
                new JLabel(
                        " "));
        // The icon is requested at 48 pixels, and brand must not be null.
        b.append(
                new JLabel(
                        brand.getIconOfSize(
                                48), JLabel.CENTER
                ));
        // The caller's title sits between strings[6] and strings[0] on this line.
        b.append(
                new JLabel(
                        strings[6] + title + strings[0], JLabel.CENTER
                ));
        // The version line is strings[4] followed by BuildInfo.displayVersion.
        b.append(
                new JLabel(
                        strings[4] + BuildInfo.displayVersion, JLabel.CENTER
                ));
        b.append(
                new JLabel(
                        strings[2], JLabel.CENTER
                ));
        b.append(
                new JLabel(
                        strings[3], JLabel.CENTER
                ));

        dlg.getContentPane()
           .add(
                b.getPanel());
        // The size is fixed and the dialog cannot be resized, so a long title or version may be
        // clipped rather than widen the window.
        dlg.setSize(
                360, 250);
        dlg.setResizable(
                false);

        return dlg;
    }

    public static JDialog createDialog(JFrame owner, String title, IconProvider brand) {
        return createAboutDialog(owner, title, brand);
    }

    public static JMenuItem createDialogMenuItem(JDialog dlg, String title) {
        return createMenuItem(dlg, title);
    }

    /**
     * Each call makes a new item and listener, but both point at the one dialog passed in, so the
     * dialog is shown again rather than rebuilt.
     */
    public static JMenuItem createMenuItem(JDialog dlg, String title) {
        JMenuItem impactItem = new JMenuItem(
                strings[5] + title
        );
        impactItem.addActionListener(
                new ShowDialogAction(dlg));

        return impactItem;
    }

    /**
     * Input of any other length passes through unchanged. A one-character input is XORed here and
     * then again in decodeString with the position-0 key, so it receives both keys.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();

        // Single-character strings get an extra XOR with a fixed key
        if (chars.length == 1) {
            chars[0] ^= 0x75;
        }

        return chars;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * key chosen by its position.
     */
    private static String decodeString(final char[] character) {
        final char[] modification = new char[character.length];
        final int n = character.length;

        for (int i = 0; i < n; i++) {
            final int key;

            // The key cycles with period five. For example, position 7 gives 7 % 5 = 2 and so key
            // 70, and positions 0, 5 and 10 all use 19.
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 117;
                    break;
            }

            modification[i] = (char) (character[i] ^ key);
        }

        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(modification).intern();
    }
}
