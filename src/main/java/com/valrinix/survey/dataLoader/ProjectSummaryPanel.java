/*
 * Shows a read-only summary of the wizard's choices in an editor pane. The summary is rebuilt when
 * the wizard reports a page event or when its current page or file list changes. buildSummary
 * joins text constants with the project type, batch flag, trace mode, secondary file, primary file
 * names and data source name. It stops early at the first of the batch or trace settings that is
 * still unset. refresh builds the text, compares it with the pane's text, and queues an update on
 * the Swing event queue only when they differ. Static accessors let helper classes reach the
 * private pane and methods.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.survey.dataLoader.wizard.BaseDataLoaderPage;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.WizardListener;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.io.File;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * Panel to display summary of project settings.
 */
public class ProjectSummaryPanel extends JPanel implements WizardListener {
	/**
	 * A single listener instance is registered on both the current-page and the file-list models.
	 */
	private final ChangeListener refreshListener = new StateChangeForwarder(this);
    private final DataLoaderModel wizard;
    private JEditorPane editorPane ;
    
    private static String[] strings = {
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars(""))
	};
    
    public ProjectSummaryPanel(final DataLoaderModel wizard) {
        this.wizard = wizard;
        setOpaque(false);
        wizard.addListener(this);
        wizard.currentPage.addChangeListener(refreshListener);
        wizard.fileList.addChangeListener(refreshListener);
        FormLayout layout = new FormLayout(strings[1],strings[0]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout,this);
        builder.appendSeparator();
        // getEditorComponent creates the pane lazily on its first call. The constructor makes that
        // call, so editorPane is set once construction finishes.
        builder.append(SwingDialogs.wrapInScrollPane(getEditorComponent())) ;
    }
    
    private synchronized JComponent getEditorComponent() {
        if (editorPane == null) {
            editorPane = new JEditorPane();
            editorPane.setContentType(strings[20]);
            SwingDialogs.makeReadOnly(editorPane) ; 
        }
        return editorPane;
    }

    private void refresh() {
    	String value = buildSummary(true) ; 
    	// The summary is built on the calling thread. Only the pane update is posted with
    	// EventQueue.invokeLater, and only when the text changed, which avoids queuing redundant
    	// updates.
    	if (!editorPane.getText().equals(value)) {
    		EventQueue.invokeLater( new LabelUpdateTask( this, value ) );
    	}
    }
    
    /**
     * Build summary. If truncLongParts is true, all long strings is truncated.
     * Otherwise, summary is build as is.
     */
    private String buildSummary(boolean truncLongParts) {
    	boolean singleExecution = LoaderFrame.testMode;
        // With no project type chosen yet, the summary is the empty result.
        if (wizard.getProjectType() == null) return "";
        String result = strings[16] ; 
        result += strings[10] ;
        result += wizard.getProjectType() == ProjectType.Survey2D ? strings[8] : strings[18] ;
        result = result + strings[5] ;
        // Later sections depend on earlier ones. An unset batch flag returns only the type
        // section, and an unset trace mode returns the type and batch sections.
        if (wizard.batchFlag.getValue() == null ) return result;
        result += (wizard.isBatch()? strings[15]  : strings[3]);
        if (wizard.traceMode.getValue() == null ) return result; 
        // If the wizard has no trace mode, a fallback constant takes its place.
        result = result + strings[7] + (wizard.hasTraceMode()? wizard.getTraceMode() : strings[11]) + strings[4] ;

        String secondaryFiles = strings[6];
        File f = wizard.getSecondaryFile(); 
        // The secondary file is named only if it is set and exists on disk. Otherwise a default
        // constant is shown.
        if (f != null && f.exists() ) {
            secondaryFiles = String.format(strings[14], f.getName());
        }
        String primeFiles = strings[6];
        Set<File> files = wizard.getAllFiles();
        // File names are joined with a separator placed before every name except the first. In
        // test mode only the first name is taken.
        if (files.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            for (File file : files) {
                if (buffer.length() > 0) {
                    buffer.append(strings[7]);
                }
                buffer.append(file.getName());
                if ( singleExecution ) {
        			break ;
        		}
            }
            primeFiles = buffer.toString();
        }
        String datasource = strings[9];
        LoaderInfo accessor = wizard.createDataAccess(); 
        if (accessor != null) {
            datasource = accessor.getUnitName();
            // replaceAll treats its first argument as a regular expression, not literal text.
            datasource = datasource.replaceAll(strings[12], strings[4]);
        }
        // Each of the three values longer than 28 characters is cut to its first 28 and given a
        // suffix constant. A 40-character file list keeps 28 characters plus the suffix, while a
        // 28-character value is left whole.
        int MAX_SIZE = 28;
        if (truncLongParts) {
            if (secondaryFiles.length() > MAX_SIZE) secondaryFiles = secondaryFiles.substring(0, MAX_SIZE) + strings[2];
            if (primeFiles.length() > MAX_SIZE) primeFiles = primeFiles.substring(0, MAX_SIZE) + strings[2];
            if (datasource.length() > MAX_SIZE) datasource = datasource.substring(0, MAX_SIZE) + strings[2];
        }
        result = result + strings[17] +secondaryFiles + strings[4] 
                  + strings[19] +primeFiles + strings[4] 
                  + strings[13] +datasource+ strings[4] ;
        return result;
    }
    
    @Override
    public void onNext(BaseDataLoaderPage page) {
        refresh();
    }
    @Override
    public void onBack(BaseDataLoaderPage page) {
        refresh();
    }
    @Override
    public void onEnter(BaseDataLoaderPage page) {
        refresh();
    }

    @Override
    public void onExit(BaseDataLoaderPage page) {
        refresh();
    }

    /**
     * Leaving a page does not refresh the summary, unlike the other page events.
     */
    @Override
    public void onLeave(BaseDataLoaderPage page) {
    }

    @Override
    public void visit(BaseDataLoaderPage page) {
        refresh();
    }

	/**
	 * These static accessors let helper classes such as the change forwarder and the update task
	 * reach private members of a given panel.
	 */
	static void refreshPanel(ProjectSummaryPanel enclosingInstance) {
		enclosingInstance.refresh();
	}

	static JEditorPane getEditorPane(ProjectSummaryPanel enclosingInstance) {
		return enclosingInstance.editorPane;
	}

	static String buildSummaryOf(ProjectSummaryPanel enclosingInstance,
			boolean truncLongParts) {
		return enclosingInstance.buildSummary(truncLongParts);
	}
    /**
	 * XOR-decodes the string constants.
	 */
	private static char[] xorChars(String str){
		char[] chars = str.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x6F;
		return chars;
	}

	private static String xorToString(char[] chars){

		// Each character is XORed with one of five key bytes picked by its index mod 5, and the
		// result is interned.
		for(int i = 0; i < chars.length; i++){
			switch (i % 5) {
				case 0:
					chars[i] ^= 0x73;
					break;
				case 1:
					chars[i] ^= 0x61;
					break;
				case 2:
					chars[i] ^= 0x6B;
					break;
				case 3:
					chars[i] ^= 0x3F;
					break;
				default:
					chars[i] ^= 0x6F;
			}
		}

		return new String(chars).intern();
	}

}
