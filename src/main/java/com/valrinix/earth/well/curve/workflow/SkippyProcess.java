/*
 * Runs a pre-parsed script against everything in a LogBlockingConfig and adds back the curves it
 * defines. process binds the well log, every curve in the config's tree and value map, a list of
 * alias maps per tree branch and one package namespace per caretaker workflow. It parses fixed
 * setup expressions and, when zone parameters are present, binds them. Next it installs a new
 * global scope, evaluates the script, optionally starts a terminal session, and copies the log
 * plus each pure curve in that scope into the config. Only names in the new scope are harvested,
 * so the setup bindings are not copied back.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.skippy.AbstractNamespace;
import com.valrinix.skippy.AliasMap;
import com.valrinix.skippy.ErrorValue;
import com.valrinix.skippy.Interpreter;
import com.valrinix.skippy.ListValue;
import com.valrinix.skippy.Node2;
import com.valrinix.skippy.NamedValues;
import com.valrinix.skippy.PackageNamespace;
import com.valrinix.skippy.RealCurve;
import com.valrinix.skippy.ReplSession;
import com.valrinix.skippy.SkippyException;
import com.valrinix.skippy.StringValue;
import com.valrinix.skippy.TerminalPanel;
import com.valrinix.skippy.Value;
import com.valrinix.skippy.ValueType;
import com.valrinix.skippy.WellData;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.LookupException;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Workflow step that evaluates a script over all the curves of a config, with an optional
 * interactive trace terminal.
 */
public class SkippyProcess implements Process {

