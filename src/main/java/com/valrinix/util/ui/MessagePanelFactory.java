package com.valrinix.util.ui;

import fj.F;
import fj.P;
import fj.P2;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

// Builds the status icon and scrolling panel for a message list; the icon reflects the most
// severe message in the list.
class MessagePanelFactory implements F {
    /**
     * Mouse listener attached to each created panel.
     */
    final MouseAdapter mouseListener;
    final BoundComponent owner;
    MessagePanelFactory(BoundComponent pOwner, MouseAdapter pListener) {
        owner = pOwner;
        mouseListener = pListener;
    }

    /**
     * Build the status icon and the panel for a message list.
     */
    public P2 buildPanel(MessageList pMessages) {
        IconType i;

        if (pMessages != null)
            pMessages.addListener(BoundComponent.viewOf(owner));

        if (pMessages == null || pMessages.size() == 0) {
            i = StatusIndicator.okIcon;
        } else if (pMessages.hasErrors()) {
            i = StatusIndicator.errorIcon;
        } else if (pMessages.getBySeverity(MessageType.warning).length > 0) {
            i = StatusIndicator.warningIcon;
        } else if (pMessages.getBySeverity(MessageType.info).length > 0) {
            i = StatusIndicator.infoIcon;
        } else {
            i = StatusIndicator.okIcon;
        }
        MessagePanel p = new MessagePanel(pMessages);
        JComponent s = pMessages == null ? null : new JScrollPane(p);
        if (s != null) s.addMouseListener(mouseListener);
        if (BoundComponent.panelOf(owner) != null && pMessages != null)
            BoundComponent.panelOf(owner).setPreferredSize(new Dimension(600, 8 + pMessages.getCount() * 42));
        return P.p(i.getImageIcon(), s);
    }

    /* (non-Javadoc)
     * @see fj.F#f(java.lang.Object)
     */
    public Object f(Object a) {
        return buildPanel((MessageList) a);
    }
}
