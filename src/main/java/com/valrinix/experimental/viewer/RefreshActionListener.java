/*
 * Forwards every action event to the application's choose-and-open-session routine through its
 * static accessor; the event itself is ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
implements ActionListener
{

    final InsightApplication app;

    RefreshActionListener(InsightApplication insightapplication)
    {
        super();
        app = insightapplication;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        InsightApplication.accessChooseAndOpenSession(app);
    }

}
