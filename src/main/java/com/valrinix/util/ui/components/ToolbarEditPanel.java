/*
 * Abstract collapsible panel with a toolbar header above a body panel. The header holds a collapse
 * toggle, the title field, caller-supplied item components and, when isRemovable is true, up,
 * down, lock and remove buttons. Subclasses supply the move and remove actions, setActive,
 * getTitle and isValidText; bindActions wires the actions to the buttons during construction. A
 * selected lock toggle means disabled, and title colours come from the enabled or disabled pair by
 * its inverse. The constructor calls overridable methods (initToolBar, bindActions, isRemovable,
 * the get*Action methods) before subclass fields are initialised, so those overrides must not rely
 * on subclass fields.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Colors;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.IconToggleButton;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeListener;

public abstract class ToolbarEditPanel extends JPanel {

	public static final Color darkColor = Color.DARK_GRAY;

	public static final Color lightColor = Color.LIGHT_GRAY;

	/**
	 * Starts false (expanded); the toggle button is bound to it and updateVisibility reads it as a
	 * Boolean.
	 */
	public final ObservableValue collapsed = new ObservableValue(strings[9], Boolean.valueOf(false));

	protected final AbstractButton toggleButton = ComponentFactory.createIconButton(this.collapsed,
			strings[8],
			IconType.MAXIMISE.getImageIcon(), IconType.MINIMISE.getImageIcon());

	private final JToolBar toolBar = new JToolBar(0);

	protected final JButton removeButton = UiButtons.createButton(IconType.REMOVE, strings[12]);

	protected final JButton upButton = UiButtons.createButton(IconType.UP, strings[15]);

	protected final JButton downButton = UiButtons.createButton(IconType.DOWN, strings[13]);

	protected final JToggleButton lockToggle = new IconToggleButton();

	/**
	 * Components from the constructor and addItem, laid out before the standard buttons.
	 */
	private final List items = new ArrayList();

	private final JPanel contentPanel = new JPanel(new BorderLayout());

	private final JPanel buttonPanel = new JPanel();

	private final JTextField titleField = new JTextField();

	/**
	 * Until setColors runs, the enabled title is white on black and the disabled title is dark
	 * gray on light gray.
	 */
	private Color enabledBackground = Color.BLACK;

	private Color disabledBackground = lightColor;

	private Color enabledForeground = Color.white;

	private Color disabledForeground = darkColor;

	public final ObservableValue expanded = new ObservableValue(strings[16],
			Boolean.valueOf(true));

	private final JPanel bodyPanel = new JPanel();

	/**
	 * Fallback title applied when an edit is committed blank or is cancelled; listener classes
	 * replace it through the setDefaultText accessor.
	 */
	private String defaultText = strings[10];

	/**
	 * May be null; only a non-null wrapper gets valueListener.
	 */
	public final ValueWrapper valueSource;

	private final ChangeListener valueListener = new FontSyncListener(this);

	private final ChangeListener lockListener = new ModelChangeListener(this);

	private static String[] strings = {
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 

  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 

  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 
  fromXorChars(
    toXorChars("")), 

  fromXorChars(
    toXorChars(""))};

	public ToolbarEditPanel(String panelName, JComponent[] itemArray) {
		this(panelName, null, itemArray);
	}

	public ToolbarEditPanel(String panelName, ValueWrapper valueWrapper,
			JComponent[] itemArray) {
		this(panelName, valueWrapper, null, itemArray);
	}

	/**
	 * Order matters: items must be filled before initToolBar, because layoutButtons reads them,
	 * and the title field must be configured before setContent places it. itemArray must not be
	 * null, since its length is read.
	 */
	public ToolbarEditPanel(String panelName,
			ValueWrapper valueWrapper,
			ImageIcon theIcon, JComponent[] itemArray) {
		super();
		boolean flag = DataTableEntry.shortCircuit;

		removeButton.setName(strings[18]);

		upButton.setName(strings[6]);
		
		downButton.setName(strings[11]);
		
		JComponent[] jcomponentArray = itemArray;
		int length = jcomponentArray.length;
		int i = 0;
		while(i < length) {
			JComponent jcomponent = jcomponentArray[i];
			items.add(jcomponent);
			i++;
			if(flag) {
				Memento.counter++;
				break;
			}
		}

		bodyPanel.setBorder(BorderFactory.createEmptyBorder(2, 6, 6, 6));
		bodyPanel.setLayout(new BorderLayout());

		titleField.addFocusListener(new TitleFocusListener(this));
		titleField.setFont(FontSize.NORMAL.getFont());
		titleField.addKeyListener(new TitleKeyListener(this));
		titleField.setName(strings[14]);
		titleField.setEditable(false);
		titleField.addMouseListener(new TitleMouseListener(this));
		titleField.setOpaque(true);

		this.valueSource = valueWrapper;
		if (valueWrapper != null) {
			valueWrapper.addListener(this.valueListener);
			// Called once with a null event to apply the wrapper's current state, so the listener
			// must accept null.
			this.valueListener.stateChanged(null);
		}

		initToolBar();

		toolBar.setName(panelName);
		setLayout(new BorderLayout());
		add(toolBar, strings[17]);
		add(bodyPanel, strings[7]);

		// setTitle also names the panel; refreshColors(true) starts with enabled colours;
		// updateVisibility shows the body, since collapsed starts false.
		setTitle(panelName);
		refreshColors(true);
		setContent(titleField);
		updateVisibility();
	}

