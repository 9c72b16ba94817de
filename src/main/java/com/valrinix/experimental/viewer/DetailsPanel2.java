/*
 * Builds a Swing panel that pairs the project's list table with a utility form. The form holds a
 * dataset combo box, an options button and a details area. One listener refreshes that area, and
 * it is registered on both the project's data notifier and its settings. createDetailPanel turns a
 * selected well view model into a form of two correlation panels. Labels and layout specs come
 * from a static table of strings filled when the class loads, so it must be initialised before any
 * instance field reads it.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.valrinix.CorrelationPanel;
import com.valrinix.SeismicPlots;
import com.valrinix.TrackSettings;
import com.valrinix.WellModel;
import com.valrinix.WellViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ListTable;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;

/*========================================================================================================
 * Contains the table view and detail panel section.
 *=======================================================================================================*/
public class DetailsPanel2
{
   /**
    * Reads strings[4], which the static initialiser has already filled by the time instance fields
    * are set.
    */
   final ContentPanel titleField = new ContentPanel( strings[4] );
   /**
    * This one listener object is reused below as refreshListener, so both registrations drive the
    * same refresh.
    */
   private final ChangeListener detailsListener = new DetailsChangeListener( this );
   final ContentPanel emptyField = new ContentPanel( "" );
   /** The panel the selected well's details show in (titleField, its prompt the fallback). */
   final ContentPanel detailsField = titleField;
   /** The project's data changes refresh the details too (detailsListener). */
   private final ChangeListener refreshListener = detailsListener;
   /**
    * Set once in the constructor and returned by getComponent.
    */
   private final JComponent content;
 

   private final SeismicPlots context;
   private final WellModel project;
   /**
    * Indexes 0 to 4 are the detail-form layout, the options button name, the combo label, the
    * utility-form layout and the title prompt.
    */
   private static String[] strings = { decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ),
                                       decodeString( stringToChars( "" ) ),
                                       decodeString( stringToChars( "" ) ),
                                       decodeString( stringToChars( "" ) ) };


//----------------------------- CONSTRUCTOR -----------------------------------------

   DetailsPanel2( WellModel project, SeismicPlots seismicPlots )
   {
      this.project = project;
      context = seismicPlots;
      // The table is built from the project's columns and its worker.
      JComponent tablePanel = ListTable.listView( project.columns, project.worker );

      JPanel utilityPanel = new JPanel();
      // The button's action captures the utility panel together with the project's visible-state
      // setting.
      JButton optionsButton = UiButtons.createButton( ScreenCapture.createActionWithOwner( utilityPanel, project.settings.visibleState ) );
      optionsButton.setName( strings[1] );

      // strings[3] supplies the column spec, so the span of 5 used below must fit it.
      DefaultFormBuilder builder = new DefaultFormBuilder( new FormLayout( strings[3] ), utilityPanel );
      builder.appendSeparator();
      builder.append( strings[2], FieldFactory.createComboBox( project.getSettings(), project.getDataSetName() ));
      builder.append( optionsButton );
      builder.appendSeparator();
      // The title field spans five columns, under the second separator.
      builder.append( titleField, 5 );

      utilityPanel.setBackground( Color.WHITE );

      // Wraps the table and the utility panel in a titled container, using the plots' sample count
      // for the title.
      content = ComponentFactory.createTitledPanel( seismicPlots.sampleCount, (Component) tablePanel, (Component) utilityPanel );

      // Runs before the listeners are registered, so the panel shows current state without waiting
      // for the first change. The second call runs the same listener again.
      detailsListener.stateChanged( null );                 // Do initial update
      refreshListener.stateChanged( null );

      // The listener stays registered on both sources after this point; nothing here removes it.
      project.notifier.source.addChangeListener( refreshListener );
      project.getSettings().addChangeListener( detailsListener );
   }


//-----------------------------PACKAGE METHODS ----------------------------------

   protected Component createRowPanel( List<? extends TrackSettings> widgets )
   {
      JPanel gridPanel = new JPanel();
      int state = ViewerFlags.instanceCount;

      while( true )
      {
//-------- Each row requires the following items: visibility, name, line colour
         for( TrackSettings data: widgets )
         {
            // Looks up the plot series by the widget's name, and binds the row's three cells to
            // that series' visibility, name and line colour.
            ColourmapOptions series = context.seriesFor( data.name );

            gridPanel.add( ComponentFactory.createStatusButton( (ValueWrapper) series.visible ) );
            gridPanel.add( ComponentFactory.createLabel( (ValueWrapper) series.name ) );
            gridPanel.add( ComponentFactory.createBlankCell( series.lineColour ) );

            if( state != 0 )
               break;
         }
         break;
      }

      // Whitens nested children too, so the added cells match the panel.
      SwingDialogs.setBackgroundDeep( gridPanel, Color.WHITE );
      // A large width with a height of 20 keeps the row one line tall in a stretching layout.
      gridPanel.setMaximumSize( new Dimension( 100000, 20 ) );

      return gridPanel;
   }


   private Component createDetailPanel( BaseViewerModel newState )
   {
      Component content;
      // Anything other than a WellDataViewModel, including null, yields no panel.
      if( newState != null && newState instanceof WellDataViewModel )
      {
         WellDataViewModel details = (WellDataViewModel) newState;
         WellViewModel well = (WellViewModel) project.getWellView( details );
         // The two panels differ only in their boolean flag. Both share the same well view and
         // plots context.
         CorrelationPanel correlation1 = new CorrelationPanel( well, context, true );
         CorrelationPanel correlation2 = new CorrelationPanel( well, context, false );
         DefaultFormBuilder builder = new DefaultFormBuilder( new FormLayout( strings[0] ) );
         builder.append( correlation1.createComponent() );
         builder.append( correlation2.createComponent() );
         // emptyField fills the row under the two correlation panels.
         builder.append( emptyField );
         JPanel panel = builder.getPanel();
         panel.setBackground( Color.WHITE );

         content = panel;
      }
      else
         content = null;
      return content;
   }


   public JComponent getComponent()
   {
      return content;
   }


//----------------------------- STATIC METHODS --------------------------------------

   static WellModel getProject( DetailsPanel2 panel )
   {
      return panel.project;
   }


   /** The detail panel of the first selected item, null when nothing is selected. */
   Component createDetail( List selection )
   {
      // Only the first selected item is used. It must be a BaseViewerModel or the cast throws, and
      // a null or empty selection gives null.
      return createDetailPanel( selection == null || selection.isEmpty() ? null : (BaseViewerModel) selection.get( 0 ) );
   }


   /**
    * Static access to the private builder, with the same null result for non-well states.
    */
   static Component createDetail( DetailsPanel2 panel, BaseViewerModel newState )
   {
      return panel.createDetailPanel( newState );
   }


// ============================== PRIVATE METHODS ===================================

   private static char[] stringToChars( final String value )
   {
      // Only a one-character input has its char XORed with a mask; other lengths pass through.
      char[] array = value.toCharArray();
      if( array.length == 1 )
         array[0] ^= 0x7c;

      return array;
   }


   private static String decodeString( final char[] text )
   {
      // XORs each char in place with a key cycling by index modulo 5, then interns the result.
      char[] buffer = text;
      for( int i = 0, len = buffer.length; i < len; i++ )
      {
         int key = 0;
         switch( i % 5 )
         {
            case 0:
               key = 52;
               break;
            case 1:
               key = 63;
               break;
            case 2:
               key = 99;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 124;
               break;
         }
         buffer[i] = (char) (buffer[i] ^ key);
      }

      return new String( buffer ).intern();
   }

}
