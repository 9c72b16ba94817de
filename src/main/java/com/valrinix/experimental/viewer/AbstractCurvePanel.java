/*
 * Builds the Swing side panel of a seismic viewer. It has a layer section with one curve row per
 * well model, an optional section that subclasses provide, a base section with opacity and a
 * choice between a wavelet file and a seismic wavelet, and a list of segments under a toolbar.
 * Every control is bound to an observable value in the shared ViewerSettings, so edits land in
 * that state at once. The segment list is redrawn from state.segments by rebuild, which reuses row
 * panels cached per segment. Subclasses supply the layer builder, the layer rows, the optional
 * panel and the row bodies.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.seismic.ui.SeismicSourceSettings;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueListener;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public abstract class AbstractCurvePanel
{
  private static final Logger LOGGER = Logger.getLogger(AbstractCurvePanel.class.getName());


  /**
   * model and viewerModel always hold the same SeismicViewerModel, since the constructor assigns
   * both from one argument.
   */
  protected final SeismicViewerModel model;
  /** model, as the horizon editor names it. */
  protected final SeismicViewerModel viewerModel;
  /**
   * Shared settings behind every control here: its segments and layers lists and its observable
   * values are both read and written.
   */
  protected final ViewerSettings state;

  /**
   * Root component handed out by getPanel; initLayout fills it once, during construction.
   */
  private final JPanel topPanel = new JPanel();
  /**
   * Holder whose single child createListPanel replaces on every rebuild.
   */
  private final JPanel listPanel = new JPanel();

  /**
   * Assigned in createToolbarPanel before that method's first rebuild, because createListPanel
   * places it at the top of the list.
   */
  private JToolBar toolBar;
  /**
   * Row panels keyed by segment, so a rebuild reuses a segment's panel instead of creating it
   * again; helper classes reach it through panelCacheOf.
   */
  private final Map panelCache = new HashMap();

  /**
   * Attached to state.segments in createToolbarPanel.
   */
  private final ValueListener listener = new CurvePanelCacheRemover(this);

  /**
   * initLayout calls the create methods, including the abstract ones, from here, so subclass
   * overrides run before the subclass's own field initialisers.
   */
  public AbstractCurvePanel(SeismicViewerModel model, ViewerSettings state)
  {
    this.model = this.viewerModel = model;
    this.state = state;
    initLayout();
  }

  public JPanel getPanel()
  {
    return topPanel;
  }

  /** Callers name getPanel also createPanel. */
  public JPanel createPanel()
  {
    return getPanel();
  }

  /**
   * Replaces all segments with one per adjacent pair of horizons, and asks for confirmation first
   * when segments already exist; declining leaves them untouched. The first segment starts at
   * horizon 0, and each later one starts at the layer of the segment before it. Every segment ends
   * at the next horizon. For example, 4 horizons give 3 segments: H0 to H1, segment 1 to H2 and
   * segment 2 to H3.
   */
  protected void addLayerPairs()
  {
    int l = AbstractVolumeLayer.loopGuard;
    if (state.segments.size() > 0)
    {
      if (!ErrorDialogs.confirmYesNo((Component) topPanel, (Object) labels[7]))
      {
        return;
      }
    }

    // Cleared before the loop, so the new chain is the whole list and never follows older
    // segments.
    state.segments.clearAll();

    List horizons = model.survey.getHorizons();
    VolumeOptions prev = null;
    // size() - 1 adjacent pairs: fewer than two horizons give no iteration, so the list stays
    // empty.
    for (int i = 0; i < horizons.size() - 1; i++)
    {
      VolumeOptions vo = new VolumeOptions();
      vo.setLabel(labels[1] + (i + 1));
      if (i == 0)
      {
        vo.getFirstSide().kind.setValueNotify(SurfaceKind.Horizon);
        vo.getFirstSide().value.setValueNotify(horizons.get(0));
        if(l!=0)
        {
          vo.getFirstSide().kind.setValueNotify(SurfaceKind.Layer);
          vo.getFirstSide().previous.setValueNotify(prev);
        }
      }
      else
      {
        // Links to the VolumeOptions built in the previous pass, which chains the segments.
        vo.getFirstSide().kind.setValueNotify(SurfaceKind.Layer);
        vo.getFirstSide().previous.setValueNotify(prev);
      }
      vo.getSecondSide().kind.setValueNotify(SurfaceKind.Horizon);
      vo.getSecondSide().value.setValueNotify(horizons.get(i + 1));
      vo.primaryState.enabled.setValueNotify(true);
      vo.secondaryState.enabled.setValueNotify(true);

      prev = vo;

      state.segments.addItem(vo);
      if(l!=0) break;
    }

    // The segments list was changed directly, so the list panel is redrawn here.
    rebuild();
  }

  /**
   * Puts the layer group, the optional group (when a subclass returns one) and the base group into
   * one task pane, and the segment list group into a second. The two panes sit side by side in a
   * one-by-two grid.
   */
  protected void initLayout()
  {
    JTaskPaneGroup p1 = TaskPanes.taskPaneGroup(labels[3], new JComponent[]{createToolbarPanel()});
    JTaskPaneGroup horizonGroup = TaskPanes.taskPaneGroup(labels[10], new JComponent[]{createHorizonPanel()});
    JTaskPaneGroup baseGroup = TaskPanes.taskPaneGroup(labels[12], new JComponent[]{createBasePanel()});

    JPanel sub1 = new JPanel(new GridLayout(1, 2));
    JComponent extraPanel = createOptionalPanel();
    if (extraPanel != null)
    {
      extraPanel.setName(labels[11]);
      JTaskPaneGroup p2 = TaskPanes.taskPaneGroup(labels[11], new JComponent[]{extraPanel});
      sub1.add(TaskPanes.taskPane(false, new JTaskPaneGroup[]{horizonGroup, p2, baseGroup}));
      if(AbstractVolumeLayer.loopGuard!=0)
      sub1.add(TaskPanes.taskPane(false, new JTaskPaneGroup[]{horizonGroup, baseGroup}));
    }
    else
    {
      sub1.add(TaskPanes.taskPane(false, new JTaskPaneGroup[]{horizonGroup, baseGroup}));
    }
    sub1.add(TaskPanes.taskPane(false, new JTaskPaneGroup[]{p1}));

    new DefaultFormBuilder(new FormLayout(labels[8], ""), topPanel)
            .append(sub1);
  }

  /**
   * Rebuilds state.layers to match model.getModels(). A model already listed keeps its existing
   * ViewerState, so its settings survive. New entries get dataFilter true only when the list was
   * empty before, so a first build turns every model on and models added later start off. Each
   * layer then gets one row from fillRow.
   */
  protected JPanel createHorizonPanel()
  {
    int l = AbstractVolumeLayer.loopGuard;
    Map oldMap = new HashMap();
    boolean def = state.layers.size() == 0;
    for (Object o5 : state.layers)
    {
      ViewerState b = (ViewerState) o5;
      oldMap.put(b.model, b);
      if(l!=0)break;
    }
    state.layers.clearAll();
    for (Object layer1 : model.getModels())
    {
      BaseViewerModel o = (BaseViewerModel) layer1;
      ViewerState b = (ViewerState) oldMap.get(o);
      if (b == null)
      {
        b = new ViewerState(o);
        b.dataFilter.setValueNotify(def);
      }
      state.layers.addItem(b);
      if(l!=0)break;
    }
    DefaultFormBuilder r = createLayerBuilder();
    for (Object layer : state.layers)
    {
      ViewerState lr = (ViewerState) layer;
      // Each layer model is cast to WellDataViewModel, so any other model type ends in a
      // ClassCastException here.
      Well w = ((WellDataViewModel) lr.model).getWellModel().getWell();
      com.valrinix.earth.well.log.Well[] logs = w.getLogs();
      // A well with no logs, or a null first log, is logged and gets no row. Only the first log
      // supplies the curve identifiers.
      if (logs == null || logs.length == 0 || logs[0] == null)
      {
        LOGGER.warning(labels[24] + w.getName() + labels[23]);
        if (l == 0)
        {
          continue;
        }
      }
      Set identifiers = logs[0].getIdentifiers();
      fillRow(r, lr, logs[0], identifiers);
      if(l!=0)break;
    }
    JPanel r1 = r.getPanel();
    r1.setName(labels[10]);
    return r1;
  }

  protected abstract DefaultFormBuilder createLayerBuilder();

  protected abstract void fillRow(DefaultFormBuilder builder, ViewerState layer, com.valrinix.earth.well.log.Well logs, Collection identifiers);

  /**
   * The opacity field accepts 0 to 128 in steps of 1. The alpha field, 0 to 90, is added only when
   * state.isReady() is true at build time.
   */
  protected JComponent createBasePanel()
  {
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[22], ""));
    builder.append("", new JLabel(labels[21]), ComponentFactory.createFloatField(state.opacity, 0f, 128f, 1, false));
    if (state.isReady())
    {
      builder.append("", new JLabel(labels[20]), ComponentFactory.createFloatField(state.alpha, 0f, 90f, 1, false));
    }
    builder.appendSeparator(labels[19]);
    builder.append("");
    builder.append(createModePanel(), 3);
    JPanel base = builder.getPanel();
    base.setName(labels[18]);
    return base;
  }

  /**
   * Two grouped radio buttons pick the source. modeCheck holds the panel for the source that is
   * initially selected, and both button listeners are given that container.
   */
  private JPanel createModePanel()
  {
    int l = AbstractVolumeLayer.loopGuard;
    JPanel mode = new JPanel();
    FormLayout layout2 = new FormLayout(labels[8]);
    DefaultFormBuilder builder2 = new DefaultFormBuilder(layout2, mode);

    ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton waveletButton = new JRadioButton(labels[26]);
    JRadioButton seismicButton = new JRadioButton(labels[27]);
    modeGroup.add(waveletButton);
    modeGroup.add(seismicButton);
    JPanel modeCheck = new FixedSizePanel(this, new BorderLayout());
    // the wavelet file mode is used unless the field type selects the seismic wavelet
    boolean useWavelet = false;
    // The labelled block lets a null fieldType, or a null value in it, leave early with the
    // wavelet mode; without the first check, getValue would throw on a null fieldType.
    check:
    {
      if (state.fieldType == null)
      {
        useWavelet = true;
        if (l == 0)
        {
          break check;
        }
      }
      WaveletFieldSource type = (WaveletFieldSource) state.fieldType.getValue();
      if (type == null)
      {
        useWavelet = true;
        if (l == 0)
        {
          break check;
        }
      }
      if (type != WaveletFieldSource.WAVELET_FIELD_FROM_SELECTOR)
      {
        useWavelet = true;
      }
    }
    if (useWavelet)
    {
      modeCheck.add(createWaveletPanel(), labels[25]);
      waveletButton.setSelected(true);
      if(l!=0)
      {
        modeCheck.add(createSeismicPanel(), labels[6]);
        seismicButton.setSelected(true);
      }
    }
    else
    {
      modeCheck.add(createSeismicPanel(), labels[6]);
      seismicButton.setSelected(true);
    }
    // Each button gets its own listener object, and both are handed modeCheck as the container
    // they act on.
    waveletButton.addActionListener(new PanelRefreshListener(this, modeCheck));
    seismicButton.addActionListener(new PanelRefreshAction(this, modeCheck));
    builder2.append(waveletButton);
    builder2.append(seismicButton);
    builder2.append(new JLabel());
    builder2.append(new JLabel());
    builder2.append(modeCheck);
    mode.setName(labels[28]);
    return mode;
  }

  protected abstract JPanel createOptionalPanel();

  /**
   * The frequency and threshold combos offer the entries from model.getValue(), and the unit combo
   * offers every SeismicQuantity constant.
   */
  protected JPanel createParamPanel()
  {
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[31], ""));
    JComboBox freqField = FieldFactory.createComboBoxSelected(state.frequency, model.getValue());
    JComboBox conversionField = FieldFactory.createComboBoxSelected(state.threshold, model.getValue());
    JComboBox unitField = FieldFactory.createArrayComboBox(state.unit, SeismicQuantity.values());
    builder.append(labels[29]);
    builder.append(freqField, 3);
    builder.nextLine();
    builder.append(labels[32], conversionField, unitField);
    JPanel params = builder.getPanel();
    params.setName(labels[30]);
    return params;
  }

  /**
   * The file chooser is bound to state.name, starts in the survey's wavelet layer and shows only
   * files matched by the archive filter.
   */
  protected JPanel createWaveletPanel()
  {
    FileChooserPanel chooser = FieldFactory.createFileChooser(labels[15], state.name, labels[14], model.getLayer(SurveyConstants.wavelets), new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_52});
    JPanel waveletPanel = new JPanel(new BorderLayout());
    waveletPanel.add(new JLabel(labels[13]), labels[16]);
    waveletPanel.add(chooser, labels[6]);
    waveletPanel.setName(labels[17]);
    return waveletPanel;
  }

  /**
   * The wavelet editor works in milliseconds. It is seeded from state.bounds and reports edits
   * back to state.bounds as its listener. Other classes reach it through seismicPanelOf.
   */
  private JPanel createSeismicPanel()
  {
    JPanel seismicPanel = new JPanel(new BorderLayout());
    WaveletPanel panel = new WaveletPanel(SI.MILLI(SI.SECOND), true, false, true);
    panel.setParams((SeismicSourceSettings) state.bounds.getValue());
    panel.setListener(state.bounds);
    seismicPanel.add(panel, labels[6]);
    seismicPanel.setName(labels[5]);
    return seismicPanel;
  }

  protected abstract JPanel createExtraPanel();

  /**
   * Builds a combo whose first entry is null, meaning no curve. After it come the mnemonics whose
   * curve unit is compatible with the first unit in ref, or every mnemonic when ref is null. While
   * state holds null, the first mnemonic whose guessed workflow class equals expType is stored in
   * it, and later matches do not replace it. When nothing beyond the null entry qualifies, the
   * parent layer's dataFilter is switched off.
   */
  protected JComboBox createCurveCombo(ObservableValue state, com.valrinix.earth.well.log.Well well, Collection idList, Vector ref, WellCurveWorkflowClass expType, ViewerState parent)
  {
    int l = AbstractVolumeLayer.loopGuard;
    List l1 = new ArrayList(idList.size());
    l1.add(null);
    for (Object mnemonic : idList)
    {
      Mnemonic id = (Mnemonic) mnemonic;
      Unit unit = well.getCurve(id).getUnit();
      if (state.getValue() == null)
      {
        if (WellCurveWorkflowClass.guessFromText(id.getMnemonic()) == expType)
        {
          state.setValueNotify(id.getMnemonic());
        }
      }
      compatible:
      {
        if (ref == null)
        {
          l1.add(id.getMnemonic());
          if (l == 0)
          {
            break compatible;
          }
        }
        if (unit.isCompatible((Unit) ref.get(0)))
          l1.add(id.getMnemonic());
      }
      if(l!=0)break;
    }
    if (parent != null && l1.size() == 1)
    {
      parent.dataFilter.setValueNotify(false);
    }
    return FieldFactory.createListComboBox(state, l1);
  }

  protected JComboBox createCurveComboSimple(ObservableValue state, com.valrinix.earth.well.log.Well well, Collection idList, Vector ref, WellCurveWorkflowClass expType)
  {
    return createCurveCombo(state, well, idList, ref, expType, null);
  }

  /**
   * Order matters here: the toolbar must exist before the first rebuild, which embeds it. The
   * listener is added once, on the first call.
   */
  protected JPanel createToolbarPanel()
  {
    toolBar = createToolbar2();
    listPanel.setLayout(new BorderLayout());
    rebuild();
    state.segments.addListener(listener);
    listPanel.setName(labels[3]);
    return listPanel;
  }

  /** A toolbar with the add-row and build-model buttons: createToolbarPanel's, and the optional panel's own. */
  protected JToolBar createToolbar2()
  {
    JButton add = UiButtons.createButton(IconType.ADD, labels[4]);
    add.addActionListener(new StepActionListener(this));
    JButton modelButton = UiButtons.createButton(IconType.MODEL_LAYERED, labels[2]);
    modelButton.addActionListener(new ActionTrigger(this));
    return ToolBarFactory.componentToolBar(new JComponent[]{add, modelButton});
  }

  /**
   * revalidate and repaint are needed because swapping a displayed container's child does not lay
   * it out or paint it again on its own.
   */
  public void rebuild()
  {
    listPanel.removeAll();
    listPanel.add(createListPanel(), labels[6]);
    listPanel.revalidate();
    listPanel.repaint();
  }

  /**
   * Puts the toolbar in the first row, then adds a separator and a row panel spanning 3 columns
   * for each segment, in list order. Row i is given the index i.
   */
  protected JPanel createListPanel()
  {
    int l = AbstractVolumeLayer.loopGuard;
    DefaultFormBuilder builder = new DefaultFormBuilder(createLayout());
    builder.append("", toolBar);
    builder.nextLine();
    int i = 0;
    for (Object o1 : state.segments)
    {
      ViewState o = (ViewState) o1;
      builder.appendSeparator();
      builder.append(getRowPanel(o, i), 3);
      builder.nextLine();
      i++;
      if (l!=0)
      {
        break;
      }
    }
    return builder.getPanel();
  }

  protected FormLayout createLayout()
  {
    return new FormLayout(labels[0], buildRowSpec());
  }

  /**
   * One base row spec plus one chunk per segment, so the layout always has rows for the whole
   * list; three segments give the base spec and three chunks.
   */
  protected String buildRowSpec()
  {
    int l = AbstractVolumeLayer.loopGuard;
    String r = labels[34];
    for (int i = 0, segmentsSize = state.segments.size(); i < segmentsSize; i++)
    {
      r += labels[33];
      if (l != 0)
      {
        break;
      }
    }
    return r;
  }

  /**
   * A segment's panel is created once, with the index i it had at that time, and reused
   * afterwards. Its name is reset from the title on every call, so a renamed segment shows its new
   * title.
   */
  protected JPanel getRowPanel(ViewState o, int i)
  {
    JPanel panel = (JPanel) panelCache.get(o);
    if (panel == null)
    {
      panel = createRowPanel(o, i);
      panelCache.put(o, panel);
    }
    panel.setName((String) o.title.getValue());
    return panel;
  }

  /**
   * Passes the subclass a view of state.segments mapped through a ViewStateFilter built for this
   * segment.
   */
  protected JPanel createRowPanel(final ViewState o, int i)
  {
    return createRowBody(o, i, state.segments.mapRows(new ViewStateFilter(this, o)));
  }

  protected abstract JPanel createRowBody(ViewState view, int i, ObservableList list);

  /**
   * Stacks the options panel and the item list panel, which share the same list and the model's
   * defaults.
   */
  protected JPanel createRowEntries(ObservableList list, SettingsHolder holder, ItemList2 items)
  {
    LayerOptionsPanel pairsPanel = new LayerOptionsPanel(holder, labels[9], list, model.getDefaults());
    ItemListPanel itemsPanel = new ItemListPanel(items, labels[9], list, model.getDefaults());
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[8], ""));
    builder.append(pairsPanel.getPanel());
    builder.append(itemsPanel.getPanel());
    return builder.getPanel();
  }

  /** createRowEntries, as the well curve form names it. */
  protected JPanel createRangePanel(ObservableList list, SettingsHolder holder, ItemList2 items)
  {
    return createRowEntries(list, holder, items);
  }

  /**
   * Adds a segment titled labels[1] plus a number one above the highest number found. That number
   * is the larger of the segment count and any integer read from the title text after its first
   * six characters, for titles starting with labels[1]. For example, 3 segments with numbers 2, 5
   * and 1 give max(3, 5) = 5, so the new title ends in 6. Text that fails to parse is printed and
   * skipped.
   */
  protected void rebuildItems()
  {
    int l = AbstractVolumeLayer.loopGuard;
    int def = state.segments.size();
    for (Object o3 : state.segments)
    {
      ViewState o = (ViewState) o3;
      String title = (String)o.title.getValue();
      if (title.startsWith(labels[1]))
      {
        try
        {
          def = Math.max(def, Integer.parseInt(title.substring(6)));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if(l!=0)break;
    }
    ViewState newItem = newItem();
    newItem.title.setValueNotify(labels[1] + (def + 1));
    state.segments.addItem(newItem);
    rebuild();
  }

  /**
   * Subclasses may override this to return their own ViewState subtype for new segments.
   */
  protected ViewState newItem()
  {
    return new ViewState();
  }

  /**
   * Package-level access to the cache for helper classes.
   */
  static Map panelCacheOf(AbstractCurvePanel r)
  {
    return r.panelCache;
  }

  static JPanel seismicPanelOf(AbstractCurvePanel r)
  {
    return r.createSeismicPanel();
  }
/**
 * Texts used by index as captions, component names and layout specifications; they are built once,
 * when the class loads.
 */
private static String[] labels = {decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars(""))};
  /**
   * Converts the string to a char array, altering it only when it has exactly one character.
   */
  private static char[] decodeChars(String s)
  {
char[] r=s.toCharArray();
if(r.length== 1)
r[0]^=112;
return r;
}private static String decodeString(char[] ch)
{
// XORs each char in place with a key picked by position modulo 5, then interns the result.
int l=ch.length;
for(int i=0;l>i;i++)
ch[i]^=i%5 == 0?106:i%5 == 1?65:i%5 == 2?73:i%5 == 3?94:112;
String r=new String(ch);
return r.intern();
}
}
