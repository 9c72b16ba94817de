/*
 * Edits a stack of earth layers, each shown as a row of its editor's thickness, P-velocity,
 * S-velocity and density components, with unit selectors beneath. The panel keeps one MediumEditor
 * per layer in layers and rebuilds the whole form through refreshLayers after any change to that
 * list. Toolbar buttons route through small listener classes to addLayer, saveLayers and
 * openLayers. Saving snapshots the layers through LayerListOriginator and a ReportingSerializer,
 * and opening reads that memento back and calls setLayers. When the static singleLayerMode flag is
 * set, only the first layer is shown, collected and loaded.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.earth.medium.GenericMedium;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class SurfaceLayersEntryPanel extends JPanel
{
    public static boolean singleScreen;
    private JScrollPane scrollPane;
    
    /**
     * Holds one editor per layer, in display order. The constructor seeds it with a single default
     * layer.
     */
    private List<MediumEditor> layers=new ArrayList<MediumEditor>();
    
    /**
     * These unit selectors sit in the bottom row. applyUnits sets their initial choice, and the
     * getters expose the current selection. Both velocity selectors offer the same unit list.
     */
    private final UnitComboBox lengthUnitModel=new UnitComboBox(GeophysicsUnits.lengthUnits);
    
    private final UnitComboBox velocityUnitModel=new UnitComboBox(GeophysicsUnits.velocityUnits);
    
    private final UnitComboBox secondVelocityUnitModel=new UnitComboBox(GeophysicsUnits.velocityUnits);
    
    private final UnitComboBox densityUnitModel=new UnitComboBox(GeophysicsUnits.densityUnits);
    
    /**
     * Order matters here. The units and the first layer are set before refreshLayers builds the
     * form. The toolbars and buttons already exist because field initialisers run before the
     * constructor body. Buttons added to the toolbars afterwards therefore appear inside the
     * toolbar objects already placed in the form.
     */
    public SurfaceLayersEntryPanel(Unit units)
    {
        super();
        applyUnits(units);
        layers.add(new MediumEditor(this,createDefaultLayer()));
        setLayout(new BorderLayout());
        refreshLayers();
        
        editToolBar.setFloatable(false);        
        editToolBar.add(addButton);
        
        fileToolBar.setFloatable(false);
        fileToolBar.add(saveButton);
        fileToolBar.add(openButton);        
        
        addButton.addActionListener(new AddLayerListener(this));
        saveButton.addActionListener(new SaveLayersListener(this));
        openButton.addActionListener(new OpenLayersListener(this));
    }
    
    /**
     * Asks for a target file, then serialises the collected layers as a LayerListMemento. A
     * cancelled dialog returns with nothing written. Any exception from the dialog, stream or
     * serializer is logged with a message instead of being thrown.
     */
    protected void saveLayers()
    {
        try
        {
            final File defaultOptionFile;
            final List<FileNameFilter> fileNameFilters;
            final File chosenFile;
            final OutputStreamWriter writer;
            final ReportingSerializer serializer;
            final SurfaceLayersEntryPanel$LayerListMemento memento;
            
            defaultOptionFile=new File(strings[13]);
            fileNameFilters=new ArrayList<FileNameFilter>();
            
            fileNameFilters.add(FileNameFilter.ARCHIVE_FILTER_12);
            
            chosenFile=FileDialogs.chooseSaveFile(strings[11],
            		defaultOptionFile,
                    fileNameFilters,
                    getClass().getName(),
                    GraphicsUtils.getFocusedFrame());
            
            if(chosenFile==null)
                return;
            
            // append=false means an existing file is overwritten. The second argument is the
            // charset name, and openLayers uses the same one, so files are read back with the
            // encoding they were written in.
            writer = new OutputStreamWriter(new FileOutputStream(chosenFile,false),strings[8]);
            serializer = new ReportingSerializer();

            memento=new LayerListOriginator(collectLayers()).getMemento();
            
            serializer.writeMementoToWriter(memento,writer);            
        }
        catch(Exception e)
        {
            ErrorDialogs.logExceptionWithMessage(this,strings[12],e);
        }
    }

    /**
     * Reads a LayerListMemento from a chosen file, takes the layer list from the originator it
     * restores, and replaces the editors through setLayers. Cancel returns early. Failures,
     * including a file that holds another memento type and so raises ClassCastException, are
     * logged rather than thrown.
     */
    protected void openLayers()
    {
        try
        {
            final File chosenFile;
            final InputStreamReader reader;
            final ReportingSerializer serializer;
            final SurfaceLayersEntryPanel$LayerListMemento layerListMemento; 
            final List<Layer> layers;         
            
            chosenFile=FileDialogs.chooseOpenFile(strings[10],
            		getClass().getName(),
                    GraphicsUtils.getFocusedFrame(),
                    new FileNameFilter[] {FileNameFilter.ARCHIVE_FILTER_12});
            
            if(chosenFile==null)
                return;
            
            reader = new InputStreamReader(new FileInputStream(chosenFile),strings[8]);
            serializer = new ReportingSerializer();
            
            layerListMemento = (SurfaceLayersEntryPanel$LayerListMemento) serializer.readMementoFromReader(reader);
            
            // The restored memento yields a LayerListOriginator, whose layers field carries the
            // saved list.
            layers = ((LayerListOriginator) layerListMemento.getOriginator()).layers;
            setLayers(layers);
        }
        catch(Exception e)
        {
            ErrorDialogs.logExceptionWithMessage(this,strings[9],e);
        }
    }

    /**
     * The default layer has zero thickness, a P velocity of 1500 m/s, zero S velocity and a
     * density of 1.0 g/cm³. It is used by the constructor and by addLayer when the list is empty.
     */
    private Layer createDefaultLayer()
    {
        return new Layer(
        	(Length) Length.valueOf(0.0,SI.METER),
            new GenericMedium(
            	(Velocity) Velocity.valueOf(1500.0,SI.METER_PER_SECOND),
                Velocity.ZERO,
                (VolumetricDensity) VolumetricDensity.valueOf(1.0,GeophysicsUnits.gramPerCubicCentimeter))
        );
    }
    
    /**
     * Chooses metres or feet for length, and metres or feet per second for both velocities,
     * depending on whether NumberFormatter2.isAllowedUnit accepts the given unit. Density is
     * always g/cm³.
     */
    public void applyUnits(Unit units)
    {
        final boolean metric=NumberFormatter2.isAllowedUnit(units);
        
        lengthUnitModel.setSelectedItem(metric?SI.METER:NonSI.FOOT);
        
        velocityUnitModel.setSelectedItem(metric?SI.METER.divide(SI.SECOND):NonSI.FOOT.divide(SI.SECOND));
        secondVelocityUnitModel.setSelectedItem(metric?SI.METER.divide(SI.SECOND):NonSI.FOOT.divide(SI.SECOND));
        
        densityUnitModel.setSelectedItem(GeophysicsUnits.gramPerCubicCentimeter);
    }
    
    /**
     * Discards the previous scroll pane and wraps a newly built layer panel in a fresh one. Any
     * change to layers is only visible after this call. revalidate and repaint make Swing lay out
     * and redraw the replaced child.
     */
    private void refreshLayers()
    {
        if(scrollPane!=null)
        {
            this.remove(scrollPane);
        }
        
        final JPanel panel;
        panel=buildLayerPanel();
        
        scrollPane=new JScrollPane(panel);
        scrollPane.setBorder(null);
        
        this.add(scrollPane,strings[0]);       
        this.revalidate();
        this.repaint();
    }
    
    /**
     * This static flag is also read by LoadSUGatherPanel. When it is true, buildLayerPanel,
     * collectLayers and setLayers stop after the first layer.
     */
    public static boolean singleLayerMode;
    
    /**
     * Lays out a header row ending with the add toolbar, one row per editor, and a final row of
     * unit selectors plus the file toolbar. The same component instances are added again on every
     * rebuild.
     */
    private JPanel buildLayerPanel()
    {
        final JPanel panel;
        final FormLayout layout;
        final DefaultFormBuilder builder;
        
        final boolean singleMode=singleLayerMode;
        
        layout=new FormLayout(strings[6]);
        builder=new DefaultFormBuilder(layout);
        
        //Header row
        builder.append(strings[3]);
        builder.append(strings[2]);
        builder.append(strings[5]);
        builder.append(strings[4]);
        builder.append(this.editToolBar);
        builder.nextLine();
        
        for(MediumEditor editor:layers)
        {
            builder.append(MediumEditor.getThickness(editor));
            builder.append(MediumEditor.getVelocityP(editor));
            builder.append(MediumEditor.getVelocityS(editor));
            builder.append(MediumEditor.getDensity(editor));
            builder.append(MediumEditor.getToolBar(editor));
            builder.nextLine();
            
            // In single-layer mode only the first editor gets a row. The others stay in layers but
            // are not displayed.
            if(singleMode)
                break;
        }
 
        builder.append(this.lengthUnitModel);
        builder.append(this.velocityUnitModel);
        builder.append(this.secondVelocityUnitModel);
        builder.append(this.densityUnitModel);
        builder.append(fileToolBar);
        builder.nextLine();
        
        panel=builder.getPanel();
        
        return panel;
    }
    
    /**
     * Appends an editor for a copy of the last layer's current values, made through the Layer copy
     * constructor. When the list is empty, the default layer is copied instead.
     */
    protected void addLayer()
    {
        Layer lastLayer;
        
        final Layer layer;
                
        lastLayer=null;
        
        if(layers.size()>0)
        {
            final MediumEditor mediumEditor;
            final Layer medium;
            
            mediumEditor=layers.get(layers.size()-1);
            
            try
            {
                medium=mediumEditor.buildMedium();
                
                lastLayer=medium;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            lastLayer=createDefaultLayer();
        }
        
        layer=new Layer(lastLayer);
        
        layers.add(new MediumEditor(this,layer));
        
        refreshLayers();
    }
    

    /**
     * Builds a Layer from each editor in order. An editor whose values fail to build is reported
     * through ErrorDialogs and left out, so the result can be shorter than layers. Example: three
     * editors with the second one invalid yield a list of two layers.
     */
    public List collectLayers()
    {
        final boolean singleMode=singleLayerMode;
        
        final List<Layer> mediums;
        
        mediums=new ArrayList<Layer>();

        for(MediumEditor mediumEditor:layers)
        {
            Layer medium;
            
            try
            {
                medium=mediumEditor.buildMedium();
                
                mediums.add(medium);
            }
            catch (Exception e)
            {
                ErrorDialogs.logExceptionWithMessage(this,strings[1],e);
            }
            
            if(singleMode)
                break;
        }
        
        return mediums;
    }
    
    /**
     * Replaces all editors with new ones wrapping the given layers, then rebuilds the form. Every
     * element must be a Layer, or the cast throws ClassCastException. An empty list leaves only
     * the header and unit rows.
     */
    public void setLayers(final List mediumList)
    {
        final boolean singleMode=singleLayerMode;
        
        layers.clear();
        
        for(Object aMedium:mediumList)
        {
            final Layer medium;
            
            medium=(Layer) aMedium;
            
            layers.add(new MediumEditor(this,medium));
            
            if(singleMode)
                break;
        }
        
        refreshLayers();
    }
    
    public Unit getVelocityUnit()
    {
        // Each getter returns the unit currently chosen in its combo.
        return velocityUnitModel.selectedUnit();
    }

    public Unit getSecondVelocityUnit()
    {
        return secondVelocityUnitModel.selectedUnit();
    }
    
    public Unit getDensityUnit()
    {
        return densityUnitModel.selectedUnit();
    }
    
    public Unit getLengthUnit()
    {
        return lengthUnitModel.selectedUnit();
    }
    
    public void onFailure(AbstractWriter writer)
    {
        // Saving and restoring the unit combo selections are handed to ComboSelectionSaver and
        // UnitRestoreTask.
        new ComboSelectionSaver(this,writer).saveSettings();
    }

    public void onResult(GraphSettingsStore settings)
    {
        new UnitRestoreTask(this,settings).restoreUnits();
    }
    
    public static void main(String[] args)
    {
        final JDialog dialog;
        final SurfaceLayersEntryPanel panel;
        
        // Shows the panel on its own in a 400 by 400 dialog, starting from foot units, with a new
        // JFrame as owner.
        panel=new SurfaceLayersEntryPanel(NonSI.FOOT);
        
        dialog=new JDialog(new JFrame());
        dialog.setTitle(strings[7]);        
        dialog.setContentPane(panel);
        dialog.setSize(400,400); 
        dialog.setVisible(true);
    }

    
    private JToolBar editToolBar=new JToolBar();
    
    private JToolBar fileToolBar=new JToolBar();
    
    private final JButton addButton=new JButton(IconType.ADD.getImageIcon());
    
    private JButton saveButton=new JButton(IconType.SAVE_SMALL.getImageIcon());
    
    private JButton openButton=new JButton(IconType.OPEN_FILE.getImageIcon());

    /**
     * These static accessors give package helper classes direct access to private state.
     * setLayersFor swaps the editor list itself without refreshing the form.
     */
    static List getLayers(SurfaceLayersEntryPanel x0)
    {
        return x0.layers;
    }

    static void refreshLayersFor(SurfaceLayersEntryPanel x0)
    {
        x0.refreshLayers();
    }

    static Layer createDefaultLayerFor(SurfaceLayersEntryPanel x0)
    {
        return x0.createDefaultLayer();
    }

    static UnitComboBox getLengthUnitModel(SurfaceLayersEntryPanel x0)
    {
        return x0.lengthUnitModel;
    }

    static UnitComboBox getVelocityUnitModel(SurfaceLayersEntryPanel x0)
    {
        return x0.velocityUnitModel;
    }

    static UnitComboBox getSecondVelocityUnitModel(SurfaceLayersEntryPanel x0)
    {
        return x0.secondVelocityUnitModel;
    }

    static UnitComboBox getDensityUnitModel(SurfaceLayersEntryPanel x0)
    {
        return x0.densityUnitModel;
    }

    static List setLayersFor(SurfaceLayersEntryPanel x0, List x1)
    {
        return x0.layers=x1;
    }
    private static char[] decrypt(final String s){
    	final char[] x=s.toCharArray();
    	if(x.length== 1)
    		x[0]^=9;
    	return x;
    }
    private static String decrypt(char[] x)
    {
    	
  			for(int i=0, len=x.length;len>i;++i){
  				x[i]^=new char[]{45,45,30,126, 9}[i%5];
  			}
  			return new String(x).intern();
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
	decrypt(decrypt(""))
	};
}
