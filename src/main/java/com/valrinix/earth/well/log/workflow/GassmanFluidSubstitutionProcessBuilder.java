/*
 * Workflow step for Gassman fluid substitution: it lays out a form of curve, medium and value
 * inputs, copies their selections into WellLogParams, validates them and wraps them in one
 * GassmanFluidSubstitutionProcess. The constructor runs initComponents, which creates curve inputs
 * from a well-curve TreeSelectionHandler2 and fluid inputs from a medium handler, attaches
 * listeners, and places the form next to a FilterRowsPanel that supplies the data filter. Depth
 * start and end are read and written through that filter panel. Saving and loading are handed to
 * CurveHeaderWriter and CurveParamsApplier, and static accessors expose private fields to helpers
 * in the package.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.ui.FilterRowsPanel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.filter.BoundedFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Process builder for Gassman Fluid Substitution Workflow
 *
 */
public class GassmanFluidSubstitutionProcessBuilder extends AbstractWorkflow {
    /**
     * Returned by getProcessDataEntryPanel and filled in initComponents.
     */
    private JPanel panel = new JPanel(new BorderLayout());
    
    /**
     * Package-private so helpers in this package can read the inputs directly.
     */
    WorkflowPanel velocityInput, densityInput, porosityInput, saturationInput, temperatureInput, pressureInput, bulkModulusInput, shearModulusInput, shaleInput;
    WorkflowPanel fluidBulkInput, fluidDensityInput, fluidTypeInput, fluidModulusInput;
    FilterRowsPanel logPanel;
    private WorkflowPanel mixtureInput;

    /**
     * Formatted with percentFactory(2); its value is read back as text by getFluidName.
     */
    private NumericTextField fluidNameField=new NumericTextField(FormatterFactories.percentFactory(2));
    /**
     * Starts at 0.4; read back as a double by getFluidSaturation.
     */
    private NumericTextField fluidSaturationField=new NumericTextField(0.4);



    public GassmanFluidSubstitutionProcessBuilder(WorkflowCaretaker wct) {
        super(wct);
        initComponents();
    }

    @Override
    public Container getProcessDataEntryPanel(){
        return panel;
    }

    
    private static String xorDecode(char[] crypted){ //Decodes encrypted string
        // Same cycled five-key XOR as the other builders, with its own key values.
        char[] keys = new char[] {(char)69,(char)47,(char)100,(char)95,(char)73};
        for (int i = 0, n = crypted.length; i < n; i++) {
            crypted[i] ^= keys[i%5];
        }
        return new  String(crypted).intern();
    }
    
    private static char[] toXorChars(String crypted){ //Gets characters of encrypted string
        char[] out = crypted.toCharArray();
        if (out.length ==  1){
            out[0] = (char)((int)out[0] ^ 73);
        }
        return out;
    }
    
    /**
     * Labels, separator titles, layout spec, panel positions and an error message used below,
     * built once at class load.
     */
    private static String[] strings = {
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
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };
    