/**
 * The body holds one component at a time; earlier ones are removed.
 */
public void setBodyComponent(final Component bodyComponent) {
    bodyPanel.removeAll();
    bodyPanel.add(bodyComponent);
    revalidate();
    repaint();
}

/**
 * Stores opaque versions of the four colours, then repaints the title with the pair that matches
 * the lock state (an unselected toggle means enabled).
 */
protected void setColors(Color enabledForegroundColor, Color disabledForegroundColor, Color enabledBackgroundColor, Color disabledBackgroundColor) {
	this.enabledForeground = Colors.opaque(enabledForegroundColor);
	this.disabledForeground = Colors.opaque(disabledForegroundColor);
	this.enabledBackground = Colors.opaque(enabledBackgroundColor);
	this.disabledBackground = Colors.opaque(disabledBackgroundColor);
	updateColors(!lockToggle.isSelected());
}

/**
 * Background is the given colour and foreground its readable shade; the disabled pair stays dark
 * gray on light gray.
 */
public void setColor(Color color) {
	setColors(Colors.readableShade(color), darkColor, color, lightColor);
}

public void setColors(Color color, Color disabledBackgroundColor) {
	setColors(Colors.readableShade(color), darkColor, color, disabledBackgroundColor);
}

	/**
	 * Sets up the toolbar and installs the button handlers.
	 */
protected void initToolBar() {
	// Runs once, from the constructor, so each button receives its listener exactly once. The
	// border draws a dark line on top and a light line at the bottom, with one pixel of padding on
	// each side.
	bindActions();
	initToggle();
	layoutButtons();
	toolBar.setFloatable(false);
	toolBar.setRollover(true);
	toolBar.add(buttonPanel);
	CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory
			.createMatteBorder(1, 0, 0, 0,
					Color.darkGray), BorderFactory
			.createCompoundBorder(BorderFactory.createMatteBorder(0,
					0, 1, 0, Color.lightGray), BorderFactory
					.createEmptyBorder(1, 0, 1, 0)));
	toolBar.setBorder(border);
}

	private void initToggle() {
		lockToggle.setIcon(IconType.GREENLIGHT.getImageIcon());
		lockToggle.setSelectedIcon(IconType.YELLOWLIGHT.getImageIcon());
		lockToggle.setToolTipText(strings[21]);
		lockToggle.setName(strings[20]);
		lockToggle.setFocusable(false);
		UiButtons.setFixedSize((JComponent) lockToggle);
	}

	/**
	 * true selects the enabled colour pair.
	 */
	protected void updateColors(boolean flag) {
    titleField.setForeground(flag ? enabledForeground : disabledForeground);
    titleField.setBackground(flag ? enabledBackground : disabledBackground);
    revalidate();
    repaint();
}
	
	/**
	 * Hook for subclasses; by default it only forwards to updateColors.
	 */
	protected void refreshColors(boolean flag) {
		updateColors(flag);
	}
	
    /**
     * Builds the button panel and lays out the toolbar buttons anew.
     */
