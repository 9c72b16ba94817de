/*
 * Ties a LogViewPanel to a WorkflowCaretaker. As a ProcessListener it receives finished workflow
 * results, renames derived curves with a run number, and pushes logs, seismic curves and plugin
 * lists into the view. It also drives file work (exporting gathers to SU files, importing and
 * exporting view templates, saving and loading projects) by handing small callback classes to
 * FileDialogs, and those callbacks reach back through the static getView and getWorkflowContext
 * accessors. The last result is kept in logData, which exportAll needs. When LogViewPanel.debug is
 * set, the loops stop after their first item.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.workflow.LoadSUGatherProcess;
import com.valrinix.earth.well.WellFileIO;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.ui.CurveTreePanel;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.OptionDialog;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.FilteredTreeModel;
import com.valrinix.workflow.ProcessListener;
import com.valrinix.workflow.ProcessEditorPanel;
import com.valrinix.workflow.TaskResult;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.sun.javaws.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Main program controller
 */

public class WellLogController implements ProcessListener {

    /**
     * Fixed at construction and shared with the callback classes through the static accessors.
     */
    private final LogViewPanel          view ;
    private final WorkflowCaretaker     workflowContext ;

    /**
     * Null until the first LogBlockingConfig result arrives; while it is null, exportAll reports
     * that there is no data.
     */
    private LogBlockingConfig           logData;
    /**
     * Starts at 1, goes up by one after each successfully loaded result, and returns to 1 in
     * reset. applyIdentifiers appends it to mnemonics.
     */
    private int                         sequence = 1 ;
    
    /** These are the only type we can save gathers as */
    
    private static final ItemList2      supportedTypes = new ItemList2() ;

    /**
     * Dialog titles and messages, decoded once in the static block; each method picks its entry by
     * index.
     */
    private static String []            strings ;
    
    static {
        strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        } ;