    private void initComponents(){
        // Curve inputs choose from the well-curve classes; fluid inputs choose from
        // MediumType.primaryTypes.
        TreeSelectionHandler2 curveHandler = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), WellCurveWorkflowClass.instances);
        TreeSelectionHandler2 mediumHandler = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), MediumType.primaryTypes);

        velocityInput = curveHandler.createNode(WellCurveWorkflowClass.typeEpsilon);
        densityInput = curveHandler.createNode(WellCurveWorkflowClass.typeDelta);
        porosityInput = curveHandler.createNode(WellCurveWorkflowClass.typeAlpha);
        saturationInput = curveHandler.createNode(WellCurveWorkflowClass.typeXi);
        // Temperature and pressure are roots with no fixed curve type, unlike the typed nodes
        // around them.
        temperatureInput = curveHandler.createRoot();
        pressureInput = curveHandler.createRoot();
        bulkModulusInput = curveHandler.createNode(WellCurveWorkflowClass.typePhi);
        shearModulusInput = curveHandler.createNode(WellCurveWorkflowClass.typeOmega);
        shaleInput = curveHandler.createNode(WellCurveWorkflowClass.typeAlpha);
        bulkModulusInput.resetToDefault();
        shearModulusInput.resetToDefault();
        shaleInput.resetToDefault();

        fluidBulkInput = mediumHandler.createRoot();
        fluidDensityInput = mediumHandler.createRoot();

        fluidModulusInput = mediumHandler.createRoot();

        // Three fluid inputs start preselected with fixed medium types.
        fluidBulkInput.setSelectedTask(new ContextReference(MediumType.mediumFour));
        fluidDensityInput.setSelectedTask(new ContextReference(MediumType.mediumThree));
        fluidModulusInput.setSelectedTask(new ContextReference(MediumType.mediumOne));


        fluidTypeInput = mediumHandler.createNode(MediumType.mediumFive);
        
        this.mixtureInput = mediumHandler.createNode(MediumType.mediumSix);
        this.logPanel = new FilterRowsPanel(this.getWorkflowCareTaker(), curveHandler);

        // Focus and key listeners on the percent field receive this builder so they can act on its
        // other inputs.
        fluidNameField.addFocusListener(new FocusLostAdapter(this));

        fluidNameField.addKeyListener(new KeyTypedAdapter(this));

        // Selection changes on the pressure input are handled by TreeSelectionClearer.
        pressureInput.addSelectionListener(new TreeSelectionClearer(this));

        // buildFormPanel appends the inputs, so it must run after every one is created; the form
        // and logPanel then go into panel at strings[1] and strings[2].
        JPanel p=buildFormPanel();
        panel.add(p,strings[1]);
        panel.add(logPanel,strings[2]);
    }


    @Override
    public void processClosing() {
        //Do nothing
    }

    
    /**
     * @return the fluid name field of the given builder
     */
    static NumericTextField getFluidField(GassmanFluidSubstitutionProcessBuilder builder) {
        return builder.fluidNameField;
    }

    
    /**
     * @return the mixture input of the given builder
     */
    static WorkflowPanel getMixtureInput(GassmanFluidSubstitutionProcessBuilder builder) {
        return builder.mixtureInput;
    }

    
    @Override
    public List buildProcess() throws ValidationException2{
        // Each input is mapped to one WellLogParams setter exactly as written here, for example
        // porosityInput feeds setStepSize; code that reads these params depends on this mapping.
        WellLogParams params = new WellLogParams();
        params.setStepSize(porosityInput.getSelection());
        params.setNullValue(temperatureInput.getSelection());
        params.setStartDepth(velocityInput.getSelection());
        params.setStopDepth(densityInput.getSelection());
        params.setOutputPath(saturationInput.getSelection());

        // getFluidName returns null when the field does not parse, so setDepthShift can receive
        // null.
        params.setDepthShift(getFluidName());
        params.setDataSet(fluidBulkInput.getSelection());
        
        params.setLithology(fluidDensityInput.getSelection());
        params.setReferenceDepth(fluidModulusInput.getSelection());
        params.setUnit(mixtureInput.getSelection());
        params.setComment(fluidTypeInput.getSelection());
        // getFluidSaturation throws ValidationException2 when its field does not parse, which
        // stops the build before the filter is read.
        params.setScale(getFluidSaturation());
        params.setDepthCurve(pressureInput.getSelection());
        params.setVelocity(bulkModulusInput.getSelection());
        params.setPorosityCurve(shaleInput.getSelection());
        params.setDensityCurve(shearModulusInput.getSelection());

        try {
            // Any exception from buildFilter is wrapped in ValidationException2 with message
            // strings[3], so callers only need to handle that type.
            params.setDataFilter(this.logPanel.buildFilter());
        } catch (Exception e) {
            throw new ValidationException2(strings[3],e);
        }

        // validate runs only after every setter above, and the process is created only if it
        // passes; the list holds exactly one process.
        params.validate();

        GassmanFluidSubstitutionProcess la=new GassmanFluidSubstitutionProcess(params);
        List<GassmanFluidSubstitutionProcess> list=new ArrayList<>();
        list.add(la);

        return list;
    }
    /**
     * Creates a new form
     */
    public JPanel buildFormPanel(){
        // Build Panel:
        FormLayout layout = new FormLayout(strings[16]
        );
        // strings[16] is the column spec; the form has three sections, each opened by a separator,
        // with one label and input pair per line.
        DefaultFormBuilder fBuilder = new DefaultFormBuilder(layout);
        fBuilder.appendSeparator(strings[5]);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[20]));
        fBuilder.append(velocityInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[21]));
        fBuilder.append(densityInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[10]));
        fBuilder.append(porosityInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[13]));
        fBuilder.append(saturationInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[15]));
        fBuilder.append(temperatureInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[4]));
        fBuilder.append(bulkModulusInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[6]));
        fBuilder.append(shearModulusInput);
        fBuilder.nextLine();

        fBuilder.append(new TooltipLabel(strings[19]));
        fBuilder.append(shaleInput);
        fBuilder.nextLine();

        fBuilder.appendSeparator(strings[14]);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[8]));
        fBuilder.append(fluidBulkInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[7]));
        fBuilder.append(fluidDensityInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[18]));
        fBuilder.append(fluidModulusInput);
        fBuilder.nextLine();

        fBuilder.appendSeparator(strings[9]);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[12]));
        fBuilder.append(pressureInput);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[11]));
        fBuilder.append(fluidNameField);
        fBuilder.nextLine();
        fBuilder.append(new TooltipLabel(strings[17]));
        fBuilder.append(fluidSaturationField);
        fBuilder.nextLine();
        return fBuilder.getPanel();
    }


    
    public String getFluidName(){
        try {
            // If commitEdit throws ParseException, null is returned rather than the last committed
            // value.
            fluidNameField.commitEdit();
        } catch (ParseException ex) {
            return null;
        }
        return fluidNameField.getValue()==null? null:fluidNameField.getValue().toString();
    }
    
    public void setFluidName(String name){
        fluidNameField.setValue(name);
    }
    
    public double getFluidSaturation() throws ValidationException2 {
        // strings[0] is passed as the message to use when the text cannot be parsed.
        return FormatterFactories.parseDoubleOrThrow(fluidSaturationField, strings[0]);
    }

    
    public void setFluidSaturation(double value){
        fluidSaturationField.setValue(value);
    }
    


    /** Save state into Memento for Serialisation
     *
     * @throws SerialisationException
     */
    public GassmanFluidSubstitutionProcessBuilderMemento toMemento() throws SerialisationException{
        return (GassmanFluidSubstitutionProcessBuilderMemento)Memento.getForInstance(this,GassmanFluidSubstitutionProcessBuilderMemento.class);
    }

    public void setFilter(BoundedFilter defaultFilterRows) {
        this.logPanel.setFilter(defaultFilterRows);
    }

    public double getDepthStart() {
        // Depth bounds and their units live in logPanel, not in fields of this class.
        return this.logPanel.getMin();
    }

    public String getDepthStartUnit() {
        return this.logPanel.getMinUnit();
    }

    public void setDepthStart(double value, String unit) {
        this.logPanel.setMin(value, unit);
    }

    public double getDepthEnd() {
        return this.logPanel.getMax();
    }

    public String getDepthEndUnit() {
        return this.logPanel.getMaxUnit();
    }

    public void setDepthEnd(double value, String unit) {
        this.logPanel.setMax(value, unit);
    }

    @Override
    public void handleEvent(AbstractWriter writer) {
        // Writing is done by CurveHeaderWriter, which reads this builder's state.
        new CurveHeaderWriter(this, writer).writeCurveHeader();
    }

    @Override
    public void handleMessage(GraphSettingsStore settings) {
        // Loading is done by CurveParamsApplier, which applies the stored settings to this
        // builder.
        new CurveParamsApplier(this, settings).execute();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.toMemento();
    }

}