private JPanel layoutButtons() {
	// Builds a column spec with one column per leading component (the collapse toggle), joined by
	// a separator. A gap spec follows when there is a leading component, then the content column,
	// then one column per trailing item or button. Components are appended in the same order, so
	// the counts must match. For example, two items on a removable panel give one leading column,
	// the content column and six trailing columns. The panel is cleared first, so rebuilding
	// replaces the old layout.
	boolean flag = DataTableEntry.shortCircuit;
	List vector = new ArrayList();
	List vector2 = new ArrayList();
	Iterator iterator = items.iterator();
	while(iterator.hasNext()) {
		JComponent jcomponent = (JComponent) iterator.next();
		UiButtons.setFixedSize(jcomponent);
		vector.add(jcomponent);
		if(flag) {
			break;
		}
	}
	if(isRemovable()) {
		vector.add(upButton);
		vector.add(downButton);
		vector.add(lockToggle);
		vector.add(removeButton);
	}
	vector2.add(toggleButton);
	buttonPanel.removeAll();
	String s = "";
	int i = 0;
	while(i < vector2.size()) {
		if(i > 0) {
			s = s + strings[0];
		}
		s = s + strings[5];
		i++;
		if(flag) {
			break;
		}
	}
	if(vector2.size() > 0) {
		s = s + strings[3];
	}
	s = s + strings[1];
	int j = 0;
	while(j < vector.size()) {
		s = s + strings[2];
		j++;
		if(flag) {
			break;
		}
	}
	FormLayout formlayout = new FormLayout(s, strings[4]);
	DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(formlayout, buttonPanel);
	Iterator iterator1 = vector2.iterator();
	while(iterator1.hasNext()) {
		Component component = (Component) iterator1.next();
		if(component != null) {
			defaultformbuilder.append(component);
		}
		if(flag) {
			break;
		}
	}
	defaultformbuilder.append(contentPanel);
	Iterator iterator2 = vector.iterator();
	while(iterator2.hasNext()) {
		Component component1 = (Component) iterator2.next();
		if(component1 != null) {
			defaultformbuilder.append(component1);
		}
		if(flag) {
			break;
		}
	}
	buttonPanel.setOpaque(false);
	return buttonPanel;
}

/**
 * New items go after existing ones and before the standard buttons; the header is rebuilt at once.
 */
public void addItem(JComponent item) {
    items.add(item);
    layoutButtons();
}

	/**
	 * Installs the button actions.
	 */
protected void bindActions() {
	upButton.addActionListener(getMoveUpAction());
	downButton.addActionListener(getMoveDownAction());
	removeButton.addActionListener(getRemoveAction());
	lockToggle.addActionListener(getToggleAction());
	collapsed.addListener(lockListener);
}
	
	/**
	 * Returning false leaves up, down, lock and remove out of the header; their listeners are
	 * still installed.
	 */
	protected boolean isRemovable() {
		return true;
	}

	protected abstract boolean isValidText(String s);

	/**
	 * Sets the active state.
	 * 
	 * @param b
	 *            The active state.
	 */
	protected abstract void setActive(boolean b);

	protected abstract String getTitle();

	/**
	 * Gets an action to move the panel towards the beginning of the list.
	 * 
	 * @return An action.
	 */
	protected abstract AbstractAction getMoveUpAction();

	/**
	 * Gets an action to move the panel towards the end of the list.
	 * 
	 * @return An action.
	 */
	protected abstract AbstractAction getMoveDownAction();

	/**
	 * Gets an action to remove the panel.
	 * 
	 * @return An action.
	 */
	protected abstract AbstractAction getRemoveAction();

	/**
	 * Gets the action for the enable toggle button.
	 * 
	 * @return An action.
	 */
