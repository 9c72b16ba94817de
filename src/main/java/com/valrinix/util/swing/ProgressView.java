/*
 * Shows a progress bar with elapsed-time and estimate labels, fed through ProgressListener
 * callbacks. notifyProgressPercentage only records the value. A ProgressTimer added to a 500 ms
 * Swing timer, which starts in the constructor, drives the display on the event thread.
 * Package-level static accessors expose the start time, percent and title label to other classes
 * in this package. formatElapsed turns milliseconds into hours, minutes and seconds using a format
 * pattern from the decoded string table.
 */
package com.valrinix.util.swing;

import com.valrinix.util.logging.ProgressListener;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A compact GUI component for monitoring progress.
 */
public class ProgressView extends JPanel implements ProgressListener
{
    /**
     * This text is decoded once at class load and shown in titleLabel.
     */
    private static final String title = decodeString(
            toXorChars(""))
                                                               ;

    protected JProgressBar progressBar;
    protected JLabel elapsedLabel;
    protected JLabel estimateLabel;
    /**
     * The start time is taken when the panel is constructed, not when startProgress is called.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * NaN marks that no percentage has been reported yet.
     */
    private double percent = Double.NaN;
    protected String message;
    private final JLabel titleLabel = new JLabel(title);
    /**
     * The timer is created here without a listener; startTimer attaches one and starts it.
     */
    final Timer refreshTimer = new Timer(500, null);
    /**
     * Entry 0 is the elapsed-time format pattern, entry 1 is the starting text of both time
     * labels, entry 2 labels the elapsed time, and entry 3 is the form column spec.
     */
    private static String[] strings = {
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          "")),
                                          decodeString(
                                                  toXorChars(
                                                          ""))
                                      };

    /**
     * Trivial constructor.
     */
    public ProgressView() {
        // Construct the progress bar and the time labels ...
        progressBar = new JProgressBar();
        progressBar.setUI(new ProgressBarUi());
        this.elapsedLabel = new JLabel(
                strings[1]);
        this.estimateLabel = new JLabel(
                strings[1]);

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
                    strings[3]
                ));
        // This label and the progress bar each span seven columns. The four appends between them
        // take one column apiece in turn.
        builder.append(new JLabel(message, JLabel.CENTER), 7);
        builder.append(new JLabel(strings[2]));
        builder.append(this.elapsedLabel);
        builder.append(this.titleLabel);
        builder.append(this.estimateLabel);
        builder.append(progressBar, 7);
        final JPanel panel = builder.getPanel();

        this.setLayout(new BorderLayout());
        this.add(panel);
        // The timer runs from construction onward, so the display starts updating before
        // startProgress is ever called.
        this.startTimer();
    }

    public void startProgress() {
        // No percent-complete figure is known yet, so the bar starts
        // off indeterminate.
        progressBar.setMaximum(100);
        progressBar.setIndeterminate(true);
    }

    /**
     * Each call adds another listener to the same timer; the constructor calls it only once.
     */
    private void startTimer() {
        ProgressTimer timer = new ProgressTimer(this);
        this.refreshTimer.addActionListener(timer);
        this.refreshTimer.start();
    }

    /**
     * Both start and finish notifications are ignored, so the bar state changes only through
     * startProgress and the timer.
     */
    public void notifyProgressStarted() {
    }

    public void notifyProgressFinished() {
    }

    /**
     * Simplest of implementations.
     *
     * @param value the percent-complete figure.
     */
    public void notifyProgressPercentage(final double value) {
        // Only the field is written here and no Swing component is touched, so callers on any
        // thread avoid direct UI work.
        this.percent = value;
    }

    /**
     * Formats a milliseconds-value as hour:minute:second.
     *
     * @param milliseconds the time, in milliseconds.
     *
     * @return A formatted string.
     */
    public static String formatElapsed(final long milliseconds) {
        // For example, 3725000 ms gives 3725 s and 1 hour, then (3725 - 3600) / 60 = 2 minutes and
        // 3725 - 3600 - 120 = 5 seconds. Negative input truncates toward zero in every part.
        final long totalSeconds = milliseconds / 1000;
        final long totalHours = totalSeconds / 3600;
        final long totalMinutes = (totalSeconds - totalHours * 3600)
                                      / 60;
        final long seconds = totalSeconds - (totalHours * 3600)
                                 - (totalMinutes * 60);

        // strings[0] must accept three long arguments in hours, minutes, seconds order; otherwise
        // String.format throws.
        return String.format(
                strings[0], totalHours, totalMinutes, seconds);
    }

    /**
     * Shows the panel in a frame and feeds it test progress values.
     *
     * @param args command-line arguments.
     */
    public static void runDemo(final String[] args) {
        ProgressView panel = new ProgressView();
        SwingDialogs.showFrameFor(
                panel);

        double max = 1.0E8;

        // The loop runs on the calling thread and only overwrites the stored percent, so the
        // display shows whichever value is current at each timer tick.
        for (long i = 0; i < max; i++) {
            // Because max is a double, i / max is a fraction from 0 up to just under 1, giving a
            // percent from 0 to just under 100.
            double fractionComplete = 100.0 * (i / max);
            panel.notifyProgressPercentage(
                    fractionComplete);
        }
    }

    /**
     * These package-level accessors give same-package classes read access to otherwise private
     * state.
     */
    static long startTimeOf(final ProgressView obj) {
        return obj.startTime;
    }

    static double percentOf(final ProgressView obj) {
        return obj.percent;
    }

    static JLabel titleLabelOf(final ProgressView obj) {
        return obj.titleLabel;
    }

    /**
     * Only a one-character input gets the extra XOR with 0x25; any other length is returned as is.
     */
    private static char[] toXorChars(final String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x25;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        final char[] chrs = new char[chars.length];
        final int leng = chrs.length;

        for (int i = 0; i < leng; i++) {
            final int key;

            // The key depends on i % 5; for example, position 6 gives 6 % 5 = 1 and so key 27.
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 37;
                    break;
            }

            chrs[i] = (char) (chars[i] ^ key);
        }

        return new String(chrs).intern();
    }
}
