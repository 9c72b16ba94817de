/*
 * Refreshes a ProgressPanel2 on each action event. It sets the elapsed label and the progress bar
 * from the panel's start time and percent, and it estimates the remaining time. The listener keeps
 * lastPercent, estimatedEnd and firstUpdate between calls, so each panel needs its own instance. A
 * NaN percent means no progress is known yet, and the two time labels are then blanked.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElapsedTimeListener implements ActionListener {
    /**
     * The value -1 never equals a real percent, so the first real percent always counts as a
     * change and produces a fresh estimate.
     */
    double lastPercent;
    /**
     * This is the previous estimate in milliseconds, which is reduced by 1000 on each event while
     * the percent stays the same.
     */
    double estimatedEnd;
    boolean firstUpdate;
    final ProgressPanel2 owner;
    private static String strings = decodeString(
            toXorChars(
                    ""));

    /**
     * Creates a new ElapsedTimeListener object.
     */
    ElapsedTimeListener(final ProgressPanel2 owner) {
        this.owner = owner;
        this.lastPercent = -1.0;
        this.estimatedEnd = 0.0;
        this.firstUpdate = true;
    }

    public void actionPerformed(ActionEvent event) {
        final long timeNowMillis = System.currentTimeMillis();
        final long timeSinceStartMillis = timeNowMillis
                                              - ProgressPanel2.getStartTime(owner);
        owner.elapsedLabel.setText(
                ProgressPanel2.formatElapsed(
                        timeSinceStartMillis));

        // Only the time labels are cleared here; the bar keeps whatever state it had.
        if (Double.isNaN(
                        ProgressPanel2.getPercent(owner))) {
            ProgressPanel2.getTimeLabel(owner)
                 .setText(
                    "");
            owner.remainingLabel.setText(
                    "");
        }
        else // --- Update the progress bar ---------------------------
        {
            // Only the first event with a real percent makes the bar determinate. A later switch
            // back to indeterminate, made below, is not undone here.
            if (this.firstUpdate) {
                owner.progressBar.setIndeterminate(
                        false);
                this.firstUpdate = false;
            }

            // Update the progress bar value ...
            int barPercent = (int) Math.round(
                    ProgressPanel2.getPercent(owner));
            owner.progressBar.setValue(
                    barPercent);

            // A percent under 1 truncates to 0. In that case the method stops after the bar
            // update, which avoids estimating from 100 divided by zero or by a tiny number.
            if ((int) ProgressPanel2.getPercent(owner) == 0) {
                return;
            }

            // --- Calculate estimated-time-to-completion -------------
            double estimate = 0.0;
            {
                // When the percent has not changed, the code assumes one second has passed and
                // counts the last estimate down by 1000 ms.
                estimate = this.estimatedEnd - 1000.0;

                if (ProgressPanel2.getPercent(owner) != this.lastPercent) {
                    // Total time is elapsed × 100 / percent, minus what has already elapsed. For
                    // example, at 25% after 60000 ms the total is 4 × 60000 = 240000, leaving
                    // 180000 ms.
                    estimate = ((100.0 / ProgressPanel2.getPercent(owner)) * (double)
                            timeSinceStartMillis) - timeSinceStartMillis;

                    // Reaching 100%, or an estimate that has gone negative, puts the bar back into
                    // indeterminate mode.
                    if ((ProgressPanel2.getPercent(owner) >= 100.0)
                        || (estimate < 0.0)) {
                        owner.progressBar.setIndeterminate(
                                true);
                    }
                }

                // --- Update the GUI status and save the estimate -------
                ProgressPanel2.getTimeLabel(owner)
                     .setText(
                        strings);
                // The cast to long drops any fraction of a millisecond before formatting.
                owner.remainingLabel.setText(
                        ProgressPanel2.formatElapsed(
                                (long) estimate));

                // --- Save the calculation ------------------------------
                this.estimatedEnd = estimate;
                // The percent is saved so the next event can tell whether progress moved.
                this.lastPercent = ProgressPanel2.getPercent(owner);
            }
        }
    }

    /**
     * Only a one-character input gets the extra XOR with 0x7c; any other length passes through
     * unchanged.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();

        // Single-character strings get an extra XOR with a fixed key
        if (chars.length == 1) {
            chars[0] ^= 0x7c;
        }

        return chars;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * key chosen by its position.
     */
    private static String decodeString(final char[] character) {
        final char[] modification = new char[character.length];
        final int n = character.length;

        for (int i = 0; i < n; i++) {
            final int key;

            // The keys repeat every five positions; for example, position 8 gives 8 % 5 = 3 and so
            // key 43.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 124;
                    break;
            }

            modification[i] = (char) (character[i] ^ key);
        }

        return new String(modification).intern();
    }
}
