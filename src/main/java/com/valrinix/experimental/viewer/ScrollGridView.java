/*
 * Hosts an OverlayRenderer2 canvas inside a scroll pane and keeps the viewport and the view model
 * in step. The model's axis lengths set the view size and its axis counts set the scroll position
 * in updateViewport; the viewport's visible rectangle and extents flow back into the model in
 * updateModel. Axis, model and transform changes reach the view through listeners installed in
 * initLayout, and mouse input is forwarded when the content is an InteractionHandler2. Static
 * accessors expose private state to other classes in the package.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.RectangleListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;

public class ScrollGridView implements ViewportHost {
  /**
   * Used by index: 0 is appended to the canvas name, 1 and 2 prefix the FINER position and size
   * traces, and 3 is the scroll-pane corner key.
   */
  private static String[] messages = new String[]{
      decode(toXorChars("")),
      decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars(""))};
  private static final Logger log = Logger.getLogger(ScrollGridView.class.getName());
  private final ViewModelBase model;
  private final AxisRangeModel xAxis;
  private final AxisRangeModel yAxis;
  private final OverlayRenderer2 content;
  private final JPanel panel = new JPanel();
  private final JScrollPane scrollPane = new JScrollPane();
  private JViewport viewport;
  /**
   * False by default; when true, updateModel fits the y axis count to the visible height instead
   * of only setting its offset.
   */
  private boolean syncScroll;
  private static final Color highlightColor = new Color(0, 212, 0);
  /**
   * Width 1 with round caps (1) and round joins (1) and a miter limit of 1.
   */
  private static final Stroke highlightStroke = new BasicStroke(1.0F, 1, 1, 1.0F);
  private final ContextMenuBuilder actionHandler;
  /**
   * Given a component only when the content is an InteractionHandler2.
   */
  private final ComponentKeyDispatcher wheelHandler = new KeyListenerAdapter(this);
  private final SourceBinding xAxisSupport;
  private final SourceBinding yAxisSupport;
  private final ViewCanvas canvas;
  private final ChangeListener axisListener;
  private final ChangeListener modelListener;
  private final ChangeListener sliderListener;
  private final ChangeListener viewportListener;
  /**
   * Registered with the content at the start of initLayout.
   */
  private RectangleListener viewListener;

  public ScrollGridView(ViewModelBase model, OverlayRenderer2 content, boolean rowHeaderShown, boolean columnHeaderShown) {
    // Defaults hideColumn and hideRow to true, so the column header is installed and the
    // horizontal scroll policy is left as it is.
    this(model, content, rowHeaderShown, columnHeaderShown, true, true);
  }

  public ScrollGridView(ViewModelBase model, OverlayRenderer2 content, boolean rowHeaderShown, boolean columnHeaderShown, boolean hideColumn, boolean hideRow) {
    // The helper and listener objects are created before the model fields are assigned; initLayout
    // runs last because it uses all of them.
    this.xAxisSupport = new KeyBindingsUpdater(this, null, true);
    this.yAxisSupport = new CursorUpdater(this, null, true);
    this.canvas = new ViewCanvas(this);
    this.axisListener = new RepaintOnChangeListener2(this);
    this.modelListener = new RepaintOnChangeListener3(this);
    this.sliderListener = new RepaintListener2(this);
    this.viewportListener = new RefreshChangeListener5(this);
    this.viewListener = new RepaintListener3(this);
    this.model = model;
    this.xAxis = model.primaryAxis();
    this.yAxis = model.secondaryAxis();
    this.content = content;
    this.canvas.setName(model.getTitle() + messages[0]);
    // The second provider is null when the content is not an IntRangeProvider.
    this.actionHandler = new ContextMenuBuilder(this.panel, new IntRangeProvider[]{model.sectionModel, content instanceof IntRangeProvider ? (IntRangeProvider) content : null});
    this.initLayout(rowHeaderShown, columnHeaderShown, hideColumn, hideRow);
  }

  public void removeColumnHeader() {
    this.scrollPane.setColumnHeader(null);
  }

  public void removeRowHeader() {
    this.scrollPane.setRowHeader(null);
  }

  public void setVerticalScrollBarPolicy(boolean shown) {
    // true maps to VERTICAL_SCROLLBAR_NEVER and false to VERTICAL_SCROLLBAR_AS_NEEDED.
    this.scrollPane.setVerticalScrollBarPolicy(shown ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  }

  public void setHorizontalScrollBarPolicy(boolean shown) {
    this.scrollPane.setHorizontalScrollBarPolicy(shown ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  public void setRowHeaderShown(boolean shown) {
    // true removes the row header and false installs a new RotatedTextRenderer on the y axis.
    this.scrollPane.setRowHeader(shown ? null : new RotatedTextRenderer(this.yAxis, this));
  }

  /** Callers name setVerticalScrollBarPolicy, setHorizontalScrollBarPolicy and setRowHeaderShown also setEnabled, setVisible and setEditable. */
  public void setEnabled(boolean b) { setVerticalScrollBarPolicy(b); }
  public void setVisible(boolean b) { setHorizontalScrollBarPolicy(b); }
  public void setEditable(boolean b) { setRowHeaderShown(b); }

  public void useVerticalScrollBar() {
    // Passes true, which maps to VERTICAL_SCROLLBAR_NEVER.
    this.setVerticalScrollBarPolicy(true);
  }

  public void useHorizontalScrollBar() {
    this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  }

  public void setAction(Action action) {
    this.actionHandler.addAction(action);
  }

  private void initLayout(boolean rowHeaderShown, boolean columnHeaderShown, boolean hideColumn, boolean hideRow) {
    // Installs the panels and viewport, wires optional interaction handlers and model listeners,
    // then syncs the viewport once; the viewport must exist before updateViewport runs at the end.
    this.content.addNode(this.viewListener);
    this.getPanel().setLayout(new BorderLayout());
    this.getPanel().add(this.scrollPane);
    this.viewport = new CrosshairViewport(this);
    ToolTipManager.sharedInstance().registerComponent(this.viewport);
    // Mode 0 is JViewport.SIMPLE_SCROLL_MODE, which repaints the whole visible area on each scroll
    // instead of blitting.
    this.viewport.setScrollMode(0);
    this.viewport.setBackground(Color.WHITE);
    if (this.content instanceof InteractionHandler2) {
      InteractionHandler2 handler = (InteractionHandler2) this.content;
      this.installMouseListener(handler);
      this.canvas.addMouseMotionListener(handler.getMouseMotionListener());
      this.canvas.addMouseWheelListener(handler.getMouseWheelListener());
      // Each axis binding gets a source only when the handler provides a non-null property.
      if (handler.getLeftProperty() != null) this.xAxisSupport.setSource(handler.getLeftProperty());
      if (handler.getRightProperty() != null) this.yAxisSupport.setSource(handler.getRightProperty());
      this.wheelHandler.setComponent(this.getPanel());
    }

    this.canvas.addMouseMotionListener(new DragMouseAdapter(this));
    this.canvas.setDoubleBuffered(true);
    this.scrollPane.setViewport(this.viewport);
    this.scrollPane.setViewportView(this.canvas);
    // Flag effects: rowHeaderShown true adds a row header, columnHeaderShown false forbids the
    // vertical bar, hideColumn true adds a column header, and hideRow false forbids the horizontal
    // bar.
    if (rowHeaderShown) this.scrollPane.setRowHeader(new RotatedTextRenderer(this.yAxis, this));
    if (!columnHeaderShown) this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    if (hideColumn) this.scrollPane.setColumnHeader(new ShiftedView(this.xAxis, this));
    if (!hideRow) this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    BackgroundPanel corner = new BackgroundPanel(this);
    this.scrollPane.setCorner(messages[3], corner);
    // Length and count changes on both axes, and the model's updating flag, all notify the same
    // axisListener; addChangeListenerFirst is used for each.
    this.xAxis.length.addChangeListenerFirst(this.axisListener);
    this.xAxis.count.addChangeListenerFirst(this.axisListener);
    this.yAxis.length.addChangeListenerFirst(this.axisListener);
    this.yAxis.count.addChangeListenerFirst(this.axisListener);
    this.model.updating.addChangeListenerFirst(this.axisListener);
    this.model.secondaryTransform.addChangeListenerFirst(this.sliderListener);
    this.model.addListener(this.modelListener);
    this.panel.addAncestorListener(new AncestorRemovalListener(this));
    this.updateViewport();
  }

  private void installMouseListener(InteractionHandler2 handler) {
    MouseListener listener = handler.getMouseListener();
    // A handler without a mouse listener leaves the canvas without a click listener.
    if (listener == null) return;
    this.canvas.addMouseListener(new ClickDelegatingMouseListener(this, listener));
  }

  public boolean isReady() {
    return this.model.isInteractive();
  }

  public JViewport getViewport() {
    return this.viewport;
  }

  private void handleMouse(MouseEvent event) {
    // Forwards the event's pixel coordinates to the model; reached through dispatchMouse.
    this.model.setLocation(event.getX(), event.getY());
  }

  /** refresh, as the info panels name it. */
  public void update() {
    // Delegates through refresh to updateViewport.
    refresh();
  }

  public void refresh() {
    updateViewport();
  }

  protected void updateViewport() {
    // The viewport listener is detached while size and position are changed here, so those changes
    // are not reported to it; it is reattached before updateModel.
    this.viewport.removeChangeListener(this.viewportListener);
    int modelWidth = this.model.primaryAxis().getLength();
    int modelHeight = this.model.secondaryAxis().getLength();
    int viewX = this.model.primaryAxis().getCount();
    int viewY = this.model.secondaryAxis().getCount();
    Point point = this.viewport.getViewPosition();
    Dimension size = this.viewport.getViewSize();
    int actualWidth = size.width;
    int actualHeight = size.height;
    Dimension dim;
    // Resizes only for positive model lengths that differ from the view size; for example a model
    // of 800x600 on a 640x480 view gets a fixed size of 800x600, while a zero length leaves the
    // size alone.
    if (modelWidth > 0 && modelHeight > 0 && (modelWidth != actualWidth || modelHeight != actualHeight)) {
      dim = new Dimension(modelWidth, modelHeight);
      if (log.isLoggable(Level.FINER)) System.out.println(messages[2] + dim);
      SwingDialogs.setFixedSize((JComponent) this.viewport.getView(), dim);
      this.viewport.revalidate();
    }

    // The axis counts serve as the scroll position; a model count of (120, 40) with the view at
    // (0, 0) moves the view to (120, 40).
    if (viewX != point.x || viewY != point.y) {
      Point position = new Point(viewX, viewY);
      if (log.isLoggable(Level.FINER)) System.out.println(messages[1] + position);
      this.viewport.setViewPosition(position);
      this.viewport.revalidate();
    }

    this.viewport.addChangeListener(this.viewportListener);
    this.updateModel();
  }

  private void updateModel() {
    // Copies the viewport's visible rectangle, extents and scroll offsets back into the model.
    Rectangle rect = this.viewport.getViewRect();
    Frame frame = GraphicsUtils.getAncestorFrame((Component) this.scrollPane);
    // Skips the update when the visible rectangle exceeds the enclosing frame in either dimension;
    // for example a 900-pixel-high rectangle in an 800-pixel-high frame returns here. Without a
    // frame the check is skipped.
    if (frame != null && (rect.height > frame.getHeight() || rect.width > frame.getWidth())) return;
    this.model.primaryAxisRange.fitTo(rect);
    this.model.minWidth.setValueNotify(this.getX());
    int height = this.getY();
    this.model.minHeight.setValueNotify(height);
    Point point = this.viewport.getViewPosition();
    this.xAxis.setOffset(point.x);
    // With syncScroll on, the y axis count is fitted to the height, and the y offset is also set
    // only when FieldFactory.showHints is true.
    if (this.syncScroll) {
      this.yAxis.fitCount(height);
      if (!FieldFactory.showHints) return;
    }

    this.yAxis.setOffset(point.y);
  }

  public JPanel getPanel() {
    return this.panel;
  }

  @Override
  public int getX() {
    // Adds the vertical scroll bar's width when the view is wider than the viewport; for example a
    // 400-pixel viewport on a 600-pixel view with a 15-pixel bar gives 415.
    int x = this.viewport.getWidth();
    if (x < this.viewport.getViewSize().width)
      x += this.scrollPane.getVerticalScrollBar().getWidth();
    return x;
  }

  @Override
  public int getY() {
    // Adds the horizontal bar's height when the view is taller than the viewport, in the same way
    // as getX.
    int y = this.viewport.getHeight();
    if (y < this.viewport.getViewSize().height)
      y += this.scrollPane.getHorizontalScrollBar().getHeight();
    return y;
  }

  public void setSyncScroll(boolean syncScroll) {
    this.syncScroll = syncScroll;
  }

  @Override
  public void setLocation(int x, int y) {
    this.model.setLocation(x, y);
  }

  @Override
  public Point getPoint() {
    return this.model.getViewOffset();
  }

  public void setView(JComponent view) {
    // Re-syncs right away so that the new view gets the model's size and position.
    this.viewport.setView(view);
    this.updateViewport();
  }

  public void setColumnHeaderModel(HeaderRuler model) {
    this.scrollPane.setColumnHeader(new ShiftedView(model, this));
  }

  /** getPanel, as the selection panel shows a single view. */
  public JPanel build() {
    return getComponent();
  }

  public JPanel getComponent() {
    return getPanel();
  }

  public JScrollPane getScrollPane() {
    return this.scrollPane;
  }

  public void setScrollBarsAlways() {
    this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
  }

  public ViewModelBase getModel() {
    return this.model;
  }

  /**
   * Package-level accessors for private state follow.
   */
  static OverlayRenderer2 contentOf(ScrollGridView par0) {
    return par0.content;
  }

  static JViewport viewportOf(ScrollGridView par0) {
    return par0.viewport;
  }

  static Logger getLog() {
    return log;
  }

  static ViewModelBase modelOf(ScrollGridView par0) {
    return par0.model;
  }

  static JPanel panelOf(ScrollGridView par0) {
    return par0.panel;
  }

  static void updateModel(ScrollGridView d) {
    d.updateModel();
  }

  static ViewCanvas canvasOf(ScrollGridView par0) {
    return par0.canvas;
  }

  static Color getHighlightColor() {
    return highlightColor;
  }

  static Stroke getHighlightStroke() {
    return highlightStroke;
  }

  static void dispatchMouse(ScrollGridView view, MouseEvent event) {
    view.handleMouse(event);
  }

  static ContextMenuBuilder actionHandlerOf(ScrollGridView par0) {
    return par0.actionHandler;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x66;
    }
    return chars;
  }

  // Applies the rolling XOR key and interns the decoded text.
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 46;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
