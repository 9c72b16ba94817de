/*
 * Saves a WorkflowParser as plain arrays and builds a fresh parser from them. refresh turns the
 * parser's parameter list into mementos, splits the input and output curve tables into parallel
 * name and class-memento arrays, and copies the zone parameter names. buildOriginator refills a
 * new parser in the same order. The nested ParameterMemento does the same for a single
 * WellCurveParameter.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.Mementos;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;

public class SkippyCanDetailsMemento extends Memento {
    
    /**
     * Holds a WellCurveParameter under other field names: desc keeps alias, type keeps shortName,
     * min keeps description, max keeps code and dflt keeps label; choices keeps the parameters
     * list.
     */
    public static class ParameterMemento extends com.valrinix.util.serialisation.Memento      {
    
        String desc;
        String type;
        String[] choices;
        String min;
        String max;
        String name;
        String dflt;

        public ParameterMemento( WellCurveParameter wcp ) throws SerialisationException
        {
            super(wcp);
        }

        /**
         * Builds a new parameter rather than updating the original. When choices is null,
         * parameters is left as the new object sets it.
         */
        protected WellCurveParameter buildOriginator() {
            WellCurveParameter wcp = new WellCurveParameter();
            wcp.alias = desc;
            wcp.shortName = type;
            if ( choices != null ) {
                // The list is presized to the number of choices and filled in stored order.
                wcp.parameters = new ArrayList( choices.length );
                for ( int j=0; j < choices.length; j ++ )
                    wcp.parameters.add( choices[j] );
            }
            wcp.description = min;
            wcp.code = max;
            wcp.name = name;
            wcp.label = dflt;
            return wcp;
        }

        @Override
        public void refresh() throws com.valrinix.util.serialisation.SerialisationException {
            WellCurveParameter wcp = (WellCurveParameter)getOriginator();
            desc = wcp.alias;
            type = wcp.shortName;
            // The array is sized to the list before toArray, so the list's own order is kept.
            if ( wcp.parameters != null ) {
                choices = new String[wcp.parameters.size()];
                wcp.parameters.toArray( choices );
            }
            else
                choices = null;
            min = wcp.description;
            max = wcp.code;
            name = wcp.name;
            dflt = wcp.label;
        }

        @Override
        protected MementoProvider buildOriginator_2()
        {
            return buildOriginator();
        }
    }

    /**
     * Parameter mementos made by Mementos.listToMementos, in the parser's curves order.
     */
    private Memento[] params;
    /**
     * in_names and in_classes are parallel; a null class entry means the input curve had no class.
     */
    private String[] in_names;
    private WellCurveWorkflowClassMemento[] in_classes;
    /**
     * out_names and out_classes follow the same parallel rule as the input arrays.
     */
    private String[] out_names;
    private WellCurveWorkflowClassMemento[] out_classes;
    private String[] zone_names;

    public SkippyCanDetailsMemento( WorkflowParser pd ) throws SerialisationException
    {
        super(pd);
    }

    /**
     * Relies on refresh having filled every array, because the loops read their lengths with no
     * null checks.
     */
    protected WorkflowParser buildOriginator() {
        WorkflowParser pd = new WorkflowParser();
        pd.curves = Mementos.mementosToOriginators( params );
        
        // Input curves are added back in stored order, and a null class stays null instead of
        // being rebuilt.
        for ( int i=0; i < in_names.length; i ++ ) {
            if ( in_classes[i] != null ) {
                pd.inputCurves.addCurve( in_names[i], in_classes[i].buildOriginator() );
            }
            else
                pd.inputCurves.addCurve( in_names[i], null );
        }
        
        // Output curves go through the same null-class rule, written as one conditional.
        for ( int i=0; i < out_names.length; i ++ )
            pd.outputCurves.addCurve( out_names[i], out_classes[i] == null ? null : out_classes[i].buildOriginator() );
        
        // Zone parameter names are appended in stored order to the new parser's list.
        for ( int i=0; i < zone_names.length; i ++ )
            pd.zoneParameters.add( zone_names[i] );
        
        return pd;
    }

    @Override
    public void refresh() throws SerialisationException {
        // The parameter mementos come first because buildOriginator reads params before the curve
        // tables.
        params = Mementos.listToMementos( ((WorkflowParser)getOriginator()).curves );
        int inputCount = ((WorkflowParser)getOriginator()).inputCurves.size();
        this.in_names = new String[inputCount];
        this.in_classes = new WellCurveWorkflowClassMemento[inputCount];
        // For each input index, the name and class memento go into the same slot, so index i still
        // pairs them on rebuild.
        for ( int i=0; i < inputCount; i ++ ) {
            in_names[i] = ((WorkflowParser)getOriginator()).inputCurves.getCurveName( i );
            if ( ((WorkflowParser)getOriginator()).inputCurves.getCurveClass( i ) != null )
                in_classes[i] = ((WorkflowParser)getOriginator()).inputCurves.getCurveClass( i ).getMemento();
            else
                in_classes[i] = null;
        }
            
        int outputCount = ((WorkflowParser)getOriginator()).outputCurves.size();
        this.out_names = new String[outputCount];
        this.out_classes = new WellCurveWorkflowClassMemento[outputCount];
        for ( int i=0; i < outputCount; i ++ ) {
            out_names[i] = ((WorkflowParser)getOriginator()).outputCurves.getCurveName( i );
            WellCurveWorkflowClass wcwc = ((WorkflowParser)getOriginator()).outputCurves.getCurveClass( i );
            out_classes[i] = wcwc == null ? null : wcwc.getMemento();
        }
        // The zone names are copied with toArray into an array of the exact size.
        this.zone_names = new String[((WorkflowParser)getOriginator()).zoneParameters.size()];
        ((WorkflowParser)getOriginator()).zoneParameters.toArray( zone_names );
    }
    
    /**
     * Generic hook used by the memento framework; it delegates to the typed buildOriginator.
     */
    @Override
    protected MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }

}
