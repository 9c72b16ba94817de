package com.valrinix.util;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.FileLoader;

import java.io.File;

import ogdl.IGraph;

/**
 * A file that a stored session (graph) names but that is missing or unreadable: the kind of entry, its name, the
 * stored path, the graph holding the entry, the graph node of the path, and the filters for choosing a replacement.
 */
public class GraphFileNode implements FileLoader, RemovableItem {
    public final String type;
    public final String name;
    public final String path;
    public final IGraph content;
    public final IGraph pathNode;
    public final FileNameFilter[] filters;

    public GraphFileNode(String type, String name, String path, IGraph content, IGraph pathNode, FileNameFilter[] filters) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.content = content;
        this.pathNode = pathNode;
        this.filters = filters;
    }

    /** The replacement the user chose, or null. */
    private File file;

    /**
     * null clears the choice, and refresh then leaves the path node as it is.
     */
    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return file;
    }

    /** Writes the chosen file's path into the path node. */
    @Override
    public void refresh() {
        // Nothing changes until a file is chosen; its absolute path replaces the stored path held
        // as the node's name.
        if (file != null && pathNode != null)
            pathNode.setName(file.getAbsolutePath());
    }

    /** Drops this entry from the graph that holds it. */
    @Override
    public void removeFromContainer() {
        // With no holding graph there is nothing to remove.
        if (content == null)
            return;
        // Only the first child whose name equals this entry's name is removed; later ones stay.
        for (int i = 0; i < content.size(); i++) {
            if (name.equals(content.getName(i))) {
                content.remove(i);
                return;
            }
        }
    }
}
