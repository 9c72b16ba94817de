/*
 * Builds a fresh panel for each list entry, holding a status icon, a caption coloured by the
 * message level and, when the message has detail text, a detail area below it. colorFor and
 * iconFor read the same MessageLevelMap.ordinalMap entry for a level, so a cell's colour and icon
 * always belong to the same case. The size field chooses between two FormLayout column/row spec
 * pairs and decides where the detail area is appended. The render path reads MessageList.breakFlag
 * at its start and raises it at its end when Memento.counter is non-zero, so one call can change
 * how later calls behave.
 */
package com.valrinix.util.ui;

import com.valrinix.util.TextFormats;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Content painter which displays a concise caption as well as additional
 * longer details if available.
 */
public class DetailListCellRenderer implements ListCellRenderer {
    /**
     * Static and shared by every renderer instance; they are set once in the static block below.
     */
    private static final Font captionFont, normalFont;
    private static final Color borderColor;
    private static final MatteBorder matteBorder;
    private static final Border emptyBorder;
    private static final CompoundBorder compoundBorder;
    /**
     * Compared with Size.large through equals, so a null size takes the compact path.
     */
    private Size size;

    /**
     * FormLayout specs used in pairs as (columns, rows): entries 3 and 2 for the large layout, 0
     * and 1 for the compact one; each is built once at class load by toChars then decode.
     */
    private static String[] layoutSpecs = {
            decode(toChars("")), /*0*/
            decode(toChars("")), /*1*/
            decode(toChars("")), /*2*/
            decode(toChars("")) /*3*/
    };

    static {
        captionFont = FontSize.CAPTION.getFont();
        normalFont = FontSize.NORMAL.getFont();
        borderColor = new Color(228, 228, 228);
        matteBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, borderColor);
        emptyBorder = BorderFactory.createEmptyBorder(2, 0, 0, 0);
        // The matte rule is the outer border and the empty border the inner one, so the detail
        // text gets a one-pixel top line followed by two pixels of space.
        compoundBorder = BorderFactory.createCompoundBorder(matteBorder, emptyBorder);
    }

    /**
     * Mapped value 1 gives red, 2 gives orange (255, 121, 0), 3 gives blue, and any other value
     * falls through to black; level must be non-null because ordinal() is called on it.
     */
    public static Color colorFor(MessageType level) {
        switch (MessageLevelMap.ordinalMap[level.ordinal()]) {
            case 1:
                return Color.red;

            case 2:
                return new Color(255, 121, 0);

            case 3:
                return Color.blue;
        }

        return Color.black;
    }

    /**
     * Uses the same case numbers as colorFor: 1 error, 2 warning, 3 info, and every other value
     * the ok icon.
     */
    public static IconType iconFor(MessageType level) {

        switch (MessageLevelMap.ordinalMap[level.ordinal()]) {

            case 1:
                return StatusIndicator.errorIcon;

            case 2:
                return StatusIndicator.warningIcon;

            case 3:
                return StatusIndicator.infoIcon;
        }

        return StatusIndicator.okIcon;
    }

    public DetailListCellRenderer() {
        // The no-argument form renders in the large layout.
        this(Size.large);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // Read once, so one call sees a single value; any non-zero value swaps in Message.NONE and
        // the compact layout.
        int i = MessageList.breakFlag;

        Message message;

        if (value instanceof Message) {
            message = (Message) value;

            if (i != 0) {
                message = Message.NONE;
            }

        } else {
            // Anything that is not a Message, null included, is drawn as Message.NONE.
            message = Message.NONE;
        }

        DefaultFormBuilder layoutBuilder;

        // Large size uses specs 3 and 2; every other size uses 0 and 1.
        if (Size.large.equals(size)) {

            layoutBuilder = new DefaultFormBuilder(new FormLayout(layoutSpecs[3], layoutSpecs[2]));

            if (i != 0) {
                layoutBuilder = new DefaultFormBuilder(new FormLayout(layoutSpecs[0], layoutSpecs[1]));
            }

        } else {
            layoutBuilder = new DefaultFormBuilder(new FormLayout(layoutSpecs[0], layoutSpecs[1]));
        }

        // The builder fills cells in append order, so the icon comes first and the caption second.
        JLabel statusLabel = new JLabel(iconFor(message.getLevel()).getImageIcon());
        layoutBuilder.append(statusLabel);

        JTextArea captionPane = new JTextArea();

        captionPane.setForeground(colorFor(message.getLevel()));
        captionPane.setFont(captionFont);
        captionPane.setLineWrap(true);
        captionPane.setWrapStyleWord(true);
        // The caption is wrapped at 100, the detail text below at 200.
        captionPane.setText(TextFormats.wrap(message.getTitle(), 100));

        layoutBuilder.append(captionPane);

        // The detail area is added only for non-empty detail text; getDetail must not return null
        // here.
        if (message.getDetail().length() > 0) {

            JTextArea detailPane = new JTextArea();
            detailPane.setFont(normalFont);
            detailPane.setText(TextFormats.wrap(message.getDetail(), 200));
            GraphicsUtils.markComponent(detailPane);

            if (Size.large.equals(size)) {

                detailPane.setBorder(compoundBorder);
                // In the large layout an empty label is appended in front of the detail area, so
                // the area takes the cell after that label rather than the one straight after the
                // caption.
                layoutBuilder.append("", detailPane);

                if (i != 0) {
                    layoutBuilder.append(detailPane);
                }

            } else {
                layoutBuilder.append(detailPane);
            }
        }

        // Selection is tested last, so it wins: selected gives black, focused only gives blue,
        // neither gives white, which matches the panel background and leaves the frame invisible.
        Color borderColor = Color.white;

        if (cellHasFocus) {
            borderColor = Color.blue;
        }

        if (isSelected) {
            borderColor = Color.black;
        }

        Border outerBorder = BorderFactory.createLineBorder(borderColor, 2);
        Border innerBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray);
        // innerBorder is passed as the outside argument, so the grey bottom separator sits outside
        // the 2-pixel state frame.
        Border compoundBorder = BorderFactory.createCompoundBorder(innerBorder, outerBorder);
        JPanel p = layoutBuilder.getPanel();
        p.setBorder(compoundBorder);
        p.setBackground(Color.WHITE);

        // Raising breakFlag here affects later calls, which read it at their start.
        if (Memento.counter != 0) {
            MessageList.breakFlag = i + 1;
        }

        return p;
    }

    public DetailListCellRenderer(Size size) {
        this.size = size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    /**
     * Only a one-character input is changed, XORed with 0x27; any other length comes back
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x27;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the resulting string.
     */
    private static String decode(char[] chars) {

        int max = chars.length;
        char[] buf = chars;

        for (int i = 0; i < max; i++) {

            switch (i % 5) {

                case 0:
                    buf[i] ^= 0x25;
                    break;
                case 1:
                    buf[i] ^= 0x30;
                    break;
                case 2:
                    buf[i] ^= 0x7c;
                    break;
                case 3:
                    buf[i] ^= 0x26;
                    break;
                default:
                    buf[i] ^= 0x27;
            }
        }

        return new String(buf).intern();
    }
}
