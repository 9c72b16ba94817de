/*
 * Builds the workflow entry form for loading a gather from a primary volume, optionally paired
 * with a secondary well file, and turns the selections into a single LoadSUGatherProcess. Choosing
 * a primary file opens the volume through DugioReaderFactory and fills the sample and cross-line
 * index combos from it. The secondary file chooser is shown when the volume reports itself as a
 * time volume. Choosing a secondary file queues a LoadFileRunnable on the event thread, which
 * stores and validates the file. The opened volume stays in seismicData until processClosing
 * closes it, and saving and restoring of settings are handed to CurveSettingsSaver and
 * SelectionRestoreTask.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.workflow.WorkflowInstance;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class LoadSUGatherPanel implements WorkflowInstance
{
    private JPanel entryPanel;
	
	/** Panel holding the widgets that change depending on the loaded data */
	private JPanel dynamicPanel;
	
	/** JPanel with the secondary file selector */
	private JPanel secondaryPanel;

	/** The first selected file */
	private File primaryFile;
	/** The second selected file */
	private File secondaryFile;
	
	/**
	 * Volume opened from the primary file. It is reset to null at the start of each load, stays
	 * null if opening fails, and is cleared again by processClosing.
	 */
	protected DugioVolume seismicData;
	
    /**
     * Both choosers are read by the listeners and by buildProcess. secondaryFileChooser stays null
     * until a time volume first shows the secondary panel, and buildProcess treats that null as
     * meaning no secondary file is required.
     */
    FileChooserPanel primaryFileChooser;
    FileChooserPanel secondaryFileChooser;
    
	/** Backs the combo box that selects the sample index. */
	final SampleComboBoxModel firstIndexModel = new SampleComboBoxModel(this);

	/** Backs the combo box that selects the cross line index. */
	final SampleComboBoxModel secondIndexModel = new SampleComboBoxModel(this);
    
	/**
	 * The combos are created in field initialisers, which run before the constructor body, so they
	 * already exist when buildPanel appends them.
	 */
	private final JComboBox firstIndexCombo = new JComboBox(firstIndexModel);

	private final JComboBox secondIndexCombo = new JComboBox(secondIndexModel);

    public LoadSUGatherPanel()
    {
        secondaryPanel=null;
        
        primaryFile=secondaryFile=null;

        // buildPanel must run after the field initialisers, because buildIndexPanel appends the
        // index combos and calls refreshIndexes on their models.
        entryPanel=buildPanel();
    }
    
    /**
     * Validates the form in a fixed order: primary file, then the secondary file only if its
     * chooser exists, then both index selections. The result is wrapped as a one-element list.
     * Example: a time volume whose secondary chooser has no selection fails on the second check,
     * before the indexes are looked at.
     */
    @Override
    public List buildProcess() throws ValidationException2
    {
        File primaryFile;
        File secondaryFile=null;

        primaryFile=primaryFileChooser.getSelectedFile();
        
        if(primaryFile==null)
            throw new ValidationException2(strings[9]);

        if(secondaryFileChooser!=null)
        {
            secondaryFile=secondaryFileChooser.getSelectedFile();
            if(secondaryFile==null)
                throw new ValidationException2(strings[8]);
        }
        
        if(firstIndexModel.getSelectedItem()!=null && 
        	secondIndexModel.getSelectedItem()!=null)
        {
            final LoadSUGatherProcess process;
            
            process = new LoadSUGatherProcess(
            		primaryFile,
            		secondaryFile,
            		(Integer)firstIndexModel.getSelectedItem(),
            		(Integer)secondIndexModel.getSelectedItem());

            return Arrays.asList(new LoadSUGatherProcess[] {process});
        }
        else
        {
            // A missing index selection is reported with the unchecked ValidationException, not
            // the declared ValidationException2.
            throw new ValidationException(strings[10]);
        }
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        return entryPanel;
    }

    @Override
    public void processClosing()
    {
    	// Releases the volume and clears the field, so a second call does nothing.
    	if (seismicData != null){
    		seismicData.close();
    		seismicData = null;
    	}
    }

    /**
     * The snapshot comes from the serialisation framework as a LoadSUGatherProcessBuilderMemento,
     * and getGenericMemento returns this same object.
     */
    public LoadSUGatherProcessBuilderMemento getMemento() throws SerialisationException
    {
        return (LoadSUGatherProcessBuilderMemento) Memento.getForInstance(this,LoadSUGatherProcessBuilderMemento.class);
    }

    /**
     * Lays out three rows: the primary chooser, the index panel, and an initially empty
     * dynamicPanel that later receives the secondary chooser. Both secondary fields are reset to
     * null so that showSecondaryPanel creates those controls lazily.
     */
    private JPanel buildPanel()
    {
        FormLayout layout;
        DefaultFormBuilder builder;
        JPanel entryPanel;
        
        layout=new FormLayout(strings[11]);
        builder=new DefaultFormBuilder(layout);

        secondaryPanel=null;
        secondaryFileChooser=null;
        
        primaryFileChooser=DefaultOption.newOption(strings[12],getClass().getName());
        // Every change of the primary combo selection goes through OpenPrimaryFileListener, which
        // loads the volume when the selection is a new file.
        this.primaryFileChooser.getComboBox().addActionListener(new OpenPrimaryFileListener(this));
        
        builder.append(primaryFileChooser);
        
        builder.append(buildIndexPanel());
        
        
        //Make a panel to hold the dynamic fields
        dynamicPanel=new JPanel(new BorderLayout());
        
        builder.append(dynamicPanel);
         
        entryPanel=builder.getPanel();
        
        entryPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        
        return entryPanel;
    }
    
	/**
	 * Helper that creates a panel holding the components that display the sample 
	 * and cross-line range indexes of a dugio to be displayed.
	 */
	private JPanel buildIndexPanel() {
		final FormLayout layout;
		final DefaultFormBuilder builder;

		layout = new FormLayout(strings[7]);
		builder = new DefaultFormBuilder(layout);

		builder.append(strings[6], firstIndexCombo);

		builder.append(strings[5], secondIndexCombo);

		// Called before any volume is loaded, so seismicData is still null at this point.
		refreshIndexes();

		return builder.getPanel();
	}

    /**
     * Replaces the current volume with one opened from dataPath. Any failure is shown through
     * ErrorDialogs and leaves seismicData null. In every case the finally block brings the index
     * combos back in line with the resulting seismicData.
     */
    private void loadData(final String dataPath)
    {
        this.seismicData=null;
        try{
            this.seismicData=DugioReaderFactory.openWriter(new File(dataPath),null);            
            
            //A time volume needs the secondary file, so show its chooser
            if(seismicData.getJniHandle().isTimeVolume())
            {
                showSecondaryPanel();
                // For a time volume the method returns here and keeps the secondary panel visible.
                // When singleLayerMode is set it instead falls through to hideSecondaryPanel.
                if(!SurfaceLayersEntryPanel.singleLayerMode)
                    return;
            }
            
            //If its not a time volume make sure that the secondary well file selection panel is hidden
            hideSecondaryPanel();
            
        }
	    catch(Exception e)
	    {
	        ErrorDialogs.reportErrorDefault(e);
	    }
	    finally
	    {
	        refreshIndexes();
	    }
    }
    
	/**
	 * Helper that will update the index combo boxes from the recently 
	 * opened dugio.
	 */
	private void refreshIndexes() {
		// With no volume, both models are cleared and both combos disabled. The early return
		// happens only when singleLayerMode is false.
		if (this.seismicData == null) {
			firstIndexModel.setSampleAxis(null);
			firstIndexCombo.setEnabled(false);
			secondIndexModel.setSampleAxis(null);
			secondIndexCombo.setEnabled(false);
			if(!SurfaceLayersEntryPanel.singleLayerMode)
			    return;
		}

		// The first combo lists the volume's sample axis and the second its cross-line range, both
		// taken in the GeoReference.DEFAULT reference. buildProcess later casts the selected items
		// to Integer.
		firstIndexModel.setSampleAxis(this.seismicData.createSampleAxis(GeoReference.DEFAULT.sampleReference));
		firstIndexCombo.setEnabled(true);

		secondIndexModel.setSampleAxis(this.seismicData.getCrosslineRange(GeoReference.DEFAULT.crosslineReference));
		secondIndexCombo.setEnabled(true);
	}

	/**
	 * Helper for displaying the secondary file chooser panel.
	 */
	private void showSecondaryPanel()
	{
	    // The panel is created once and reused, so the chooser keeps its selection across hide and
	    // show. Once created, secondaryFileChooser stays non-null even while hidden, so
	    // buildProcess keeps requiring a secondary file.
	    if(secondaryPanel==null)
	        secondaryPanel=createSecondaryPanel();
	    
	    dynamicPanel.add(secondaryPanel, strings[0]);
		// revalidate is needed because a child was added to the container, and repaint then
		// redraws it.
		dynamicPanel.revalidate();
		dynamicPanel.repaint();
	}
	
	/**
	 * Helper for hiding the secondary file chooser panel
	 */
	private void hideSecondaryPanel()
	{	    
		if (secondaryPanel != null){
			dynamicPanel.remove(secondaryPanel);
			dynamicPanel.repaint();
		}
	}
	
	/**
	 * Builds a bordered panel with a message label above the secondary file chooser. As a side
	 * effect it assigns secondaryFileChooser. The chooser filters for ARCHIVE_FILTER_1, and its
	 * listener schedules validation of each new selection.
	 */
	private JPanel createSecondaryPanel()
	{
		final JPanel panel;
		final JPanel messagePanel;
		final JLabel label;

		panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 0, 0, 0));

		messagePanel = new JPanel(new BorderLayout());
		messagePanel.setBorder(new EmptyBorder(0, 2, 4, 0));
		label = new JLabel();
		label.setText(strings[2]);
		messagePanel.add(label, strings[0]);

        final String historyKey=strings[4];
        
		this.secondaryFileChooser = new FileChooserPanel(strings[1],historyKey,
				new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_1 });
        this.secondaryFileChooser.getComboBox().addActionListener(new OpenSecondaryFileListener(this));
	    
		panel.add(messagePanel, strings[3]);

		panel.add(secondaryFileChooser, strings[0]);

		return panel;
	}
    
    private void scheduleLoad(File secondaryFile)
    {
        // invokeLater defers the validation until after the current combo event has finished,
        // still on the event thread.
        SwingUtilities.invokeLater(new LoadFileRunnable(this,secondaryFile));
    }

    @Override
    public void handleEvent(AbstractWriter writer)
    {
        // Writing panel settings is handed to a CurveSettingsSaver built around this panel and the
        // given writer.
        new CurveSettingsSaver(this,writer).saveSettings();
    }

    @Override
    public void handleMessage(final GraphSettingsStore settings)
    {
        // Restoring selections from stored settings is handed to SelectionRestoreTask.
        new SelectionRestoreTask(this,settings).restore();
    }

    public Memento getGenericMemento() throws SerialisationException
    {
        return getMemento();
    }

    /**
     * These static accessors let the listener and runnable classes in this package read and write
     * the private file fields. The setters return the value they assign.
     */
    static File getSecondaryFile(LoadSUGatherPanel x0)
    {
        return x0.secondaryFile;
    }

    static File getPrimaryFile(LoadSUGatherPanel x0)
    {
        return x0.primaryFile;
    }

    static File setSecondaryFile(LoadSUGatherPanel x0, File x1)
    {
        return x0.secondaryFile=x1;
    }

    static void scheduleLoadFor(LoadSUGatherPanel x0, File x1)
    {
        x0.scheduleLoad(x1);
    }


    static File setPrimaryFile(LoadSUGatherPanel x0, File x1)
    {
        return x0.primaryFile=x1;
    }
    private static char[] decrypt(final String s){
    	final char[] x=s.toCharArray();
    	if(x.length== 1)
    		x[0]^=84;
    	return x;
    }
    private static String decrypt(char[] x)
    {
    	
  			for(int i=0, len=x.length;len>i;++i){
  				x[i]^=new char[]{113,89,59,95, 84}[i%5];
  			}
  			return new String(x).intern();
    }
    static void loadDataFor(LoadSUGatherPanel x0, String x1)
    {
        x0.loadData(x1);
    }
    private static String[] strings={
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")), 
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")), 
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    	decrypt(decrypt("")),
    };
}
