/*
 * Item panel built over the viewer model's wavelets list that imports seismic data into it.
 * performAction lets the user choose files and passes each to importFile. importFile accepts a
 * directory or a file with one required extension, turns it into a SeismicDataModel and hands it
 * to ModelUtils.updateModel with the selection model. Directories go through exportSeismicFile,
 * which checks a SeismicGrid loaded from them against the x/y extent of the volumes. On overlap it
 * asks the user for a volume, copies that volume's projection onto the grid and saves the grid to
 * a chosen file. Each list entry is shown as a toggle button with a save button wired to
 * ExportAction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Визард импорта сейсмики.
 *
 */
public class SeismicImportPanel extends AbstractItemPanel {

    public SeismicImportPanel( final SeismicViewerModel viewerModel ) {
        // Items come from viewerModel.wavelets; entries can be removed but not added or selected
        // through this panel.
        super( strings[ 11 ], viewerModel, viewerModel.wavelets );
        setRemovable( true );
        setAddable( false );
        setSelectable( false );
        setEnabledState( true );
    }

    @Override
    protected ModelToggleButton createItemPanel( final ViewerItem item ) {
        // The cast assumes every item in the list is a SeismicDataModel.
        return buildView( ((SeismicDataModel)item) );
    }

    protected ModelToggleButton buildView( final SeismicDataModel model ) {
        // this.model is the viewer model from the base class, while the parameter model is the
        // list item.
        final WaveletSelectionPanel panel = new WaveletSelectionPanel( this.model, model );
        // The toggle button wraps the wavelet view and has the save button as its one extra
        // control.
        return new ModelToggleButton(
            panel.getComponent(), getSelectionModel(), getContextModel(), model,
            new JComponent[] { createSaveButton( model ) } );
    }

    private JComponent createSaveButton( final SeismicDataModel model ) {
        final JButton button = UiButtons.createButton( IconType.SAVE, strings[ 10 ] );
        // ExportAction receives both this panel and the item it saves.
        button.addActionListener( new ExportAction( this, model ) );
        return button;
    }

    @Override
    public void execute() {
        // Creates a model with a single default WaveletSettings entry and passes it to
        // updateModel.
        final SeismicDataModel emptyModel = new SeismicDataModel( strings[ 15 ] );
        final List<WaveletSettings> list = new ArrayList<WaveletSettings>();
        list.add( new WaveletSettings() );
        emptyModel.dataState.setValue( list );
        ModelUtils.updateModel( emptyModel, getSelectionModel() );
    }

