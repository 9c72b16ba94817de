/*
 * Shows one shared modal dialog whose text is a template with a placeholder replaced by the
 * current user's name from AppEnvironment, above a clickable label and a row of three buttons. The
 * static show method creates the instance on first use, fills the editor pane, stores the caller's
 * StageCallback and makes the dialog visible. The link and button listeners receive the dialog and
 * reach back through the static getCurrent and hideDialog helpers to read the stored callback and
 * close the dialog. Text, layout constraints and the title come from strings decoded when the
 * class loads.
 */
package com.valrinix;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ui.IconType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class AboutDialog extends JDialog {

    private static final int WIDTH = 500;
    private static final int HEIGHT = 180;
    private static final String LINK_TEXT = xorDecode(toXorChars(""));
    private static final String TEMPLATE = xorDecode(toXorChars(""));
    /**
     * Null until the first call to show, and every later show overwrites it, so listeners always
     * read the most recent handler.
     */
    private StageCallback current = null;
    private JEditorPane editorPane;

    public static void show(StageCallback handler) {

        // The dialog is created once and reused, so later calls only refresh the text and the
        // handler.
        if (instance == null) {
            instance = new AboutDialog();
        }
        final AppEnvironment appEnvironment = AppEnvironment.getInstance();


        // String.replace swaps every occurrence of the placeholder held in strings[7]; if the
        // template has no such occurrence, it is shown unchanged.
        final String text = TEMPLATE.replace(
                strings[7],
                appEnvironment.getUserName()
        );
        instance.setContent(text);

        instance.setCurrent(handler);
        // The dialog is modal, so this call blocks until something hides the dialog, for example a
        // listener calling hideDialog.
        instance.setVisible(true);

    }

    /**
     * Only a one-character input is changed here, XORed with 0x4f before xorDecode applies its
     * positional key; empty or longer input passes through unchanged.
     */
    private static char[] toXorChars(String a) {
        final char[] chars = a.toCharArray();
        if(chars.length== 1) chars[0]= (char) (chars[0]^0x4f);
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, so indices
     * 0 and 5 share a key, then interns the resulting string.
     */
    private static String xorDecode(char[] data){
        for(int i=0,n=data.length;i<n;i++){
            int key = 0;
            switch (i%5){

                case 0:
                    key=0x5c;
                    break;
                case 1:
                    key=0x52;
                    break;
                case 2:
                    key=0x3f;
                    break;
                case 3:
                    key=0x08;
                    break;
                default:
                    key=0x4f;
                    break;
            }
            data[i]= (char) (data[i]^key);
        }
        return new String(data).intern();
    }

    private static AboutDialog instance = null;


    private AboutDialog() {
        // Passing a null frame gives the dialog no owner, and true makes it modal.
        super((JFrame) null, true);

        final JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(10, 10, 0, 10));
        contentPane.add(createContentPanel(), strings[1]);
        setContentPane(contentPane);
        setTitle(strings[6]);
        setIconImage(IconType.DUG_WELL.getImageIcon().getImage());

        // Centres the dialog on the first screen device: on a 1920x1080 display, x = (1920-500)/2
        // = 710 and y = (1080-180)/2 = 450.
        final DisplayMode displayMode = GraphicsEnvironment.getLocalGraphicsEnvironment().
                getScreenDevices()[0].getDisplayMode();
        setBounds((displayMode.getWidth() - WIDTH) / 2, (displayMode.getHeight() - HEIGHT) / 2,
                WIDTH, HEIGHT);

    }

    private void closeDialog() {
        setVisible(false);
    }

    private void setContent(String text) {
        editorPane.setText(text);
    }

    private void setCurrent(StageCallback handler) {
        this.current = handler;
    }

    private JPanel createContentPanel() {
        final JPanel contentPanel = new JPanel(new BorderLayout());
        final JPanel topPanel = createTopPanel();
        final JPanel buttonPanel = createButtonPanel();
        contentPanel.add(topPanel, strings[1]);
        contentPanel.add(buttonPanel, strings[0]);
        return contentPanel;
    }

    private JPanel createTopPanel() {
        final JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        final JPanel textPanel = createTextPanel();
        final JComponent linkPanel = createLinkPanel();
        topPanel.add(textPanel, strings[1]);
        topPanel.add(linkPanel, strings[0]);
        return topPanel;
    }

    private JPanel createTextPanel() {
        final JPanel textPanel = new JPanel(new BorderLayout());
        textPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        final JLabel parentLabel = new JLabel();
        // This is the only assignment of editorPane, and setContent depends on it, so the
        // constructor must build this panel before show sets any text.
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        // Copies the background and font of a plain JLabel so the read-only pane looks like
        // ordinary label text.
        editorPane.setBackground(parentLabel.getBackground());
        editorPane.setFont(parentLabel.getFont());
        textPanel.add(editorPane, strings[1]);
        return textPanel;
    }

    private JComponent createLinkPanel() {
        final JPanel linkPanel = new JPanel(new BorderLayout());
        linkPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        final JLabel linkLabel = new JLabel(LINK_TEXT);
        linkLabel.setForeground(new Color(0x33, 0x33, 0xbb));
        // The listener gets the dialog itself so it can use getCurrent and hideDialog.
        linkLabel.addMouseListener(new LinkMouseListener(this));
        linkPanel.add(linkLabel, strings[1]);

        return linkPanel;
    }

    private JPanel createButtonPanel() {
        final JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        final JButton okButton = new JButton(strings[4]);
        final JButton resetButton = new JButton(strings[3]);
        final JButton cancelButton = new JButton(strings[2]);
        contentPanel.add(okButton);
        contentPanel.add(new JLabel(strings[5]));
        contentPanel.add(resetButton);
        contentPanel.add(new JLabel(strings[5]));
        contentPanel.add(cancelButton);

        // Each listener receives the dialog; what a button does is decided in its listener class.
        okButton.addActionListener(new ResetActionListener(this));
        resetButton.addActionListener(new ResetListener(this));
        cancelButton.addActionListener(new RefreshActionListener2(this));

        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(contentPanel, strings[1]);
        return panel;
    }

    /**
     * Static accessors let the separate listener classes reach the private handler field and the
     * private close method.
     */
    static StageCallback getCurrent(AboutDialog dialog) {
        return dialog.current;
    }

    static void hideDialog(AboutDialog dialog) {
        dialog.closeDialog();
    }

    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

}
