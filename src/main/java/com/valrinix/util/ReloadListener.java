package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fires the refresh hook, so that what depends on it is computed again. */
final class ReloadListener implements ActionListener {
    final Observable2 refreshHook;

    ReloadListener(Observable2 refreshHook) {
        this.refreshHook = refreshHook;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        refreshHook.fireStateChanged();
    }
}
