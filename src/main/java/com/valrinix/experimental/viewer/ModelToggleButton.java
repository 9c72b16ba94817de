/*
 * Toolbar edit panel for one ViewerItem that follows the item's hidden, enabled and status
 * properties through listeners attached in the constructor. It shows the status icon on the lock
 * toggle, colours the header from the item's colour holder, and checks renames against the names
 * in preferences. The move, remove and toggle actions are separate classes built with this panel,
 * and they read its lock toggle, controller, item and config through the static accessors. The
 * shorter constructors pass config as preferences too.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

import com.valrinix.experimental.viewer.model.AbstractStyledLayer;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.Colors;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.ToolbarEditPanel;

/**
 * An edit panel bound to a single viewer item.
 * Shows the item's state icon and colour, and validates renames against the other items.
 */
public class ModelToggleButton extends ToolbarEditPanel
{
	/**
	 * Read only through the static getConfig accessor.
	 */
	private final ItemList2 config;
	/**
	 * List whose item names isValidText checks for clashes; for the ItemList2-only constructors
	 * this is the same object as config.
	 */
	private final ItemList preferences;
	private final ViewerItem model;
	/**
	 * Null until setController or one of its aliases sets it; actions read it through
	 * getController.
	 */
	private DisplayProvider controller;
	private final ChangeListener sliderListener = new SliderChangeListener( this );
	private final ChangeListener enabledListener = new EnabledStateListener( this );
	public final ChangeListener modelListener = new OwnerListener( this );
	/** modelListener (recolours the button), as the volume editor registers it with the session. */
	public final ChangeListener toggleHandler = modelListener;
	/** Whether the item's remove button is enabled (its owner also calls setToggleEnabled with it). */
	public final com.valrinix.util.ObservableValue enabledState = new com.valrinix.util.ObservableValue( null, Boolean.TRUE );
	/** expanded (the panel open), as the survey list opens its linked head item. */
	public final com.valrinix.util.ObservableValue toggle = expanded;
	/** toggleButton, as the selection toggles bind its enabled state. */
	protected final javax.swing.AbstractButton button = toggleButton;
	private final ChangeListener iconListener = new IconUpdateListener( this );
	private final ChangeListener dialogListener = new DialogUnitListener( this );

	/**
	 * Message shown when a rename would clash with another item's name.
	 */
	private static String errorMessage = fromXorChars( toXorChars( "" ) );

	public ModelToggleButton( Component component, ItemList2 config, ItemList preferences, ViewerItem model, JComponent[] tools )
	{
		super( model.getName(), UserPreferences.INSTANCE.sizeProperty, tools );

		this.config = config;
		this.preferences = preferences;
		this.model = model;
		setBodyComponent( component );
		// The overridden setEnabled reads model.isEditable, so model has to be assigned before
		// this call.
		final boolean isEnabled = (Boolean) model.enabledProperty().getValue();
		setEnabled( isEnabled );
		model.hiddenProperty().addChangeListener( sliderListener );
		model.enabledProperty().addChangeListener( enabledListener );
		model.statusProperty().addChangeListener( iconListener );
		// Only styled layers carry a colour holder; other items get no colour listener and stay
		// black in refreshColors.
		if( model instanceof AbstractStyledLayer )
			( (AbstractStyledLayer) model ).colorHolder.addChangeListener( modelListener );
		lockToggle.setIcon( createStatusIcon() );
		// refreshColors does not use its argument; the colour depends only on the item's colour
		// and on whether the panel is expanded.
		refreshColors( model.isEnabled() );
		expanded.addChangeListener( dialogListener );
	}

	public ModelToggleButton( Component component, ItemList2 config, ItemList preferences, ViewerItem model )
	{
		this( component, config, preferences, model, new JComponent[ 0 ] );
	}

	public ModelToggleButton( Component component, ItemList2 config, ViewerItem mc )
	{
		this( component, config, config, mc, new JComponent[ 0 ] );
	}

	public ModelToggleButton( Component component, ItemList2 config, ViewerItem model, JComponent[] tools )
	{
		this( component, config, config, model, tools );
	}

	public ModelToggleButton( Component component, ItemList2 serviceProvider, ViewerItem mc, Action[] defaultActions )
	{
		this( component, serviceProvider, serviceProvider, mc, UiButtons.createButtons( defaultActions ) );
	}

	private ImageIcon createStatusIcon()
	{
		final RunStatus activity = (RunStatus) model.statusProperty().getValue();
		// BUSY and ERROR each get their own icon, and every other status shows the green light.
		switch( activity )
		{
			case BUSY: return IconType.BUSY.getImageIcon();
			case ERROR: return IconType.REDLIGHT.getImageIcon();
			default: return IconType.GREENLIGHT.getImageIcon();
		}
	}

	@Override
	protected AbstractAction getMoveUpAction()
	{
		return new RefreshAction( this );
	}

	@Override
	protected AbstractAction getMoveDownAction()
	{
		return new RefreshAction2( this );
	}

	@Override
	protected AbstractAction getRemoveAction()
	{
		return new ConfirmDeleteAction( this );
	}

	protected void onModelChanged( ViewerItem model )
	{
		applyProducts( model );
	}

	/** What the panel does once its item was removed (the remove action's onModelChanged): nothing by default. */
	protected void applyProducts( ViewerItem model )
	{
	}

