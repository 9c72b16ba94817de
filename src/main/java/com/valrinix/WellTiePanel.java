/*
 * Builds the tab components and the per-well track list for a view that pairs a seismic viewer
 * with well-log tracks, curve and parameter editors, per-well details and display options. The
 * constructor takes the viewer model and well model from the parent view; createValue then builds
 * the tabs and attaches listeners, and createControl builds the tracks for one selected well from
 * shared plot state. configureWell may ask for a two-point time-depth relation for the selected
 * well before showDetails rebuilds the detail holder. Static forwarding methods let other classes
 * in this package reach private members, and most labels come from a string table built at class
 * load.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.experimental.viewer.AbstractSettingsPanel;
import com.valrinix.experimental.viewer.ConfigPanel;
import com.valrinix.experimental.viewer.DataPanelController;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.experimental.viewer.ViewerPanel2;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.WellLogModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.DepthReference;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.P;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Panel for synthetic seismogram generation and well->seismic tie display
 */
public class WellTiePanel extends AbstractSettingsPanel {
  /**
   * Cast from the viewer model's modelValue in the constructor; it supplies cached per-well view
   * models through getCached, and getModel returns it.
   */
  public final WellModel wellModel;
  /**
   * One instance per panel: createControl hands its plots to the tracks and passes it whole to
   * each SeismicTrack, so tracks built for different wells share the same plot objects.
   */
  public final SeismicPlots state = new SeismicPlots();
  private final com.valrinix.experimental.viewer.model.SeismicViewerModel viewerModel;
  private final ProductViewSettings parentView;
  /**
   * Assigned in createValue before createSettingsPanel runs and lays it out; calling
   * createSettingsPanel earlier would pass null to appendLeftRow.
   */
  private com.valrinix.util.ObservableList tieLayer;
  /**
   * Built in createCurvePanel; its own scrolling is switched off and the enclosing panel is
   * wrapped in a JScrollPane instead.
   */
  private TableEditorPanel curveTable;
  private ViewerPanel2 seismicViewer;
  /**
   * Scope offered in the curve panel, starting at ExportScope.All; other classes reach it through
   * getSourceChoice.
   */
  private final com.valrinix.util.ObservableValue<ExportScope> sourceChoice = new com.valrinix.util.ObservableValue<ExportScope>(strings[45], ExportScope.All);
  /**
   * Starts at ARCHIVE_FILTER_7, the first of the two filters the curve panel's combo box offers.
   */
  private final com.valrinix.util.ObservableValue<FileNameFilter> formatChoice = new com.valrinix.util.ObservableValue<FileNameFilter>(strings[45], FileNameFilter.ARCHIVE_FILTER_7);
  /**
   * The same instance is added to the viewer's selectionValue in createValue and to each control
   * given to setControl, so both sources drive one handler.
   */
  private final ChangeListener selectionListener = new ChangeHandler(this);
  private final ChangeListener updateListener = new ItemFilterListener(this);
  /**
   * Runs a SaveActionListener that receives this panel; the curve panel shows it as a button.
   */
  private final Action saveAction = ToolAction.createAction(strings[42], com.valrinix.util.ui.IconType.SAVE_SMALL.getImageIcon(), strings[44], new SaveActionListener(this));
  /**
   * Backs the button at the foot of the curve panel; its listener also receives this panel.
   */
  private final Action generateAction = ToolAction.createAction(strings[46], strings[43], new ToolbarActionListener(this));
  /**
   * Null until createValue runs; showDetails replaces its content and the dialogs in configureWell
   * and importWavelet use it as parent, so those need createValue first.
   */
  private ContentPanel detailHolder;

  public WellTiePanel(ProductViewSettings parentView, DataPanelController ignored) {
    this.parentView = parentView;
    viewerModel = parentView.productModel;
    // Throws ClassCastException when the model value is some other type.
    wellModel = (WellModel) viewerModel.modelValue.getValue();
    // Done once here, before any panel exists, so the smoothing check box added in
    // createSettingsPanel edits a flag already linked to the series binding.
    state.smoothingFlag.setSource(viewerModel.seriesBinding);
  }

