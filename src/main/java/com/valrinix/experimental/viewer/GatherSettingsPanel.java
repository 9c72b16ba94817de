/*
 * Location panel for gather mode that hands layout, item lists, saving and divider restore to one
 * SelectionPanel, and adds a row of slice, mode, value and level controls bound to the model's
 * fields. Its hover info provider gets the model, the Gather mode and a thunk mapping the model's
 * sourceValue through SeismicToDataFunction.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import com.valrinix.experimental.ModeType;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.Thunk;

public class GatherSettingsPanel extends LocationSelectPanel
{

	/**
	 * One instance is created with this panel as its owner, and most overrides below forward to
	 * it, so its field, items panel and divider all live here.
	 */
	private final SelectionPanel selectionPanel = new SelectionPanel( this, true );
	private static String label = decode( toChars( "" ) );

	public GatherSettingsPanel( SeismicViewerModel master )
	{
		super( master );
	}

	@Override
	protected void layoutContent( JPanel pane )
	{
		selectionPanel.attach( pane );
	}

	@Override
	protected void addExtras( JPanel topPane )
	{
		final SliceSettings sliceSettings = model.sliceSettings;
		final JSpinner sliderBar = FieldFactory.createSpinnerField( label, sliceSettings );
		final JComboBox modeCombo = FieldFactory.createArrayComboBox( model.modeField, ModeType.values() );
		// The same label text heads both the spinner and the form row, which groups the mode combo
		// with the slice spinner; the bound row then ties it to the slice settings, value and
		// level fields.
		final JPanel panel1 = FieldFactory.createFormRow( label, modeCombo, sliceSettings, sliderBar );
		topPane.add( FieldFactory.createBoundFieldRow( panel1, model.sliceSettings, model.valueField, model.levelField ) );
		// The selection panel's field is added to topPane after the bound row.
		selectionPanel.addField( topPane );
	}

	@Override
	protected void addItems( JPanel topPane )
	{
		selectionPanel.addItemsPanel( topPane );
	}

	@Override
	protected void save()
	{
		selectionPanel.save();
	}

	@Override
	protected void restoreLayout( JPanel topPane )
	{
		selectionPanel.restoreDivider( topPane );
	}

	@Override
	protected HoverInfoProvider createInfoProvider()
	{
		final Thunk thunk = Thunk.defaultOptions().mapTo( model.sourceValue, new SeismicToDataFunction( this ) );
		return new HoverInfoProvider( model, getMode(), thunk );
	}

	@Override
	protected LocationMode getMode()
	{
		return LocationMode.Gather;
	}
	
	static private char[] toChars( String x )
	{
		char[] xC = x.toCharArray();
		if( xC.length ==  1 )
		{
			xC[ 0 ] = (char)( xC[ 0 ] ^ 0x77 );
		}
		return xC;
	}
	
	static private String decode( char[] xC )
	{
		for( int i = 0, len = xC.length; i < len; i++ )
		{
			char c = xC[ i ];
			// Each character is XORed with one of five constants picked by its index modulo 5,
			// changing the array in place before the string is interned.
			switch( i % 5 )
			{
				case 0:	c = (char)( c ^ 0x6a ); break;
				case 1:	c = (char)( c ^ 0x35 ); break;
				case 2:	c = (char)( c ^ 0x01 ); break;
				case 3:	c = (char)( c ^ 0x27 ); break;
				default: c = (char)( c ^ 0x77 ); break;
			}
			xC[ i ] = c;
		}
		return new String( xC ).intern();
	}
}
