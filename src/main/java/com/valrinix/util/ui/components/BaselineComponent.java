/*
 * A popup button showing a grid of colour cells taken from a ColorSource or an array, plus a
 * button that opens a full colour chooser. The grid is a single-selection JList that wraps
 * horizontally. Grid picks go to ColorSelectionListener, the chooser to ColorPickAction, and the
 * chosen colour reaches selectedColor through the static accessors at the end. The button face
 * paints that colour. Observers sit in a WeakObserverRegistry, and an ActionListener given at
 * construction takes clicks in place of the inherited popup action.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ListenerSource;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.DefaultPalette;
import com.valrinix.util.ui.HsbPalette2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Popup button that lets the user pick a colour from a grid or from a colour chooser.
 */

public class BaselineComponent extends PopupButton implements ListenerSource {


  /**
   * Holds SelectionListener2 observers; the Visitable overloads reach it by casting.
   */
  private final WeakObserverRegistry registry = new WeakObserverRegistry();

  /**
   * Square cell size in pixels, shared by the cell renderer and the popup size calculation.
   */
  private static final int CELL_WIDTH = 20;
  private static final int CELL_HEIGHT = 20;

  private final JList colorList;
  private Color selectedColor;


  /**
   * Zero or less means the column count is derived from the number of colours, see openSection.
   */
  private int columns = 0;


  /**
   * When true, the face skips the standard button painting and fills edge to edge with no inset.
   */
  private boolean transparent = false;


  /**
   * When non-null, this receives clicks instead of the inherited popup action.
   */
  ActionListener listener2;

  public BaselineComponent(final ColorSource source) {
    this(getColors(source));
  }


  protected BaselineComponent(final Color[] colors) {
    this(colors, null);
    // Set after the delegated constructor runs, so this name replaces the one given at its end.
    setName(labels[9]);
  }


  protected BaselineComponent(final Color[] colors, final ActionListener origin) {
    this(colors, origin, false);
  }

  protected BaselineComponent(final Color[] colors, final ActionListener origin, final boolean transparent) {
    super(null, null);

    this.transparent = transparent;
    
    this.listener2 = origin;


    colorList = new JList(colors);
    
    // HORIZONTAL_WRAP with a visible row count of -1 places as many cells per row as the list
    // width allows, filling rows left to right.
    colorList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
    colorList.setVisibleRowCount(-1);

    colorList.setCellRenderer(new ColorCellRenderer2(CELL_WIDTH));
    colorList.setName(labels[4]);

    ListSelectionModel selectionModel =
        colorList.getSelectionModel();
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //Register a listener for the color selections.
    colorList.addListSelectionListener(new ColorSelectionListener(this, null));


    // The fixed 50 by 20 size keeps the chooser button from stretching in its BorderLayout region.
    final JButton button = new JButton(labels[6]);
    button.setMinimumSize(new Dimension(50, 20));
    button.setPreferredSize(new Dimension(50, 20));
    button.setMaximumSize(new Dimension(50, 20));
    button.addActionListener(new ColorPickAction(this));

    final JPanel popup = new JPanel(new BorderLayout());

    popup.add(colorList);
    popup.add(button, labels[5]);

    setContent(popup);


    setFocusPainted(false);

    setName(labels[7]);
  }


  /**
   * The change itself is done by ColorUpdater2, handed to SwingDialogs.invokeAndWaitSafe rather
   * than run here.
   */
  public void setSelectedColor(final Color color) {
    SwingDialogs.invokeAndWaitSafe(new ColorUpdater2(this, color));
  }

  public Color getSelectedColor() {
    return selectedColor;
  }


  /**
   * Size of the popup, computed from its column and row counts.
   *
   * @return The popup size.
   */
  @Override
  public Dimension getPopupSize() {
    // Width is columns times 20 plus 4; height adds one extra 20-pixel row to the grid rows, plus
    // 4. With 18 colours and no column setting: 5 columns and 4 rows, giving 104 by 104.
    int columnCount = openSection();

    final int n = getRowCount();

    return new Dimension((columnCount * CELL_WIDTH) + 4, CELL_HEIGHT + (n * CELL_HEIGHT) + 4);
  }

