/*
 * Singleton window that gathers inputs for a well synthesis: filter limits and arithmetic from a
 * CurveFilterPanel, three curve selections, a wavelet, and buffer, count, length and angle
 * settings. It runs the synthesis inside a progress dialog and plots the curves in a
 * LogCurveChartView. The private constructor builds the whole component tree once through
 * buildView, and show() wraps it in a JFrame on first use. runProgress hands a ConvertWorker built
 * on this window to a ProgressDialog. The static bridges calculate, presentResults and reportError
 * expose createCalculation, applyResults and showError to package classes.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.QuantityField;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.WorkflowStopException;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class WellLogWindow
{
 private JFrame frame;
 private Component content;

 /**
  * Defaults to 10 and is passed as the first argument to synthesize.
  */
 private final NumericTextField bufferSizeField = new NumericTextField(Integer.valueOf(10));
 /**
  * createCalculation still maps a read value of 0 to Integer.MAX_VALUE.
  */
 private final NumericTextField maxCountField = NumericTextField.createRangeIntField(1, Integer.MAX_VALUE, true);
 private final QuantityField lengthField = new QuantityField(null, 2, GeophysicsUnits.lengthUnits);
 /**
  * Both angle fields are bounded to 0–90 and read as degrees; buildView seeds them with 0 and 30.
  */
 private final NumericTextField startAngleField = NumericTextField.createDoubleField(0.0, 90.0, 2, false);
 private final NumericTextField endAngleField = NumericTextField.createDoubleField(0.0, 90.0, 2, false);

 private JPanel curveSelectPanel;
 private WorkflowPanel firstCurveSelector;
 private WorkflowPanel secondCurveSelector;
 private WorkflowPanel thirdCurveSelector;
 private WaveletPanel seismicPanel;

 private LogCurveChartView mediumEditor;
 private CurveFilterPanel parameterPanel;
 /**
  * Creates the three selector nodes and the filter panel, and supplies the descriptor used as the
  * LogBlockingConfig delegate.
  */
 private final TreeSelectionHandler2 workflow;

 /**
  * Created on the first getInstance call with that call's workflow; later calls return it and
  * ignore their argument.
  */
 private static WellLogWindow instance = null;

 /* encoded strings */
 private static String[] strings = new String[]{
  /*00*/xorToString(toXorChars("")),
  /*01*/xorToString(toXorChars("")),
  /*02*/xorToString(toXorChars("")),
  /*03*/xorToString(toXorChars("")),
  /*04*/xorToString(toXorChars("")),
  /*05*/xorToString(toXorChars("")),
  /*06*/xorToString(toXorChars("")),
  /*07*/xorToString(toXorChars("")),
  /*08*/xorToString(toXorChars("")),
  /*09*/xorToString(toXorChars("")),
  /*10*/xorToString(toXorChars("")),
  /*11*/xorToString(toXorChars("")),
  /*12*/xorToString(toXorChars("")),
  /*13*/xorToString(toXorChars("")),
  /*14*/xorToString(toXorChars("")),
  /*15*/xorToString(toXorChars("")),
  /*16*/xorToString(toXorChars("")),
  /*17*/xorToString(toXorChars("")),
  /*18*/xorToString(toXorChars("")),
  /*19*/xorToString(toXorChars("")),
  /*20*/xorToString(toXorChars("")),
  /*21*/xorToString(toXorChars("")),
  /*22*/xorToString(toXorChars("")),
 };

 private static final String dialogTitle = xorToString(toXorChars(""));
 private static final Unit timeUnit = SI.MILLI(SI.SECOND);

 public static WellLogWindow getInstance(TreeSelectionHandler2 workflow)
 {
  // Plain null check with no locking; the first caller's workflow is the one kept.
  if (instance == null)
   instance = new WellLogWindow(workflow);

  return instance;
 }

 public void show()
 {
  // The first call creates the 1400x900 frame around the content built in the constructor, and
  // registers WindowCloseAdapter on it.
  if (frame == null) {
   JFrame.setDefaultLookAndFeelDecorated(false);
   frame = new JFrame();
   frame.setTitle(strings[22]);
   frame.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
   frame.addWindowListener(new WindowCloseAdapter(this));
   frame.setContentPane((Container)content);
   frame.setSize(1400, 900);

   frame.setVisible(true);

   // Outside test mode, the first call stops after making the frame visible. In test mode, and on
   // every later call, the frame is also restored from iconified and raised.
   if (!FilterRowsPanel.testMode)
    return;
  }

  frame.setVisible(true);
  frame.setState(Frame.NORMAL);
  frame.toFront();
 }

 public void hide()
 {
  // Needs a prior show(), since the frame is only created there.
  frame.setVisible(false);
 }

 public void setParameters(Length length, Unit lengthUnit, Length maxEnergy, Unit maxEnergyUnit,
                           Length chartLength, LogCurveArithmetic arithmetic)
 {
  // Units are stored as their toString text, and createCalculation turns that text back into
  // quantities with Quantity.valueOf.
  parameterPanel.setMinLength(length);
  parameterPanel.setMaxLength(maxEnergy);
  parameterPanel.setMinUnit(lengthUnit.toString());
  parameterPanel.setMaxUnit(maxEnergyUnit.toString());
  parameterPanel.setValue(arithmetic);
  setLengthField(chartLength);
 }

 public void setCurveSources(Locatable epsilon, Locatable alpha, Locatable delta)
 {
  firstCurveSelector.setSelection(epsilon);
  secondCurveSelector.setSelection(alpha);
  thirdCurveSelector.setSelection(delta);
 }

 private WellLogWindow(TreeSelectionHandler2 workflow)
 {
  this.workflow = workflow;

  this.content = buildView();
 }

 private JPanel createCurvePanel()
 {
  // One column of three rows, one curve selector per row.
  JPanel panel = new JPanel(new GridLayout(3, 1));

  firstCurveSelector = workflow.createNode(WellCurveWorkflowClass.typeEpsilon);
  secondCurveSelector = workflow.createNode(WellCurveWorkflowClass.typeDelta);
  thirdCurveSelector = workflow.createNode(WellCurveWorkflowClass.typeAlpha);

  panel.add(firstCurveSelector);
  panel.add(secondCurveSelector);
  panel.add(thirdCurveSelector);

  return panel;
 }

 private JPanel createParameterPanel()
 {
  /* main panel */
  JPanel mainPanel = new JPanel();

  /* settings panel */
  JPanel settingsPanel = new JPanel();
  // Two forms are built. First a settings sub-panel of label and field pairs, then the main form,
  // which stacks the filter panel, curve selectors, wavelet and settings under separators.
  // parameterPanel, curveSelectPanel and seismicPanel must already be set, as buildView ensures.
  FormLayout layout = new FormLayout(strings[13]);
  DefaultFormBuilder builder = new DefaultFormBuilder(layout, settingsPanel);

  // Each label append is followed by its field, so every label sits beside the control it names.
  builder.append(strings[16]);
  builder.append(bufferSizeField);
  builder.append(strings[17]);
  builder.append(maxCountField);
  builder.append(strings[20]);
  builder.append(lengthField);
  builder.append(strings[15]);
  builder.append(startAngleField);
  builder.append(strings[14]);
  builder.append(endAngleField);

  /* layout */
  layout = new FormLayout(strings[21]);
  // The builder variable is reused for the main panel, bound to a new layout; appends from here go
  // into the outer form.
  builder = new DefaultFormBuilder(layout, mainPanel);
  mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

  builder.append(parameterPanel);
  builder.appendSeparator(strings[19]);
  builder.append(curveSelectPanel);
  builder.appendSeparator(strings[18]);
  builder.append(seismicPanel);
  builder.appendSeparator(strings[12]);
  builder.append(settingsPanel);

  return mainPanel;
 }

 private JPanel createButtonPanel()
 {
  JPanel buttonPanel = new JPanel(new BorderLayout());
  // A 10-pixel top gap separates the buttons from the split pane above.
  buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
  JPanel innerPanel = new JPanel();

  JButton runButton = new JButton(strings[3]);
  // Run goes through ProgressActionListener to startProgress and then runProgress; Close hides the
  // frame.
  runButton.addActionListener(new ProgressActionListener(this));
  JButton closeButton = new JButton(strings[4]);
  closeButton.addActionListener(new CloseWindowListener(this));

  innerPanel.add(runButton);
  innerPanel.add(closeButton);

  buttonPanel.add(new JSeparator(), strings[6]);
  buttonPanel.add (innerPanel, strings[5]);

  return buttonPanel;
 }

 private void runProgress()
 {
  // Each run creates a fresh worker and dialog, parented on the content component, so no state
  // carries over from one run to the next.
  ConvertWorker worker = new ConvertWorker(this);
  ProgressDialog dialog = new ProgressDialog(content, dialogTitle);
  dialog.setTask(worker);

  dialog.show();
 }
 
  /**
  *  Applies the results of the well calculations for presentation
  * @param wellData the well calculation results
  */
 private void applyResults(WellSynthesis wellData)
 {
  List vPoints = wellData.getSynthetics();
  List epsCurve = wellData.getHighBandCurves();

  // If synthetics or high-band curves are missing, nothing is plotted and the chart keeps its
  // previous data.
  if (vPoints == null || epsCurve == null)
   return;

  List deltaCurve = wellData.getLowBandCurves();
  List alphaCurve = wellData.getResidualCurves();

  // update synthetic charts
  mediumEditor.setCurveData(vPoints, deltaCurve, epsCurve, alphaCurve);
 }

 private Length getLengthField()
 {
  // The field is built with length units, so its quantity is cast to Length.
  return (Length)lengthField.getQuantity();
 }

 private void setLengthField(Length length)
 {
  lengthField.setQuantity(length);
 }

 private UniformSampleCurve getSeismicModel()
 {
  return seismicPanel.getWavelet();
 }

 private void showError(Exception x)
 {
  // These five exception types are shown as an information dialog with a prefixed message; any
  // other exception goes to ExceptionHandler.
  if (x instanceof WorkflowStopException || x instanceof WorkflowException ||
          x instanceof ValidationException2 || x instanceof WrappedInterruptedException ||
          x instanceof InterruptedException)
  {
   // error/cancel reporting
   String message = x.getMessage();
   // A null message is replaced with a fixed fallback before the prefix is added, so the prefix
   // never gets joined to "null".
   if (message == null) message = strings[0];

   message = strings[2] + message;

   JOptionPane pane = new JOptionPane();
   pane.setMessage(message);
   pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
   // The dialog is created with a null parent component.
   pane.createDialog(null, strings[1]).setVisible(true);
  }
  else
  {
   ExceptionHandler.handleError(x);
  }
 }

 /**
  * Builds and runs the well synthesis using the current parameters and given progress logging.
  * @param reporter the task monitor
  * @return the synthesis result
  */
 private WellSynthesis createCalculation(ProgressTask reporter)
   throws InterruptedException, ValidationException2
 {
  // Each run gets a new config whose delegate is the workflow descriptor; it is then used to
  // resolve the three selected nodes into LogCurves.
  LogBlockingConfig config = new LogBlockingConfig();

  // get log
  config.setDelegate(workflow.getDescriptor() );

  int bufferSize = bufferSizeField.getIntValue(strings[11]);
  int maxCount = maxCountField.getIntValue(strings[9]);
  // A count of 0 becomes Integer.MAX_VALUE; any other value within the field's range passes
  // through unchanged.
  if (maxCount == 0) maxCount = Integer.MAX_VALUE;

  // get limits
  double minDbl = parameterPanel.getMin();
  double maxDbl = parameterPanel.getMax();
  // Limits are rebuilt from the panel's plain numbers and unit texts. For example, 2.5 with a
  // metre unit text gives a 2.5 m quantity; the cast requires a length unit.
  Length minEnergy = (Length)Quantity.valueOf(minDbl, parameterPanel.getMinUnit() );
  Length maxEnergy = (Length)Quantity.valueOf(maxDbl, parameterPanel.getMaxUnit() );
  Length chartLength = getLengthField();

  // get arithmetic parameters
  LogCurveArithmetic arithmetic = parameterPanel.getValue();

  // get curve parameters
  LogCurve epsInput = (LogCurve)firstCurveSelector.getSelection().accept(config);
  LogCurve alphaInput = (LogCurve)secondCurveSelector.getSelection().accept(config);
  LogCurve deltaInput = (LogCurve)thirdCurveSelector.getSelection().accept(config);

  // get angle parameters
  Angle minAngleParam = (Angle)Angle.valueOf(startAngleField.getDoubleValue(strings[10]), NonSI.DEGREE_ANGLE);
  Angle maxAngleParam = (Angle)Angle.valueOf(endAngleField.getDoubleValue(strings[8]), NonSI.DEGREE_ANGLE);

  // Arguments go in order: config, wavelet, max count, chart length, min and max limits, min and
  // max angles, arithmetic.
  WellSynthesis wellModel = new WellSynthesis(config, getSeismicModel(), maxCount,
   chartLength, minEnergy, maxEnergy, minAngleParam, maxAngleParam, arithmetic);

  // Progress from the synthesis is reported to the task monitor the caller passed in.
  wellModel.setProgressListener(reporter);

  // synthesize
  wellModel.synthesize(bufferSize, epsInput, alphaInput, deltaInput );
  return wellModel;
 }

  /**
  * Creates the top level application component.
  */
 public Component buildView()
 {
  // Seeds the default angle range of 0 to 30 degrees.
  startAngleField.setValue(0);
  endAngleField.setValue(30);

  // main panel
  JPanel mainPanel = new JPanel(new BorderLayout());
  mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

  // child panels
  parameterPanel = new CurveFilterPanel(workflow);
  curveSelectPanel = createCurvePanel();
  seismicPanel = new WaveletPanel(timeUnit, true, false, true);
  JPanel settingsPanel = createParameterPanel();
  mediumEditor = LogCurveChartView.create();
  JPanel buttonPanel = createButtonPanel();

  // scroll pane
  int prefWidth = settingsPanel.getPreferredSize().width;
  int prefHeight = settingsPanel.getPreferredSize().height;

  JScrollPane scrollPane = new JScrollPane(settingsPanel);

  // outer scroll pane
  scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  scrollPane.setBorder(null);
  scrollPane.setPreferredSize(new Dimension(prefWidth, prefHeight));
  // A ResizeListener built on this window is notified whenever the settings scroll pane changes
  // size.
  scrollPane.addComponentListener(new ResizeListener(this));

  // split pane
  JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  splitPane.setOneTouchExpandable(true);
  splitPane.setLeftComponent(scrollPane);
  splitPane.setRightComponent(mediumEditor.getComponent());
  // The divider starts 40 pixels past the settings panel's preferred width.
  splitPane.setDividerLocation(prefWidth + 40);

  // add to main panel
  mainPanel.add(splitPane, strings[5]);
  mainPanel.add(buttonPanel, strings[7]);

  // return main panel
  return mainPanel;
 }

 /**
  * Package-level bridges let helper listeners and workers reach the private run, calculate, error
  * and result methods.
  */
 static void startProgress(WellLogWindow window)
 {
  window.runProgress();
 }

 static WellSynthesis calculate(WellLogWindow window, ProgressTask reporter)
   throws InterruptedException, ValidationException2
 {
  return window.createCalculation(reporter);
 }

 static void reportError(WellLogWindow window, Exception x)
 {
  window.showError(x);
 }

 static LogCurveChartView chartViewOf(WellLogWindow window)
 {
  // Returns the same chart view as getMediumEditor.
  return window.mediumEditor;
 }

 static void presentResults(WellLogWindow window, WellSynthesis wellData)
 {
  window.applyResults(wellData);
 }

 private static char[] toXorChars(String s)
 {
  char[] chars = s.toCharArray();
  if (chars.length == 1)
   chars[0] ^= 126;

  return chars;
 }

 private static String xorToString(char[] chars)
 {
  for(int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= i % 5 == 0 ? 3 : i % 5 == 1 ? 87 : i % 5 == 2 ? 84 : i % 5 == 3 ? 98 : 126;

  return new String(chars).intern();
 }

  // Accessors in the form the callers use.
  static LogCurveChartView getMediumEditor(WellLogWindow self) {
    // Returns the chart view built in buildView; it is null until the constructor has run
    // buildView.
    return self.mediumEditor;
  }
}
