/*
 * Builds and runs a modal crash-report dialog that shows a message, consent and option checkboxes,
 * a contact field and the report text, and then sends the report. Clicking send checks consent and
 * the contact field, swaps the button row for a busy indicator and starts a worker thread.
 * sendReport saves the options, uploads through CrashReporter and posts the outcome back to the
 * event thread, where the done message appears or the dialog hides. Static invoke helpers let the
 * listener and runnable classes reach the private steps. All labels come from a string table
 * decoded at class load and are indexed by position.
 */
package com.valrinix.util;

import com.valrinix.util.swing.FormComponent;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ErrorDialog extends JDialog {
    private static final int WIDTH = 460;
    private static final int HEIGHT = 500;
    /**
     * Consent starts checked unless SystemUtils.assertionsChecked is set.
     */
    private final ObservableValue consent = new ObservableValue(strings[39],
            Boolean.valueOf(!SystemUtils.assertionsChecked));
    private JTextArea detailsArea;
    private JLabel messageLabel;
    private JPanel topPanel;
    private JPanel buttonPanel;
    private AppEnvironment appInfo;
    private final PersistedSettings options;
    private final String message;
    private final JTextField contactField;
    /**
     * Shared by every instance, so the rate limit in showRateLimited applies across all dialogs,
     * not per dialog.
     */
    private static boolean showing = false;
    private static long lastShownTime = 0;
    private static String[] strings = new String[]{
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
    };

    public static void showErrorDialog(Component parent, AppEnvironment appInfo, String message, String reportText) {
        // Construction and display are passed to DialogLaunchTask through
        // SwingDialogs.invokeAndWaitSafe.
        SwingDialogs.invokeAndWaitSafe(new DialogLaunchTask(parent, appInfo, message, reportText));
    }

    public static void showError(Component parent, AppEnvironment appInfo, Throwable e) {
        // Passing a null message makes the constructor build its default text from the user name.
        showErrorDialog(parent, appInfo, null, formatStackTrace(e));
    }

    ErrorDialog(Component component, AppEnvironment appInfo, String message, String reportText) {
        // The dialog is modal and owned by the frame that contains the given component.
        super(JOptionPane.getFrameForComponent(component), true);
        // The options are built from the report text, and the details area is later bound to
        // options.urlSetting.
        this.options = new PersistedSettings(reportText);
        this.appInfo = appInfo;
        if (message == null) {
            message = strings[40] + appInfo.getUserName() + strings[38] + strings[43] + strings[42];
        }
        this.message = message;
        // The contact field edits options.pathSetting, which onSendClicked checks when debug is
        // on.
        this.contactField = ComponentFactory.createMaskedField(options.pathSetting, strings[37]);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 0, 10));
        panel.add(buildContentPanel(), strings[5]);
        setContentPane(panel);
        setTitle(strings[41]);
        setIconImage(appInfo.icon);
        setSize(WIDTH, HEIGHT);
        SwingDialogs.centerOnScreen(this);
        // Closing the window does nothing by itself, so the dialog is hidden only through
        // hideDialog or a send result.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        ComponentFactory.applyFocusPolicy(this);
    }

    // Skips showing while another instance is open or within ten seconds of the last one closing.
    public void showRateLimited() {
        if (showing) {
            System.err.println(strings[33]);
            return;
        }
        long d = System.currentTimeMillis() - lastShownTime;
        if (d < 10 * 1000) {
            System.err.println(strings[32] + (d / 1000) + strings[31]);
            return;
        }
        // Because the dialog is modal, setVisible(true) blocks until it is hidden, so showing
        // stays true while it is open and lastShownTime records when it closed. For example, a
        // call 4,500 ms after closing sees d = 4500 and prints 4 seconds.
        showing = true;
        setVisible(true);
        lastShownTime = System.currentTimeMillis();
        showing = false;
    }

    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        e.printStackTrace(printWriter);
        printWriter.flush();
        printWriter.close();
        return sw.toString();
    }

    private static String formatStackTrace(Throwable e) {
        String stackText;
        try {
            stackText = stackTraceToString(e);
            // A trace shorter than 80 characters only triggers a warning; it is still returned.
            if (stackText.length() < 80) {
                System.err.println(strings[9]);
            }
        } catch (Throwable t) {
            System.err.println(strings[8]);
            t.printStackTrace();
            String reasonText = "";
            try {
                reasonText = stackTraceToString(t);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            stackText = e.toString() + strings[7] + reasonText;
        }
        return stackText;
    }

    private JPanel buildContentPanel() {
        JPanel content = new JPanel(new BorderLayout());
        // topPanel and buttonPanel are kept in fields because showReportText, showBusyIndicator
        // and showDoneMessage later replace their contents.
        topPanel = buildInfoPanel();
        buttonPanel = buildButtonPanel();
        content.add(topPanel, strings[4]);
        content.add(buildDetailsPanel(), strings[5]);
        content.add(buttonPanel, strings[30]);
        return content;
    }

    private JPanel buildInfoPanel() {
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(0, 0, 0, 0));
        content.add(buildMessagePanel(), strings[4]);
        content.add(buildOptionsPanel(), strings[5]);
        return content;
    }

    private JPanel buildDetailsPanel() {
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(10, 0, 10, 0));
        content.add(buildScrollPanel(), strings[5]);
        return content;
    }

    private JPanel buildMessagePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setBackground(Color.LIGHT_GRAY);
        messageLabel = new JLabel(message);
        messageLabel.setForeground(Color.BLACK);
        messageLabel.setBackground(Color.LIGHT_GRAY);
        panel.add(messageLabel, strings[5]);
        return panel;
    }

    private JPanel buildOptionsPanel() {
        String colSpec = strings[25];
        DefaultFormBuilder optionsBuilder = new DefaultFormBuilder(new FormLayout(colSpec));
        // The enabled checkbox is offered only when the environment reports an operating system
        // name.
        if (appInfo.getOsName() != null) {
            FormComponent enabledPanel = ComponentFactory.createCheckField(strings[27], options.enabledSetting);
            optionsBuilder.append(enabledPanel, enabledPanel.getConstraints());
        }
        FormComponent debugPanel = ComponentFactory.createCheckField(strings[26], options.debugSetting);
        optionsBuilder.append(debugPanel, debugPanel.getConstraints());
        // The contact field sits under the checkboxes, with an empty label in the label column.
        optionsBuilder.append(new JLabel(), contactField);
        String colSpecs = strings[28];
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(colSpecs));
        FormComponent consentPanel = ComponentFactory.createCheckField(strings[24], consent);
        // The consent checkbox shares its row with the clickable link label.
        builder.append(consentPanel, consentPanel.getConstraints(), createLinkLabel());
        builder.append(new JLabel());
        // The inner options panel spans 3 columns of the outer layout, and the following label
        // spans 5.
        builder.append(optionsBuilder.getPanel(), 3);
        builder.append(new JLabel(strings[23]), 5);
        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 0, 0, 0));
        return panel;
    }

    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(0, 0, 5, 0));
        JButton sendButton = new JButton(strings[34]);
        sendButton.addActionListener(new SendClickListener(this));
        panel.add(sendButton);
        // As the default button, send also fires when Enter is pressed.
        getRootPane().setDefaultButton(sendButton);
        return panel;
    }

    private JPanel buildScrollPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 0, 0, 0));
        detailsArea = ComponentFactory.createTextArea(options.urlSetting, false);
        JScrollPane scrollPane = new JScrollPane(detailsArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(scrollPane, strings[5]);
        return panel;
    }

    private void onSendClicked() {
        // Without consent the dialog just hides and nothing is sent.
        if (!(Boolean) consent.getValue()) {
            hideDialog();
            return;
        }

        // A missing contact is flagged once; sending anyway needs confirmation.
        if ((Boolean) options.debugSetting.getValue() && ((String) options.pathSetting.getValue()).isEmpty()) {
            // The red foreground serves as the "already warned" flag: the first click only colours
            // the field, and a later click asks for confirmation.
            if (!contactField.getForeground().equals(Color.red)) {
                contactField.setForeground(Color.red);
                return;
            } else if (!ErrorDialogs.confirmYesNoMessage(this, strings[6])) {
                return;
            }
        }
        showBusyIndicator();
        // The work runs off the event thread, so the dialog can keep repainting the busy
        // indicator.
        Thread thread = new Thread(new CurveEntryList(this));
        thread.start();
    }

    /**
     * The package-level helpers expose private steps to the separate listener and runnable
     * classes.
     */
    static void invokeOnSend(ErrorDialog dialog) {
        dialog.onSendClicked();
    }

    static void invokeSendReport(ErrorDialog dialog) {
        dialog.sendReport();
    }

    static void invokeHide(ErrorDialog dialog) {
        dialog.hideDialog();
    }

    static void invokeSendResult(ErrorDialog dialog, boolean success) {
        // On success the button row becomes the done message; on failure the dialog simply hides.
        if (success) {
            dialog.showDoneMessage();
        } else {
            dialog.hideDialog();
        }
    }

    static void invokeShowReport(ErrorDialog dialog) {
        dialog.showReportText();
    }

    private void hideDialog() {
        setVisible(false);
    }

    private void sendReport() {
        // The options are saved before the upload, so they persist even if sending fails.
        options.save();
        CrashReporter reporter = CrashReporter.create();
        boolean success = reporter.upload(appInfo, options);
        // This method touches no Swing component itself; the outcome is posted to the event thread
        // through invokeLater.
        SwingUtilities.invokeLater(new SendResultRunnable(this, success));
    }

    private void showBusyIndicator() {
        // The button row is cleared and refilled with the animated busy label, which replaces the
        // send button.
        buttonPanel.removeAll();
        buttonPanel.setBorder(new EmptyBorder(5, 0, 15, 0));
        JLabel indicator = IconType.BUSY.getAnimatedLabel();
        indicator.setText(strings[22]);
        indicator.setHorizontalAlignment(SwingConstants.CENTER);

        buttonPanel.add(indicator);
    }

    private void showDoneMessage() {
        buttonPanel.removeAll();
        buttonPanel.setBorder(new EmptyBorder(5, 0, 15, 0));
        buttonPanel.setLayout(new GridLayout(1, 1));
        JLabel messageLabel = new JLabel(strings[21]);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        buttonPanel.add(messageLabel);
    }

    private void showReportText() {
        topPanel.removeAll();
        // buildMessagePanel assigns a new label to messageLabel, so the setText below must come
        // after it to reach the visible label. The rebuilt top panel holds only the message, not
        // the options.
        topPanel.add(buildMessagePanel(), strings[4]);
        messageLabel.setText(strings[0]);
        detailsArea.setText(buildReportText());
        // The report becomes read-only once shown, and copying is offered through the popup menu.
        detailsArea.setEditable(false);
        addPopupMenu(detailsArea);
        buttonPanel.removeAll();
        buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        buttonPanel.setLayout(new FlowLayout());
        JLabel reviewMessage = new JLabel(strings[1]);
        reviewMessage.setHorizontalAlignment(SwingConstants.CENTER);
        JButton detailsButton = new JButton(strings[3]);
        // The button row is rebuilt with a message and a button whose action comes from
        // ToggleActionListener.
        detailsButton.addActionListener(new ToggleActionListener(this));
        buttonPanel.add(reviewMessage);
        buttonPanel.add(new JLabel(strings[2]));
        buttonPanel.add(detailsButton);
    }

    private void addPopupMenu(JTextArea detailsArea) {
        JPopupMenu menu = new JPopupMenu();
        detailsArea.setToolTipText(strings[35]);
        JMenuItem copyItem = new JMenuItem(strings[36]);
        copyItem.addActionListener(new CopyTextAction(this, detailsArea));
        menu.add(copyItem);
        // The menu is opened by PopupMenuMouseListener, not by the text area itself.
        detailsArea.addMouseListener(new PopupMenuMouseListener(this, menu));
    }

    private String buildReportText() {
        StringBuffer result = new StringBuffer();
        result.append(strings[12] + options.debugSetting + "\n");
        if ((Boolean) options.debugSetting.getValue()) {
            // The contact entry appears only when the debug option is checked.
            result.append(strings[16] + options.pathSetting + "\n");
        }
        result.append(appInfo.toString());
        result.append(strings[17] + SystemUtils.getPlatformKey() + "\n");
        result.append(strings[11] + org.apache.commons.lang.SystemUtils.JAVA_RUNTIME_VERSION + "\n");
        result.append(strings[14] + SystemUtils.getAvailableMemoryMB() + strings[10]
                + ((int) (SystemUtils.getMaxMemoryInGB() * 1024.0)) + strings[20]);
        result.append(strings[15] + options.urlSetting + "\n");
        result.append(strings[13] + options.valueSetting + "\n");
        // The same string table entry is written before and after the optional extra information,
        // framing it.
        result.append(strings[18]);
        if (appInfo.extraInfo != null) {
            result.append(appInfo.extraInfo);
        }
        result.append(strings[18]);
        if ((Boolean) options.enabledSetting.getValue()) {
            // With the enabled option checked, a failure to read the Java version adds its stack
            // trace to the report instead of aborting it.
            try {
                result.append(appInfo.getJavaVersion());
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                result.append(strings[19] + sw.toString());
            }
        }
        return result.toString();
    }

    private void showDetailsDialog() {
        JDialog dialog = new JDialog(this, true);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(5, 0, 0, 0));
        JTextArea area = new JTextArea();
        area.setEditable(false);
        area.setText(buildReportText());
        JScrollPane scroller = new JScrollPane(area, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Selecting 0 to 0 puts the caret at the start of the text.
        area.select(0, 0);
        JPanel buttons = new JPanel();
        JButton okButton = new JButton(strings[3]);
        buttons.add(okButton);
        okButton.addActionListener(new DialogCloseListener2(this, dialog));
        content.add(scroller, strings[5]);
        content.add(buttons, strings[30]);
        dialog.setTitle(strings[29]);
        dialog.setLocationRelativeTo(this);
        dialog.setContentPane(content);
        int w = 600;
        int h = 400;
        // setBounds overrides the earlier setLocationRelativeTo and lines up the bottom-right
        // corner with this dialog's. A dialog at x = 100 with width 460 puts the 600-pixel box at
        // 100 + 460 − 600 = −40.
        dialog.setBounds(getX() + getWidth() - w, getY() + getHeight() - h, w, h);
        // Modal, so this call blocks until the OK button's listener closes it.
        dialog.setVisible(true);
    }

    public JLabel createLinkLabel() {
        JLabel linkLabel = new JLabel(strings[44]);
        // The link is drawn in RGB 51, 51, 187, and clicks go to LinkClickListener.
        linkLabel.setForeground(new Color(0x33, 0x33, 0xbb));
        linkLabel.addMouseListener(new LinkClickListener(this));
        return linkLabel;
    }

    public static void main(String[] args) {
        JFrame c = new JFrame();
        SettingsStore.getNamed(strings[45]);
        try {
            SwingUtilities.invokeAndWait(new ErrorDialogTask(c));
            // Resetting the timestamp keeps the second demo show from falling inside the 10-second
            // limit of showRateLimited.
            lastShownTime = 0;
            SwingUtilities.invokeAndWait(new FrameRunnable(c));
        } catch (InterruptedException ignored) {
        } catch (InvocationTargetException ignored) {
        }


        // The process exits even when a demo step was interrupted or threw.
        System.exit(0);
    }

    private static char[] toChars(String klutz) {
        char[] dds = klutz.toCharArray();
        // Only one-character strings get this extra XOR with 0x32 before decoding.
        if (dds.length == 1) dds[0] ^= 0x32;
        return dds;
    }

    // Reverses the per-position XOR applied to the string table.
    private static String decode(char[] snark) {
        // Each character is XORed with one of five keys picked by its position mod 5, so positions
        // 0, 5 and 10 share a key. Decoding works in place on the given array, and the result is
        // interned.
        int nutz = snark.length;
        for (int foozle = 0; foozle < nutz; foozle++) {
            char bawls = snark[foozle];
            int bump = foozle % 5;
            char blatz = 0;
            switch (bump) {
                case 0:
                    blatz = 102;
                    break;
                case 1:
                    blatz = 93;
                    break;
                case 2:
                    blatz = 43;
                    break;
                case 3:
                    blatz = 28;
                    break;
                default:
                    blatz = 50;
                    break;
            }
            snark[foozle] = (char) (bawls ^ blatz);
        }
        return new String(snark).intern();
    }

}
