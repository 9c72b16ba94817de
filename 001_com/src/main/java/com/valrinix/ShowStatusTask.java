package com.valrinix;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Shows the update found by {@link UpdateChecker} on the event thread and hands the user's
 * choice to the handler: the download page, the release notes, later, or skip this version.
 */
class ShowStatusTask implements Runnable {
    final UpdateChecker owner;
    final StatusMessageHandler handler;

    ShowStatusTask(UpdateChecker checker, StatusMessageHandler statusHandler) {
        this.owner = checker;
        this.handler = statusHandler;
    }

    @Override
    public void run() {
        final ExportSummary summary = handler.source;
        final StringBuilder text = new StringBuilder(summary.getName());
        for (Object item : (List) summary.getItems()) {
            text.append('\n').append(item);
        }
        final String[] choices = { "Download", "Release notes", "Later", "Skip this version" };
        final int choice = JOptionPane.showOptionDialog(null, text.toString(), summary.getName(),
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, choices, choices[2]);
        switch (choice) {
            case 0: handler.onFirst(); break;
            case 1: handler.onSecond(); break;
            case 3: handler.onFourth(); break;
            default: handler.onThird();
        }
    }
}
