/*
 * Window listener that, when the window is restored from being minimized, asks the application's
 * main frame to take focus.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowFocusListener extends WindowAdapter
{

    MainWindowFocusListener(InsightApplication app)
    {
        application = app;
    }

    public void windowDeiconified(WindowEvent event)
    {
        application.frame.requestFocus();
    }

    final InsightApplication application;
}