    @Override
    public void performAction() {
        // When the debug flag is set, only the first chosen file is imported.
        final boolean debug = WaveletSettings.debug;
        final MessageList messages = new MessageList();
        // The open dialog starts at the wavelets layer and has a single archive filter.
        final File[] importFiles =
            FileDialogs.chooseOpenFiles( strings[ 16 ], strings[ 9 ], getParentComponent(), true,
                this.model.getLayer( SurveyConstants.wavelets ), new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_52 } );
        if ( importFiles == null ) {
            return; // cancelled
        }
        // messages is shared across the loop, so after one file fails the message dialog appears
        // again after every later file, listing all errors so far.
        for ( final File f : importFiles ) {
            importFile( messages, f );
            if ( debug ) break;
        }
    }

    private void importFile( final MessageList messages, final File file ) {
        try {
            // A null entry is skipped without a message.
            if ( file == null ) return;
            SeismicDataModel savedModels = null;
            // A directory goes through the grid overlap check; any other file must have the
            // extension in strings[14], or a ValidationException with message strings[12] is
            // thrown.
            if ( file.isDirectory() ) {
                savedModels = createModelFromDirectory( file );
            }
            else {
                final String extension = FileUtil.getExtension( file.getAbsolutePath() );
                if ( !extension.equalsIgnoreCase( strings[ 14 ] ) ) {
                    throw new ValidationException( strings[ 12 ] );
                }
                savedModels = createModelFromFile( file );
            }
            // Null means the directory path was cancelled or its error was already handled;
            // nothing is added and no message is recorded.
            if ( savedModels == null ) {
                return;
            }
            ModelUtils.updateModel( savedModels, getSelectionModel() );
        }
        catch( Exception e ) {
            // Any failure, the extension check included, is printed and recorded as an error
            // formatted from strings[13] with the file name and the exception message.
            e.printStackTrace();
            messages.addItem( Message.errorFormatted( strings[ 13 ], new Object[] { file.getName(), e.getMessage() } ) );
        }
        // Shown inside each per-file call, not once after the loop.
        if ( !messages.isEmpty() ) {
            new MessagePanel( messages ).showDialog( getParentComponent() );
        }
    }

    private SeismicDataModel createModelFromFile( final File file ) throws IOException {
        SeismicDataModel model;
        // The model is built from the path that FileUtil.resolveModelFile returns; its data state
        // is one WaveletSettings of type LayerList.File pointing at the chosen file.
        model = new SeismicDataModel( FileUtil.resolveModelFile( file.getAbsolutePath() ) );
        final WaveletSettings settings = new WaveletSettings();
        settings.type.setValue( LayerList.File );
        settings.file.setValue( file );
        final List<WaveletSettings> list = new ArrayList<WaveletSettings>();
        list.add( settings );
        model.dataState.setValue( list );
        return model;
    }

    private SeismicDataModel createModelFromDirectory( final File file ) throws IOException {
        // The directory is prepared before its grid is loaded; an IOException here reaches
        // importFile's catch.
        FileUtil.prepareDirectory( file );
        final File exportedFile = exportSeismicFile( file );
        // Null from the export step means a cancel or a handled error, and the caller treats it as
        // nothing to import.
        if ( exportedFile == null ) return null;
        // Built from either the original directory or the newly saved file, then cleared of its
        // dirty flag.
        final SeismicDataModel model = new SeismicDataModel( exportedFile );
        model.setDirty( false );
        return model;
    }

    /**
     * Returns the input unchanged when there are no volumes or no overlap. It returns null on
     * cancel, on a missing volume choice or on any error, and the saved file when the user picks a
     * volume and a target.
     */
    protected File exportSeismicFile( final File file ) {
        final boolean debug = WaveletSettings.debug;
        if ( file == null ) return file;
        try {
            // --- get dataset list and compute overlap
            final ObservableList geoRefModels = this.model.getVolumes();
            // With no volumes the grid is never loaded.
            if ( geoRefModels.size() == 0 ) {
                return file;
            }

            // Both ends of each volume's x and y sampling are fed into these accumulators, whose
            // ranges are then passed to computeOverlap.
            RangeAccumulator xAcc = new RangeAccumulator();
            RangeAccumulator yAcc = new RangeAccumulator();
            for ( final VolumeModel model : ( Iterable<VolumeModel> ) geoRefModels ) {
                GeoReference ref = ( GeoReference ) model.getDataset();
                xAcc.addAll( new double[] { ref.createXSampling().getMin(), ref.createXSampling().getMax() } );
                yAcc.addAll( new double[] { ref.createYSampling().getMin(), ref.createYSampling().getMax() } );
                // In debug mode only the first volume contributes.
                if ( debug ) break;
            }

            final SeismicGrid resource = SeismicGrid.load( file );
            final double[] overlap = resource.computeOverlap( xAcc.toRange(), yAcc.toRange() );

            // On null the directory itself is returned without asking the user.
            if ( overlap == null ) {
                return file;
            }

            // --- show dialog
            final StringBuilder sb = new StringBuilder( strings[ 8 ] )
                .append( file.getName() ).append( strings[ 3 ] )
                .append( overlap[ 0 ] ).append( "" ).append( overlap[ 1 ] )
                .append( strings[ 7 ] ).append( strings[ 5 ] );

            // models receives the combo box choice; the prompt above joins the file name and the
            // two overlap values between fixed text pieces.
            final ObservableValue models = new ObservableValue();
            DefaultFormBuilder fb = new DefaultFormBuilder( new FormLayout( strings[ 2 ] ) );
            fb.append( new JLabel( sb.toString() ), 3 );
            fb.appendSeparator();
            // The combo box offers the same volume list that was used for the overlap.
            fb.append( strings[ 0 ], FieldFactory.createComboBox( models, geoRefModels ) );
            final int result =
                JOptionPane.showConfirmDialog( getParentComponent(), fb.getPanel(), strings[ 6 ], JOptionPane.OK_CANCEL_OPTION );

            // Closing the window returns CLOSED_OPTION, which matches neither check and carries on
            // with whatever volume the combo box holds.
            if ( result == JOptionPane.CANCEL_OPTION )
                return null;
            if ( result == JOptionPane.NO_OPTION )
                return file;

            final VolumeModel model = ( VolumeModel ) models.getValue();
            // With no volume chosen, this directory is not imported.
            if ( model == null ) return null;

            // The save dialog is seeded with the directory and a second archive filter; null
            // cancels.
            final File outputFile = FileDialogs.chooseSaveFile( strings[ 4 ], file,
                Collections.singletonList( FileNameFilter.ARCHIVE_FILTER_51 ), strings[ 9 ], getParentComponent() );
            if ( outputFile == null ) return null;

            // The chosen volume's projection is written into the grid before saving, so the output
            // file carries it.
            resource.setProjection( ( ( GeoReference ) model.getDataset() ).getProjection() );
            SeismicGrid.save( outputFile, resource );
            // Logs the saved path to standard error.
            System.err.println( strings[ 1 ] + outputFile );
            return outputFile;
        }
        catch( Throwable e ) {
            // Any Throwable, errors included, goes to ExceptionHandler and the method returns
            // null, so importFile records no message for it.
            ExceptionHandler.handleError( e );
        }
        return null;
    }

    public static void main( String[] params ) {
        // Shows the panel's parent component in a frame with an empty viewer model.
        SwingDialogs.showFrameFor( new SeismicImportPanel( new SeismicViewerModel() ).getParentComponent() );
    }

    /**
     * Built once at class load; entries are read by index (14 is the required extension, 11 the
     * first base-class argument), so their order matters.
     */
    private static String[] strings = new String[] {
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ),
        xorDecode( toObfuscatedChars( "" ) ) };

    // Декодирование строковых констант.
    private static char[] toObfuscatedChars( final String s ) {
        final char[] chars = s.toCharArray();
        // A single-character input gets an extra XOR with 0x17 before the cyclic pass; inputs of
        // any other length pass through unchanged.
        if ( chars.length ==  1 ) {
            chars[ 0 ] ^= 0x17;
        }
        return chars;
    }

    private static String xorDecode( final char[] chars ) {
        // Each char is XORed with a key picked by its index mod 5; positions 2 and 3 of each group
        // of five share the same key. The result is interned.
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

}
