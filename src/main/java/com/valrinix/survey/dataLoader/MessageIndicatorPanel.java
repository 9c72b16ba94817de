/*
 * Keeps three count indicators (errors, warnings and a second warning count) in step with a
 * MessageList by listening for added, removed and cleared messages. createIndicators builds the
 * indicators and a single-row grid that interleaves them with empty spacer labels, and the list
 * callbacks then increment, decrement or reset them. How many messages in a batch are counted, and
 * whether an error also counts as a warning, depends on LoaderFrame.testMode.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageIndicatorPanel implements ListListener {
    private CountLabelPanel warningIndicator;
    private CountLabelPanel errorIndicator;
    private CountLabelPanel secondWarningIndicator;
    private JPanel indicatorPanel;
    /**
     * Captions are decoded once at class load; index 0 goes to the warning indicator, 1 to the
     * second warning indicator and 2 to the error indicator.
     */
    private static String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public MessageIndicatorPanel() {
        // Called from the constructor so the getters never return null on a new instance; calling
        // it again replaces every indicator and the panel.
        createIndicators();
    }

    public void createIndicators() {
        warningIndicator = new CountLabelPanel(IconType.WARNING_EXCLAMATION, labels[0]);
        errorIndicator = new CountLabelPanel(IconType.ERROR_EXCLAMATION, labels[2]);
        // The list callbacks in this class never change this indicator; here only resetIndicators
        // touches it.
        secondWarningIndicator = new CountLabelPanel(IconType.WARNING_EXCLAMATION, labels[1]);

        // A no-argument GridLayout gives one row with a column for each component, so the seven
        // components below sit left to right in equal cells, with error before warning before
        // second warning.
        indicatorPanel = new JPanel(new GridLayout());

        indicatorPanel.add(new JLabel());
        indicatorPanel.add(errorIndicator);
        indicatorPanel.add(new JLabel());
        indicatorPanel.add(warningIndicator);
        indicatorPanel.add(new JLabel());
        indicatorPanel.add(secondWarningIndicator);
        indicatorPanel.add(new JLabel());
    }

    public CountLabelPanel getWarningIndicator() {
        return this.warningIndicator;
    }

    public CountLabelPanel getErrorIndicator() {
        return this.errorIndicator;
    }

    public CountLabelPanel getSecondWarningIndicator() {
        return this.secondWarningIndicator;
    }

    public JPanel getPanel() {
        return indicatorPanel;
    }

    public void resetIndicators() {
        warningIndicator.reset();
        errorIndicator.reset();
        secondWarningIndicator.reset();
    }

    @Override
    public void listCleared(final MessageList messageList) {
        resetIndicators();
    }

    @Override
    public void itemsAdded(final MessageList messageList, final Message[] messages) {
        // isDevelopment is true when testMode is false, and in that case every message in the
        // batch is counted by its own level.
        final boolean isDevelopment = !LoaderFrame.testMode;
        for (final Message message : messages) {
            final MessageType type = message.getLevel();
            switch (type) {
                case error:
                    errorIndicator.increment();
                    // With testMode on, an error also counts toward the warning indicator, so a
                    // single error shows 1 on both.
                    if (!isDevelopment) {
                        warningIndicator.increment();
                    }
                    break;
                case warning:
                    warningIndicator.increment();
                    break;
                default:
                    break;
            }

            // With testMode on, only the first message of the batch is counted: adding [warning,
            // error] raises only the warning count, by one.
            if (!isDevelopment) {
                break;
            }
        }
    }

    @Override
    public void itemsRemoved(final MessageList messageList, final Message[] messages) {
        // Mirrors itemsAdded step for step, so removing a batch that was added earlier returns the
        // counts to their earlier values, provided testMode has not changed in between.
        final boolean isDevelopment = !LoaderFrame.testMode;
        for (final Message message : messages) {
            final MessageType type = message.getLevel();
            switch (type) {
                case error:
                    errorIndicator.decrement();
                    if (!isDevelopment) {
                        warningIndicator.decrement();
                    }
                    break;
                case warning:
                    warningIndicator.decrement();
                    break;
                default:
                    break;
            }

            if (!isDevelopment) {
                break;
            }
        }
    }

    private static char[] decodeChars(final String v) {
        final char[] vArr = v.toCharArray();

        // Only a one-character input gets this extra XOR; longer arrays pass through unchanged.
        if (vArr.length ==  1) {
            vArr[0] = (char) (vArr[0] ^ ' ');
        }

        return vArr;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(final char[] cArr) {
        // Each character is XORed in place with a key chosen by its index modulo 5, and the
        // interned result is returned.
        for (int i = 0, len = cArr.length, mod = 32; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    mod = 26;
                    break;
                case 1:
                    mod = 121;
                    break;
                case 2:
                    mod = 53;
                    break;
                case 3:
                    mod = 60;
                    break;
                default:
                    mod = 32;
                    break;
            }

            cArr[i] = (char) (cArr[i] ^ mod);
        }
        return new String(cArr).intern();
    }
}