  @Override
  public com.valrinix.util.ObservableList createControl(WellDataViewModel model, com.valrinix.util.Thunk context) {
    if (model == null) {
      return null;
    }
    final WellViewModel wellView = (WellViewModel) wellModel.getCached(model);
    final List list = new ArrayList();
    // List order: header, log curves, seven SeismicTracks one per trace type, then the tie track;
    // the header and tie tracks get single plots from state rather than state itself.
    list.add(new HeaderTrack(context, parentView, state.headerPlot));
    list.add(new LogTrack(wellView.traceSettings.logCurves, state.logPlot, state.logScale, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.ImpedanceTrace.TYPE, wellView, state.impedancePlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.ReflectivityTrace.TYPE, wellView, state.reflectivityPlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.SyntheticTrace.TYPE, wellView, state.syntheticPlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.ResidualTrace.TYPE, wellView, state.residualPlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.VelocityTrace.TYPE, wellView, state.velocityPlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.DensityTrace.TYPE, wellView, state.densityPlot, state, context));
    list.add(new SeismicTrack(com.valrinix.experimental.seismic.SonicTrace.TYPE, wellView, state.sonicPlot, state, context));
    list.add(new TieTrack(wellView, context, parentView, state.tiePlot));
    return new ItemListBuilder(this, new com.valrinix.util.ChangeSource[]{wellModel.selection.changeSource}, list, wellView, context);
  }

  @Override
  public com.valrinix.util.ObservableValue<?> createValue() {
    tieLayer = new TieLayerList(this, new com.valrinix.util.ChangeSource[]{wellModel.selection.changeSource});
    // Created before the list is filled, since getDetailHolder below only returns this field and
    // would otherwise add null.
    detailHolder = new ContentPanel(strings[41]);
    final List list = new ArrayList();
    seismicViewer = new ViewerPanel2(viewerModel);
    // List order is viewer, curves, details, settings; each entry joins a title from strings with
    // its component.
    list.add(P.p(strings[36], seismicViewer.getPanel()));
    list.add(P.p(strings[40], createCurvePanel()));
    list.add(P.p(strings[39], getDetailHolder()));
    list.add(P.p(strings[37], createSettingsPanel()));
    viewerModel.selectionValue.addListener(selectionListener);
    viewerModel.getFilterState().addChangeListener(updateListener);
    // With a value already present, selectionValue is reset to the selection source's current
    // selection with notification, so the listener just attached runs for it.
    if (viewerModel.selectionValue.hasValue()) {
      viewerModel.selectionValue.setValueNotify(viewerModel.selectionSource.getSelection());
    }
    // invokeLater runs the refresh later on the Swing event thread rather than inside this call.
    SwingUtilities.invokeLater(new RefreshViewTask(this));
    return new com.valrinix.util.ObservableValue<List>(strings[38], list);
  }