  private int getRowCount() {
    // With no colours and no column setting, the division is 0/0, which is NaN and casts to 0
    // rows.
    return (int)Math.ceil(1d * colorList.getModel().getSize() / openSection());
  }

  /**
   * Uses the explicit column count when positive, otherwise the ceiling of the square root of the
   * colour count, so 10 colours give 4 columns.
   */
  private int openSection() {
    int columns = this.columns;

    if (columns <= 0) {
      columns = (int)Math.ceil(Math.sqrt(colorList.getModel().getSize()));
    }
    return columns;
  }

  /** Closes the popup before a colour picked in its grid is taken. */
  void resetSelection() {
    closeWriter();
  }

  /** Closes the popup once a colour was chosen in the full colour chooser. */
  public void onColorChosen() {
    closeWriter();
  }

  /** Repaints the colour grid. */
  public void refresh() {
    colorList.repaint();
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  /**
   * The array is sized to source.size(); when DataTableEntry.shortCircuit is set, only the first
   * entry is filled and the rest stay null.
   */
  private static Color[] getColors(ColorSource source) {
    int i = 0;
    final boolean b = DataTableEntry.shortCircuit;
    final Color[] colors = new Color[source.size()];

    while (i < source.size()) {
      colors[i] = source.colorAt(i);
      i++;
      if (b) break;
    }
    return colors;
  }


  @Override
  protected void paintComponent(final Graphics g) {
    final boolean b = DataTableEntry.shortCircuit;

    // A transparent button skips the standard painting, so only the fill below shows.
    if (!transparent) {
      super.paintComponent(g);
    }


    // The custom fill runs when a colour is selected, or for a transparent button that is not
    // opaque; otherwise only the standard painting remains.
    if (selectedColor != null || (transparent && !isOpaque())) {
      Graphics2D g2 = (Graphics2D)g.create();

      // The 4-pixel inset leaves the normal button border visible around the swatch.
      int inset = transparent ? 0 : 4;

      try {
        Rectangle r = getBounds();
        r.width -= inset * 2;
        r.height -= inset * 2;
        // When the inset leaves no positive area, the full bounds are used without translation.
        if (r.width > 0 && r.height > 0) {
          g2.translate(inset, inset);
        } else {
          // Reset
          r = getBounds();
          if (b) {
            g2.translate(inset, inset);
          }
        }

        if (selectedColor != null) {

          // Checkerboard behind translucent colours
          if (selectedColor.getAlpha() < 255) {
            // Colours with alpha below 255 are drawn over a checkerboard so their transparency
            // shows.
            g2.setPaint(CheckerboardPanel.finePaint);
            g2.fill(r);
          }

          g2.setColor(selectedColor);

          if (b) {
            g2.setColor(UIManager.getColor(labels[8]));
          }

        } else {
          // With no selected colour, the fill uses a UIManager colour looked up by label.
          g2.setColor(UIManager.getColor(labels[8]));
        }

        g2.fillRect(0, 0, r.width, r.height);


        final Icon icon = getIcon();
        if (icon != null) {
          final int width = icon.getIconWidth();
          final int height = icon.getIconHeight();
          // The icon is centred from the full bounds on the original g, so the inset translation
          // does not move it.
          icon.paintIcon(this, g, (getBounds().width - width) / 2, (getBounds().height - height) / 2);
        }
      }
      finally {
        g2.dispose();
      }
    }

  }


  @Override
  public void setActive(boolean state) {
    // The state is stored at once, while ButtonStateUpdater is queued with EventQueue.invokeLater
    // and runs later on the event thread.
    this.active = state;

    EventQueue.invokeLater(new ButtonStateUpdater(this));
  }


  @Override
  public void setEnabled(boolean state) {
    // setActive runs first, so the active flag is updated before the superclass enable change.
    setActive(state);
    super.setEnabled(state);
  }

  public void addListener(final SelectionListener2 listener) {
    registry.addListener(listener);
  }

  public void removeListener(final SelectionListener2 listener) {
    registry.removeListener(listener);
  }

  @Override
  public void fireChanged() {
    registry.fireChanged();
  }


  @Override
  public void actionPerformed(final ActionEvent e) {
    boolean b = DataTableEntry.shortCircuit;

    // With no origin listener, the inherited popup action handles the click.
    if (listener2 == null) {
      super.actionPerformed(e);
      if (!b) {
        return;
      }
    }

    listener2.actionPerformed(e);
  }


  public static BaselineComponent create() {
    return create(null, false);
  }

  public static BaselineComponent create(ActionListener action) {
    return create(action, false);
  }

  /**
   * These factories use an HsbPalette2 grid in 9 columns.
   */
  public static BaselineComponent create(ActionListener origin, boolean transparent) {
    final BaselineComponent b = create(new HsbPalette2(), origin, transparent);
    b.setColumns(9);
    return b;
  }


  /**
   * DefaultPalette colours laid out in 18 columns.
   */
  public static BaselineComponent createWithDefaults() {
    final BaselineComponent b = create(new DefaultPalette());
    b.setColumns(18);
    return b;
  }


  public static BaselineComponent create(final ColorSource source) {
    return create(source, null, false);
  }

  public static BaselineComponent create(final ColorSource source, final ActionListener origin) {
    return create(source, origin, false);
  }


  public static BaselineComponent create(final ColorSource source, final ActionListener origin, final boolean transparent) {
    return new BaselineComponent(getColors(source), origin, transparent);
  }


  /**
   * Opens a 600 by 300 test frame with two buttons that open a modal and a modeless dialog;
   * closing the frame exits the JVM.
   */
  public static void main2(final String[] args) {
    final JFrame frame = new JFrame(labels[3]);
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    frame.getContentPane().setLayout(new BorderLayout());

    final JButton button = new JButton(labels[1]);
    button.addActionListener(new ModalDialogAction(frame));

    final JButton button2 = new JButton(labels[2]);
    button2.addActionListener(new ModelessDialogAction(frame));

    final JPanel panel = new JPanel();
    panel.add(button);
    panel.add(button2);

    frame.getContentPane().add(panel, labels[0]);

    frame.setSize(new Dimension(600, 300));
    frame.setVisible(true);
  }

  /**
   * Any Visitable that is not a SelectionListener2 throws ClassCastException here.
   */
  @Override
  public void removeListener(Visitable visitable) {
    removeListener((SelectionListener2)visitable);
  }

  @Override
  public void addListener(Visitable visitable) {
    addListener((SelectionListener2)visitable);
  }


  /**
   * Package-level accessors that let helper classes in this package read and write the component's
   * private state.
   */
  static JList getColorList(final BaselineComponent component) {
    return component.colorList;
  }

  static Color selectedColorOf(final BaselineComponent component) {
    return component.selectedColor;
  }

  static Color assignSelectedColor(final BaselineComponent component, final Color color) {
    component.selectedColor = color;
    return color;
  }

  static WeakObserverRegistry registryOf(final BaselineComponent component) {
    return component.registry;
  }

  static void firePropertyChangeOf(final BaselineComponent component, final String property, final Object oldValue, final Object newValue) {
    component.firePropertyChange(property, oldValue, newValue);
  }


  /**
   * Each entry is built once at class load; the constructors, painting and main2 refer to them
   * only by index.
   */
  private static String[] labels = {decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars("")),
                                    decodeText(toXorChars(""))};


  /**
   * Only a one-character input is XORed with 'M' before decodeText.
   */
  private static char[] toXorChars(final String string) {
    final char[] chars = string.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ 'M');
    }
    return chars;
  }

  /**
   * Changes chars in place; the key cycles '?', 0x13, '[', 'W', 'M' by index mod 5, so index 8
   * uses 'W'. The result is interned.
   */
  private static String decodeText(final char[] chars) {
    final int length = chars.length;

    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'?' : ((i % 5) == 1) ? (char)'\u0013' : ((i % 5) == 2) ? (char)'[' : ((i % 5) == 3) ? (char)'W' : (char)'M'));
    }

    return new String(chars).intern();
  }
}
