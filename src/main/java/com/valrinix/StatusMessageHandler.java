/*
 * Reacts to four stage callbacks. The first opens the summary's description as a URL, the second
 * opens its version as a URL, the third does nothing, and the fourth stores its name as the
 * application's saved value.
 */
package com.valrinix;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ui.BrowserLauncher;

class StatusMessageHandler implements StageCallback {
    final ExportSummary source;
    final UpdateChecker owner;

    StatusMessageHandler(UpdateChecker updateChecker, ExportSummary updateStatusSummary) {
        this.owner = updateChecker;
        this.source = updateStatusSummary;
    }

    @Override
    public void onFirst() {
        String docUrl = this.source.getDescription();
        // A null or empty string opens nothing.
        if (!(docUrl == null || docUrl.equals(""))) {
            BrowserLauncher.openUrl(docUrl);
        }
    }

    @Override
    public void onSecond() {
        String releaseNotesUrl = this.source.getVersion();
        if (!(releaseNotesUrl == null || releaseNotesUrl.equals(""))) {
            BrowserLauncher.openUrl(releaseNotesUrl);
        }
    }

    @Override
    public void onThird() {
    }

    @Override
    public void onFourth() {
        // The name is stored without a null check.
        AppEnvironment.getInstance().setSavedValue(source.getName());
    }
}