	@Override
	protected AbstractAction getToggleAction()
	{
		return new ToggleSelectionAction( this );
	}

	@Override
	protected boolean isValidText( String str )
	{
		// Keeping the current name is accepted even though the list also contains it;
		// ObjectUtils.equals also treats two nulls as equal.
		if( ObjectUtils.equals( model.getName(), str ) )
			return true;
		// The names of all items in preferences are collected through DEFAULT_KIND; a match means
		// another item already uses the name, so an error is shown and the edit is refused.
		if( ObservableList.mapAll( preferences.getItems(), ViewerItem.DEFAULT_KIND ).contains( str ) )
		{
			ErrorDialogs.showError( this, errorMessage );
			return false;
		}
		try
		{
			// If setName throws, handleOrRethrow either rethrows or handles it, and in the handled
			// case the edit is refused by the return false below.
			model.setName( str );
			return true;
		}
		catch( Exception e )
		{
			ExceptionHandler.handleOrRethrow( e );
		}
		return false;
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		// An item that is not editable is always shown as enabled, and the flag is never written
		// back to it.
		if( !model.isEditable() ) enabled = true;
		// The lock toggle is selected while the item is disabled, and it is flipped only when out
		// of step: enabled true with the toggle selected unselects it.
		if( lockToggle.isSelected() == enabled )
			lockToggle.setSelected( !enabled );
		refreshColors( enabled );
		if( model.isEditable() ) setActive( enabled );
	}

	protected void showError( String message )
	{
		ErrorDialogs.showError( this, message );
	}

	@Override
	public void setLocked( boolean selected )
	{
		setEnabled( selected );
	}

	@Override
	public void refreshColors( boolean enabled )
	{
		Color modelColor = Color.BLACK;
		if( model instanceof AbstractStyledLayer )
			modelColor = (Color) ( (AbstractStyledLayer) model ).colorHolder.getValue();
		// A collapsed panel shows the colour lightened by 0.5.
		if( !(Boolean) expanded.getValue() ) modelColor = Colors.lighten( modelColor, 0.5 );
		setColor( modelColor );
	}

	@Override
	protected void setActive( boolean active )
	{
		model.setEnabled( active );
	}

	@Override
	protected String getTitle()
	{
		return model.getName();
	}

	public void setButtonsVisible( boolean visible )
	{
		upButton.setVisible( visible );
		downButton.setVisible( visible );
	}

	public void setToggleEnabled( boolean enabled )
	{
		removeButton.setEnabled( enabled );
	}

	/** Opens (true) or collapses (false) the item's body. */
	public void setValue( boolean open )
	{
		// collapsed holds the inverse of open, so setValue(true) stores FALSE.
		collapsed.setValueNotify( Boolean.valueOf( !open ) );
	}

	/** setController, as the survey panel hands it the prompt that confirms a removal. */
	public void setConfirmPrompt( DisplayProvider prompt )
	{
		setController( prompt );
	}

	public void setController( DisplayProvider controller )
	{
		this.controller = controller;
	}

	/** setController, as the save panel names it. */
	public void addListener( DisplayProvider controller )
	{
		setController( controller );
	}

	/** layoutButtons, as the volume list lays out its head panel. */
	public void initialize()
	{
		layoutButtons();
	}

	public void layoutButtons()
	{
		// Leaves a bare header: the toggle and the move buttons are hidden, remove is disabled,
		// and the body is collapsed.
		setToggleVisible( false );
		setToggleEnabled( false );
		setButtonsVisible( false );
		expanded.setValue( false );
	}

	/**
	 * getButton and getToggleButton both return the same lock toggle.
	 */
	static JToggleButton getButton( final ModelToggleButton button )
	{
		return button.lockToggle;
	}

	static JToggleButton getToggleButton( final ModelToggleButton button )
	{
		return button.lockToggle;
	}

	static ImageIcon getStatusIcon( final ModelToggleButton button )
	{
		return button.createStatusIcon();
	}

	static DisplayProvider getController( final ModelToggleButton button )
	{
		return button.controller;
	}

	static ViewerItem getModel( final ModelToggleButton button )
	{
		return button.model;
	}

	private static char[] toXorChars( String x )
	{
		char[] xC = x.toCharArray();
		// A one-character string has its only character XORed first; longer and empty strings pass
		// through unchanged.
		if( xC.length ==  1 )
		{
			xC[ 0 ] = (char)( xC[ 0 ] ^ 0x4C );
		}
		return xC;
	}
	
	private static String fromXorChars( char[] xC )
	{
		// Each character is XORed with one of five constants picked by its index modulo 5, in
		// place, and the result is interned.
		for( int i = 0, len = xC.length; i < len; i++ )
		{
			char c = xC[ i ];
			switch( i % 5 )
			{
				case 0:	c = (char)( c ^ 0x46 ); break;
				case 1:	c = (char)( c ^ 0x05 ); break;
				case 2:	c = (char)( c ^ 0x1A ); break;
				case 3:	c = (char)( c ^ 0x4B ); break;
				default: c = (char)( c ^ 0x4C ); break;
			}
			xC[ i ] = c;
		}
		return new String( xC ).intern();
	}

	static ItemList2 getConfig( final ModelToggleButton button )
	{
		return button.config;
	}
}
