/*
 * Builds a modal progress dialog with an indeterminate bar, a message label, a cancel button and a
 * one-second Swing timer. The constructor lays out the whole dialog and starts the timer, whose
 * ElapsedTimeListener receives this instance. close sets finished, stops the timer, then hides and
 * disposes the window. The constructor does not show the dialog; callers reach it through
 * getDialog to make it visible, and isFinished tells them whether close has run.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import com.valrinix.util.swing.ProgressBarUi;
import com.valrinix.util.ui.GraphicsUtils;

/**
 * Окно диалога хода выполнения.
 *
 */
class ProgressDialog {
    private final JDialog dialog;
    /**
     * Set only by close and never reset.
     */
    private boolean finished;
    final JLabel messageLabel;
    /**
     * System.currentTimeMillis captured at construction.
     */
    final long startTime;
    private final Timer timer;

    ProgressDialog( final Component parent, final String dialogTitle,
            final ActionListener cancelAction ) {
        super();
        startTime = System.currentTimeMillis();
        messageLabel = new JLabel( ProgressDialog.strings[ 1 ] );
        // Fires every 1000 ms from the end of the constructor until close stops it.
        timer = new Timer( 1000, new ElapsedTimeListener( this ) );
        final Frame ownerFrame = GraphicsUtils.getAncestorFrame( parent );
        // Modal and owned by the frame that contains parent; when shown, it blocks input to that
        // frame.
        dialog = new JDialog( ownerFrame, dialogTitle, true );
        // The window's close button does nothing, so the dialog ends only through close.
        dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        dialog.setSize( 350,  180 );
        dialog.setLocationRelativeTo( parent );

        final JProgressBar progress = new JProgressBar();
        progress.setUI( new ProgressBarUi() );
        // The maximum of 100 is set although the bar is indeterminate, so no value shows until
        // indeterminate mode is turned off.
        progress.setMaximum( ( int ) 100 );
        progress.setIndeterminate( true );
        final JButton cancelButton = new JButton( strings[ 3 ] );
        // Clicks go only to cancelAction; the dialog does not close itself here.
        cancelButton.addActionListener( cancelAction );
        final DefaultFormBuilder paramsPanelBuilder = new DefaultFormBuilder(
                new FormLayout( ProgressDialog.strings[ 0 ] ) );
        // The span of 7 makes the title cover the full width of the form, as the progress bar and
        // button bar rows below do.
        paramsPanelBuilder.append( new JLabel( dialogTitle, SwingConstants.CENTER ), 7 );
        paramsPanelBuilder.append( new JLabel( ProgressDialog.strings[ 2 ] ) );
        paramsPanelBuilder.append( messageLabel );
        paramsPanelBuilder.append( new JLabel( ProgressDialog.strings[ 1 ] ) );
        paramsPanelBuilder.append( new JLabel( ProgressDialog.strings[ 1 ] ) );
        paramsPanelBuilder.append( progress, 7 );
        paramsPanelBuilder.append( ButtonBarFactory.buildCenteredBar( cancelButton ), 7 );
        final JPanel fullPanel = paramsPanelBuilder.getPanel();
        // The content pane is cleared before the form is added, so only the form remains in it.
        dialog.getContentPane().removeAll();
        fullPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        dialog.getContentPane().add( fullPanel );
        timer.start();
    }

    void close() {
        finished = true;
        // The timer is stopped before dispose, so the timer listener does not keep firing for a
        // dialog that is gone.
        timer.stop();
        dialog.setVisible( false );
        dialog.dispose();
    }

    static boolean isFinished( final ProgressDialog dialog ) {
        return dialog.finished;
    }

    static JDialog getDialog( final ProgressDialog dialog ) {
        return dialog.dialog;
    }


    /**
     * Filled once at class load; index 0 is the form column specification and 1 to 3 are label and
     * button texts.
     */
    private static String strings[] = new String[] {
        xorDecode(toXorChars( "" ) ),
        xorDecode(toXorChars( "" ) ),
        xorDecode(toXorChars( "" ) ),
        xorDecode(toXorChars( "" ) ) };

    // Декодирование строковых констант.
    private static char[] toXorChars( final String s ) {
        // Only a one-character input is changed; inputs of any other length pass through.
        final char[] chars = s.toCharArray();
        if ( chars.length ==  1 ) {
            chars[ 0 ] ^= 0x76;
        }
        return chars;
    }

    private static String xorDecode( final char[] chars ) {
        // XORs each character in place with a key chosen by its position modulo 5.
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
