/*
 * Wizard page that runs a DataLoader3DPanel whose model steps over the input types held by the
 * context, then drives a write phase once the run succeeds. The constructor links the page to the
 * model and installs a NextButtonListener on one model property. onShow rebuilds and restarts the
 * model's steps. After a successful run, isDirty and isEditable ask the user to confirm and call
 * beginWrite. The flag passed there decides whether endWrite later sends the navigation listener
 * to the first or the last page.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.NavigationListener;

import java.awt.Component;

import javax.swing.JOptionPane;

public class WriteDugioPage extends WizardPage {
    /**
     * Message slots used below: 0 is the info shown when isEnabled refuses, 1 the yes/no question,
     * 2 the model property name listened to, 3 the progress-bar text during a write.
     */
    private static String[] messages  = new String[]{
            xorDecode( stringToChars( "" ) ),
            xorDecode( stringToChars( "" ) ),
            xorDecode( stringToChars( "" ) ),
            xorDecode( stringToChars( "" ) )};

    // first step of decoding an obfuscated string constant
    private static char[] stringToChars( String string ) {
        // Only a single-character string gets an extra XOR here; others pass through to xorDecode
        // unchanged.
        char[] t9 = string.toCharArray();
        if ( t9.length == 1 ) t9[0] ^= 'I';
        return t9;
    }

    // second step: xor every char with a key repeating every five chars
    private static String xorDecode( char[] t9 ) {
        // The input array is modified in place, and the result is interned.
        char[] t3 = t9;
        for ( int i1 = 0, i2 = t9.length; i1 < i2; i1++ ) {
            t3[i1] ^= ( char )( i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 125 : i1 % 5 == 2 ? 1 : i1 % 5 == 3 ? 78 : 73 );
        }
        return new String( t3 ).intern();
    }

    private final DataLoader3DPanel panel;

    WriteDugioPage( WizardStep step, DataLoaderModel context, NavigationListener navigationListener ) {
        super( step, new DataLoader3DPanel( context ) );
        panel = ( DataLoader3DPanel )getComponent();
        // Gives the model a back-reference to this page before any listener is attached.
        DataLoader3DPanel.getModel( panel ).setWizardStep( this );
        // Assigned before the property listener is added, so in this constructor's order no event
        // from that listener finds it unset.
        dataManager = navigationListener;
        DataLoader3DPanel.getModel( panel )
                .addPropertyChangeListener( ( messages[2] ), new NextButtonListener( this ) );
    }

    public static WriteDugioPage create( DataLoaderModel context,
            NavigationListener navigationListener ) {
        return new WriteDugioPage( WizardStep.WriteDugio, context, navigationListener );
    }

    public WizardStep finishStep() {
        return WizardStep.Finish;
    }

    public WizardStep settingsStep() {
        return WizardStep.WriteDugioSettings;
    }

    /**
     * Set by beginWrite and cleared by endWrite; endWrite acts only while this is true.
     */
    private boolean writing = false;
    /**
     * True sends endWrite to the first page, false to the last.
     */
    private boolean saveAfter = false;
    private JOptionPane optionPane = null;
    private final NavigationListener dataManager;

    /**
     * Sets both flags, then shows message 3 on the progress bar and calls configure(false, false)
     * on the model.
     */
    public void beginWrite( boolean toSave ) {
        writing = true;
        saveAfter = toSave;
        DataLoader3DPanel.getModel( panel ).getProgressBar().setString( ( messages[3] ) );
        DataLoader3DPanel.getModel( panel ).configure( false, false );
    }

    /**
     * Does nothing unless a write phase is active, so a repeated call navigates only once. It
     * clears the progress text and the flag before navigating.
     */
    public void endWrite() {
        if ( writing ) {
            DataLoader3DPanel.getModel( panel ).getProgressBar().setString( null );
            writing = false;
            if ( saveAfter ) {
                dataManager.goToFirstPage();
            } else dataManager.goToLastPage();
        }
    }

    /**
     * Overridden with no action, so a reset leaves the model and both write flags as they are.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onShow() {

        // reset4 runs first, then steps are added from the input types the context holds, which
        // SurveySourcePage.isEnabled stores, and restart runs last.
        DataLoader3DPanel.getModel( panel ).reset4();
        DataLoader3DPanel.getModel( panel ).addSteps( ( getContext2().getInputTypes() ) );
        DataLoader3DPanel.getModel( panel ).restart();

    }

    @Override
    public Object getDefaultValue() {
        return finishStep();
    }

    @Override
    public Object getDisplayValue() {
        return settingsStep();
    }

    @Override
    public boolean isDirty() {
        // After a successful run this always returns false. If the model also reports no failure
        // and the user answers yes, a write starts with saveAfter true, so endWrite later goes to
        // the first page. Without success the superclass decides.
        if ( DataLoader3DPanel.getModel( panel ).isSucceeded() ) {
            if ( !DataLoader3DPanel.getModel( panel ).hasFailed() )
                if ( ErrorDialogs.confirmYesNo( ( Component )panel, ( Object )( messages[1] ) ) ) beginWrite( true );
            return false;
        }
        return super.isDirty();
    }

    @Override
    public boolean isEditable() {
        // Same as isDirty, but a confirmed write starts with saveAfter false, so endWrite later
        // goes to the last page.
        if ( DataLoader3DPanel.getModel( panel ).isSucceeded() ) {
            if ( !DataLoader3DPanel.getModel( panel ).hasFailed() )
                if ( ErrorDialogs.confirmYesNo( ( Component )panel, ( Object )( messages[1] ) ) ) beginWrite( false );
            return false;
        }
        return super.isEditable();
    }

    @Override
    public boolean isEnabled() {
        // A succeeded model blocks this with message 0 as an info dialog; otherwise the superclass
        // decides.
        if ( DataLoader3DPanel.getModel( panel ).isSucceeded() ) {
            ErrorDialogs.showInfo( panel, messages[0] );
            return false;
        }
        return super.isEnabled();
    }

    /**
     * Static package-level accessor for the private panel field.
     */
    static DataLoader3DPanel getPanel( WriteDugioPage item ) {
        return item.panel;
    }
}
