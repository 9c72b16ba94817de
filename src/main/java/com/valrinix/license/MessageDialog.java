/*
 * A JDialog over a JFrame that shows a read-only JEditorPane message above one button whose clicks
 * go to a NetworkErrorListener. The strings it uses, among them the editor's arguments and the
 * form layout spec, are built in a static block before any instance exists, which the messageArea
 * initialiser relies on. getOwner exposes the LicenseCallback given to the constructor, and
 * repaintMessage paints the message pane at once rather than through the event queue.
 */
package com.valrinix.license;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Dialog showing a message and a single button.
 */
public class MessageDialog extends JDialog {

    private static final String bodyType;

    /**
     * JEditorPane takes the content type first and the initial text second, so strings[3] sets the
     * type and bodyType the text.
     */
    private final JEditorPane messageArea = new JEditorPane(MessageDialog.strings[3], MessageDialog.bodyType);
    private final LicenseCallback owner;

    private static String[] strings;

    static {
        // Fills a local array and assigns it to strings only once all four entries are built.
        String[] decoded = new String[4];
        bodyType = xorDecode(toXorChars(""));
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        decoded[3] = xorDecode(toXorChars(""));
        strings = decoded;
    }

    public MessageDialog(LicenseCallback owner, JFrame frame, String title) {
        super(frame);
        this.owner = owner;
        setTitle(title);
        setLayout(new BorderLayout());
        buildLayout();
    }

    private void buildLayout() {
        final DefaultFormBuilder defaultFormBuilder;
        Frame parent = (Frame) getParent();
        addWindowListener(new FrameOpenAdapter(this, parent));
        setPreferredSize(new Dimension(400, 110));
        // Window close requests are ignored, which leaves the button as the dialog's only control.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        messageArea.setEditable(false);
        // Giving the pane the dialog's background makes the read-only message blend into the
        // dialog.
        messageArea.setBackground(getBackground());
        JButton exitButton = new JButton(strings[1]);
        final NetworkErrorListener networkErrorListener = new NetworkErrorListener(this);
        exitButton.addActionListener(networkErrorListener);
        // strings[0] is the column spec; the message spans five columns on the first row, and the
        // empty label takes the first cell of the second row so the button follows it.
        final FormLayout layout = new FormLayout(strings[0]);
        defaultFormBuilder = new DefaultFormBuilder(layout);
        defaultFormBuilder.append(messageArea, 5);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.append(new JLabel(""));
        defaultFormBuilder.append(exitButton);
        // strings[2] is the BorderLayout constraint for the form panel.
        this.getContentPane().add(defaultFormBuilder.getPanel(), strings[2]);
        this.pack();
        setResizable(false);
    }

    /**
     * Paints synchronously over the dialog's full width and height; HeaderField calls it right
     * after showing the dialog.
     */
    public void repaintMessage() {
        messageArea.paintImmediately(0, 0, getWidth(), getHeight());
    }

    static LicenseCallback getOwner(MessageDialog dialog) {
        LicenseCallback owner = dialog.owner;
        return owner;
    }

    /**
     * Flips a lone character with a fixed value; other lengths are unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) ((int) c[0] ^ 88);
        }
        return c;
    }

    // Decodes an obfuscated string constant with a five-character XOR key.
    private static String xorDecode(char[] c) {
        // XORs each character in place with a key picked by index modulo 5, then interns the
        // result.
        int k = 0;
        for (int j = c.length; j > k; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 88;
                    break;
            }
            c[k] = (char) (c[k] ^ key);
        }
        return new String(c).intern();
    }
}
