/*
 * Saves the state of a SkippyCanBuilder and rebuilds a builder from it. refresh copies the
 * builder's fields into plain values: the URL as text, the locked flag, a details memento, the
 * titles of the data-entry sources, one selection memento per curve panel, and the zone panel's
 * selection. buildOriginator_3 reverses this by recreating tree-selection panels, data-entry
 * models and the URL, then hands them to the instantiate hook. paramSelections and details.curves
 * are parallel: entry i of one belongs to entry i of the other.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowPanel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Memento for SkippyCanBuilder, kept in step with a WorkflowCaretaker so that stored selections
 * can be resolved back into live workflow results.
 */
public class SkippyCanBuilderMemento  extends WorkflowCaretakerAwareMemento          {

    /**
     * Copied from the builder's urlSet flag and passed back as the builder's locked argument on
     * rebuild.
     */
    private boolean locked;
    /**
     * The script URL as text, or null when the builder had none; it is parsed into a URL again in
     * buildOriginator_3.
     */
    private String url;
    private SkippyCanDetailsMemento details;
    /**
     * Titles of the builder's input sources in builder order; rebuild reads entry i for details
     * curve i, so it must be at least as long as that curve list.
     */
    private String[] paramSelections;
    /**
     * One entry per input panel; a null entry records a panel with no selection and is rebuilt as
     * an empty root panel.
     */
    private WorkflowLatestResultMemento[] curveSelections;
    /**
     * Stored only when the builder has a binding source.
     */
    private WorkflowLatestResultMemento zoneSelection;

    public SkippyCanBuilderMemento( SkippyCanBuilder originator ) throws SerialisationException
    {
        super(originator);
    }

    public SkippyCanBuilder buildOriginator_3( WorkflowCaretaker caretaker ) {
        WorkflowParser details = null;
        WorkflowPanel zoneParameterChosenPanel = null;
        
        // Every curve panel uses a handler limited to WellCurveWorkflowClass.instances, and one
        // root panel is made per stored entry, so the list length matches curveSelections; a null
        // array yields an empty list.
        TreeSelectionHandler2 tsh = new TreeSelectionHandler2( caretaker, null, WellCurveWorkflowClass.instances );
        List list = new ArrayList();
        for ( int i=0; curveSelections != null && i < curveSelections.length; i ++ ) {
            WorkflowPanel panel = tsh.createRoot();
            if ( curveSelections[i] != null )
                panel.setSelection( curveSelections[i].buildOriginator_3( caretaker ) );
            list.add( panel );
        }
        
        // The zone panel uses its own handler keyed by ZoneParameterProcess.registeredKeys and
        // stays null when no zone selection was saved.
        if ( zoneSelection != null ) {
            tsh = new TreeSelectionHandler2( caretaker, null, ZoneParameterProcess.registeredKeys );
            WorkflowPanel panel = tsh.createRoot();
            panel.setSelection( zoneSelection.buildOriginator_3( caretaker ) );
            zoneParameterChosenPanel = panel;
        }
        
        List inputBuilders = new ArrayList();
        // With no details memento the parser stays null and no input sources are built. Otherwise
        // each parameter gets a fresh data model titled from the same index, so 3 curves read
        // paramSelections[0..2].
        if ( this.details != null ) {
            details = this.details.buildOriginator();
            for ( int i=0; i < details.curves.size(); i ++ ) {
                DataEntryPanelSource source = SkippyCanBuilder.createDataModel( (WellCurveParameter) details.curves.get(i) );
                source.setTitle( paramSelections[i] );
                inputBuilders.add( source );
            }
        }
        
        // The URL is rebuilt here because the stored form is a plain string.
        try {
            URL url = null;
            if ( this.url != null )
                url = new URL( this.url );
            return instantiate( caretaker, url, locked, details, inputBuilders, list, zoneParameterChosenPanel );
        }
        catch( final MalformedURLException ex ) {
            // The checked MalformedURLException is wrapped because this method declares no checked
            // exceptions.
            throw new RuntimeException( ex );
        }
    }

    @Override
    public void refresh() throws SerialisationException {
        // Every step below reads the current originator, so refresh must be called after the
        // builder changes for the memento to match it.
        locked = ((SkippyCanBuilder)getOriginator()).urlSet;
        if ( ((SkippyCanBuilder)getOriginator()).url != null ) {
            this.url = ((SkippyCanBuilder)getOriginator()).url.toString();
        }
        else
            this.url = null;
        
        if ( ((SkippyCanBuilder)getOriginator()).options != null )
            this.details = ((SkippyCanBuilder)getOriginator()).options.getDetailsMemento();
        else
            this.details = null;
        
        // Each input builder is cast to DataEntryPanelSource and only its title is kept; the model
        // itself is recreated from details on rebuild.
        if ( ((SkippyCanBuilder)getOriginator()).inputBuilders != null ) {
            paramSelections = new String[ ((SkippyCanBuilder)getOriginator()).inputBuilders.size() ];
            for ( int i=0; i < ((SkippyCanBuilder)getOriginator()).inputBuilders.size(); i ++ )
                paramSelections[i] = ((DataEntryPanelSource)((SkippyCanBuilder)getOriginator()).inputBuilders.get(i)).getTitle();
        }
        else
            paramSelections = null;
        
        if ( ((SkippyCanBuilder)getOriginator()).inputLists != null ) {
            curveSelections = new WorkflowLatestResultMemento[ ((SkippyCanBuilder)getOriginator()).inputLists.size() ];
            // Slots start as null and are filled only for non-null panels that have a selection,
            // which is stored as the memento of that selection's reference.
            for ( int i=0; i < ((SkippyCanBuilder)getOriginator()).inputLists.size(); i ++ ) {
                this.curveSelections[i] = null;
                WorkflowPanel panel = (WorkflowPanel)((SkippyCanBuilder)getOriginator()).inputLists.get(i);
                if ( panel != null && panel.getSelection() != null )
                    this.curveSelections[i] = (WorkflowLatestResultMemento) panel.getSelection().toReference().getMemento();
            }
        }
        else
            this.curveSelections = null;
        
        // Only the binding source's current selection is kept, as a reference memento, not the
        // panel itself.
        if ( ((SkippyCanBuilder)getOriginator()).bindingSource != null )
            zoneSelection = (WorkflowLatestResultMemento) ((SkippyCanBuilder)getOriginator()).bindingSource.getSelection().toReference().getMemento();
    }
    
    /**
     * Overridable factory: subclasses can return a different builder built from the same rebuilt
     * parts.
     */
    protected SkippyCanBuilder instantiate( WorkflowCaretaker caretaker, final java.net.URL url, boolean locked, 
                                                            WorkflowParser pd, List listInput, List bindings, WorkflowPanel bindingSource )
    {
        return new SkippyCanBuilder( caretaker, url, locked, pd, listInput, bindings, bindingSource );
    }

    /**
     * Generic memento entry point; the typed work is done in buildOriginator_3.
     */
    @Override
    public MementoProvider buildOriginator( WorkflowCaretaker caretaker )
    {
        return buildOriginator_3( caretaker );
    }

}
