/*
 * Status panel that shows an icon beside a count and a fixed suffix, and is visible only while the
 * count is positive; increment and decrement step by one from the last stored count.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.IconType;

public class CountLabelPanel extends ImageStatusPanel {

    private final String suffix;
    private int count;

    public CountLabelPanel(final IconType icon, final String suffix) {
        super(icon);
        // Trimmed once here because setCount adds its own spaces around the count; a null suffix
        // throws.
        this.suffix = suffix.trim();
        this.setCount(0);
    }

    public void reset() {
        this.setCount(0);
    }

    public void setCount(final int count) {
        this.count = count;
        this.getLabel().setText(" " + count + " " + suffix);
        // A count of zero or below, including a negative one reached through extra decrements,
        // hides the panel; e.g. count 3 with suffix x shows " 3 x".
        this.setVisible(count > 0);
    }

    public void increment() {
        this.setCount(this.count + 1);
    }

    public void decrement() {
        this.setCount(this.count - 1);
    }

    @Override
    public boolean isActive() {
        // Uses the same positive-count rule as the visibility set in setCount.
        return this.count > 0;
    }
}
