/*
 * Builds one legend row from three parts: a bordered swatch label filled with the given color, a
 * title label in the tree font and, when a binding is supplied, a tri-state check box tied to that
 * binding. The JGoodies form layout spec is picked from two static strings, depending on whether a
 * binding exists. The parts are appended left to right in the order check box, swatch, title. Both
 * layout strings are computed once, when the class loads, through prepareChars and decodeString.
 */
package com.valrinix.proto.rock;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservingBinding;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend entry showing a color swatch, a title and, when a binding is given, a tri-state check box.
 */
public class ColorLegendPanel extends JPanel {
    private final JLabel titleLabel;
    private final JLabel swatchLabel;
    private TriStateCheckBox checkBox;
    /**
     * strings[0] is the layout spec used without a binding and strings[1] the spec used with one.
     */
    private static String[] strings;static {
        String oneString="";
        String twoString="";
        strings = new String[] {(decodeString(prepareChars(oneString))),(decodeString(prepareChars(twoString)))};
    }  
    public ColorLegendPanel(String title,Color color,ObservingBinding binding) {
        super();
        titleLabel=new JLabel();
        titleLabel.setFont(TreeStyle.treeFont);
        titleLabel.setText(title);
        swatchLabel=new JLabel("");
        swatchLabel.setBackground(color);
        swatchLabel.setForeground(color);
        swatchLabel.setPreferredSize(UiButtons.defaultSize);
        // A JLabel paints its background only when opaque, so without this line the swatch color
        // would not show.
        swatchLabel.setOpaque(true);
        swatchLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Chosen before the builder is created, because the FormLayout gets its column spec at
        // construction.
        String layoutSpec=(binding==null) ? strings[0] : strings[1];
        final DefaultFormBuilder fb=new DefaultFormBuilder(new FormLayout(layoutSpec),this);            
        if(binding!=null) {
            checkBox=ComponentFactory.createTriStateCheckBox("",binding);
            checkBox.setBackground(Color.WHITE);
        } //end if
        fb.append(checkBox);
        fb.append(swatchLabel);
        fb.append(titleLabel);
    } //end constructor
    public ColorLegendPanel(String title,Color color) {
        this(title,color,null);
    } //end overload
    private static char[] prepareChars(String string) {
        char[] buffer=string.toCharArray();
        // Only a one-character string gets this extra XOR with 0x72 before decodeString runs.
        // Empty and longer strings pass through unchanged.
        if(buffer.length== 1) {buffer[0]=((char)(buffer[0]^0x72));}
        return buffer;
    } // end maker
    // decodes the XOR-encoded string constants
    private static String decodeString(char[] buffer) {
        // Each character is XORed with a key picked by its index modulo 5, so the keys repeat
        // every five characters; for example, index 7 uses the same key as index 2. The result is
        // interned, so equal decoded constants share one String instance.
        for(int i=0,j=buffer.length;i<j;i++) {
            char logic=0;
            switch(i%5) {
              case 0: logic='2';break;
              case 1: logic='o';break;
              case 2: logic='N';break;
              case 3: logic=((char)11);break;
              default: logic=((char)114);
            } // end switch
            buffer[i]=((char)(buffer[i]^logic));
        } // end for
        return (new String(buffer)).intern(); 
    } // end decode    
} //end class
