/*
 * Static helpers that build small fixed-size Swing buttons, toggle buttons, toolbars and radio
 * groups from actions or icon providers. scaledIcon fits icons to innerSize and caches each result
 * in a WeakHashMap keyed by the original icon, holding a SoftReference. createButton(Action) swaps
 * the action's icon for the scaled one before wrapping it, and the buttons are sized through
 * setFixedSize.
 */
package com.valrinix.util.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import com.valrinix.util.swing.IconToggleButton;

public class UiButtons {
   /**
    * Weak keys drop entries once the original icon is unreachable, and soft values let scaled
    * copies be reclaimed and rebuilt. The map is not synchronized.
    */
   private final static Map iconCache = new WeakHashMap();
   
   /**
    * Action key under which createButton(Action) reads and replaces the icon.
    */
   private static String iconKey = unscramble(toKeyChars(""));

   /**
    * The sizes below are computed once when the class loads, so later changes to iconSize or gap
    * do not update step, innerSize or the Dimension fields.
    */
   public static int iconSize = 20;
   public static int gap = 2;
   
   /** Icon size plus gap */
   public static int step = iconSize + gap;

   /** Inner icon size (actual image size) */
   public static int innerSize = iconSize - 2 * gap;
   
   /**
    * With iconSize 20 and gap 2, step is 22 and innerSize 16, so these sizes are 20x10, 20x20 and
    * 22x22.
    */
   public static Dimension smallSize = new Dimension(iconSize, iconSize / 2);
   public static Dimension defaultSize = new Dimension(iconSize, iconSize);
   public static Dimension largeSize = new Dimension(step, step);

   /** Callers name createButton also create. */
   public static JButton create(IconProvider iconProvider, String caption) {
      return createButton(iconProvider, caption);
   }

   /*
    * Creates a JButton using default image size
    */
   public static JButton createButton(IconProvider iconProvider, String caption) {
      JButton button = createButton(scaledIcon(iconProvider), caption);
      return button;
   }

   /*
    * Creates a JButton using default image size
    */
   public static JButton createButton(IconProvider icon, String caption,
         final ActionListener listener) {
      final JButton result = createButton(icon, caption);
      // The listener is added after the button is built, so it runs alongside the button's action.
      result.addActionListener(listener);
      return result;
   }

   /*
    * Creates a JButton using default image size
    */
   public static JButton createButton(ImageIcon icon, String caption) {
      // Goes through createButton(Action), which scales again. An icon already at innerSize maps
      // to itself, so the action keeps it.
      final Action action = new NoOpAction("", caption, 0, icon);
      final JButton result = createButton(action);
      return result;
   }

   public static JToggleButton createToggleButton(IconProvider icon,
         String caption) {

      // Scaled like other buttons, but styleButton is not applied, so the content area stays
      // filled.
      final ImageIcon scaledIcon = scaledIcon(icon.getImageIcon());
      final Action action = new IconAction("", caption, 0, scaledIcon);
      final JToggleButton button = new IconToggleButton(action);
      setFixedSize(button);
      button.setFocusable(false);

      return button;
   }

   public static ImageIcon scaledIcon(IconProvider iconProvider) {
      return scaledIcon(iconProvider.getImageIcon());
   }

   public static ImageIcon scaledIcon(ImageIcon unscaledIcon) {
      final Reference ref = (Reference) iconCache.get(unscaledIcon);
      ImageIcon scaledIcon = (ref == null) ? null : (ImageIcon) ref.get();
      if (scaledIcon == null) {
         final int maxDim = Math.max(unscaledIcon.getIconWidth(), unscaledIcon
               .getIconHeight());
         // Scales only when the larger side is above innerSize or below half of it. With innerSize
         // 16, a 32-pixel icon scales by 0.5, a 10-pixel icon is kept because 20 is not below 16,
         // and a 7-pixel icon scales by about 2.29 to 16.
         if ((maxDim > innerSize) || (maxDim * 2 < innerSize)) {
            scaledIcon = ImageUtils.scale(unscaledIcon,
                     (double) innerSize / maxDim);
            if (ErrorDialogs.debugFlag != 0) {
               scaledIcon = unscaledIcon;
            }
         } else {
            scaledIcon = unscaledIcon;
         }
         // Results left unscaled are cached too, mapping the icon to itself, so later lookups skip
         // the size check.
         iconCache.put(unscaledIcon, new SoftReference(scaledIcon));
      }
      return scaledIcon;
   }

