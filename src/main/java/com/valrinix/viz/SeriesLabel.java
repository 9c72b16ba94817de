package com.valrinix.viz;

/** The label text of a chart series. */
public class SeriesLabel {

    private final String text;

    public SeriesLabel(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The label's text is what lists and combo boxes show.
        return text;
    }
}
