/*
 * Builds the editor panel for stack rotation settings: a table that edits the angle list, a label
 * made from the axis input, and a titled separator, laid out with a FormLayout. createPanel builds
 * an instance and calls buildPanel at once. The table's row factory gets the viewer model's volume
 * list through computeValues. A ListChangeListener registered on angleInput links later changes of
 * the list to the table. The panel takes its name from the settings' name property.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 *  <p>Панель параметров процесса.
 *
 */
public class ProcessParameterPanel extends AbstractDerivedValues {

    public static JComponent createPanel(
        final StackRotationSettings parameters,
        final SeismicViewerModel viewerModel
    ) {
        // The constructor is private, so every instance comes through here.
        return new ProcessParameterPanel( viewerModel, parameters ).buildPanel();
    }

    private ProcessParameterPanel(
        final SeismicViewerModel viewerModel,
        final StackRotationSettings parameters
    ) {
        super( viewerModel, parameters );
    }

    @Override
    protected ObservableList computeValues() {
        // Supplies the volume list passed to the row factory.
        return model.getVolumes();
    }

    private JComponent buildPanel() {
        // The label is created from the axis input wrapper and is placed last in the form.
        final JLabel valueType = FieldFactory.createLabel( ( ValueWrapper )( ( StackRotationSettings )processor ).axisInput );

        // The three booleans go straight to the list panel factory; rows are made by
        // ViewerItemFactory from the viewer model, the settings and the volume list.
        final TableEditorPanel input = FieldFactory.createListPanel(
            ( ( StackRotationSettings )processor ).angleInput,
            new ViewerItemFactory( model, ( ( StackRotationSettings )processor ), computeValues() ),
            true, false, true );
        input.setColumnNames( ViewerItemFactory.labels );
        // Seeds the table with the current angle list; the raw cast assumes angleInput holds a
        // List.
        input.setRows( ( List )( ( StackRotationSettings )processor ).angleInput.getValue() );
        // Kept in a field and added to angleInput, so that later changes to the angle list reach
        // this table.
        changeListener = new ListChangeListener( this, input );
        ( ( StackRotationSettings )processor ).angleInput.addChangeListener( changeListener );

        // ------------  Параметры
        final DefaultFormBuilder top = new DefaultFormBuilder( new FormLayout( strings[ 1 ] ) );
        top.appendSeparator( strings[ 0 ] );
        // Each component spans 3 columns of the layout.
        top.append( input, 3 );
        top.append( new JLabel( strings[ 2 ] ), 3 );
        top.append( valueType, 3 );
        JComponent editor = top.getPanel();
        // The cast assumes the name property holds a String.
        editor.setName( ( String )( ( StackRotationSettings )processor ).nameProperty().getValue() );
        return editor;
    }

    /**
     * Set by buildPanel; it stays referenced from here after registration.
     */
    private ChangeListener changeListener;

    /**
     * Built once at class load; buildPanel reads the entries by position, so their order matters.
     */
    private static String[] strings = new String[] {
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) )
    };

    // Декодирование строковых констант.
    private static char[] toXorChars( final String s ) {
        final char[] chars = s.toCharArray();
        // A single-character input gets an extra XOR with 0x6d before the cyclic pass; inputs of
        // any other length pass through unchanged.
        if ( chars.length ==  1 ) {
            chars[ 0 ] ^= 0x6d;
        }
        return chars;
    }

    private static String xorDecode( final char[] chars ) {
        // Each char is XORed with a key picked by its index mod 5, so the pattern repeats every
        // five characters; the result is interned.
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
