/*
 * A Commons VFS FileSelector that includes files whose name extension exactly equals one in its
 * list and limits how deep a search descends. Callers fill the list through the String[]
 * constructor or addExtension before the selector is used.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs.FileSelectInfo;
import org.apache.commons.vfs.FileSelector;

public class FileExtensionSelector implements FileSelector {
    private List extensions;
    /**
     * A negative value means unlimited depth. The first and third constructors leave it at 0, so
     * only the starting folder itself is traversed.
     */
    private int maxDepth;

    public FileExtensionSelector() {
        this.extensions = new ArrayList();
        this.maxDepth = 0;
    }

    public FileExtensionSelector(int maxDepth2) {
        this.extensions = new ArrayList();
        this.maxDepth = maxDepth2;
    }

    public FileExtensionSelector(String[] values) {
int bitFlag = ValidationException.loopBreakFlag;

        this.extensions = new ArrayList();
        String[] types = values;
        int count = types.length;
        int index = 0;
        while (index < count) {
            String ftype = types[index];
            extensions.add(ftype);


            index++;

            // When ValidationException.loopBreakFlag is nonzero, only the first extension is
            // added.
            if (bitFlag != 0) {
                return;
            }
        }
    }

    public void addExtension(String type) {
        this.extensions.add(type);
    }

    public boolean includeFile(FileSelectInfo finfo) throws Exception {
        // The match uses List.contains, so it is case-sensitive: "TXT" does not match "txt".
        boolean check = extensions.contains(finfo.getFile().getName().getExtension());
        return check;
    }

    /**
     * Descends while the depth is at most maxDepth. For example, maxDepth 1 traverses the base
     * folder and its children but not grandchildren.
     */
    public boolean traverseDescendents(FileSelectInfo finfo) throws Exception {
        if (this.maxDepth < 0 || finfo.getDepth() <= this.maxDepth) {
            return true;
        }
        return false;
    }
}
