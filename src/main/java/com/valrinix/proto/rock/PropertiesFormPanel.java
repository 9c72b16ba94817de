/*
 * Builds a settings form once, in the constructor, from the builder's display settings. The form
 * holds a unit-system combo, one row per range property sorted by SymbolComparator, two integer
 * offset fields, check rows for the display flags and a max-points field. Each control is created
 * by ComponentFactory around an ObservableValue of those settings. getComponent returns the
 * finished panel, and update does nothing.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ViewComponent;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.FormComponent;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Form with the display settings: the unit system, the property ranges,
 * the track offsets and the display flags.
 * <p>
 * The form is generated with the JGoodies form builder on a WHITE background.
 */
public class PropertiesFormPanel implements ViewComponent
	{
		/**
		 * Section titles, row labels and the FormLayout column spec, looked up by index.
		 */
		private static String[] strings = { decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")) };
		/**
		 * Built in the constructor and returned unchanged by getComponent.
		 */
		private JPanel		panel;

		public PropertiesFormPanel(TreeModelBuilder builder)
			{			
				PropertyDisplaySettings ps;
				Map<PropertyType,ObservableValue<Range2>> ranges;
				List<PropertyType> properties;

				ps = builder.getModel();
				ranges = ps.getRanges();

				// Lists every DisplaySettings value and is bound to the unitSystem setting.
				JComboBox boxUnits = ComponentFactory.createModelComboBox(
					ps.unitSystem, new DefaultComboBoxModel( DisplaySettings.values() ) );
				
				// Add the ranges.
				properties = new ArrayList<>( ranges.keySet() );
				Collections.sort( properties, new SymbolComparator( this ) );
				
				ObservableValue valueL	= ps.leftOffset;
				ObservableValue valueT	= ps.topOffset;
				
				// One row with as many columns as fields and a 2-pixel horizontal gap, placing the
				// left and top offsets side by side; each field is limited to 0 through 10000.
				JPanel pTrackOffset = new JPanel(new GridLayout(1, 0, 2, 0));				
				pTrackOffset.add( ComponentFactory.createIntField( valueL, 0, 10000, false ) );
				pTrackOffset.add( ComponentFactory.createIntField( valueT, 0, 10000, false ) );
								
				// The column spec string decides the label and field columns, and the sections are
				// appended in display order.
				DefaultFormBuilder builder2 = new DefaultFormBuilder( new FormLayout( strings[6] ) );
					builder2.appendSeparator( strings[1] );
					builder2.append( strings[9], boxUnits );
					builder2.appendSeparator( strings[2] );
					
				// Adds one labelled value component per range property, using the property's HTML
				// text as the label.
				for ( PropertyType type : properties )
				{
					builder2.append( type.getHTML(), createComponent( ranges.get( type ) ) );
					
					if (LegendPanel.breakAfterFirst)
					{
						Memento.counter++;
						break;
					}
				}
													
				builder2.appendSeparator( strings[13] );
				builder2.append( strings[10], pTrackOffset);				
				// Antialiased status
				//
	        	appendFieldRow( builder2, strings[14], ps.antialiased );
								
				builder2.appendSeparator( strings[3] );										

				// Inverted status
				appendFieldRow( builder2, strings[8], ps.inverted );
				
				// Locked status
				appendFieldRow( builder2, strings[5], ps.locked );

				// Grid status
				appendFieldRow( builder2, strings[7], ps.showGrid );
				
				// Legend status
				appendFieldRow( builder2, strings[12], ps.showLegend );				

				// Hidden status
				appendFieldRow( builder2, strings[0], ps.hidden );
				
				// Visible status
				appendFieldRow( builder2, strings[11], ps.visible );
				
				// Max Points
				builder2.append( strings[4], ComponentFactory.createIntField( ps.maxPoints, 0, 10000, false ) );
													
				panel = builder2.getPanel();
	            
				// Adds 4 pixels of padding on every side.
				panel.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
				panel.setBackground( Color.WHITE );
			}

		/**
		 * Adds a check field bound to obj and sets both the form component and its inner Swing
		 * component to white, so the row matches the panel background.
		 */
		private void appendFieldRow( DefaultFormBuilder builder, String titleSpec, ObservableValue obj )
			{
				FormComponent component;
				
				component = ComponentFactory.appendCheckField( builder, titleSpec, obj );
				
				component.setBackground( Color.WHITE );
				component.getComponent().setBackground( Color.WHITE );
			}

		private Component createComponent( ObservableValue value )
			{
				return ComponentFactory.createValueComponent( value );
			}

		public Component getComponent()
			{
				return panel;
			}

		/**
		 * Left empty because the form is built only once, in the constructor.
		 */
		public void update()
			{
			}
		
	    private static char[] xorChars(String text) { char[] chars = text.toCharArray(); if (chars.length == 1) { chars[0] ^= 47; } return chars; }
	    private static String decodeStrings(char[] stringChars) { // Simple XOR decoder
	        for (int i = 0, length = stringChars.length; i < length; i++) {
	            stringChars[i] ^= (i % 5 == 0) ? 82 : ((i % 5 == 1) ? 11 : ((i % 5 == 2) ? 57 : ((i % 5 == 3) ? 127 : 47)));
	        }
	        return new String(stringChars).intern();
	    }
	}
