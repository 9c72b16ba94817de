/*
 * Builds and runs a modal form that shows a horizon's properties and writes edits back to it.
 * showDialog drives the flow: loadHorizon copies the horizon into observable values, validate
 * shows the form built by buildForm, and applyTo writes the edited values back only if the user
 * confirmed. Derived wrappers such as volumeRequired, unitRangeValid, validState and errorState
 * are rebuilt from typeValue, sampleUnit and the three SampleIndexModel ranges. Those wrappers
 * switch rows on and off and decide whether the form can be confirmed. For volume-based horizons,
 * applyTo also resamples every depth slice onto the edited inline, crossline and depth axes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.ArraySeries;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SampleIndexModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.ExtremumKind;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class HorizonPropertyDialog {

  protected static final String noTypeMessage;
  protected static final String noValuesMessage;
  private static final String volumeMessage;
  protected static final Font labelFont;
  private static String[] strings;

  // Texts are kept scrambled and decoded once when the class loads
  static {
    // All 29 entries must be filled before any instance is created, because instance field
    // initializers read strings[1] and strings[2], and the form builders index this table
    // throughout.
    String[] table=new String[29];
    volumeMessage=decode(toChars(""));
    noValuesMessage=decode(toChars(""));
    noTypeMessage=decode(toChars(""));
    table[0]=decode(toChars(""));
    table[1]=decode(toChars(""));
    table[2]=decode(toChars(""));
    table[3]=decode(toChars(""));
    table[4]=decode(toChars(""));
    table[5]=decode(toChars(""));
    table[6]=decode(toChars(""));
    table[7]=decode(toChars(""));
    table[8]=decode(toChars(""));
    table[9]=decode(toChars(""));
    table[10]=decode(toChars(""));
    table[11]=decode(toChars(""));
    table[12]=decode(toChars(""));
    table[13]=decode(toChars(""));
    table[14]=decode(toChars(""));
    table[15]=decode(toChars(""));
    table[16]=decode(toChars(""));
    table[17]=decode(toChars(""));
    table[18]=decode(toChars(""));
    table[19]=decode(toChars(""));
    table[20]=decode(toChars(""));
    table[21]=decode(toChars(""));
    table[22]=decode(toChars(""));
    table[23]=decode(toChars(""));
    table[24]=decode(toChars(""));
    table[25]=decode(toChars(""));
    table[26]=decode(toChars(""));
    table[27]=decode(toChars(""));
    table[28]=decode(toChars(""));
    strings=table;
    // Style 0 is Font.PLAIN; this font is applied to every label, radio button and combo the form
    // creates.
    labelFont=new Font(decode(toChars("")),0,12);
  }

  /**
   * Calls must stay in this order: loadHorizon fills the values, validate blocks on the modal
   * form, and applyTo runs only after confirmation, so cancelling leaves the horizon untouched.
   */
  public static void showDialog(Horizon horizon,SeismicViewerModel model,Component parent) {
    HorizonPropertyDialog hpd=new HorizonPropertyDialog(parent,model);
    hpd.loadHorizon(horizon);
    hpd.validate();
    if(hpd.isConfirmed())
      hpd.applyTo(horizon);
  }

  /**
   * InlineCrosslineHorizonModel is tested before HorizonLayer, and every other horizon falls back
   * to UTMXY, so this never returns UNSET.
   */
  private static CoordinateSystem typeOf(Horizon horizon) {
    if(horizon instanceof InlineCrosslineHorizonModel) return CoordinateSystem.ILCL;
    if(horizon instanceof HorizonLayer) return CoordinateSystem.CMP;
    return CoordinateSystem.UTMXY;
  }

  /**
   * Used as the owner of the modal form opened in validate.
   */
  protected final Component parent;
  /**
   * These defaults only apply until loadHorizon overwrites them; authorValue reads the environment
   * variable named by strings[2], which System.getenv returns as null when it is unset.
   */
  public final ObservableValue nameValue=new ObservableValue(null,strings[1]);
  public final ObservableValue commentValue=new ObservableValue();
  public final ObservableValue authorValue=new ObservableValue(null,System.getenv(strings[2]));
  public final ObservableValue dateValue=new ObservableValue(null,new Date().toString());
  public final ObservableValue typeValue=new ObservableValue(null,CoordinateSystem.UNSET);

  /**
   * The three enable flags below are each bound to one type radio button in createTypePanel.
   */
  protected final ObservableValue utmxyEnabled=new ObservableValue(strings[0],false);
  protected final ValueWrapper typeSelected=new UtmCoordinateFlag(this,new com.valrinix.util.ChangeSource[]{typeValue});
  protected final ObservableValue ilclEnabled=new ObservableValue(null,false);
  protected final ValueWrapper ilclSelected=new DisplayModeCondition(this,new com.valrinix.util.ChangeSource[]{typeValue});
  protected final ObservableValue cmpEnabled=new ObservableValue(null,false);
  protected final ValueWrapper cmpSelected=new ComparisonModeThunk(this, new com.valrinix.util.ChangeSource[] {typeValue});
  public final ObservableValue surveyValue=new ObservableValue();
  public final ObservableValue lineValue=new ObservableValue();
  /**
   * Gates the survey picker, and its changes trigger unitListener as wired in the constructor.
   */
  protected final ValueWrapper ilclReady=Thunk.combine(ilclEnabled,ilclSelected);
  protected final ValueWrapper cmpReady=Thunk.combine(cmpEnabled,cmpSelected);
  private final ObservableValue volumeHorizonFlag=new ObservableValue(null,false);
  /**
   * Gates the inline and crossline range rows and the inline/crossline part of isValid; it is
   * recomputed from the two type wrappers and from volumeHorizonFlag, which loadHorizon sets.
   */
  private final ValueWrapper volumeRequired=Thunk.combineAny(ilclSelected,typeSelected,volumeHorizonFlag);
  /**
   * This and volumeRangeReady supply the text of the first two range-row labels and recompute when
   * typeValue changes.
   */
  private final ValueWrapper volumeSelected=new UnitLabelProperty(this,new com.valrinix.util.ChangeSource[]{typeValue});

  public final SampleIndexModel volumeRange=new SampleIndexModel();
  private final ValueWrapper volumeRangeReady=new UtmLabelProvider(this,new com.valrinix.util.ChangeSource[]{typeValue});
  public final SampleIndexModel secondVolumeRange=new SampleIndexModel();
  protected final ObservableValue axisEnabled=new ObservableValue(null,true);
  public final ObservableValue sampleUnit=new ObservableValue(null,SeismicKind.NONE);
  public final SampleIndexModel unitRange=new SampleIndexModel();
  /**
   * Recomputed when sampleUnit changes; it gates the third range row and decides whether isValid
   * demands an indexed unitRange.
   */
  protected final ValueWrapper unitRangeValid=new HasDataSetThunk(this,new com.valrinix.util.ChangeSource[]{sampleUnit});
  protected final ObservableValue unitComboEnabled=new ObservableValue(null,true);
  public final ObservableValue axisUnitValue=new ObservableValue();
  public final ObservableValue polarityValue=new ObservableValue(null,ExtremumKind.PEAK);

  /**
   * validState and errorState watch the same sources, so the confirm state and the red error text
   * refresh on the same edits.
   */
  protected final ValueWrapper validState=new EnabledCondition(this,typeValue,volumeRequired,volumeRange,
                                                             secondVolumeRange,unitRangeValid,unitRange);
  protected final ValueWrapper errorState=new ValueBinding(this,typeValue,volumeRequired,volumeRange,
                                                             secondVolumeRange,unitRangeValid,unitRange);
  /**
   * Stays false until validate stores the result of the modal form.
   */
  private boolean confirmed;
  private final SeismicViewerModel model;

  /**
   * Field initializers, including the three listener fields declared further down, run before this
   * body, so the listeners registered here are already constructed.
   */
  public HorizonPropertyDialog(Component parent,SeismicViewerModel model) {
    this.parent=parent;
    this.model=model;
    axisEnabled.setValueNotify(model.isEnabled());
    sampleUnit.setValueNotify(SeismicKind.NONE);
    axisUnitValue.setValueNotify(model.getDisplayMode());
    unitRange.setSample(SeismicKind.ZERO_VALUE);
    // Each change to ilclReady or surveyValue notifies unitListener, each change to sampleUnit
    // notifies volumeListener, and each change to typeSelected notifies typeListener.
    ilclReady.addChangeListenerFirst(unitListener);
    surveyValue.addChangeListenerFirst(unitListener);
    sampleUnit.addChangeListenerFirst(volumeListener);
    typeSelected.addChangeListenerFirst(typeListener);
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public boolean isIlcl() {
    return typeValue.getValue()==CoordinateSystem.ILCL;
  }

  public boolean isCmp() {
    return typeValue.getValue()==CoordinateSystem.CMP;
  }

  /**
   * Both null and SeismicKind.NONE count as no data set.
   */
  public boolean hasDataSet() {
    return sampleUnit.getValue()!=null && sampleUnit.getValue()!=SeismicKind.NONE;
  }

  /**
   * volumeHorizonFlag is set first so that volumeRequired already reflects the horizon kind when
   * later setters fire their listeners.
   */
  public void loadHorizon(Horizon horizon) {
    volumeHorizonFlag.setValueNotify(horizon instanceof AbstractHorizonModel);
    nameValue.setValueNotify(horizon.getName());
    commentValue.setValueNotify(horizon.getComment());
    authorValue.setValueNotify(horizon.getEnvironment());
    dateValue.setValueNotify(horizon.getDate());
    typeValue.setValueNotify(typeOf(horizon));

    // Only volume-based horizons carry inline and crossline sampling, so the two ranges keep their
    // defaults for any other horizon.
    if (horizon instanceof AbstractHorizonModel) {
      final AbstractHorizonModel horizonModel=(AbstractHorizonModel)horizon;
      volumeRange.setSample(horizonModel.getInlineSampling());
      secondVolumeRange.setSample(horizonModel.getCrosslineSampling());
    }
    if (horizon instanceof InlineCrosslineHorizonModel) {
      final InlineCrosslineHorizonModel crosslineModel=(InlineCrosslineHorizonModel)horizon;
      // Setting surveyValue notifies unitListener, which the constructor registered.
      surveyValue.setValueNotify(crosslineModel.getVolumeSource());
    } else if (horizon instanceof HorizonLayer) {
      final HorizonLayer layerModel=(HorizonLayer)horizon;
      lineValue.setValueNotify(layerModel.getDataModel());
    }
    axisUnitValue.setValueNotify(horizon.getHorizonType());
    // Clearing these two flags turns off the unit and axis combos, which createUnitCombo and
    // createAxisCombo bind to them, so a loaded horizon's unit and type are shown but cannot be
    // edited.
    unitComboEnabled.setValueNotify(false);
    sampleUnit.setValueNotify(horizon.getSampleType());
    axisEnabled.setValueNotify(false);
    unitRange.setSample(horizon.getSample());

    polarityValue.setValueNotify(horizon.getPickMode());
  }

  /**
   * Checks run in a fixed order, so a missing type hides the other messages; an empty string means
   * nothing to report.
   */
  private String validationMessage() {
    if (!hasType())
      return noTypeMessage;
    else if (!isValid())
      return noValuesMessage;
    else if ((Boolean)volumeHorizonFlag.getValue() && hasVolumes())
      return volumeMessage;
    else
      return "";
  }

  /**
   * Each range is only required when its gate is on. For example, with unitRangeValid false and
   * volumeRequired true, the result depends only on whether both volumeRange and secondVolumeRange
   * are indexed.
   */
  private boolean isValid() {
    return (!(Boolean)unitRangeValid.getValue() || unitRange.isIndexed()) &&
           (!(Boolean)volumeRequired.getValue() || (volumeRange.isIndexed() && secondVolumeRange.isIndexed()));
  }

  private boolean hasType() {
    return typeValue.getValue()!=CoordinateSystem.UNSET;
  }

  /**
   * validState is handed to the modal form together with the panel, and the boolean it returns
   * becomes the confirmed state.
   */
  public void validate() {
    confirmed=OkCancelDialog.showModal(parent,buildForm(),strings[8],validState);
  }

  /**
   * Casts the value to String, then trims it; for example, "  abc " becomes "abc", while "   " and
   * null both become null, so blank fields clear the property.
   */
  private String trimmedValue(ObservableValue field) {
    String text=(String)field.getValue();
    text=text==null?null:text.trim();
    return text==null || text.length()==0?null:text;
  }

  protected void applyTo(final Horizon horizon) {
    horizon.setName(trimmedValue(nameValue));
    horizon.commentProperty.setValueNotify(trimmedValue(commentValue));
    horizon.environmentProperty.setValueNotify(trimmedValue(authorValue));
    horizon.dateProperty.setValueNotify(trimmedValue(dateValue));
    // Polarity is bound rather than copied, so the horizon's extremum property follows
    // polarityValue.
    horizon.extremumProperty.bindTo(polarityValue);
    // The cast below is only reached for horizons that loadHorizon flagged as
    // AbstractHorizonModel.
    if ((Boolean)volumeHorizonFlag.getValue()) {
      final AbstractHorizonModel horizonModel=(AbstractHorizonModel) horizon;
      if (hasVolumes()) {
        // The new axes are built from the horizon's current sampling providers and the chosen
        // sample unit before anything on the horizon is replaced.
        LinearAxis xAxis=volumeRange.createSample(horizonModel.getInlineSampling().getProvider());
        LinearAxis yAxis=secondVolumeRange.createSample(horizonModel.getCrosslineSampling().getProvider());
        LinearAxis zAxis=unitRange.createSample((CurveProvider)sampleUnit.getValue());
        final int zCount=zAxis.size();
        final int xCount=xAxis.size();
        final int yCount=yAxis.size();
        // resample every depth slice onto the new inline/crossline grid
        DataVolume[] layers=new DataVolume[zCount];
        // With zCount 3, xCount 10 and yCount 20, this builds three 10 by 20 grids, each needing
        // 200 spline evaluations on the slice taken at that depth.
        for(int i=0;i<zCount;i++) {
          float[][] values=new float[xCount][yCount];
          DataVolume volume=horizonModel.getSliceAtDepth(zAxis.sampleAt(i));
          Surface surface=FunctionKind.SPLINE.create(volume);
          for(int x=0;x<xCount;x++)
            for(int y=0;y<yCount;y++)
              values[x][y]=surface.valueAt(xAxis.sampleAt(x),yAxis.sampleAt(y));
          layers[i]= ArraySample2D.create(xAxis,yAxis,volume.getUnit(),values);
        }
        // The sampling and model are replaced only after all slices are read, because
        // getSliceAtDepth reads from the horizon's existing model.
        horizonModel.setInlineSampling(xAxis);
        horizonModel.setCrosslineSampling(yAxis);
        horizonModel.setModel(new ArraySeries(zAxis,xAxis,yAxis,(CurveProvider)axisUnitValue.getValue(),layers));
      }
    }
  }

  /**
   * The column layout comes from strings[11]. Rows are appended in display order: text fields,
   * type radios, two pickers, two combos, a column header, three range rows, polarity, and a final
   * error row.
   */
  private JPanel buildForm() {
    FormLayout layout=new FormLayout(strings[11]);
    DefaultFormBuilder builder=new DefaultFormBuilder(layout);
    builder.appendRelatedComponentsGapRow();
    builder.nextLine();
    appendTextRow(builder,strings[18],FieldFactory.createReadOnlyField(nameValue));
    appendTextRow(builder,strings[13],FieldFactory.createReadOnlyField(authorValue));
    appendTextRow(builder,strings[10],FieldFactory.createReadOnlyField(dateValue));
    appendTextRow(builder,strings[9],FieldFactory.createReadOnlyField(commentValue));
    appendRow(builder,strings[23],createTypePanel());
    appendBoundRow(builder,strings[20],createHorizonPicker(),ilclSelected);
    // The line gap is dropped to zero only around the line picker so it sits tight under the
    // survey picker, then restored from the saved spec.
    RowSpec lineGapSpec=builder.getLineGapSpec();
    builder.setLineGapSize(Sizes.ZERO);
    appendBoundRow(builder,strings[15],createVolumePicker(),cmpSelected);
    builder.setLineGapSize((ConstantSize)lineGapSpec.getSize());
    appendTextRow(builder,strings[24],createAxisCombo());
    appendTextRow(builder,strings[16],createUnitCombo());
    // The three right-aligned headers sit above the three integer columns that appendRangeRow
    // adds.
    builder.append(strings[14],createRightLabel(strings[21]),createRightLabel(strings[17]),createRightLabel(strings[19]));
    appendRangeRow(builder,createBoundLabel(volumeSelected),volumeRange,volumeRequired);
    appendRangeRow(builder,createBoundLabel(volumeRangeReady),secondVolumeRange,volumeRequired);
    appendRangeRow(builder,createBoundLabel(sampleUnit),unitRange,unitRangeValid);
    appendRow(builder,strings[22],createPolarityPanel());
    builder.appendRelatedComponentsGapRow();
    builder.appendRow(strings[12]);
    builder.nextLine(2);
    // The error label spans seven columns, the full width of the final row.
    builder.append(createErrorLabel(),7);
    return builder.getPanel();
  }

  /**
   * Adds a related-components gap row and a row with spec strings[7]; nextLine(2) steps past both
   * so the title and component land on the new row, with the component spanning five columns.
   */
  private void appendRow(DefaultFormBuilder builder,String title,JComponent component) {
    builder.appendRelatedComponentsGapRow();
    builder.appendRow(strings[7]);
    builder.nextLine(2);
    builder.append(title,component,5);
  }

  /**
   * The label and the component are bound to the same wrapper, so both are enabled or disabled
   * together.
   */
  private void appendBoundRow(DefaultFormBuilder builder,String title,JComponent component,
                              ValueWrapper enabled) {
    JLabel label=new JLabel(title);
    bindEnabledComponent(label,enabled);
    bindEnabledComponent(component,enabled);
    builder.append(label);
    builder.append(component,5);
  }

  private void appendTextRow(DefaultFormBuilder builder,String title,JComponent component) {
    builder.append(title,component,5);
  }

  /**
   * The label text follows errorState, shown in red.
   */
  protected JLabel createErrorLabel() {
    JLabel errorLabel=createBoundLabel(errorState);
    errorLabel.setForeground(Color.RED);
    return errorLabel;
  }

  private final ChangeListener unitListener=new RefreshOnChangeListener(this);
  private final ChangeListener volumeListener=new SelectionChangeListener3(this);
  private final ChangeListener typeListener=new RangeUpdater(this);

  /**
   * The ButtonGroup makes the four polarity choices exclusive, and each button writes its
   * ExtremumKind into polarityValue.
   */
  private JPanel createPolarityPanel() {
    ButtonGroup radioGroup=new ButtonGroup();
    JPanel panel=new JPanel();
    panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));

    panel.add(createRadioButton(strings[25],ExtremumKind.PEAK,radioGroup));
    panel.add(createRadioButton(strings[26],ExtremumKind.TROUGH,radioGroup));
    panel.add(createRadioButton(strings[28],ExtremumKind.ZERO_INCREASING,radioGroup));
    panel.add(createRadioButton(strings[27],ExtremumKind.ZERO_DECREASING,radioGroup));

    return panel;
  }

  private JRadioButton createRadioButton(String title,ExtremumKind polarity,
                                         ButtonGroup radioGroup) {
    JRadioButton radioButton=FieldFactory.createValueRadioButton(title,polarityValue,polarity,radioGroup);
    radioButton.setFont(labelFont);
    return radioButton;
  }

  protected void bindComponent(JComponent field,ValueWrapper enabled) {
    FieldFactory.bindEnabled(field,enabled);
  }

  /**
   * Same binding as bindComponent, only passed through the Component overload.
   */
  protected void bindEnabledComponent(JComponent component,ValueWrapper enabled) {
    FieldFactory.bindEnabled((Component)component,enabled);
  }

  protected JLabel createLabel(String name) {
    JLabel label=new JLabel(name);
    label.setFont(labelFont);
    return label;
  }

  protected JLabel createRightLabel(String title) {
    JLabel label=createLabel(title);
    label.setHorizontalAlignment( SwingConstants.RIGHT);
    return label;
  }

  /**
   * Runs only while ilclReady is true and a survey is selected. It tries the model's current
   * volume first, then each product, and stops at the first match. If nothing matches, it falls
   * back to volumes looked up by the survey source's axis names.
   */
  private void refreshVolumes() {
    if(!(Boolean)ilclReady.getValue()) return;
    final VolumeModel volumeModel=(VolumeModel) surveyValue.getValue();
    if(volumeModel!=null) {
      if(matchVolume(model.getVolume())) return;
      for(VolumeProduct volumeProduct:model.getProducts())
        if(matchVolume(volumeProduct)) return;
      volumeRange.setSample(model.getVolumeNamed(((GeoReference)volumeModel.getSource()).xAxis).getSeries());
      secondVolumeRange.setSample(model.getVolumeNamed(((GeoReference)volumeModel.getSource()).yAxis).getSeries());
    }
  }

  /**
   * Matches by identity between the product's context and the selected survey. A match copies that
   * volume's inline and crossline axes into the two ranges as a side effect and returns true.
   */
  private boolean matchVolume(VolumeProduct product) {
    if(product instanceof Volume3DProduct) {
      Volume3DProduct volume3DProduct=(Volume3DProduct)product;
      if(volume3DProduct.getProductContext()==surveyValue.getValue()) {
        volumeRange.setSample(((Volume3D)volume3DProduct.getCurrentValue()).getInlineAxis());
        secondVolumeRange.setSample(((Volume3D)volume3DProduct.getCurrentValue()).getCrosslineAxis());
        return true;
      }
    }
    if(product instanceof Volume4DProduct) {
      Volume4DProduct volume4DProduct=(Volume4DProduct)product;
      if(volume4DProduct.getProductContext()==surveyValue.getValue()) {
        volumeRange.setSample(((Volume4D)volume4DProduct.getCurrentValue()).getInlineAxis());
        secondVolumeRange.setSample(((Volume4D)volume4DProduct.getCurrentValue()).getCrosslineAxis());
        return true;
      }
    }
    return false;
  }

  private JPanel createTypePanel() {
    ButtonGroup group=new ButtonGroup();
    FormLayout layout=new FormLayout(strings[3]);
    DefaultFormBuilder typeBuilder=new DefaultFormBuilder(layout);
    typeBuilder.setLineGapSize(Sizes.ZERO);
    typeBuilder.append(createTypeRadio(strings[5],CoordinateSystem.UTMXY,group,utmxyEnabled));
    typeBuilder.append(createTypeRadio(strings[6],CoordinateSystem.ILCL,group,ilclEnabled));
    typeBuilder.append(createTypeRadio(strings[4],CoordinateSystem.CMP,group,cmpEnabled));
    return typeBuilder.getPanel();
  }

  private JComponent createHorizonPicker() {
    return createBoundValueCombo(surveyValue,ilclReady, model.getVolumes());
  }

  private JComponent createVolumePicker() {
    return createBoundValueCombo(lineValue,cmpReady, model.getLines());
  }

  /**
   * The unit combo offers a fixed list of three units and edits axisUnitValue.
   */
  private JComboBox createUnitCombo() {
    return createBoundCombo(axisUnitValue,unitComboEnabled,
                            new SeismicUnit[]{MillisecondUnit.MILLISECOND,
                                       DistanceUnit.METRE,
                                       SeismicUnit.DEFAULT});
  }

  private JComboBox createRenderedCombo(JComboBox comboBox) {
    comboBox.setRenderer(new ComboColorRenderer(this,comboBox));
    return comboBox;
  }

  /**
   * The axis combo edits sampleUnit, so choosing an entry notifies volumeListener and recomputes
   * unitRangeValid.
   */
  private JComboBox createAxisCombo() {
    return createBoundCombo(sampleUnit,axisEnabled,new SeismicKind[]{
      SeismicKind.NONE,LengthUnit.METRE,UnspecifiedSeismicType.UNKNOWN,
                                  TracrType.INSTANCE,NullSeismicType.INSTANCE,
                                  SeismicMarkerType.DEFAULT});
  }

  private JLabel createBoundLabel(ValueWrapper cellEditable) {
    JLabel label=FieldFactory.createBoundLabel(cellEditable);
    label.setFont(labelFont);
    return label;
  }

  /**
   * Every combo gets labelFont and a ComboColorRenderer built with this dialog.
   */
  private JComboBox createCombo(ObservableValue prototypeValue,Object[] values) {
    JComboBox comboBox=FieldFactory.createArrayComboBox(prototypeValue,values);
    comboBox.setFont(labelFont);
    return createRenderedCombo(comboBox);
  }

  private JComboBox createBoundCombo(ObservableValue prototypeValue,
                                     ValueWrapper cellEditable,Object[] values) {
    JComboBox comboBox=createCombo(prototypeValue,values);
    bindComponent(comboBox,cellEditable);
    return comboBox;
  }


  private JComboBox createBoundValueCombo(ObservableValue prototypeValue,
                                          ValueWrapper cellEditable,ObservableList values) {
    JComboBox comboBox=createValueCombo(prototypeValue,values);
    bindComponent(comboBox,cellEditable);
    return comboBox;
  }

  private JComboBox createValueCombo(ObservableValue prototypeValue, ObservableList values) {
    JComboBox comboBox=FieldFactory.createComboBox(prototypeValue,values);
    comboBox.setFont(labelFont);
    return createRenderedCombo(comboBox);
  }

  /**
   * Each radio writes its CoordinateSystem into typeValue when chosen, and its enabled state
   * follows the matching enable flag.
   */
  private JRadioButton createTypeRadio(String title, final CoordinateSystem value,
                                       ButtonGroup group,ObservableValue enabledValue) {
    JRadioButton button=FieldFactory.createValueRadioButton(title,typeValue,value,group);
    button.setFont(labelFont);
    bindComponent(button,enabledValue);
    return button;
  }

  /**
   * The first two index fields accept any int, while the third is limited to zero or more. The row
   * label and all three fields are enabled by the same wrapper.
   */
  private void appendRangeRow(DefaultFormBuilder builder, JComponent row,SampleIndexModel model,ValueWrapper rangeVisible) {
    final JTextField textOne=FieldFactory.createIntField(model.sampleIndexX,Integer.MIN_VALUE,Integer.MAX_VALUE,false);
    final JTextField textTwo=FieldFactory.createIntField(model.sampleIndexY,Integer.MIN_VALUE,Integer.MAX_VALUE,false);
    final JTextField textThree=FieldFactory.createIntField(model.sampleIndexZ,0,Integer.MAX_VALUE,false);
    bindComponent(row,rangeVisible);
    bindComponent(textOne,rangeVisible);
    bindComponent(textTwo,rangeVisible);
    bindComponent(textThree,rangeVisible);

    builder.append(row);
    builder.append(textOne,textTwo,textThree);
  }

  /**
   * True as soon as any one of the three ranges is valid.
   */
  private boolean hasVolumes() {
    return volumeRange.isValid() || secondVolumeRange.isValid() || unitRange.isValid();
  }

  /**
   * These package-level accessors give other classes in the package access to private members of a
   * dialog.
   */
  static boolean checkValid(HorizonPropertyDialog dialog) {
    return dialog.isValid();
  }

  static boolean checkHasType(HorizonPropertyDialog dialog) {
    return dialog.hasType();
  }

  static String getValidationMessage(HorizonPropertyDialog dialog) {
    return dialog.validationMessage();
  }

  static void refreshVolumesOf(HorizonPropertyDialog dialog) {
    dialog.refreshVolumes();
  }

  static SeismicViewerModel getModel(HorizonPropertyDialog dialog) {
    return dialog.model;
  }

  /**
   * Only a one-character input gets its single char XORed with 0x58 here; any longer input is
   * returned unchanged for decode.
   */
  private static char[] toChars(String text) {
    char[] chars=text.toCharArray();
    if(chars.length== 1)
      chars[0]^=0x58;
    return chars;
  }

  /**
   * Each char is XORed with a key picked by its index modulo 5, cycling through five fixed keys,
   * and the result is interned.
   */
  private static String decode(char[] chars) {
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i%5) {
        case 0:
          key=40;
          break;
        case 1:
          key=64;
          break;
        case 2:
          key=125;
          break;
        case 3:
          key=44;
          break;
        default:
          key=88;
          break;
      }
      chars[i]=(char)(chars[i]^key);
    }
    return new String(chars).intern();
  }

}
