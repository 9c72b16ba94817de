package com.valrinix.nostradamus;

import com.valrinix.nostradamus.workflow.WorkflowCategory;

/** The case numbers of WorkflowPanel's switch over a section's category, by the category's ordinal. */
final class WorkflowCategoryMap {
    /**
     * Cases 1 to 5 by ordinal. A category without an entry stays 0 and matches no case, so a new
     * constant needs a line here.
     */
    static final int[] cases = new int[WorkflowCategory.values().length];

    static {
        cases[WorkflowCategory.Fluids.ordinal()] = 1;
        cases[WorkflowCategory.Lithologies.ordinal()] = 2;
        cases[WorkflowCategory.LithoFluids.ordinal()] = 3;
        cases[WorkflowCategory.Interfaces.ordinal()] = 4;
        cases[WorkflowCategory.Parameters.ordinal()] = 5;
    }

    private WorkflowCategoryMap() {
    }
}
