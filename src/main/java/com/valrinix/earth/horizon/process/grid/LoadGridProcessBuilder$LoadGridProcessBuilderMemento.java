/*
 * Captures a LoadGridProcessBuilder's grid selection as strings and rebuilds a builder from them.
 * refresh reads the originator's file, mode and extents. buildOriginator passes the stored strings
 * through setSurveyGrid into a new builder's panel, so refresh must run before a rebuild for any
 * field to hold a value.
 */
package com.valrinix.earth.horizon.process.grid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class LoadGridProcessBuilder$LoadGridProcessBuilderMemento extends Memento {

    private String file;
    private String subgrid;

    private String customInlineSequence;
    private String customCrosslineSequence;

    /**
     * Static, so every memento instance shares it, and LoadGridProcess and LoadGridProcessBuilder
     * read it too. While it is zero, refresh stops after storing a custom grid's sequences and
     * leaves subgrid unchanged.
     */
    public static  int stateFlag;

    public LoadGridProcessBuilder$LoadGridProcessBuilderMemento(LoadGridProcessBuilder old)
            throws SerialisationException {
        super(old);
    }

    @Override
    public void refresh() throws SerialisationException {
        LoadGridProcessBuilder old = (LoadGridProcessBuilder) getOriginator();

        file = old.getFile() == null ? null : old.getFile().toString();
        // For a master grid only the file path is stored. The subgrid and sequence fields keep
        // whatever they held before.
        if (!old.isMasterGrid()) {
            if (old.isCustomGrid()) {
                customInlineSequence =  old.getInlineExtent().getSequence().getIntSequence().formatRange();
                customCrosslineSequence =  old.getCrosslineExtent().getSequence().getIntSequence().formatRange();
                if (stateFlag == 0) return;
            }
            subgrid = old.getSubGridName();
        }
    }

    @Override
    public LoadGridProcessBuilder buildOriginator() {
        LoadGridProcessBuilder builder = new LoadGridProcessBuilder();
        builder.setSurveyGrid(file, subgrid, customInlineSequence, customCrosslineSequence);
        return builder;
    }

    public String getFile() {
        return file;
    }

    public String getSubgrid() {
        return subgrid;
    }

    public String getCustomInlineSequence() {
        return customInlineSequence;
    }

    public String getCustomCrosslineSequence() {
        return customCrosslineSequence;
    }
}
