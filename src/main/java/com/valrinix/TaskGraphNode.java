package com.valrinix;

import java.util.ArrayList;
import java.util.List;

/**
 * A product in the update information: its name and its groups of releases.
 */
public class TaskGraphNode {

    private String name;
    /**
     * Never replaced: getChildren and childrenOf hand out this live list.
     */
    private final List children = new ArrayList();

    TaskGraphNode() {
    }

    public String getName() {
        return name;
    }

    public List getChildren() {
        return children;
    }

    /** Has each group go through its releases. */
    public void updateChildren() {
        // Read once before the loop. When verbose is set, only the first group is processed.
        boolean flag = UpdateChecker.verbose;
        for (NamedGroup group : (List<NamedGroup>) children) {
            group.processItems();
            if (flag) {
                break;
            }
        }
    }

    /**
     * Returns the name it sets, so callers can use the assignment as a value.
     */
    static String setNameOf(TaskGraphNode node, String name) {
        return node.name = name;
    }

    static List childrenOf(TaskGraphNode node) {
        return node.children;
    }
}
