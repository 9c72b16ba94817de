/*
 * Opens a URL in a browser, first through java.awt.Desktop and, on Linux only, by probing for
 * installed browsers with commands run through executeLine and executeCommand. openUrl then picks
 * a browser from a stored preference, the single match or a modal chooser, and hands it to
 * DelayedLauncher. showError shows an information dialog when programKey cannot be opened. Every
 * dialog text, probe command and key comes from the static initializer, so the static fields are
 * set before any method runs.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ProcessRunner;
import com.valrinix.util.SystemUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class BrowserLauncher
{
	private static final Logger LOGGER;
	
	private static final String preferenceKey;
	private static final String programKey;
	
	/**
	 * Indexes 3 to 8 feed the browser probe; the others feed the dialogs and messages.
	 */
	private static String[] labels;
	
    /**
     * A malformed URL or an IOException is swallowed and reported as false, so openUrl can go on
     * to the Linux path.
     */
    private static boolean tryDesktopBrowse ( String url )
    {
        if( Desktop.isDesktopSupported() )
        {
            try
            {
                URI uri = new URI( url );
                Desktop.getDesktop().browse( uri );
                return true;
            }
            catch( URISyntaxException use )
            {
            }
            catch( IOException ioe )
            {
            }
        }

        return false;
    }


    /**
     * Builds one radio button per name and preselects the first, so the list must not be empty.
     * setVisible blocks on this modal dialog, then whatever ChoiceConfirmListener left in buf is
     * returned, and an empty buffer becomes null.
     */
    private static String showChooser( List osName )
    {
        boolean f = false;
        final StringBuffer buf = new StringBuffer();

        final JDialog dialog = new JDialog( (Frame) null, labels[10], true );
        
        dialog.setIconImage( IconType.LOGO.getImageIcon().getImage() );
        
        JPanel panel = new JPanel();
        panel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        panel.setLayout( new BorderLayout() );
        final ButtonGroup group = new ButtonGroup();
        JPanel buttonPane = new JPanel();
        JButton okButton = new JButton( labels[9] );
        JButton cancelButton = new JButton( labels[14] );

        JRadioButton first = null;
        JLabel question = new JLabel();
        question.setText( labels[15] );

        // These labels are BorderLayout constraint strings, so each must name a valid region.
        panel.add( question, labels[13] );

        JPanel listPane = new JPanel();
        listPane.setLayout( new BoxLayout( listPane, BoxLayout.Y_AXIS ) );
        listPane.setBorder( new EmptyBorder( 10, 10, 0, 0 ) );

        for ( Iterator it = osName.iterator(); it.hasNext(); )
        {
            String name = (String) it.next();
            JRadioButton jrb = new JRadioButton( name );
            jrb.setActionCommand( name );
            group.add( jrb );
            listPane.add( jrb );
            if ( first == null )
            {
                first = jrb;
            }
            if ( f )
            {
                break;
            }
        }
        first.setSelected( true );

        okButton.addActionListener( new ChoiceConfirmListener( group, buf, dialog ) );
        cancelButton.addActionListener( new CloseDialogListener2( dialog ) );
        buttonPane.add( okButton );
        buttonPane.add( cancelButton );

        panel.add( listPane, labels[12] );
        panel.add( buttonPane, labels[11] );
        dialog.setContentPane( panel );
        dialog.setBounds( 100, 100, 400, 200 );
        dialog.setVisible( true );

        String s = buf.toString();

        return s.equals( "" ) ? null : s;
    }

    /**
     * Puts a space after every word, so {"a","b"} gives "a b ".
     */
    private static String joinWords( String[] sa )
    {
        boolean f = false;
        StringBuffer sb = new StringBuffer();
        for ( String aArgumentList : sa )
        {
            sb.append( aArgumentList + " " );
            if ( f )
            {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Runs of spaces give empty tokens: "a  b" becomes ["a", "", "b"].
     */
    private static String[] splitWords( String line )
    {
        return line.split( " " );
    }
	
	public static boolean openUrl( String url )
	{
		if ( tryDesktopBrowse(url) )
		{
			return true;
		}
		else if ( ! SystemUtils.isRunningUnderLinux() )
		{
			return false;
		}
	
		String browser;
		List results = listBrowsers();
		int count = results.size();
		if ( count > 1 )
		{
			// a stored preference wins over asking the user
			String pref = SettingsStore.getInstance().getProperty( preferenceKey );
			// A preferred browser that was not found this time is ignored, which leads back to the
			// chooser.
			if ( pref != null && results.contains( pref ) )
			{
				browser = pref;
			}
			else
			{
				browser = showChooser( results );
			}
		}
		else if ( count == 1 )
		{
			browser = (String) results.get( 0 );
		}
		else
		{
			return false;
		}
	
		// Null means the chooser gave no choice; this is reported as success, so no error follows.
		if ( browser == null )
		{
			return true;
		}
	
		return DelayedLauncher.invokeLaunch( new DelayedLauncher(), browser, url );
	}

    public static int executeLine( String line )
    {
    	return executeCommand( splitWords( line ) );
    }
	
	/**
	 * Both output streams go to a SilentLogger; any exception leaves the result at -1.
	 */
	public static int executeCommand( String[] args )
	{
		SilentLogger logger = new SilentLogger();
		int result = -1;
		ProcessRunner runner = new ProcessRunner();
		try
		{
				runner.setOutputHandler( logger );
				runner.setErrorHandler( logger );
				result = runner.run( args );
		}
		catch ( Exception e )
		{
		}
		return result;
	}
	
    /**
     * Probes the candidates in the order 4, 6, 5, 3, 8 by running labels[7] plus the name, and
     * keeps each one whose command returns 0. If the labels[4] candidate, probed first, is found,
     * it is returned alone, and openUrl uses it without asking.
     */
    private static List listBrowsers()
    {
        boolean f = false;
        List res = new ArrayList();

        String[] names = new String[]
                {
                        labels[4],
                        labels[6],
                        labels[5],
                        labels[3],
                        labels[8]
                };

        for ( int i = f ? names.length : 0; i < names.length; i++ )
        {
            String name = names[i];

            if ( executeLine( labels[7] + name ) == 0 || f )
            {
                res.add( name );
                if ( name.equals( labels[4] ) && !f )
                {
                    return res;
                }
            }

            if ( f )
            {
                break;
            }
        }

        return res;
    }

	/**
	 * The dialog appears only when openUrl returns false; labels[1] is printed in either case.
	 */
	public static void showError( String[] args )
	{
		boolean allTrue = openUrl( programKey );

		if ( !allTrue )
		{
			String msg = labels[2];

			JOptionPane pane = new JOptionPane();
			pane.setMessage( msg );
			pane.setMessageType( JOptionPane.INFORMATION_MESSAGE );

			JDialog dialog = pane.createDialog( new JFrame(), labels[0] );
			dialog.setVisible( true );
		}
		System.out.println( labels[1] );
	}

    static Logger getLogger()
    {
        return LOGGER;
    }

    static String joinWordsOf( String[] sa )
    {
        return joinWords( sa );
    }
	
	/**
	 * Each value passes through encodeChars and then decodeString.
	 */
	static
	{

		programKey = decodeString( encodeChars( "" ) );

		preferenceKey = decodeString( encodeChars( "" ) );

		labels = new String[16];
		
		labels[0] = decodeString( encodeChars( "" ) );
		labels[1] = decodeString( encodeChars( "" ) );
		labels[2] = decodeString( encodeChars( "" ) );
		labels[3] = decodeString( encodeChars( "" ) );

		labels[4] = decodeString( encodeChars( "" ) );
		labels[5] = decodeString( encodeChars( "" ) );
		labels[6] = decodeString( encodeChars( "" ) );
		labels[7] = decodeString( encodeChars( "" ) );
		labels[8] = decodeString( encodeChars( "" ) );
		
		labels[9] = decodeString( encodeChars( "" ) );
		labels[10] = decodeString( encodeChars( "" ) );
		labels[11] = decodeString( encodeChars( "" ) );
		labels[12] = decodeString( encodeChars( "" ) );
		labels[13] = decodeString( encodeChars( "" ) );
		
		labels[14] = decodeString( encodeChars( "" ) );
		labels[15] = decodeString( encodeChars( "" ) );

		LOGGER = Logger.getLogger( BrowserLauncher.class.getName() );
	}
	
    /**
     * XORs with 108 only when the string has exactly one character; other lengths come back
     * unchanged.
     */
    private static char[] encodeChars( String s )
    {
        final int mask = 108;

        char[] values = s.toCharArray();
        if ( values.length == 1 )
        {
            values[0] ^= mask;
        }

        return values;
    }

    /**
     * XORs each character in place with one of five key characters picked by index mod 5, so index
     * 7 uses the key in case 2. The result is interned.
     */
    private static String decodeString( char[] ca )
    {
        char[] chars = ca;
        for ( int z = 0, count = chars.length; z < count; z++ )
        {
            char c = ca[z];
            char mask = (char) 0x6c;

            switch ( z % 5 )
            {
            case 0:
                mask = ',';
                break;
            case 1:
                mask = 'K';
                break;
            case 2:
                mask = 'J';
                break;
            case 3:
                mask = ')';
                break;
            case 4:
                mask = '\154';
                break;
            }
            ca[z] = (char) (c ^ mask);
        }
        return new String( ca ).intern();
    }
}
