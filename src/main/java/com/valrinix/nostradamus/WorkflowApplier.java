package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.medium.workflow.AvoParameters;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;

import java.util.Collection;
import java.util.Collections;

/**
 * Applies the parameters of a workflow to an Earth model.
 */
public class WorkflowApplier {
    /**
     * The Earth model to which the workflow is applied
     */
    private final EarthController workflowSource;

    /**
     * The current workflow, may be {@code null}
     */
    private WorkflowDataAccess workflow;

    /**
     * Creates a new applier for the given Earth model.
     *
     * @param source the Earth model to apply workflows to.
     */
    public WorkflowApplier(final EarthController source) {
        this.workflowSource = source;
    }

    /**
     * Assigns a workflow and applies it to the Earth model.
     *
     * @param setup the workflow to be applied, may be {@code null}.
     */
    public void setWorkflow(final WorkflowDataAccess setup) {
        this.workflow = setup;
        applyWorkflow();
    }

    /**
     * Applies the workflow as defined by this applier.
     */
    private void applyWorkflow() {
        final SurveyParameters surveyParameters = getSurveyParameters();

        if (surveyParameters != null) {
            workflowSource.setWorkflowParams(surveyParameters);
        }

        final AvoParameters angleParameters = getAngleParameters();

        if (angleParameters != null) {
            workflowSource.setWorkflowConfig(angleParameters);
        }

        workflowSource.setSources(getPorosityCollection());
        workflowSource.setReceivers(getMediumCollection());
        workflowSource.setSelection(getElasticCollection());
    }

    /**
     * Returns the survey parameters of the workflow.
     *
     * @return the {@link SurveyParameters} of the workflow, or {@code null} if there is no workflow.
     */
    private SurveyParameters getSurveyParameters() {
        if (workflow == null) {
            return null;
        }

        return workflow.getSurveyParameters();
    }

    /**
     * Returns the {@link AvoParameters}.
     *
     * @return the {@link AvoParameters} of the workflow, or {@code null} if there is no workflow.
     */
    private AvoParameters getAngleParameters() {
        if (workflow == null) {
            return null;
        }

        return workflow.getAngleParameters();
    }

    /**
     * Returns the porosity parameter collection.
     *
     * @return the porosity parameters of the workflow, empty if there is no workflow.
     */
    Collection getPorosityCollection() {
        if (workflow == null) {
            return Collections.emptyList();
        }

        return workflow.getPorosityCollection();
    }

    /**
     * Returns the elastic parameter collection.
     *
     * @return the elastic parameters of the workflow, empty if there is no workflow.
     */
    Collection getElasticCollection() {
        if (workflow == null) {
            return Collections.emptyList();
        }

        return workflow.getElasticCollection();
    }

    /**
     * Returns the medium parameter collection.
     *
     * @return the medium parameters of the workflow, empty if there is no workflow.
     */
    Collection getMediumCollection() {
        if (workflow == null) {
            return Collections.emptyList();
        }

        return workflow.getMediumCollection();
    }
}
