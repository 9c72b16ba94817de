package com.valrinix.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Specific view class that handles window instances using a controller. Window may or may not exist.
 */
public abstract class AbstractWindowView {

  protected Object value;
  private String title;
  private JFrame frame;

  private final Map extras = new HashMap();

  private WindowSettings controller;
  private Component focusComponent;

  private boolean closeable = true;
  private final String name;

  public final ValueWrapper state = new ObservableValue(stringTable, Boolean.FALSE);

  /**
   * Creates a window-based view.
   *
   * @param name Name of view instance.
   */
  public AbstractWindowView(String name) {
    this.name = name;
    try {
      controller = createController();
    } catch (HeadlessException ignored) {
    }
  }

  public abstract Component createContent();

  public Map getExtras() {
    return extras;
  }

  public Window getWindow() {
    return getFrame();
  }

  /**
   * Changes window title (if frame created already).
   *
   * @param title Window title to be set.
   */
  public void setWindowTitle(String title) {
    if (getFrame() != null) getFrame().setTitle(title);
  }

  /**
   * Switches window underlying frame visibility.
   *
   * @param showing Set true to show or false to hide.
   */
  public void setWindowVisible(boolean showing) {
    if (getFrame() != null) getFrame().setVisible(showing);
  }

  /** Enables or disables the window (if frame created already). */
  public void setEnabled(boolean enabled) {
    if (getFrame() != null) getFrame().setEnabled(enabled);
  }

  public void setMinimized(boolean minimized) {
    if (getFrame() == null) return;

    getController().setFocused(minimized);
    setWindowVisible(getController().isVisible() && !minimized);
  }

  /**
   * Brings frame on top of all other frames.
   */
  public void bringToFront() {
    if (getFrame() == null) return;
    getFrame().toFront();
  }

  public String getLabel() {
    return title;
  }

  public String getDisplayName() {
    return getLabel();
  }

  /**
   * Closes the window.
   */
  public void dispose2() {
    focusComponent = null;

    if (getFrame() == null) return;

    setWindowVisible(false);

    try {
      getFrame().getRootPane().setContentPane(new JPanel());
    } catch (IndexOutOfBoundsException ignored) {
    }

    getFrame().dispose();
    setFrame(null);
  }

  /**
   * @return Whether the controller reports the window as visible.
   */
  public boolean isComplete() {
    return getController().isVisible();
  }

  public boolean isShowing() {
    if (getFrame() == null) return false;
    return getFrame().isVisible();
  }

  public boolean isFocused() {
    if (getFrame() == null) return false;
    return getFrame().hasFocus();
  }

  public void repaintWindow() {
    if (getFrame() != null) getFrame().repaint();
  }

  public void setController(WindowSettings controller) {
    this.controller = controller;
  }

  public WindowSettings getController() {
    return controller;
  }

  public void setCloseable(boolean closeable) {
    this.closeable = closeable;
  }

  public boolean isCloseable() {
    return closeable;
  }

  public void setLabel(String label) {
    this.title = label;
  }

  public String toString() {
    return getLabel();
  }

  /** The key under which the window settings of this view are kept: its name. */
  public String getSettingsKey() {
    return getName();
  }

  public String getName() {
    return name;
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  public JFrame getFrame() {
    return frame;
  }

  public void setFocusComponent(Component focusComponent) {
    this.focusComponent = focusComponent;
  }

  public Component getFocusComponent() {
    return focusComponent;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Creates the window if it does not exist yet, otherwise shows it and brings it to front.
   *
   * @param model      supplies the window icon.
   * @param windowName (possibly null) window visible title.
   */
  void show(final BindingRegistry model, String windowName) {
    JFrame frame = getFrame();

    if (frame == null) {
      Component content = createContent();
      if (content == null) return;

      setFocusComponent(content);

      frame = createFrame(windowName);

      if (frame == null) return;

      frame.setIconImage(model.getIcon());
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(content);

      frame.addWindowListener(new WindowStateListener(this));

      getController().applyToWindow(frame);
      getController().trackComponent(frame, null);

      configureFrame(frame);
      setFrame(frame);
      if (ListenerHub.debugFlag == 0) return;
    }

    setWindowVisible(true);
    frame.setState(Frame.NORMAL);
    frame.toFront();
  }

  protected JFrame createFrame(String windowName) {
    JFrame frame = new JFrame(windowName);
    WindowListener windowStateListener = new WindowStateListener(this);

    frame.addWindowListener(windowStateListener);
    ComponentFactory.applyFocusPolicy(frame);
    return frame;
  }

  private void configureFrame(final JFrame frame) {
    Runnable enableArea = new EnableRunnable(this);

    EventQueue.invokeLater(enableArea);
  }

  protected WindowSettings createController() {
    return new WindowSettings();
  }

  private static char[] prepareChars(String in) {
    char result[] = in.toCharArray();

    if (result.length == 1) {
      result[0] ^= 0x72;
    }

    return result;
  }

  private static String decodeString(char[] c) {
    for (int i = 0; i < c.length; i++) {
      switch (i % 5) {
        case 0:
          c[i] = (char) (c[i] ^ 'B');
          break;
        case 1:
          c[i] = (char) (c[i] ^ 17);
          break;
        case 2:
          c[i] = (char) (c[i] ^ '0');
          break;
        case 3:
          c[i] = (char) (c[i] ^ 24);
          break;
        default:
          c[i] = (char) (c[i] ^ 'r');
      }
    }
    return new String(c).intern();
  }

  private static String stringTable = decodeString(prepareChars(""));
}