        // Only these two units are offered in the export dialog, and exportCurve handles
        // MILLISECOND differently.
        supportedTypes.appendCollection (
                Arrays.asList(new NamedUnit[] {
                        MillisecondUnit.MILLISECOND,
                        DistanceUnit.METRE,
                } )
        );        
    }

    /**
     * Basic constructor
     */

    public WellLogController(final LogViewPanel view, final WorkflowCaretaker workflowContext) {

        this.view            = view ;
        this.workflowContext = workflowContext ;

    }

    /**
     * Receives notification of a completed task and updates the view
     * accordingly
     */

    @Override
    public void onChanged(final TaskResult result) {
        // When the debug flag is set, the seismic loops below stop after one curve.
        boolean checkOnce = LogViewPanel.debug ;
        // Error occurred. 
        if(result.hasError()) {
            
            result.getError().printStackTrace() ;
            
            // The stack trace is printed and the error is shown; nothing is loaded into the view.
            ErrorDialogs.showFormattedError (
                    this.view, this.strings[3], result.getError());
        }
        else try {
            // This is the end result of the workflow. Pass this information
            // to the view.            
            final Object value = result.getValue();
            if(value instanceof LogBlockingConfig) {
                // Storing the result first matters: applyIdentifiers reads logData, and exportAll
                // later reads its seismic targets.
                this.logData = (LogBlockingConfig) value;
                
                // Set identifier here  
                this.applyIdentifiers();

                // Identifiers are applied before loadLog, so the view receives curves that are
                // already renamed.
                this.view.loadLog(this.logData) ;
    
                this.view.refreshTracks();
                
                // Refresh the seismic, if any.

                for(final Iterator it = this.logData.getSeismicTargets().iterator(); it.hasNext();) {

                    // Targets are added as curves; the loop over sources below adds its items as
                    // wiggles.
                    this.view.addSeismicCurve((CurveSeries) it.next());

                    if(checkOnce) break ;
                    
                }

                for(final Iterator it = this.logData.getSeismicSources().iterator(); it.hasNext();) {

                    this.view.addSeismicWiggle((CurveSeries) it.next());

                    if(checkOnce) break ;
                    
                }
                
                // A single layout refresh runs after all curves have been added.
                this.view.refreshLayout();

                if(!checkOnce) {
                    final List items = result.getItems() ;

                    this.view.addPluginList (items) ;
                
                    // Incremented only after a successful load, so the next result's curves get
                    // the next number.
                    this.sequence++ ;
                    
                    // Returning skips the error dialog below, which every value other than a
                    // LogBlockingConfig reaches.
                    return ;
                }
            }
            // A result which data can't handle.        
            ErrorDialogs.showError (
                    this.view, this.strings[4] + value);
        }
        catch(Exception x) {
            // Some other type of error. Add some diagnostics.
            // Some defined exceptions are acceptable here.
            if(ErrorDialogs.isExpectedException(x)) {
                // Exceptions that ErrorDialogs treats as expected get a formatted dialog; all
                // others go to ExceptionHandler.
                ErrorDialogs.showFormattedError (
                    this.view, this.strings[2], x);
                    
                if(!checkOnce) return ;
            }
            ExceptionHandler.handleError(x) ;
        }
    }

    /**
     * @see com.valrinix.workflow.ProcessListener#onRefresh()
     */

    @Override
    public void onRefresh() {
    }

    /**
     * Appends the current sequence number to the mnemonic of each derived curve.
     */
     
    private void applyIdentifiers() {
        boolean checkOnce = LogViewPanel.debug ;
        
        // Maps each WorkflowClass to a List of its curves; only DerivedLogCurve entries are
        // renamed.
        final Map map = this.logData.getValueMap() ;
        
        for(final Iterator it1 = map.keySet().iterator(); it1.hasNext();) {
            final WorkflowClass wfClass = (WorkflowClass) it1.next();
            for(final Iterator it2 = ((List) map.get(wfClass)).iterator(); it2.hasNext();) {
                final Object curve = it2.next();
                if(curve instanceof DerivedLogCurve) {
                    final DerivedLogCurve genuine = (DerivedLogCurve) curve ;
                    final Mnemonic m = genuine.getMnemonic();
                    // Concatenation turns the mnemonic into a String, and the sequence is appended
                    // to it. For example, GR with sequence 2 becomes GR2, and the description is
                    // kept.
                    final String key = m.getMnemonic() + "" ;
                    genuine.setMnemonic(new Mnemonic(key + this.sequence, m.getDescription()));
                }
                if(checkOnce) break ;
            }
            if(checkOnce) return ;
        } 
    }

    /**
     * Removes all known entries in the model 
     */

    public void reset() {
        // Set back to 1 so that curves from the next result are numbered from 1 again.
        this.sequence = 1 ;

        this.view.clearAll();
    }


    /**
     * Opens the well log chart panel in an interactive tree editor.
     */
     
    public void openLogEditor() {

        // With no well log loaded, an info message is shown instead of the editor.
        if(this.view.getWellLog() == null) {
            ErrorDialogs.showInfo (
                    this.view, this.strings[1]);
        }
        else {
            final FilteredTreeModel model = new FilteredTreeModel (
                    this.workflowContext.getResultTreeModel(), WellCurveWorkflowClass.instances) ;
            
            new CurveTreePanel(this.view.getWellLog(), model).showDialog (this.view) ;    
        }
        
    }

    /**
     * Attempts to export all gather data. 
     */
     
    public void exportAll() {
        
        boolean checkOnce = LogViewPanel.debug ;
        
        // The null check on logData covers the case where no result has arrived yet.
        final List items = this.logData != null ? this.logData.getSeismicTargets() : null ;
        
        // No data.
        
        if(items == null || items.size() == 0) {
            ErrorDialogs.showError (
                    this.view, this.strings[0]);
            return ;
        }
        
        // The counter is 1-based: the first gather is exported as position 1, and that number is
        // appended to the dialog titles.
        int counter = 0 ;

        for(final Iterator it = items.iterator(); it.hasNext();) {
            final CurveSeries curveSeries = (CurveSeries) it.next();
            this.exportCurve(curveSeries, ++counter);
            if(checkOnce) return ;
        }
    }
    
    /**
     *  Multiple export
     */
     
    private void exportCurve(CurveSeries curveSeries, final int position) {
        SeismicUnit xUnit;
        File        file ;
        
        // The user picks one of the two units in supportedTypes; a null answer ends this gather's
        // export without writing anything.
        xUnit = (SeismicUnit) OptionDialog.show (
                GeneralUtil.getActiveTopLevelFrame() , this.supportedTypes, this.strings[10] + position, this.strings[8], null) ;

        if(xUnit == null) return ;

        // For milliseconds, the gather is first trimmed against well tops read from a file the
        // user chooses, and a null trim result stops the export.
        if(xUnit == MillisecondUnit.MILLISECOND) {
            final WellTopList list = this.importLasFile() ;

            // Trim the gather to match the well depths.
            
            curveSeries = LoadSUGatherProcess.trimToWell(curveSeries, list);
            
            if(curveSeries == null) return ;
        }

        // Choose an SU file to write to.

        file = FileDialogs.chooseSaveFile (
                strings[9] + position,
                null, FileNameFilter.ARCHIVE_FILTER_1.getPatternList(), strings[7],
                GeneralUtil.getActiveTopLevelFrame()) ;

        // If no file is chosen, nothing is written.
        if(file == null) return ;

        // Now write the file.

        try {
            // IOExceptions are rethrown as ValidationException and any other failure as
            // RuntimeException. Since this method declares no checked exceptions, callers of
            // exportAll only see unchecked ones.
            SeismicFileIo.getInstance() . writeCurves (
                    curveSeries, new FileOutputStream(file)) ;
        }
        catch(IOException x) {
            throw new ValidationException(x);
        }
        catch(Exception x) {
            throw new RuntimeException(x);
        }
    }
    
    /**
     * Asks for a well file and reads it.
     * 
     * @throws ValidationException
     */
     
    private WellTopList importLasFile() {
        // Returns null when no file is chosen; a read failure becomes a ValidationException.
        final File  file = FileDialogs.chooseOpenFile (
            strings[16], FileNameFilter.ARCHIVE_FILTER_11.getPatternList(),
            strings[17], GeneralUtil.getActiveTopLevelFrame());        

        if(file == null) return null;

        try {
            return new WellFileIO().readFile(file);
        }
        catch(final IOException x) {
            throw new ValidationException(x) ;    
        }        
    }
    
    void showLoaded(
            final ProcessEditorPanel target, final WellingtonTemplate source) {

        // Queued with invokeLater so that the view and the editor are updated on the Swing event
        // thread.
        SwingUtilities.invokeLater (
                new LoadedCallback(this, source, target)) ;
        
    }
    

    /**
     * User wishes to import a view template file.
     */
     
    protected void openImport() {

        // ProjectReadCallback restores the view from the chosen template file.
        FileDialogs.openForReading (
                strings[12],
                FileNameFilter.TEMPLATE_FILTER,
                strings[11],
                this.view,
                new ProjectReadCallback(this)) ;

    }

    /**
     * User wishes to export the view template.
     */
     
    protected void openExport() {
                        
        // ProjectWriteCallback writes the view's saved state to the chosen file.
        FileDialogs.saveAsync (
            strings[14],
            FileNameFilter.TEMPLATE_FILTER,
            strings[11],
            this.view,    
            new ProjectWriteCallback(this)) ;

    }

    /**
     * Saves the current tree model onto disk
     */

    public void saveProject(final List items) {

        // ListExportCallback writes the view state together with the items, then copies the
        // template's name back to the view.
        final ListExportCallback callback = new ListExportCallback(this, items);

        FileDialogs.saveAsync (
                strings[13],
                FileNameFilter.PROJECT_SAVE_FILTER,
                strings[5],
                this.view,    
                callback) ;
    }

    /**
     *  Opens a project file for reading
     */
     
    public void loadProject(final ProcessEditorPanel target) {
        
        // UrlLoadCallback clears the current state before it loads the chosen project.
        FileDialogs.openForReading (
                strings[6],
                FileNameFilter.PROJECT_OPEN_FILTER,
                strings[5],
                this.view,    
                new UrlLoadCallback(this, target));
        
    } 
    
    /**
     *  Serialises the current view state and the given items to a string
     */
    
    public String serialise(final List items) {

        final ViewTemplate      viewTemplate;
        final WellingtonTemplate wellTemplate;
        String                  result;
        StringWriter            writer;
        
    	// Builds the same WellingtonTemplate that ListExportCallback writes, but writes it into a
    	// StringWriter.
    	viewTemplate  = this.view.saveState();
    	wellTemplate = new WellingtonTemplate(viewTemplate, items);

        try {
            writer = new StringWriter();
            wellTemplate.write(writer);
            result = writer.toString();
        }
        catch(final SerialisationException x) {
            // A serialisation failure returns the fallback text in strings[15] instead of
            // throwing.
            result = this.strings[15] ;
        } 

        return result;
    }   
    
    /**
     * Undoes the last editing action.
     */

    public void undo() {
        // Undo and redo are also triggered from CaptureAction's primary and secondary callbacks.
        this.view.resetContainer();
    }

    /**
     * Redoes the last editing action.
     */

    public void redo() {
        this.view.rebuildContainer();
    }
    
    /**
     * Package-level accessors that the callback classes use to reach the private fields.
     */
    static LogViewPanel getView(final WellLogController p) {
        return p.view;
    }
    
    static WorkflowCaretaker getWorkflowContext(final WellLogController p) {
        return p.workflowContext;
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 15;
        return a;
    }

    /**
     * The XOR key cycles by index mod 5 through 34, 64, 121, 109 and 15. A one-character input is
     * first XORed with 15 in toXorChars.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 34; break;
            case 1: k = 64; break;
            case 2: k = 121; break;
            case 3: k = 109; break;
            default: k = 15; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }
}
// End of WellLogController.java