  private JComponent createSettingsPanel() {
    // When TrackSettings.traceFlag is nonzero the loop stops after the first series, so only one
    // combo row is added.
    final int flag = TrackSettings.traceFlag;
    final DefaultFormBuilder builder1 = parentView.createFormBuilder();
    for (final ColourmapOptions obj : (List<ColourmapOptions>) state.allSeries()) {
      parentView.appendComboRow(builder1, obj);
      if (flag != 0) break;
    }

    // The five check boxes edit the parentView and state values directly, so toggling one changes
    // those shared values themselves.
    final DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[49]));
    ComponentFactory.appendCheckField(formBuilder, strings[53], parentView.showAxes);
    ComponentFactory.appendCheckField(formBuilder, strings[57], parentView.showLegend);
    ComponentFactory.appendCheckField(formBuilder, strings[50], parentView.showLabels);
    ComponentFactory.appendCheckField(formBuilder, strings[55], state.smoothingFlag);
    ComponentFactory.appendCheckField(formBuilder, strings[54], parentView.autoScale);

    final DefaultFormBuilder settingsBuilder = new DefaultFormBuilder(new FormLayout(strings[48]));
    settingsBuilder.appendSeparator(strings[58]);
    settingsBuilder.append(strings[51], ComponentFactory.createArrayComboBox(parentView.depthReference, DepthReference.values()));
    settingsBuilder.appendSeparator(strings[47]);
    settingsBuilder.append(formBuilder.getPanel(), 3);
    settingsBuilder.appendSeparator(strings[52]);
    parentView.appendLeftRow(settingsBuilder, tieLayer);
    settingsBuilder.appendSeparator(strings[56]);
    settingsBuilder.append(builder1.getPanel(), 3);
    // In JScrollPane, policies 20 and 30 show the vertical and horizontal scroll bars only as
    // needed; the curve panel uses the same.
    return new JScrollPane(settingsBuilder.getPanel(), 20, 30);
  }

  private JComponent getDetailHolder() {
    return detailHolder;
  }

  private JComponent createCurvePanel() {
    // Both editors reuse the strings[21] and strings[24] titles that label the start and end
    // fields in showDetails.
    final ParameterPanel3 paletteEditor = new ParameterPanel3(strings[21], viewerModel, wellModel.startValue);
    final ParameterPanel3 functionEditor = new ParameterPanel3(strings[24], viewerModel, wellModel.functionList);
    curveTable = ComponentFactory.createListPanel(wellModel.selection.changeSource, new RowFactory(viewerModel), true, false, false);
    curveTable.setScrollable(false);
    curveTable.rebuild();
    final DefaultFormBuilder builder1 = new DefaultFormBuilder(new FormLayout(strings[31]));
    builder1.append(strings[28], ComponentFactory.createArrayComboBox(sourceChoice, ExportScope.values()));
    builder1.append(strings[25], ComponentFactory.createArrayComboBox(formatChoice, new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_7, FileNameFilter.ARCHIVE_FILTER_1}));
    builder1.append(strings[20], ComponentFactory.createFloatField(wellModel.zoom, 0.0f, Float.MAX_VALUE, 1, false));
    builder1.append("", new JButton(saveAction));
    final DefaultFormBuilder builder2 = new DefaultFormBuilder(new FormLayout(strings[22]));
    builder2.append(builder1.getPanel());
    final DefaultFormBuilder builder3 = new DefaultFormBuilder(new FormLayout(strings[26]));
    builder3.append(strings[27]);
    builder3.append(curveTable);
    builder3.appendSeparator();
    builder3.append(strings[30]);
    builder3.append(paletteEditor.getPanel());
    builder3.append(functionEditor.getPanel());
    builder3.appendSeparator();
    builder3.append(strings[23]);
    builder3.append(builder2.getPanel());
    builder3.appendSeparator(strings[29]);
    builder3.append("", new JButton(generateAction));
    return new JScrollPane(builder3.getPanel(), 20, 30);
  }

  @Override
  protected void setControl(ValueWrapper control) {
    // super.setControl runs first, then the shared selectionListener is added, so each control
    // passed in gets that same listener.
    super.setControl(control);
    control.addChangeListener(selectionListener);
  }

  protected void showDetails(WellDataViewModel model) {
    // The view model comes from the well model's cache; with none cached, table stays null and
    // setContent receives null.
    final WellViewModel wellView = (WellViewModel) wellModel.getCached(model);
    JPanel table = null;
    if (wellView != null) {
      final JComponent traceEditor = new ConfigPanel(wellView.traceSettings, viewerModel, model).buildPanel();
      final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[33]));
      builder.append(ComponentFactory.createTitledLabel((ValueWrapper) wellView.titleBinding.valueRef, strings[32]), 3);
      builder.appendSeparator();
      builder.append(traceEditor, 3);
      builder.appendSeparator();
      builder.append(createDepthPanel(wellView), 3);
      builder.appendSeparator();
      builder.append(new JLabel(strings[34]), 3);
      builder.append("", ComponentFactory.createListPanel(wellView.baseSource, new ItemRendererFactory(viewerModel, false), false, false, false));
      builder.appendSeparator(strings[35]);
      // Float.MIN_VALUE here is the smallest positive float, not the most negative one.
      ComponentFactory.appendLabeledComponent(builder, strings[21], wellView.startModel, ComponentFactory.createRangedFloatField(wellView.startValue, Float.MIN_VALUE, Float.MAX_VALUE, 1, false));
      ComponentFactory.appendLabeledComponent(builder, strings[24], wellView.endModel, ComponentFactory.createRangedFloatField(wellView.endValue, Float.MIN_VALUE, Float.MAX_VALUE, 1, false));
      table = builder.getPanel();
    }
    // Replaces the previous content on each call, including with null when no view model is
    // cached.
    detailHolder.setContent(table);
  }

  private void importWavelet(ExportScope exportScope, FileNameFilter filter) {
    // The chooser starts in the viewer model's wavelets layer, offers ARCHIVE_FILTER_46 only, and
    // is parented on detailHolder.
    final File file = FileDialogs.chooseOpenFile(strings[18], viewerModel.getLayer(SurveyConstants.wavelets), Collections.singletonList(FileNameFilter.ARCHIVE_FILTER_46), strings[17], detailHolder);
    // A null file ends the method before any dialog or task.
    if (file == null) {
      return;
    }
    try {
      // A failed existence check is rethrown unchecked as ValidationException, so the progress
      // dialog never opens.
      FileUtil.ensureExists(file);
    }
    catch (IOException e) {
      throw new ValidationException(e);
    }
    // A fresh message list goes to the task along with this panel, the scope, the filter and the
    // file.
    final MessageList messages = new MessageList();
    final ProgressDialog progressDialog = new ProgressDialog(detailHolder, strings[19]);
    progressDialog.setTask(new ExportTask2(this, exportScope, filter, file, messages));
    // setTask comes before show, so the dialog already holds its task when it opens.
    progressDialog.show();
  }

  private void configureWell() {
    // Does nothing unless the panel's control value is true; the cast assumes it holds a Boolean.
    if (!(Boolean) valueControl.getValue()) {
      return;
    }
    final WellDataViewModel dataModel = (WellDataViewModel) viewerModel.selectionValue.getValue();
    if (dataModel == null) {
      return;
    }
    // Only the first log's well is used.
    final Well well = ((WellLogModel) dataModel.getLogs().get(0)).getWell2();
    final UnitSystem unitSystem = (UnitSystem) UserPreferences.INSTANCE.unitSetting.getValue();
    // imperial selects the second default depth, an extra header label, and the depth divisor
    // applied on save.
    final boolean imperial = UnitSystem.Imperial.equals(unitSystem);
    // tops may be null when topHolder holds no value; the condition below checks hasValue first
    // and single checks for null.
    WellTopList tops = (WellTopList) well.timeDepth.topHolder.getValue();
    // Ask for a two-point time-depth relation when the well has none or too few points
    if (well != null && (!well.timeDepth.topHolder.hasValue() || tops.getTops().size() < 2)) {
      final com.valrinix.util.ObservableValue<Float> depthA = new com.valrinix.util.ObservableValue<Float>(strings[7], 0.0f);
      final com.valrinix.util.ObservableValue<Float> timeA = new com.valrinix.util.ObservableValue<Float>(strings[2], 0.0f);
      final com.valrinix.util.ObservableValue<Float> depthB = new com.valrinix.util.ObservableValue<Float>(strings[12], imperial ? 2000.0f : 6000.0f);
      final com.valrinix.util.ObservableValue<Float> timeB = new com.valrinix.util.ObservableValue<Float>(strings[8], 6000.0f);
      // With exactly one existing entry, its far value and travel time, converted by
      // GeophysicsUnits, replace the second point's defaults and the first point stays at zero;
      // with no entries the defaults stand.
      final boolean single = tops != null && tops.getTops().size() == 1;
      if (single) {
        final TravelPath travelPath = (TravelPath) tops.getTops().get(0);
        depthB.setValueNotify((float) GeophysicsUnits.convert(travelPath.getFar()));
        timeB.setValueNotify((float) GeophysicsUnits.convert(travelPath.getTravelTime()));
      }
      final DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[4]));
      formBuilder.append(new JLabel(strings[13] + well.getName() + strings[5] + (single ? strings[14] : strings[9])), 5);
      formBuilder.append(new JLabel(strings[3]), 5);
      formBuilder.appendSeparator();
      formBuilder.append("", new JLabel(strings[16] + (imperial ? strings[11] : "") + ""), new JLabel(strings[10]));
      formBuilder.append(strings[6], ComponentFactory.createFloatField(depthA, 0.0f, Float.MAX_VALUE, 1, false), ComponentFactory.createFloatField(timeA, 0.0f, Float.MAX_VALUE, 1, false));
      formBuilder.append(strings[15], ComponentFactory.createFloatField(depthB, 0.0f, Float.MAX_VALUE, 1, false), ComponentFactory.createFloatField(timeB, 0.0f, Float.MAX_VALUE, 1, false));
      formBuilder.append(new JLabel("\n"), 5);
      // Cancelling clears the viewer selection and returns without touching the well or showing
      // details.
      final boolean confirm = ComponentFactory.confirmDialog(detailHolder, strings[1], formBuilder.getPanel());
      if (!confirm) {
        viewerModel.selectionValue.setValueNotify(null);
        return;
      }
      final List<TravelPath> list = new ArrayList<TravelPath>();
      // In imperial mode depths are divided by 3.28083989501312 before storing, e.g. 2000 becomes
      // about 609.6; otherwise they are stored as entered. The last two TravelPath arguments are
      // NaN.
      list.add(new TravelPath(timeA.getValue(), (Float) depthA.getValue() / (imperial ? 3.28083989501312 : 1.0), Double.NaN, Double.NaN));
      list.add(new TravelPath(timeB.getValue(), (Float) depthB.getValue() / (imperial ? 3.28083989501312 : 1.0), Double.NaN, Double.NaN));
      tops = new WellTopList(strings[0], list.toArray(new TravelPath[0]));
      well.timeDepth.topHolder.setValueNotify(tops);
      // With TrackSettings.traceFlag nonzero, the selection is cleared after saving and details
      // are not shown.
      if (TrackSettings.traceFlag != 0) {
        viewerModel.selectionValue.setValueNotify(null);
        return;
      }
    }
    // Reached when no prompt was needed, or after a relation was saved with the flag zero.
    showDetails(dataModel);
  }

  /** The well's time-depth table, as a label under its details. */
  private JComponent createDepthPanel(WellViewModel wellView) {
    return ComponentFactory.createLabel(wellView.curveRegistry);
  }

  @Override
  public AbstractViewerModel getModel() {
    return wellModel;
  }

  /**
   * These static methods forward to private members so other classes in this package, given this
   * panel as an argument, can reach them.
   */
  static void runConfigureWell(WellTiePanel p) {
    p.configureWell();
  }

  static SeismicViewerModel getViewerModel(WellTiePanel p) {
    return p.viewerModel;
  }

  static com.valrinix.util.ObservableValue getSourceChoice(WellTiePanel p) {
    return p.sourceChoice;
  }

  static com.valrinix.util.ObservableValue getFormatChoice(WellTiePanel p) {
    return p.formatChoice;
  }

  static void runImportWavelet(WellTiePanel p, ExportScope es, FileNameFilter fnf) {
    p.importWavelet(es, fnf);
  }

  static ProductViewSettings getParentView(WellTiePanel p) {
    return p.parentView;
  }

  static ChangeListener getSelectionListener(WellTiePanel p) {
    return p.selectionListener;
  }

  static com.valrinix.util.swing.ContentPanel getDetailComponent(WellTiePanel p) {
    return p.detailHolder;
  }

  /**
   * For one-character input only, that character is XORed with 71 before xorDecode runs; other
   * lengths pass through unchanged.
   */
  private static char[] xorToChars(String str) {
    final char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 71;
    }
    return chars;
  }

  /**
   * Decodes an entry of the string table in place.
   */
  private static String xorDecode(char[] xor) {
    // Each character is XORed with one of five key values chosen by its index modulo 5, so index 7
    // uses 7 % 5 = 2 and key 0x34; the key restarts every five characters and the result is
    // interned.
    for (int i = 0, xorLength = xor.length; i < xorLength; i++) {
      int i2 = 0;
      final char character = xor[i];
      switch (i % 5) {
        case 0:
          i2 = 'm';
          break;
        case 1:
          i2 = 0x1e;
          break;
        case 2:
          i2 = 0x34;
          break;
        case 3:
          i2 = 0x46;
          break;
        default:
          i2 = 0x47;
          break;
      }
      xor[i] = (char) (character ^ i2);
    }
    return (new String(xor)).intern();
  }

  /**
   * Filled during class initialisation, before any constructor runs, so instance field
   * initializers such as sourceChoice can already index it.
   */
  private static String[] strings = new String[]{
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
      xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars(""))};
}
