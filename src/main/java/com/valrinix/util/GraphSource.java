package com.valrinix.util;

import com.valrinix.util.ui.MessageList;

/**
 * What a {@link GraphReader} reads: a settings graph, i.e. a {@link GraphSettingsStore}.
 */
public interface GraphSource {
    /**
     * The message list of the panel that shows this graph.
     */
    MessageList getPanel();
}
