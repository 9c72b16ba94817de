/*
 * Runs a script read from a URL over a LogBlockingConfig and adds the curves it computes. process
 * opens and parses the script, binds each parameter from its expression text and each input curve
 * from its locator, and, when a zone source exists, binds the zone parameters and checks that the
 * required ones exist. It then evaluates the script and turns each output symbol that holds a
 * curve into a log curve on the same config. inputExpressions runs parallel to details.curves and
 * curveLookups to details.inputCurves.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.skippy.AliasMap;
import com.valrinix.skippy.Interpreter;
import com.valrinix.skippy.PairNode5;
import com.valrinix.skippy.RealCurve;
import com.valrinix.skippy.ReplSession;
import com.valrinix.skippy.SkippyException;
import com.valrinix.skippy.Value;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Workflow step that connects one parsed script description to its inputs and outputs.
 */
public class SkippyCanProcess implements Process {
    
    private URL url;
    /**
     * One expression string per parameter in details.curves, read by the same index.
     */
    private List inputExpressions;
    /**
     * One locator per input curve in details.inputCurves; a null entry leaves that curve unbound.
     */
    private List curveLookups;
    /**
     * Optional locator for zone parameters; when it is null the zone binding and check are
     * skipped.
     */
    private Locatable zoneSource;
    private WorkflowParser details;

    private static String[] strings = new String[] { 
        decode( encode( "" ) ), 
        decode( encode( "" ) ),
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) ), 
        decode( encode( "" ) )
    };

    /**
     * Stores the given references as they are; the lists are read by index during process.
     */
    public SkippyCanProcess( URL url, List list, List curveLookups, Locatable lookup2, WorkflowParser details ) {
        this.url = url;
        this.inputExpressions = list;
        this.curveLookups = curveLookups;
        this.zoneSource = lookup2;
        this.details = details;
    }
    

    /**
     * The history node records the full script URL text as its single value row.
     */
    @Override
    public FormattedNode getHistory() {
        String[] details = url.getPath().split( "" );
        return new FormattedNode( details[details.length - 1],
                                                     new String[][] { new String[] { strings[6], url.toString() } } );
    }

    /**
     * Each run creates a new interpreter and session, so no symbol values carry over between
     * calls.
     */
    public LogBlockingConfig process( LogBlockingConfig in ) throws ValidationException2
    {
        // 1: Read the script
        InputStream inputstream;
        try
        {
            // I/O failures are rethrown as ValidationException so callers see one kind of failure.
            inputstream = url.openStream();
        }
        catch(final IOException ex)
        {
            throw new ValidationException(ex);
        }
    
        // 2: Parse the script
        Interpreter interpreter = new Interpreter();
        // Any parse error is also turned into a ValidationException, before any symbols are bound.
        PairNode5 defn = null;
        try
        {
            defn = interpreter.parseStream(new PushbackReader(new InputStreamReader(inputstream)));
        }
        catch(final Exception ex)
        {
            throw new ValidationException(ex);
        }
    
        // 3: Read input curves
        ReplSession repl = new ReplSession(null, System.err, interpreter);
        // Parameter i is bound to the parsed value of inputExpressions i, so that list must be at
        // least as long as details.curves.
        for(int i = 0; i < details.curves.size(); i++)
            interpreter.lookupSymbol(((WellCurveParameter)details.curves.get(i)).name).setValue(repl.parse((String)inputExpressions.get(i)));
        for(int i = 0; i < details.inputCurves.size(); i++)
        {
            // A missing locator skips the curve instead of failing.
            if((Locatable)curveLookups.get(i) == null)
                continue;
            // The locator resolves against the incoming config, and the LogCurve it returns is
            // converted to a RealCurve under the input curve's name.
            LogCurve logcurve = (LogCurve)((Locatable)curveLookups.get(i)).accept(in);
            interpreter.lookupSymbol(details.inputCurves.getCurveName(i)).setValue(RealCurve.fromLogCurve(logcurve));
        }
        
        List missing;
        if(zoneSource != null)
        {
            interpreter.lookupSymbol(strings[3]).setValue(AliasMap.fromZoneParameters(interpreter, (ZoneParameters)zoneSource.accept(in)));
            // At least one input curve is needed because the name of the first one is put into the
            // expression parsed next.
            if(details.inputCurves.size() < 1)
                throw new ValidationException(strings[5]);
            try
            {
                StringBuffer buffer = new StringBuffer();
                repl.parse(buffer.append(strings[0]).append(details.inputCurves.getCurveName(0)).append(strings[2]).toString());
            }
            catch(SkippyException ex)
            {
                throw new ValidationException(ex);
            }
            // The zone source is resolved again, and every required name that is absent from its
            // entries is reported. For example, missing [a, b] gives the prefix, then a, the
            // separator, then b, with no separator after the last name.
            missing = findMissingParameters((ZoneParameters)zoneSource.accept(in), details);
            int count = missing.size();
            if(count > 0)
            {
                String msg = strings[1];
                for(int j = 0; j < count; j++)
                {
                    String s = (String)missing.get(j);
                    msg = msg + s;
                    if(j < count - 1)
                        msg = msg + strings[4];
                }
    
                throw new ValidationException2(msg);
            }
        }
        
        // 4: Evaluate the script
        repl.evaluate(defn);
        
        // 5: Read output curves
        for(int i = 0; i < details.outputCurves.size(); i++)
        {
            // Outputs are read by name after evaluation; a symbol holding anything other than a
            // RealCurve is skipped without error.
            String outputName = details.outputCurves.getCurveName(i);
            Value v = interpreter.lookupSymbol(outputName).getValue();
            if(v instanceof RealCurve)
            {
                LogCurve logcurve = ((RealCurve)v).toNamedLogCurve(outputName, null);
                // When no class is declared for the output, one is guessed from its name.
                WellCurveWorkflowClass majorType = (WellCurveWorkflowClass)details.outputCurves.getCurveClass(i);
                if(majorType == null)
                    majorType = WellCurveWorkflowClass.guessFromText(outputName);
                in.addValue(majorType, logcurve);
            }
        }
    
        // The incoming config is changed in place and returned.
        return in;
    }
    
    /**
     * Keeps the order of details.zoneParameters, so a required name listed twice is reported
     * twice.
     */
    private List findMissingParameters( ZoneParameters zp, WorkflowParser details) {
        List missing = new ArrayList();
        List names = zp.getEntries();
        for(Iterator iterator = details.zoneParameters.iterator(); iterator.hasNext();)
        {
            String element = (String)iterator.next();
            if(!names.contains(element))
                missing.add(element);
        }
    
        return missing;
    }

    /**
     * Generic entry point; an argument that is not a LogBlockingConfig fails the cast.
     */
    @Override
    public Object process( Object o ) throws ValidationException2 {
        return process( (LogBlockingConfig)o );
    }

    //XOR for Java
    private static char[] encode( String s ) {
        char[] r = s.toCharArray();
        if ( r.length == 1 )
            r[0] ^= 0x5a;
        return r;
    }
    
    private static String decode( char[] encoded ) {
        char[] chars = encoded;
        for ( int i = 0, l = chars.length; i < l; i ++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return ( new String(chars) ).intern();
    }

}
