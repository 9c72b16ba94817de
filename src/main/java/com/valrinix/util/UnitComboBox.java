/*
 * A combo box listing units for a Quantity-valued source. It starts on the unit of the source's
 * current value and registers a listener on the source so that later changes reach the box. Its
 * component name is the source's name plus a suffix that is built once per class.
 */
package com.valrinix.util;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;

final class UnitComboBox extends JComboBox {

  UnitComboBox(Vector units, ObservableValue source0) {
      super(units);
      this.source = source0;
      // Takes the box out of the focus cycle, so clicking it leaves keyboard focus where it was.
      setFocusable(false);
      setName(source0.name + nameSuffix);
      
      // The source must hold a Quantity or null. With null, the box keeps the default selection
      // JComboBox gives its first item.
      final Quantity value = ((Quantity) source0.getValue());
      if (value != null) {
          setSelectedItem(value.getUnit());
      }
    
      // Field initializers run before this constructor body, so changeListener is already built
      // here. It is registered ahead of the source's other listeners.
      source0.addChangeListenerFirst(changeListener);
      
  }

final ChangeListener changeListener = new UnitSelectionSync(this);

  final ObservableValue source;

private static String nameSuffix = decode(toChars(""));

        private static char[] toChars(String s)
        {
            char ac[] = s.toCharArray();
            if(ac.length == 1)
                ac[0] ^= 'Q';
            return ac;
        }

        /**
         * Builds the suffix: toChars XORs a single-character input with one key; this XORs each
         * character with a key chosen by its index modulo 5, then interns the result.
         */
        private static String decode(char ac[])
        {
            int i = ac.length;
            int k = 0;
            label0:
            do
            {
                if(i <= k)
                    break;
                switch(k % 5)
                {
                default:
                    ac[k] ^= 'Q';
                    break;

                case 0: // '\0'
                    ac[k] ^= '&';
                    break;

                case 1: // '\001'
                    ac[k] ^= 22;
                    break;

                case 2: // '\002'
                    ac[k] ^= 'N';
                    break;

                case 3: // '\003'
                    ac[k] ^= '}';
                    break;
                }
                int j = k + 1;
                do
                {
                    k = j;
                    i = i;
                    continue label0;
                } while(true);
            } while(true);
            return (new String(ac)).intern();
        }
    
    }
