/*
 * Runs a background check of three volume file loaders and, back on the Swing event thread, shows
 * a non-modal dialog listing whatever entries were collected. The constructor creates the three
 * loaders with this worker as owner, and doInBackground loads them in a fixed order. The loaders
 * reach the target file, data package, product and shared entries list through the static package
 * accessors. done() reads that same list after the background phase, and each listed row gets a
 * button whose RefreshAction is bound to that row's loader and panel.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.TooltipLabel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class ExportWorker extends SwingWorker
{
    private final GeoReference product;
    private final File file;

    private final DugioVolume dataPackage;
    /**
     * Raw list of VolumeFileLoader items, cast back one by one in done(); the shown class never
     * adds to it, so it fills only through getEntries.
     */
    private final List entries = new ArrayList();

    final VolumeFileLoader firstResult;
    final VolumeFileLoader secondResult;

    final VolumeFileLoader thirdResult;

    public ExportWorker( GeoReference product, File file, DugioVolume dataPackage )
    {
        // The three loaders are built before the other fields are set, so they must not read the
        // file, package or product from this worker while being constructed.
        this.firstResult = new VolumeFileLoader( this, strings[2], strings[0], null );
        this.secondResult = new VolumeFileLoader( this, strings[1], strings[5], null );
        this.thirdResult = new VolumeFileLoader( this, strings[4], strings[3], null );
        this.product = product;
        this.file = file;
        this.dataPackage = dataPackage;
    }

    /**
     * The three loads run one after another on the worker thread, so a later loader can see
     * entries added by an earlier one.
     */
    protected Object doInBackground() throws Exception
    {
        VolumeFileLoader.load( firstResult );
        VolumeFileLoader.load( secondResult );
        VolumeFileLoader.load( thirdResult );

        if  ( ( entries.isEmpty() ))
            return null;

        return null;
    }

    protected @Override void done()
    {
        // With nothing collected, no dialog is shown at all.
        if ( entries.isEmpty() )
            return;

        DefaultFormBuilder builder = new DefaultFormBuilder( new FormLayout( strings[7] ) );

        // The heading spans five layout columns, matching the footer label appended after the
        // rows.
        builder.append( new JLabel( strings[10] + file.getName() + strings[11] ), 5 );

        for ( Object _item : entries )
        {
            VolumeFileLoader item = ( VolumeFileLoader ) _item;

            builder.append( new TooltipLabel( VolumeFileLoader.getName( item ) ) );

            // File.lastModified returns 0 for a missing or unreadable file, so such a row shows
            // the epoch time rather than failing.
            Date date = new Date( VolumeFileLoader.getFile( item ).lastModified() );
            builder.append( new TooltipLabel( date.toString() ) );

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

            JButton button = new JButton( strings[9] );
            // Each row's button and panel are handed to its own RefreshAction, so the action can
            // update just that row.
            button.addActionListener( new RefreshAction( this, button, item, panel ) );
            panel.add( button );

            builder.append( panel );
        }

        builder.append( new JLabel( strings[8] ), 5 );

        JPanel panel = builder.getPanel();
        panel.setPreferredSize( new Dimension( 400, 200 ) );
        // Shown with no parent component and non-modal, so done() returns without waiting for the
        // dialog to close.
        SwingDialogs.showDialog( null, panel, strings[6], null, false );
    }

    public ValueWrapper getFirstTracker()
    {
        return VolumeFileLoader.getTracker( firstResult );
    }

    public ValueWrapper getSecondTracker()
    {
        return VolumeFileLoader.getTracker( secondResult );
    }

    public ValueWrapper getThirdTracker()
    {
        return VolumeFileLoader.getTracker( thirdResult );
    }

    static File getFile( ExportWorker input )
    {
        return input.file;
    }

    static DugioVolume getDataPackage( ExportWorker input )
    {
        return input.dataPackage;
    }

    static GeoReference getProduct( ExportWorker input )
    {
        return input.product;
    }

    /**
     * Hands out the live list rather than a copy, which is how the loaders share state with
     * done().
     */
    static List getEntries( ExportWorker input )
    {
        return input.entries;
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded
    private static String[] strings = {
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) ),
            decryptString( toXorChars( "" ) )
    };

    /**
     * Only a one-character string gets its single character changed here; any longer string passes
     * through untouched.
     */
    private static char[] toXorChars(String string)
    {
        char[] array = string.toCharArray();

        if (array.length == 1)
            array[0] ^= 0x34;

        return array;
    }

    /**
     * Each character is changed in place using one of five constants chosen by its index modulo 5,
     * so the pattern repeats every five characters.
     */
    private static String decryptString(char[] buffer)
    {
        for (int i = 0, length = buffer.length; i < length; i++)
        {
            buffer[i] ^= (char) (((char)(i % 5)) > 0 ? (((char)(i % 5)) > 1 ? (((char)(i % 5)) > 2 ? (((char)(i % 5)) > 3 ? 0x34 : 0x66) : 0x5d) : 0x1c) : 0x44);
        }

        // Interning returns the pooled instance of the string, so equal strings from the table
        // share one object.
        return new String(buffer).intern();
    }
}
