/*
 * A Swing dialog that shows a licence status message with Configure and Manager buttons plus a
 * single slot holding either Save or Retry, wired to listeners and an application name supplied by
 * the caller. Its text is built from a format string, a status part and a detail suffix held in
 * static fields, so all instances share the current status. enterPendingMode and enterReadyMode
 * switch both the text and the button in the slot, while updateStatus picks a status from a native
 * licence result and LicenseManager2.instanceCount. confirmExitFor gives package code access to
 * confirmExit, which can end the JVM after a yes/no prompt.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class LicenseDialog3 extends JDialog {
    private static final String defaultSuffix;
    private static final String retrySuffix;
    private static final String configureLabel;
    private static final String managerLabel;
    private static final String saveLabel;

    private static final String retryLabel;
    /**
     * Static rather than per instance, so a mode change made through one dialog alters the text
     * that every later refreshText produces in any instance.
     */
    private static String statusText;
    private static final String messageFormat;
    private static String detailText;
    private JEditorPane messageArea;
    private JButton configureButton;
    private JButton saveButton;
    private JButton managerButton;
    private JButton retryButton;
    private final String applicationName;
    private JPanel buttonPanel;
    private final ActionListener configureListener;
    private final ActionListener saveListener;
    private final ActionListener managerListener;
    private final ActionListener retryListener;
    public boolean dismissed;
    /**
     * Set by hideDialog and cleared by restoreParent; confirmExit reads it to decide whether to
     * re-enable the owner first.
     */
    public boolean parentDisabled = false;
    private static String[] strings;

    static {
        // By use below, index 0 is the editor content type, 1 and 2 are BorderLayout positions, 3,
        // 4, 7 and 8 are status texts, 5 is the FormLayout column spec, 6 is the exit prompt
        // prefix, and 9 and 10 are title pieces.
        String[] decoded = new String[11];
        saveLabel = xorDecode(toXorChars(""));
        messageFormat = xorDecode(toXorChars(""));
        defaultSuffix = xorDecode(toXorChars(""));
        managerLabel = xorDecode(toXorChars(""));
        configureLabel = xorDecode(toXorChars(""));
        retryLabel = xorDecode(toXorChars(""));
        retrySuffix = xorDecode(toXorChars(""));
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        decoded[3] = xorDecode(toXorChars(""));
        decoded[4] = xorDecode(toXorChars(""));
        decoded[5] = xorDecode(toXorChars(""));
        decoded[6] = xorDecode(toXorChars(""));
        decoded[7] = xorDecode(toXorChars(""));
        decoded[8] = xorDecode(toXorChars(""));
        decoded[9] = xorDecode(toXorChars(""));
        decoded[10] = xorDecode(toXorChars(""));
        strings = decoded;
        // Starts with the same status and detail text that enterReadyMode sets.
        statusText = strings[3];
        detailText = defaultSuffix;
    }

    /**
     * positive is stored as the application name, negative drives Configure and neutral drives
     * Save; the fields must be set before buildLayout because it attaches these listeners to the
     * buttons.
     */
    public LicenseDialog3(JFrame owner, String positive, ActionListener negative, ActionListener neutral, ActionListener managerListener, ActionListener retryListener) {
        super(owner);
        this.applicationName = positive;
        this.configureListener = negative;
        this.saveListener = neutral;
        this.managerListener = managerListener;
        this.retryListener = retryListener;
        // The title is strings[9], the application name, strings[10] and the build's display
        // version, joined in that order.
        setTitle(strings[9] + positive + strings[10] + BuildInfo.displayVersion);
        buildLayout();
    }

    /**
     * Changes the shared status and detail text and then puts Retry into the slot Save normally
     * holds; enterReadyMode reverses both.
     */
    public void enterPendingMode() {
        statusText = strings[4];
        detailText = retrySuffix;
        refreshText();
        showRetryButton();
    }

    public void enterReadyMode() {
        statusText = strings[3];
        detailText = defaultSuffix;
        refreshText();
        showSaveButton();
    }

    /**
     * Disable and hide the Save button.
     */
    public void disableSaveButton() {
        saveButton.setEnabled(false);
        saveButton.setVisible(false);
    }

    /**
     * Only flips enabled and visible; Save is not put back into the slot if showRetryButton has
     * removed it.
     */
    public void enableSaveButton() {
        saveButton.setEnabled(true);
        saveButton.setVisible(true);
    }

    /**
     * Each case falls toward a later status while instances exist: for example INVALID_HANDLE with
     * instanceCount 2 sets strings[7], then strings[8], then strings[4] and finally shows
     * strings[3]. With instanceCount 0, the first status set is shown at once, and any result not
     * listed shows strings[3].
     */
    public void updateStatus(LicenseJNI.LicenseResult result) {
        int instanceCount = LicenseManager2.instanceCount;
        pending:
        {
            switch (result) {
                case INVALID_HANDLE:
                    statusText = strings[7];
                    if (instanceCount != 0) {
                        break;
                    }
                    refreshText();
                    return;
                case INVALID_TOKEN:
                    break;
                case NETWORK_ERROR:
                    // Leaves the labelled block, which skips the strings[8] step and goes straight
                    // to strings[4].
                    break pending;
                default:
                    statusText = strings[3];
                    refreshText();
                    return;
            }
            statusText = strings[8];
            if (instanceCount == 0) {
                refreshText();
                return;
            }
        }
        statusText = strings[4];
        if (instanceCount == 0) {
            refreshText();
            return;
        }
        statusText = strings[3];
        refreshText();
    }

    private void refreshText() {
        // statusText fills the format's placeholder and detailText is appended outside the format,
        // so a percent sign in the detail is not interpreted.
        messageArea.setText(String.format(messageFormat, statusText) + detailText);
    }

    private void buildLayout() {
        // The cast relies on the owner being a Frame, which the JFrame constructor argument
        // provides.
        Frame parent = (Frame) getParent();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(LicenceLayouts.createPaddingBorder());

        // The second argument is only the initial text; the first refreshText call replaces it.
        messageArea = new JEditorPane(strings[0], defaultSuffix);
        messageArea.setEditable(false);
        messageArea.setBackground(getBackground());

        configureButton = new JButton(configureLabel, IconType.LICENCE_CONFIGURE_NETWORK.getImageIcon());
        configureButton.addActionListener(configureListener);
        LicenceLayouts.styleButton(configureButton);

        managerButton = new JButton(managerLabel, IconType.LICENCE_MANAGER.getImageIcon());
        managerButton.addActionListener(managerListener);
        LicenceLayouts.styleButton(managerButton);

        saveButton = new JButton(saveLabel, IconType.LICENCE_SAVE_SESSION.getImageIcon());
        saveButton.addActionListener(saveListener);
        LicenceLayouts.styleButton(saveButton);

        retryButton = new JButton(retryLabel, IconType.LICENCE_RETRY.getImageIcon());
        retryButton.addActionListener(retryListener);
        LicenceLayouts.styleButton(retryButton);
        // The slot starts holding only Save; showSaveButton and showRetryButton swap its single
        // child.
        buttonPanel = LicenceLayouts.wrapWithPadding(saveButton);

        addWindowListener(new FrameWindowAdapter(this, parent));

        int width = 640;
        int height = 410;
        setPreferredSize(new Dimension(width, height));

        // A close request does nothing by itself, so the window listener added above decides what
        // closing means.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        panel.add(createMessagePanel(), strings[1]);
        panel.add(createButtonPanel(), strings[2]);

        setContentPane(panel);
        // pack sizes the window from the 640 x 410 preferred size before resizing is switched off.
        pack();
        setResizable(false);
    }

    /**
     * Re-enables the owner now and records that restoreParent should disable it again once the
     * dialog is back.
     */
    public void hideDialog() {
        Frame owner = (Frame) getParent();
        this.parentDisabled = true;
        owner.setEnabled(true);
        setVisible(false);
    }

    /**
     * Acts only after hideDialog, and clears the flag so a second call leaves the owner's state
     * alone.
     */
    public void restoreParent() {
        if (parentDisabled) {
            Frame owner = (Frame) getParent();
            this.parentDisabled = false;
            owner.setEnabled(false);
        }
    }

    private JPanel createMessagePanel() {
        JPanel panel = LicenceLayouts.wrapWithPadding(messageArea);
        return panel;
    }

    private JPanel createButtonPanel() {
        final FormLayout layout = new FormLayout(strings[5]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(configureButton);
        builder.nextLine();
        builder.append(managerButton);
        builder.nextLine();
        // The slot panel takes the third form row, so swapping its child changes that row without
        // rebuilding the form.
        builder.append(buttonPanel);
        return builder.getPanel();
    }

    private void showSaveButton() {
        buttonPanel.remove(retryButton);
        buttonPanel.add(saveButton);
        buttonPanel.validate();
    }

    private void showRetryButton() {
        buttonPanel.remove(saveButton);
        buttonPanel.add(retryButton);
        buttonPanel.validate();
    }

    /**
     * If the dialog had been hidden through hideDialog, the owner is re-enabled and the dialog
     * hidden, and with instanceCount 0 it returns without asking. Otherwise the user is asked with
     * strings[6] plus the application name, and a yes ends the JVM with status 0.
     */
    private void confirmExit(Frame owner) {
        if (parentDisabled) {
            owner.setEnabled(true);
            setVisible(false);
            if (LicenseManager2.instanceCount == 0) {
                return;
            }

        }
        if (ErrorDialogs.confirmYesNo((Component) owner, (Object) (strings[6] + applicationName + ""))) {
            System.exit(0);
        }
    }

    static void confirmExitFor(LicenseDialog3 dialog, Frame frame) {
        dialog.confirmExit(frame);
    }

    /**
     * A one-character input is XORed with 123 here before xorDecode applies key 120 to index 0.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) ((int) c[0] ^ 123);
        }
        return c;
    }

    // Decodes an obfuscated string constant with a five-character XOR key.
    private static String xorDecode(char[] c) {
        int k = 0;
        // Index 6 uses 6 % 5 = 1 and key 113.
        for (int j = c.length; j > k; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 123;
                    break;
            }
            c[k] = (char) (c[k] ^ key);
        }
        return new String(c).intern();
    }
}
