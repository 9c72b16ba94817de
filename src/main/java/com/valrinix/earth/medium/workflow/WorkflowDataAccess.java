/*
 * Gives typed read access over a ValueStore. The getters fetch survey parameters, angle parameters
 * and a single velocity by their WorkflowKeys entries and return null when a lookup fails. The
 * collection getters pass the delegate ExecutionHistory and a fixed array of keys to collectFor,
 * which gathers every entry recorded for those keys.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.workflow.ExecutionHistory;
import com.valrinix.workflow.LookupMode;
import com.valrinix.workflow.LookupException;
import com.valrinix.workflow.ValueStore;
import com.valrinix.workflow.WorkflowClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.quantities.Velocity;

public class WorkflowDataAccess
        extends ValueStore {
    private final static WorkflowClass[] porosityKeys = new WorkflowClass[]
        {
            WorkflowKeys.porosityKey
        };

    private final static WorkflowClass[] mediumKeys = new WorkflowClass[]
        {
            WorkflowKeys.mediumKey
        };
    
    /**
     * The order of this array sets the order of the combined list: secondary elastic entries
     * first, then elastic, then density.
     */
    private final static WorkflowClass[] elasticKeys = new WorkflowClass[]
        {
            WorkflowKeys.secondaryElasticKey, WorkflowKeys.elasticKey, WorkflowKeys.densityKey
        };

    public SurveyParameters getSurveyParameters() {
        try {
            // A LookupException becomes null, so a caller sees the same result for an absent value
            // and a failed lookup.
            return (SurveyParameters) getValue(WorkflowKeys.lengthKey);
        }
        catch (LookupException e) {
            return null;
        }
    }

    public Velocity getVelocity() {
        try {
            // The velocity entry is read as a List. Null is returned unless it holds exactly one
            // element, so two stored velocities give null rather than the first.
            List velocities = (List) getValueMap().get(WorkflowKeys.velocityKey);

            if (velocities == null) return null;

            if (velocities.size() != 1) return null;

            return (Velocity) velocities.get(0);
        }
        catch (LookupException e) {
            return null;
        }
    }

    public AvoParameters getAngleParameters() {
        try {
            return (AvoParameters) getValue(WorkflowKeys.angleKey);
        }
        catch (LookupException e) {
            return null;
        }
    }

    /**
     * Appends, key by key in array order, every entry that history.listForClass returns with
     * LookupMode.ALL. The flag is read once on entry, and while it is set the loop stops after the
     * first key, so elasticKeys then yields only secondaryElasticKey entries.
     */
    public static List collectFor(ExecutionHistory history, WorkflowClass[] workflowClasses) {
        boolean enabled = WorkflowKeys.enabled;

        // A new list is returned on each call, and it is empty when the key array is empty.
        List list = new ArrayList();
        
        for (int i = 0, workflowClassesLength = workflowClasses.length;
             workflowClassesLength > i; i++) {
            WorkflowClass key = workflowClasses[i];

            list.addAll(history.listForClass(LookupMode.ALL, key));

            if (enabled) break;
        }
        
        return list;
    }

    public Collection getPorosityCollection() {
        return collectFor(getDelegate(), porosityKeys);
    }

    public Collection getElasticCollection() {
        return collectFor(getDelegate(), elasticKeys);
    }

    public Collection getMediumCollection() {
        return collectFor(getDelegate(), mediumKeys);
    }
}