   /*
    * Creates a JButton using scaledIcon
    */
   public static JButton createButton(Action action) {
      ImageIcon icon = (ImageIcon) action.getValue(iconKey);
      // The action is rewritten only when scaling returns a different instance. That change
      // reaches every component bound to the action, and later calls find the scaled icon mapping
      // to itself.
      if (icon != null) {
         ImageIcon scaledIcon = scaledIcon(icon);
         if (icon != scaledIcon) {
            action.putValue(iconKey, scaledIcon);
         }
      }
      return (JButton) styleButton(new JButton(action));
   }

   public static AbstractButton styleButton(final AbstractButton button) {
      // Default fixed size, no focus and no background painted behind the icon.
      setFixedSize(button);
      button.setFocusable(false);
      button.setContentAreaFilled(false);
      return button;
   }

   public static JButton[] createButtons(Action[] actions) {
      final int debugFlag = ErrorDialogs.debugFlag;

      JButton result[] = null;
      // A null array returns null, not an empty array.
      if (actions != null) {
         result = new JButton[actions.length];
         for (int i = 0; i < result.length; i++) {
            result[i] = createButton(actions[i]);
            if (debugFlag != 0)
               break;

         }
      }
      return result;
   }

   public static void setFixedSize(final JComponent component) {
      setFixedSize(component, defaultSize);
   }

   public static void setFixedSize(final JComponent component, int w, int h) {
      setFixedSize(component, new Dimension(w, h));
   }

   public static void setFixedSize(final JComponent component, Dimension size) {
      // Equal preferred, minimum and maximum sizes keep layout managers from stretching the
      // component, and removing the border leaves no insets.
      component.setPreferredSize(size);
      component.setMinimumSize(size);
      component.setMaximumSize(size);
      component.setSize(size);
      component.setBorder(null);
   }

   public static void setHalfHeight(final JComponent component) {
      component.setPreferredSize(smallSize);
      component.setMinimumSize(smallSize);
      component.setMaximumSize(smallSize);
      component.setSize(smallSize);
      component.setBorder(null);
   }

   public static JToolBar createToolBar(Action[] actions) {
      final int debugFlag = ErrorDialogs.debugFlag;
      final JToolBar result = new JToolBar();
      result.setFloatable(false);
      for (int i = 0, len = actions.length; i < len; i++) {
         final JButton button = createButton(actions[i]);
         result.add(button);
         if (debugFlag != 0)
            break;

      }
      return result;
   }

   public final static ButtonGroup createButtonGroup(final JRadioButton[] array) {
      return createButtonGroup(null, array);
   }

   public final static ButtonGroup createButtonGroup(
      final ActionListener listener, final JRadioButton[] array) {
      final int debugFlag = ErrorDialogs.debugFlag;
      final ButtonGroup result = new ButtonGroup();
      for (int i = 0, len = array.length; i < len; i++) {
         final JRadioButton button = array[i];
         result.add(button);
         // The listener may be null; the buttons are then grouped without one.
         if (listener != null)
            button.addActionListener(listener);
         if (debugFlag != 0)
            break;

      }
      return result;
   }

/**
 * A one-character input is XORed with 0x13; other lengths pass through unchanged.
 */
private static char[] toKeyChars(String smsg01)
{
    char msg[] = smsg01.toCharArray();
    if( msg.length == 1 )
       msg[0] ^= 0x13;
    return msg;
}

/**
 * XORs each char in place by index mod 5: remainders 0 and 1 use 0x1C, 2 uses 't', 3 uses 0x58 and
 * 4 the default 0x13. The result is interned.
 */
private static String unscramble(char[] msg)
{
    byte keys[] = { 0x1C, 0x5C, 0x58 };
    byte defaultKey = 0x13;
    for( int i = 0, len = msg.length; i < len; i++ )
    {
        int keyIndex = i % 5;
        int code;
        switch( keyIndex )
        {
        default:
            code = defaultKey;
            break;

        case 0: // '\0'
        case 1: // '\001'
        	code = keys[0];
            break;

        case 2: // '\002'
            code = 't';
            break;

        case 3: // '\003'
            code = keys[2];
            break;
        }
        msg[i] ^= code;
    }

    return (new String(msg)).intern();
}
}
