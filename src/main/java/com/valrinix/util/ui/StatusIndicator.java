/*
 * Shows one popup button whose icon reflects the most severe message in a MessageList, with a
 * popup that holds a MessagePanel for that list. It listens to the list and recomputes the icon on
 * every add, remove or clear, using the list's current contents rather than the changed items.
 * setModel must run before refreshIcon, since the refresh reads the stored list. main builds a
 * small frame with buttons that add and clear messages.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ui.components.PopupButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * Uses a popupbutton to display a status.
 */
@SuppressWarnings("serial")
public class StatusIndicator extends JComponent implements ListListener
{

    private final PopupButton indicator;

    private MessagePanel observer;

    /**
     * The list currently listened to, kept so that a later setModel can unregister from it.
     */
    private MessageList messageLog;

    static final IconType okIcon = IconType.GREENLIGHT;
    
    static final IconType warningIcon = IconType.WARNING_EXCLAMATION;
    
    static final IconType errorIcon = IconType.ERROR_EXCLAMATION;

    static final IconType infoIcon = IconType.INFO;



    /**
     * Creates a new status indicator.
     *
     * @param messages The list whose log is to be monitored.
     */
    public StatusIndicator(final MessageList messages)
    {
        // Ensure layout will work.
        this.setLayout(new GridLayout(1, 1));
        
        // Starts with the ok icon and an empty label as the popup content; setModel replaces that
        // content.
        indicator = PopupButton.create(okIcon.getImageIcon(), new JLabel());
        this.add(indicator);
        
        this.setToolTipText(strings[0]);
        
        this.setModel(messages);
    }

    public void setBorder(final Border border)
    {
        super.setBorder(border);
        // A non-null border stays on this component only. A null border is also passed to the
        // button so that it drops its own border.
        if (border == null)
        {
            indicator.setBorder(null);
        }
    }

    public void setModel(final MessageList messages)
    {
        // Unregistering first stops the previous list from still triggering refreshes after the
        // swap.
        if (messageLog != null)
        {
            messageLog.removeListener(this);
        }
        messageLog = messages;
        messages.addListener(this);
        
        // Each model gets a new panel, which is swapped into the popup, and the icon is refreshed
        // at once to match the new list.
        observer = new MessagePanel(messages);
        indicator.replaceContent(observer);
        this.refreshIcon();
    }

    /** Sets the currently shown icon based on the current messages. */
    private void refreshIcon()
    {
        // With breakFlag zero, the first matching check returns, testing error before warning
        // before info, so one error and three warnings show the error icon. With any other value
        // every check runs and control reaches the end, which turns the popup off and shows the ok
        // icon.
        int breakFlag = MessageList.breakFlag;
        // An empty list skips to the end, which turns the popup off and sets the ok icon as both
        // the icon and the disabled icon.
        if (messageLog.getCount() > 0)
        {
            indicator.setPopupEnabled(true);
            if (messageLog.getBySeverity(MessageType.error).length > 0)
            {
                indicator.setDisabledIcon(errorIcon.getImageIcon());
                if (breakFlag == 0)
                    return;
            }
            if (messageLog.getBySeverity(MessageType.warning).length > 0)
            {
                indicator.setDisabledIcon(warningIcon.getImageIcon());
                if (breakFlag == 0)
                    return;
            }
            if (messageLog.getBySeverity(MessageType.info).length > 0)
            {
                indicator.setDisabledIcon(infoIcon.getImageIcon());
                if (breakFlag == 0)
                    return;
            }
            // Default to ok.
            indicator.setDisabledIcon(okIcon.getImageIcon());
            if (breakFlag == 0)
                return;
        }
        indicator.setPopupEnabled(false);
        indicator.setIconAndDisabled(okIcon.getImageIcon());
    }

    /**
     * Each list event recomputes from the full list, so the passed arrays are ignored.
     */
    public void itemsAdded(final MessageList messages,
            final Message[] addedMessages)
    {
        refreshIcon();
    }

    public void listCleared(final MessageList messages)
    {
        refreshIcon();
    }

    public void itemsRemoved(final MessageList messages,
            final Message[] removedMessages)
    {
        refreshIcon();
    }
    

    public static void main(final String[] args)
    {
        final MessageList messages = new MessageList();

        final StatusIndicator status = new StatusIndicator(messages);

        // Attaches the same list a second time; setModel removes and re-adds the listener and
        // rebuilds the popup panel.
        status.setModel(messages);

        final List<Message> source = new ArrayList<Message>();
        final JPanel panel = new JPanel(new BorderLayout());

        panel.add(new JButton(new ClearErrorsAction(strings[5], source, messages)), strings[6]);

        panel.add(new JButton(new AddWarningAction(strings[2], source, messages)),
                strings[1]);

        panel.add(new JButton(new ClearAction(strings[4], source, messages)));

        panel.add(status, strings[7]);

        final JFrame frame = new JFrame();
        frame.setSize(500, 150);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setTitle(strings[3]);
        frame.setContentPane(panel);
        frame.setVisible(true);
    }



    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);
        
        // The inner button is disabled whatever value is passed, while this component takes the
        // given value.
        indicator.setEnabled(false);
    }
    private static char[] encodeChars(String str) { char[] charArray = str.toCharArray(); if (charArray.length == 1) { charArray[0] ^= 0xB; } return charArray; }private static String decodeString(char[] encoded) { char[] output = encoded; for (int i = 0, length = output.length; i < length; i++) { int currentKey; switch (i % 5) { case 0:currentKey = 0x59; break; case 1:currentKey = 0x42; break; case 2:currentKey = 0x28; break; case 3:currentKey = 0x31; break; default:currentKey = 0xB; break; } output[i] ^= currentKey; } return new String(output).intern(); }private static String[] strings = { decodeString(encodeChars("")),  //0
		decodeString(encodeChars("")),  //1
		decodeString(encodeChars("")),  //2
		decodeString(encodeChars("")),  //3
		decodeString(encodeChars("")),  //4
		decodeString(encodeChars("")),  //5
		decodeString(encodeChars("")),  //6
		decodeString(encodeChars("")),  //7
};

}
