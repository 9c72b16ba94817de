/*
 * Holds the observable style settings of one plotted series as Property objects, such as
 * visibility, colours, colourbar, value range, scale, weights, interpolation kind, normalisation
 * and thresholds. Each constructor creates every property with a default and hooks a listener so
 * colourbarValue follows the colour model of the chosen colourbar. It then builds the derived
 * values hasMultiple, valuesProperty, colourFields and lineColourEnabled from the base properties.
 * copyBasic, copyAll and copyFrom bind a growing set of these properties to another instance's.
 * addChangeListener and removeChangeListener attach or detach one listener on a fixed list of
 * properties.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.util.Observable2;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.components.ComponentListeners;

import java.awt.Color;
import java.awt.Paint;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.event.ChangeListener;

public class ColourmapOptions {
   
   /**
    * Interpolation kinds offered by default; each new instance's colourmapList starts as
    * Arrays.asList over this shared array, a fixed-size view that reflects later writes to the
    * array's elements.
    */
   public static ColourmapKind[] colourmaps;
   


   public final Property name;

   public final Property visible;
   public final Property lineColour;
   public final Property fillPaint;
   public final Property enabled;

   public final Property colourbar;
   public final Property colourbarValue;
   /**
    * Held so that the same listener object is both registered on colourbar and invoked once by the
    * constructor.
    */
   private final ChangeListener colourbarListener;
   public final Property range;
   public final Property scale;
   public final Property weights;
   public final Property smooth;
   public final Property interpolation;
   public final Property showRange;
   public final Property normalisation;
   public final Property mapping;
   public final Property threshold;
   public final Property opacity;
   public final Property lowColour;
   public final Property highColour;
   public final Property colourmapList;
   public final Property reversed;
   /**
    * Evaluates to true when colourmapList holds more than one kind, as decided by
    * MultiItemPredicate.
    */
   public final ValueWrapper hasMultiple;
   /**
    * Built from scale and weights through DashStrokeFactory.
    */
   public final Thunk valuesProperty;
   /**
    * Combines fillPaint and lineColour; LabelLayer casts its value to a Paint for a series' colour
    * key.
    */
   public final ValueWrapper colourFields;
   /**
    * Derived from lineColour through ColorFallback.
    */
   public final ValueWrapper lineColourEnabled;
   /** Whether the series is selected; selected series sort after the others (drawn last). */
   public final Property selected = new Property("selected", Boolean.FALSE);
   /** The drawing order of the series among the unselected or the selected ones, highest first. */
   public final Property order = new Property("order", Float.valueOf(0f));
   /** Whether the series is drawn over another series of the same track (not the track's first). */
   public final Property overlay = new Property("overlay", Boolean.FALSE);
   /** Callers name enabled also state. */
   public final Property state;
   /** The shown curve display's settings (colour range, value range, scale, offset, range and clip) the style follows. */
   public final Property wellAxis = new Property("wellAxis"), depthAxis = new Property("depthAxis"),
         sampleAxis = new Property("sampleAxis"), shiftAxis = new Property("shiftAxis"),
         gainAxis = new Property("gainAxis"), offsetAxis = new Property("offsetAxis");
   /**
    * Property names used by the constructors, picked by index; each entry is the result of passing
    * a string through encode and then decode.
    */
   private static String[] encodedStrings = {decode(encode("")),
         decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")), decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")), decode(encode("")),
         decode(encode("")), decode(encode("")), decode(encode(""))};
   static {
      // Static initialisers run in source order, so this runs after encodedStrings is filled, and
      // both are ready before any constructor reads them.
      colourmaps = (new ColourmapKind[] {
            ColourmapKind.Nearest, ColourmapKind.Linear, ColourmapKind.Spike, ColourmapKind.Sinc, ColourmapKind.Lagrangian
         });
   }

   /**
    * Shared by all instances: each constructor calls nextColor on it for lineColour, even when a
    * lineColour argument later replaces that colour.
    */
   static final ColorSource defaultSource = new HsbPalette();

   
   
   /**
    * Builds every property with its default and then sets name from s, the only value the caller
    * supplies here.
    */
   public ColourmapOptions(String s){
      // The name starts as the same string as its property name and is replaced by s at the end of
      // the constructor.
      this.name = new Property(encodedStrings[12], encodedStrings[12]);
      this.visible = new Property(encodedStrings[13], Boolean.valueOf(true));
      this.reversed = new Property(encodedStrings[21], Boolean.valueOf(false));
      this.lineColour = new Property(encodedStrings[17], defaultSource.nextColor());
      this.fillPaint = new Property(encodedStrings[11], (Paint) null);
      // state refers to the same Property object as enabled, so a change through either is seen
      // through both.
      this.enabled = new Property(encodedStrings[18], Boolean.valueOf(true)); this.state = this.enabled;
      this.colourbar = new Property(encodedStrings[10], Category.RAINBOW_1.getColourbar());
      // Must exist before the listener is invoked below, because the listener writes into it.
      this.colourbarValue = new Property(encodedStrings[5]);
      this.colourbarListener = new ColourbarChangeListener(this);
      this.colourbar.addChangeListener(colourbarListener);
      // Invoked once by hand so colourbarValue starts with the colour model of the default
      // RAINBOW_1 colourbar instead of staying unset until the first change.
      this.colourbarListener.stateChanged(null);

      this.range = new Property(encodedStrings[19], (Range2) null);
      this.scale = new Property(encodedStrings[8], 1f);
      this.weights = new Property(encodedStrings[16], (float[]) null);
      this.smooth = new Property(encodedStrings[14], true);
      this.interpolation = new Property(encodedStrings[20], ColourmapKind.Lagrangian);
      this.showRange = new Property(encodedStrings[7], true);
      this.normalisation = new Property(encodedStrings[15], PlotStyle.MinMax);
      this.mapping = new Property(encodedStrings[0], PlotStyle.Linear);
      this.threshold = new Property(encodedStrings[1], 0.05f);
      this.opacity = new Property(encodedStrings[4], 1f);
      this.lowColour = new Property(encodedStrings[6], new Color(0.3f, 0.3f, 0.3f, 0.5f));
      this.highColour = new Property(encodedStrings[9], new Color(0.7f, 0.3f, 0.3f, 0.5f));
      // The default list holds the five kinds in colourmaps, so hasMultiple, derived just below,
      // evaluates to true; the full constructor swaps in a one-kind list.
      this.colourmapList = new Property(encodedStrings[2], Arrays.asList(colourmaps));
      this.hasMultiple = this.colourmapList.map(new MultiItemPredicate(this));
      this.valuesProperty = Thunk.writeValue(encodedStrings[3]).zipWith(this.scale, this.weights, new DashStrokeFactory(this));
      this.colourFields = Thunk.defaultOptions().combineAll(new ValueWrapper[] {
            this.fillPaint, this.lineColour
      });
      this.lineColourEnabled = this.lineColour.map(new ColorFallback(this));
      // Set last, with notification, after all derived values are wired.
      this.name.setValueNotify(s);
   }
   /**
    * Delegates with no weights.
    */
   public ColourmapOptions(String name, Color lineColour, float scale, boolean visible, boolean reversed){
      this(name,lineColour, scale, visible, reversed,null);
   }
   /**
    * Delegates with Lagrangian interpolation.
    */
   public ColourmapOptions(String name, Color lineColour, float scale, boolean visible, boolean reversed,
            float[] weights){
      this(name,lineColour, scale, visible, reversed,weights, ColourmapKind.Lagrangian);
   }
   /**
    * Sets up every property exactly as the String constructor does, then overwrites name, visible,
    * reversed, scale, weights, interpolation and colourmapList from the arguments, and lineColour
    * when one is given.
    */
   public ColourmapOptions(String name, Color lineColour, float scale, boolean visible, boolean reversed,
          float[] weights, ColourmapKind kind){
    this.name = new Property(encodedStrings[12], encodedStrings[12]);
    this.visible = new Property(encodedStrings[13], Boolean.valueOf(true));
    this.reversed = new Property(encodedStrings[21], Boolean.valueOf(false));
    this.lineColour = new Property(encodedStrings[17], defaultSource.nextColor());
    this.fillPaint = new Property(encodedStrings[11], (Paint) null);
    this.enabled = new Property(encodedStrings[18], Boolean.valueOf(true)); this.state = this.enabled;
    this.colourbar = new Property(encodedStrings[10], Category.RAINBOW_1.getColourbar());
    this.colourbarValue = new Property(encodedStrings[5]);
    this.colourbarListener = new ColourbarChangeListener(this);
    this.colourbar.addChangeListener(colourbarListener);
    this.colourbarListener.stateChanged(null);

    this.range = new Property(encodedStrings[19], (Range2) null);
    this.scale = new Property(encodedStrings[8], 1f);
    this.weights = new Property(encodedStrings[16], (float[]) null);
    this.smooth = new Property(encodedStrings[14], true);
    this.interpolation = new Property(encodedStrings[20], ColourmapKind.Lagrangian);
    this.showRange = new Property(encodedStrings[7], true);
    this.normalisation = new Property(encodedStrings[15], PlotStyle.MinMax);
    this.mapping = new Property(encodedStrings[0], PlotStyle.Linear);
    this.threshold = new Property(encodedStrings[1], 0.05f);
    this.opacity = new Property(encodedStrings[4], 1f);
    this.lowColour = new Property(encodedStrings[6], new Color(0.3f, 0.3f, 0.3f, 0.5f));
    this.highColour = new Property(encodedStrings[9], new Color(0.7f, 0.3f, 0.3f, 0.5f));
    this.colourmapList = new Property(encodedStrings[2], Arrays.asList(colourmaps));
    this.hasMultiple = this.colourmapList.map(new MultiItemPredicate(this));
    this.valuesProperty = Thunk.writeValue(encodedStrings[3]).zipWith(this.scale, this.weights, new DashStrokeFactory(this));
    this.colourFields = Thunk.defaultOptions().combineAll(new ValueWrapper[] {
          this.fillPaint, this.lineColour
    });
    this.lineColourEnabled = this.lineColour.map(new ColorFallback(this));
    this.name.setValueNotify(name);

    this.visible.setValueNotify(Boolean.valueOf(visible));
    this.reversed.setValueNotify(Boolean.valueOf(reversed));
    
    // A null lineColour keeps the colour already taken from defaultSource.
    if(lineColour!=null)
       this.lineColour.setValueNotify(lineColour);
    this.scale.setValueNotify(Float.valueOf(scale));
    // weights may be null, which matches the default.
    this.weights.setValueNotify(weights);
    this.interpolation.setValueNotify(kind);
    // colourmapList becomes a one-item list of kind, for example [Sinc], so hasMultiple evaluates
    // to false for instances built here.
    this.colourmapList.setValueNotify(Collections.singletonList(kind));
 }
   /**
    * Binds everything copyAll binds and also reversed, the widest of the three copy levels.
    */
   public void copyFrom(ColourmapOptions s) {
      copyAll(s);
      this.reversed.bindTo(s.reversed); 
   }
   /**
    * Adds interpolation, colourmapList and weights to copyBasic's set; reversed stays unbound.
    */
   public void copyAll(ColourmapOptions s) {
      copyBasic(s);
      this.interpolation.bindTo(s.interpolation);
      this.colourmapList.bindTo(s.colourmapList);
      this.weights.bindTo(s.weights);
   }
   /**
    * Binds the general style properties, including name, enabled and the colourbar pair, to
    * format's; reversed, weights and colourmapList are not touched.
    */
   public void copyBasic(ColourmapOptions format) {
      this.name.bindTo(format.name);
      this.visible.bindTo(format.visible);
      this.lineColour.bindTo(format.lineColour);
      this.scale.bindTo(format.scale);
      this.smooth.bindTo(format.smooth);
      this.showRange.bindTo(format.showRange);
      this.normalisation.bindTo(format.normalisation);
      this.mapping.bindTo(format.mapping);
      this.threshold.bindTo(format.threshold);
      this.opacity.bindTo(format.opacity);
      this.lowColour.bindTo(format.lowColour);
      this.highColour.bindTo(format.highColour);
      this.colourbar.bindTo(format.colourbar);
      this.colourbarValue.bindTo(format.colourbarValue);
      this.range.bindTo(format.range);
      this.fillPaint.bindTo(format.fillPaint);
      this.interpolation.bindTo(format.interpolation);
      this.enabled.bindTo(format.enabled);
   }
   

   /**
    * Registers source on 20 properties; colourmapList, the derived values, selected, order,
    * overlay and the axis properties are not in the list, so their changes do not reach source.
    * The array must match removeChangeListener's for removal to undo this.
    */
   public void addChangeListener(ChangeListener source) {
      ComponentListeners.addChangeListeners(source, new Observable2[] {name, visible, reversed, lineColour, fillPaint, scale, colourbar,
                                                      colourbarValue, range, smooth, showRange, normalisation, mapping, threshold,
                                                      opacity, lowColour, highColour, interpolation, weights, enabled});
   }
   /**
    * Uses the same 20 properties as addChangeListener.
    */
   public void removeChangeListener(ChangeListener listener) {
      ComponentListeners.removeChangeListeners(listener, new Observable2[] {name, visible, reversed, lineColour, fillPaint, scale, colourbar,
            colourbarValue, range, smooth, showRange, normalisation, mapping, threshold,
            opacity, lowColour, highColour, interpolation, weights, enabled});
   }
    
   @Override
   public String toString() {
      // Returns name's current value cast to String, so a null name gives null.
      return (String)name.getValue();
   }
   
   
   /**
    * XORs the character of a one-character string with a fixed constant; strings of any other
    * length come back unchanged as a char array.
    */
   private static char[] encode(String s) {
   
      char ari[] = s.toCharArray();
      if(ari.length ==  1){
         ari[0] = (char)(ari[0] ^ 0x5f);    
      }
      return ari;
   }
   /**
    * Overwrites each character in place with an XOR against one of five keys chosen by position,
    * then returns the interned String.
    */
   private static String decode(char ar[])
   {

      int j = ar.length;
      for(int i=0; j>i; i++)
      {
         char c = ar[i];
         int key;
         
         // Positions 0, 5, 10 use the first key, positions 1, 6, 11 the second, and so on;
         // remainder 4 falls to the default branch.
         switch(i % 5)
         {
         case 0: 
            key = 48;
            break;
         
         case 1: 
            key = 7;
            break;
            
         case 2: 
            key = 84;
            break;
            
         case 3: 
            key = 113;
            break;

         default:
            key = 95;
            break;
         }
         ar[i] = (char)(c ^ key);
      
      }
      
      // Interning lets equal results share one String instance.
      return(new String(ar)).intern();
      
   }
}