    /**
     * Source of the workflow list exposed to the script as package namespaces.
     */
    private WorkflowCaretaker caretaker;
    /**
     * Script run after setup; when it is null the inputs are bound and only the log is copied
     * back.
     */
    private Node2 preScript;
    private boolean traceEnabled;
    
    
    private static String[] strings = new String[] { 
        decode( encode( "" ) ), 
        decode( encode( "" ) ),
        decode( encode( "" ) ),
        decode( encode( "" ) ),
        decode( encode( "" ) ),
        decode( encode( "" ) ),
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) )
    };
    
    
    /**
     * Package-private constructor, so instances are made inside this package.
     */
    SkippyProcess( WorkflowCaretaker wc, Node2 pre, boolean traceEnabled ) {
        caretaker = wc;
        preScript = pre;
        this.traceEnabled = traceEnabled;
    }
    
    /**
     * The history node has a fixed label and one empty row.
     */
    @Override
    public FormattedNode getHistory() {
        return new FormattedNode( strings[0], new String[][] { new String[0] } );
    }
    
    public LogBlockingConfig process( LogBlockingConfig in ) {

        // A new interpreter for each call keeps one run's symbols out of the next.
        Interpreter interpreter = new Interpreter();

        ReplSession repl;
        TerminalPanel term = null;
        // In trace mode the terminal's streams and handler are wired to the session; the terminal
        // is started only after the script has run.
        if ( traceEnabled ) {
            term = new TerminalPanel();
            repl = new ReplSession( term.getTerminal().getInputStream(), new PrintStream(term.getTerminal().getOutputStream()), interpreter );
            term.setHandler( repl );
        }
        else
            repl = new ReplSession( null, System.err, interpreter );

        // The log is bound only when present, and the same condition controls copying it back
        // later.
        if ( in.getLog() != null )
            interpreter.lookupSymbol( strings[2] ).setValue( new WellData( in.getLog() ) );

        DefaultTreeModel model = in.getDelegate().getTreeModel();
        ListValue list_alias = new ListValue();
        // Branches are visited last to first. With three branches the order is 2, 1, 0, so
        // list_alias holds them reversed, and when names collide branch 0's curve keeps the plain
        // symbol because it is bound last.
        for ( int i=model.getChildCount(model.getRoot())-1; i >= 0; i -- ) {
            Object o1 = model.getChild( model.getRoot(), i );
 
            List names = new ArrayList();
            List curves = new ArrayList();
            List types = new ArrayList();
            
            for ( int iCurveSet=0; iCurveSet < model.getChildCount(o1); iCurveSet ++ ) {
                Object o2 = model.getChild( o1, iCurveSet );
                for ( int iCurve=0; iCurve < model.getChildCount(o2); iCurve ++ ) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getChild( o2, iCurve );
                    Object obj = node.getUserObject();
                    // Only tree nodes whose object is an IndexedValue holding a LogCurve are
                    // bound; other nodes are skipped.
                    if ( obj instanceof IndexedValue ) {
                        Object valu = ((IndexedValue)obj).requireValue();
                        if ( valu instanceof LogCurve ) {
                            LogCurve curve = (LogCurve)valu;
                            RealCurve rc = RealCurve.fromLogCurve( curve );
                            // The curve mnemonic is turned into a valid identifier, and that
                            // identifier is both the symbol and the alias name.
                            String s = Interpreter.toIdentifier( curve.getMnemonic().getName() );
                            interpreter.lookupSymbol( s ).setValue( rc );
                            names.add( s );
                            curves.add( rc );
                            types.add( ValueType.curve );
                        }
                    }
                }
            }
            
            // An alias map is added for every branch, even one with no curves, so list positions
            // follow the branch positions.
            list_alias.add( new AliasMap( names, curves, types ) );
        }

        interpreter.lookupSymbol( strings[8] ).setValue( list_alias );

        ListValue list_package = new ListValue();
        // One namespace per workflow, in the order the caretaker returns them, each built over the
        // same input config.
        for ( Iterator workflowModels=caretaker.getWorkflows().iterator(); workflowModels.hasNext(); )
            list_package.add( new PackageNamespace( (WorkflowModel)workflowModels.next(), in ) );
        interpreter.lookupSymbol( strings[5] ).setValue( list_package );

        // Each value list is classified by its first element. These bindings come after the
        // tree's, so a curve with the same identifier replaces the tree binding.
        for ( Iterator iterator=in.getValueMap().values().iterator(); iterator.hasNext(); ) {
            List l = (List)iterator.next();
            if ( l.get(0) instanceof LogCurve )
                for ( int i=0; i < l.size(); i ++ ) {
                    LogCurve curve = (LogCurve)l.get(i);
                    RealCurve rc = RealCurve.fromLogCurve( curve );
                    interpreter.lookupSymbol( Interpreter.toIdentifier( curve.getMnemonic().getName() ) ).setValue( rc );
                }
        }

        // Both setup expressions are parsed before the zone check, whatever the input holds.
        repl.parse(strings[6]);
        repl.parse(strings[9]);
        ZoneParameters zoneParameters = null;
        // A LookupException is treated the same as having no zone parameters.
        try {
            zoneParameters = (ZoneParameters)in.getValue( ZoneParameterProcess.parametersKey );
        }
        catch ( LookupException missing ) {
            // no zone parameters in the input
        }
        if ( zoneParameters != null ) {
            // Zone parameters require a symbol defined by the setup step; without it the run fails
            // before the script is evaluated.
            if ( !interpreter.lookupSymbol( strings[10] ).exists() )
                throw new ValidationException( strings[7] );
            interpreter.lookupSymbol( strings[3] ).setValue( AliasMap.fromZoneParameters( interpreter, zoneParameters ) );
            repl.parse(strings[4]);
        }
        
        // The new scope is installed only after all input bindings, so the harvest loop sees only
        // names stored in it afterwards.
        NamedValues localScope = new AbstractNamespace();
        interpreter.setGlobalScope( localScope );
        if ( preScript != null ) {
            try {
                repl.evaluate( preScript );
            }
            catch ( SkippyException sx ) {
                repl.printResult( new ErrorValue(sx) );
                if ( !traceEnabled )
                    throw new ValidationException( sx );
            }
        }
        if ( traceEnabled )
            term.start();

        // The log is read back from the symbol, so a script that replaces it with another WellData
        // changes the config's log.
        if ( in.getLog() != null )
            in.setLog( ((WellData)interpreter.lookupSymbol( strings[2] ).getValue()).copyLog() );
        
        for ( Iterator j = localScope.keys().iterator(); j.hasNext(); ) {
            String curveName = (String)j.next();
            // Keys whose symbol no longer exists are skipped.
            if ( localScope.lookup(curveName).exists() )
            {
                Value real = localScope.lookup(curveName).getValue();
                // Only pure curves are written back; other values defined by the script are
                // ignored.
                if ( ValueType.isPureCurve( real ) ) {
                    WellCurveWorkflowClass wcwc;
                    try {
                        // The class name comes from parsing an expression built with the curve's
                        // name; any failure, including a non-string result, falls back to guessing
                        // from the name.
                        wcwc = WellCurveWorkflowClass.byName(((StringValue)repl.parse(strings[1]+curveName+"")).getValue());
                    }
                    catch( final Exception ex )
                    {
                        wcwc = WellCurveWorkflowClass.guessFromText(curveName);
                    }
                    // The curve keeps its script symbol name when added to the config.
                    LogCurve c = ((RealCurve)real).toNamedLogCurve( curveName, null );
                    in.addValue(wcwc, c);
                }
            }
        }

        return in;
    }

    /**
     * Generic entry point; the typed method declares no checked exceptions.
     */
    @Override
    public Object process( Object o ) throws ValidationException2 {
        return process( (LogBlockingConfig)o );
    }
    
    //XOR for Java
    private static char[] encode( String s ) {
        char[] r = s.toCharArray();
        if ( r.length == 1 )
            r[0] ^= 0x13;
        return r;
    }
    
    private static String decode( char[] encoded )
    {
        char[] chars = encoded;
        for ( int i = 0, l = chars.length; i < l; i ++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return ( new String(chars) ).intern();
    }

}