protected AbstractAction getToggleAction() {
	return new ToggleEnabledAction(this);
}
	
	private void setContent(Component component) {
		contentPanel.removeAll();
		DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(new FormLayout(strings[19], strings[19]));
		defaultformbuilder.append(component);
		contentPanel.add(defaultformbuilder.getPanel());
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	// Public panel API.
	/**
	 * {@inheritDoc}
	 */
@Override
public void setEnabled(final boolean enabled) {
	// A selected toggle means disabled, so selected == enabled is the mismatch. For example,
	// enabled=true with the toggle selected deselects it; then the colours and the subclass state
	// follow.
	if (lockToggle.isSelected() == enabled) {
		lockToggle.setSelected(!enabled);
	}
	refreshColors(enabled);
	setActive(enabled);
}

	/**
	 * Updates the toggle button and colours without calling
	 * {@link #setActive(boolean)}.
	 * 
	 * @param locked
	 *            The state.
	 */
public void setLocked(boolean locked) {
	// The toggle is set to !locked, while the colours use locked as the enabled flag.
	lockToggle.setSelected(!locked);
	refreshColors(locked);
}

	/**
	 * Shows or hides the body panel according to the collapsed state.
	 */
	private void updateVisibility() {
		// collapsed must hold a Boolean, or the cast throws ClassCastException.
		bodyPanel.setVisible(!((Boolean) collapsed.getValue()).booleanValue());
		revalidate();
		repaint();
	}

	/**
	 * Sets whether the toggle button is visible.
	 * 
	 * @param b
	 *            The visibility state.
	 */
	public void setToggleVisible(boolean b) {
		lockToggle.setVisible(b);
	}

	/**
	 * A null or whitespace-only title falls back to defaultText. The field then becomes read-only
	 * again, its colours are recomputed from the lock state, and it is placed back in the content
	 * panel before the toolbar relays out and focus returns to it.
	 */
	private void commitEdit() {
		if(titleField.getText() == null || titleField.getText().trim().length() == 0) {
			titleField.setText(defaultText);
		}
		titleField.setEditable(false);
		updateColors(!lockToggle.isSelected());
		setContent(titleField);
		toolBar.doLayout();
		toolBar.repaint();
		GraphicsUtils.requestWindowFocus(titleField);
	}

	/**
	 * Does nothing unless an edit is in progress. The text reverts to defaultText, not to the
	 * title shown before the edit.
	 */
	private void cancelEdit() {
		if(!titleField.isEditable()) {
			return;
		}
		titleField.setEditable(false);
		titleField.setText(defaultText);
		commitEdit();
	}

/**
 * Also sets the component name, so getName follows the title.
 */
public void setTitle(final String str) {
	setName(str);
    titleField.setText(str);
    toolBar.doLayout();
    toolBar.repaint();
}

	/**
	 * Package accessors that let the title listener classes reach private state and the edit
	 * methods.
	 */
	static JTextField getTextField(ToolbarEditPanel toolbareditpanel) {
		return toolbareditpanel.titleField;
	}

	static void updateVisibility(ToolbarEditPanel toolbareditpanel) {
		toolbareditpanel.updateVisibility();
	}

	static String setDefaultText(ToolbarEditPanel toolbareditpanel, String string) {
		return toolbareditpanel.defaultText = string;
	}

	static String getDefaultText(ToolbarEditPanel toolbareditpanel) {
		return toolbareditpanel.defaultText;
	}

	static void commitEdit(ToolbarEditPanel toolbareditpanel) {
		toolbareditpanel.commitEdit();
	}

	static void cancelEdit(ToolbarEditPanel toolbareditpanel) {
		toolbareditpanel.cancelEdit();
	}

	/**
	 * Alters only a one-character string, XORing it with 97; longer strings pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String string) {
		char[] achar = string.toCharArray();
		if (achar.length == 1) {
			achar[0] ^= 97;
		}
		return achar;
	}

	/**
	 * Key cycle by index mod 5 is 34, 18, 77, 123, 97; chars are XORed in place and the result is
	 * interned.
	 */
	private static String fromXorChars(char[] achar) {
		int nChars = achar.length;
char[] arrc = achar;
for (int i = 0; i < nChars; ++i) {
	int n;
	switch (i % 5) {
	case 0: {
		n = 34;
		break;
	}
	case 1: {
		n = 18;
		break;
	}
	case 2: {
		n = 77;
		break;
	}
	case 3: {
		n = 123;
		break;
	}
	default: {
		n = 97;
	}
	}
	arrc[i] = (char) (arrc[i] ^ n);
	
}
return new String(arrc).intern();
	}
}
