package com.valrinix.util.ui.components;

import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A color chooser component made of a button and/or a list of colors.
 */
public class ColorChooser extends JComponent
  {
  
    public static final String label;

    public ColorChooser(Color       initialColor, 
			 boolean     showButton,
			 boolean     stackChooser) {
    this.showButton = showButton;
    this.compact    = stackChooser;
    setMinimumSize(new Dimension(14, 24));
    layoutComponents();
    setColor(initialColor);
  }
    

  /**
   * Creates a ColorChooser with no initial color and no button.
   */
  public ColorChooser() {
    this(null, false);
  }

  /**
   * Creates a ColorChooser with an initial color and no button.
   * @param initialColor  The initial color.
   */
  public ColorChooser(Color initialColor) {
    this(initialColor, false);
  }

  /**
   * Creates a ColorChooser with an initial color and with or
   * without a button.
   * @param initialColor  The initial color.
   * @param showButton    True, if the button must be displayed.
   */
  public ColorChooser(Color initialColor, boolean showButton) {
    this(initialColor, showButton, false);
  }

  /**
   * Layouts the components.
   */
  private void layoutComponents() {
    setLayout(new BorderLayout()); 
    if (showButton) {
      initButton();
      chooser = null;
      add(button, decodedLabels[0]);
      if (!DataTableEntry.shortCircuit) {
	return;
      }
    } 
    initChooser();
    initButton();
    add(chooser, decodedLabels[0]);
  }

  /**
   * Initializes the button.
   */
  private void initButton() {
    button.setMinimumSize(new Dimension(5, 14));
    button.addActionListener(new ColorChooserAction(this));
  }

  /**
   * Initializes the list of colors.
   */
  private void initChooser() {
    if (showButton) {
      chooser = BaselineComponent.create(
					 new ColorPickerAction(this),
					 compact);
      if (DataTableEntry.shortCircuit) {
	chooser = BaselineComponent.create(null, compact);
      }
    } else {
      chooser = BaselineComponent.create(null, compact);
    }     		
    chooser.setPreferredSize(new Dimension(3 * unitSize, unitSize));
    chooser.setMinimumSize(new Dimension(140, 30));
    valueListener = new DelegatingValueListener(this);
    chooser.addListener(valueListener);
    chooser.addMouseListener(new TooltipMouseAdapter(this));
  }
  
  /**
   * Gets the color selected.
   */
  public Color getColor() {
    return color;
  }
  
  /**
   * Sets this component enabled or disabled.
   * @param enable  True, if to enable the component.
   */
  @Override
  public void setEnabled(boolean enable) {
    button.setEnabled(enable);
    if (chooser != null) {
      chooser.setEnabled(enable);
    }
    super.setEnabled(enable);
  }
  
  /**
   * Sets the name of the button.
   * @param name  The name of the button.
   */
  public void setButtonName(String name) {
    button.setName(name);
  }
  
  /**
   * Sets the selected color.
   * @param color The color.
   */
  public void setColor(Color color) {
    SwingDialogs.invokeAndWaitSafe(new ColorUpdater(this, color));
  }
  
  /**
   * Refreshes the list of colors.
   */
  public void refreshChooser() {
    if (chooser != null) {
      chooser.refresh();
    }
  }

  //
  // Test method
  //
  public static void main(String[] args) {
    final ColorChooser chooser = new ColorChooser();
    Frame f = new Frame();
    f.addWindowListener(new DisposeOnCloseAdapter(f));
    JFrame cf = new JFrame();
    cf.setSize(400, 400);
    cf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    cf.setVisible(true);
    f.add(chooser);
    f.pack();
    SwingUtilities.invokeLater(new FrameLocatorTask(f, cf));
  }

  /**
   * The color sourced by this color editor/renderer.
   */
  private Color color;
  
  /**
   * The listener registered on the list of colors.
   */
  private SelectionListener2 valueListener;
  
  /**
   * The color button.
   */
  private JButton button = new JButton(decodedLabels[1]);
  
  /**
   * The list of colors.
   */
  private BaselineComponent chooser;
  
  /**
   * True, if the button must be displayed.
   */
  private boolean showButton;
  
  /**
   * The default preferred height for this component.
   */
  private int unitSize = DefaultUnitConverter.getInstance().dialogUnitYAsPixel(14, this);
  
  static Color readColor(ColorChooser chooser) {
    return chooser.color;
  }

  static Color writeColor(ColorChooser chooser, Color color) {
    chooser.color = color;
    return color;
  }
  
  static BaselineComponent getChooser(ColorChooser chooser) {
    return chooser.chooser;
  }

  static JButton getButton(ColorChooser chooser) {
    return chooser.button;
  }

  static void fireChange(ColorChooser chooser, String name, Object oldValue, Object newValue) {
    chooser.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * Passed to the list of colors when it is created.
   */
  private boolean compact;

  private static char[] toXorChars(String chars) {
    char[] result = chars.toCharArray();
    if (result.length ==  1)
      result[0] = (char)(result[0] ^ 77);
    return result;
  }

  /**
   * Un-XORs the given characters.
   *
   * @param encoded    the characters to process
   *
   * @return         the decoded string
   */
  private static String decodeString(final char[] encoded) {
    final char[] result = encoded;
    for (int i = 0, length = result.length; length > i; i++) {
      int key;
      switch (i % 5) {
      case 0: {
	key = 5;
	break;
      }

      case 1: {
	key = 99;
	break;
      }

      case 2: {
	key = 97;
	break;
      }

      case 3: {
	key = 20;
	break;
      }

      default:
      {
	key = 77;
      }
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  private static String[] decodedLabels;

  static {
    final String[] labels = new String[2];
    label = decodeString(toXorChars(""));
    labels[0] = decodeString(toXorChars(""));
    labels[1] = decodeString(toXorChars(""));
    decodedLabels = labels;
  }

}
