/*
 * Builds the Swing settings panel for one ViewerModel3 and binds its controls to the model's
 * observable values. createPanel assembles a palette label, a palette panel with limit fields,
 * interpolation, slider and scale controls, and then two expanded task groups for level settings
 * and display options. Listeners attached to model values are also appended to the listeners list.
 * Static accessors let the listener classes reach the private model and build a fresh range.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.util.ui.PalettePanel;
import com.valrinix.viz.ScaleType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import fj.P2;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class VolumeSettingsPanel2 {
	
	private final ViewerModel3 model;
	/**
	 * Each listener this panel attaches to a model value is also appended here.
	 */
	protected final List listeners = new ArrayList();
	
	public static boolean suppressEvents = false;

	public VolumeSettingsPanel2(ViewerModel3 aModel) {
		model = aModel;
	}

	public Component createPanel() {
		// The static suppressEvents flag is read once on entry. When it is set, Memento.counter is
		// incremented after the panel is built.
		boolean eventsActive = suppressEvents;
		DefaultFormBuilder paletteBuilder = new DefaultFormBuilder(new FormLayout(strings[23]));
		// The label is bound to the name holder of whichever palette is in paletteHolder when the
		// panel is built.
		paletteBuilder.append(ComponentFactory.createLabel((ValueWrapper) ((GradientPalette) model.paletteHolder.getValue()).nameHolder));

		DefaultFormBuilder rangeBuilder = new DefaultFormBuilder(new FormLayout(strings[24]));
		rangeBuilder.append(
			FieldFactory.createSimpleField(model.levels.unit),
			FieldFactory.createFloatSpinner(model.levels.scaleValue, Float.valueOf(0), Float.valueOf(999), Float.valueOf(0.5f))
		);

		DefaultFormBuilder outerBuilder = new DefaultFormBuilder(new FormLayout(strings[23]));
		outerBuilder.append(paletteBuilder.getPanel(), 3);
		outerBuilder.append(createVolumePanel(), 3);
		outerBuilder.appendSeparator();

		outerBuilder.append(strings[22], FieldFactory.createArrayComboBox(model.interpolation, InterpolationMethod.values()));
		outerBuilder.append(strings[21], ComponentFactory.createScaledSlider(model.sliderValue, 0, 100, 100.0f));
		outerBuilder.append(strings[20], rangeBuilder.getPanel());
		outerBuilder.append(createSettingsGroup(), 3);
		outerBuilder.append(createDisplayGroup(), 3);		

		Component aPanel = outerBuilder.getPanel();
		aPanel.setName(model.getTitle());
		if (eventsActive) {
			Memento.counter++;
		}

		return aPanel;
	}
	
	private JPanel createVolumePanel() {
		
		PalettePanel pp = new PalettePanel(model.getColourBar(), createRangeModel());
		// The editing state is copied into the palette panel only once here. Later changes to
		// editingFlag reach it through the BooleanBindingListener registered below.
		pp.setEditing(((Boolean)model.editingFlag.getValue()).booleanValue());

		pp.addModeListener(new PropertyRefreshListener3(this, pp));
		pp.addDirtyListener(new PropertyRefreshListener4(this));

		ObservableValue editing = model.editingFlag;

        BooleanBindingListener bindingListener = new BooleanBindingListener(this, pp, editing);
		listeners.add(bindingListener);
		editing.addChangeListener(bindingListener);
		pp.setBorder(BorderFactory.createEtchedBorder());
		pp.setMinimumSize(new Dimension(50, 150));
        pp.setPreferredSize(new Dimension(75, 250));

		ValueWrapper maxVal = model.maxValue;
        ObservableValue toggle = model.visibleFlag;
        
		ValueWrapper minVal = model.minValue;
        // Builds one text field for the model's lower limit and one for its upper limit, returned
        // as a pair.
        P2 pair = ComponentFactory.createDoubleRangePair(model.limits.lowerLimit, model.limits.upperLimit, 6);
        JTextField lhs = (JTextField)pair._1();
        JTextField rhs = (JTextField)pair._2();
        lhs.setName(strings[0]);
        rhs.setName(strings[5]);

        JCheckBox checkBox = FieldFactory.createCheckBox(strings[6], toggle);

		// The enabled state of the lower-limit field follows the visibility toggle through a
		// binding built from it; the upper-limit field gets no such binding.
		FieldFactory.bindEnabled(lhs, Thunk.writeStringBinding(toggle));
		
        // A change to either minValue or maxValue refreshes the palette panel through this one
        // shared listener.
        ComponentChangeListener compRefresh = new ComponentChangeListener(this, pp);
        listeners.add(compRefresh);
        maxVal.addChangeListener(compRefresh);
        minVal.addChangeListener(compRefresh);
        
        ObservableValue paletteHolder = model.paletteHolder;
        // Palette changes reach the palette panel through ValueChangeListener, which is given both
        // the panel and the holder.
        ValueChangeListener changeListener = new ValueChangeListener(this, pp, paletteHolder);
        listeners.add(changeListener);
        paletteHolder.addChangeListener(changeListener);
        // Controls are appended in this order: upper-limit field, toggle checkbox, lower-limit
        // field.
        DefaultFormBuilder controlsBuilder = new DefaultFormBuilder(new FormLayout(strings[4], strings[3]));
        controlsBuilder.append(rhs);
        controlsBuilder.append(checkBox);
        controlsBuilder.append(lhs);

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1], strings[2]));
        builder.append(pp, controlsBuilder.getPanel());
        return builder.getPanel();
		
	}
	
    private Range2 createRangeModel() {
        // Reads minValue and maxValue as Doubles into dimensionless quantities. A null or
        // non-Double value throws.
        return new Range2(Quantity.valueOf(((Double)model.minValue.getValue()).doubleValue(), Unit.ONE), Quantity.valueOf(((Double)model.maxValue.getValue()).doubleValue(), Unit.ONE));
    }
	
	private Component createSettingsGroup() {
		
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[10]));
		// Gamma is limited to 0.1 to 10, threshold to 0 to 1000, and iterations to 1 to 999.
		builder.append(strings[18], FieldFactory.createDoubleField(model.levels.gamma, 0.1, 10, 1, false));
		builder.append(strings[14], FieldFactory.createDoubleField(model.levels.threshold, 0, 1000, 2, false));
		builder.append(strings[16], FieldFactory.createCheckBox("", model.levels.enabled));
		builder.append(strings[17], FieldFactory.createIntField(model.levels.iterations, 1, 999, false));
		builder.appendSeparator(strings[8]);
		DefaultFormBuilder clipBuilder = new DefaultFormBuilder(new FormLayout(strings[15]));
		clipBuilder.append(strings[9], FieldFactory.createArrayComboBox(model.levels.lowerMode, ClipMode.values()));
		// Each clip level field is paired with its own clip mode, so the field's state follows
		// that mode.
		clipBuilder.append(createLinkedField(model.levels.lowerLevel, model.levels.lowerMode));
		clipBuilder.append(strings[19], FieldFactory.createArrayComboBox(model.levels.upperMode, ClipMode.values()));
		clipBuilder.append(createLinkedField(model.levels.upperLevel, model.levels.upperMode));
		builder.append(clipBuilder.getPanel(), 7);

		String subTitle = strings[12];
		// When the model title equals strings[7], the group uses strings[13] as its subtitle
		// instead of strings[12].
		if (model.getTitle().equals(strings[7])) {
			subTitle = strings[13];
		}
		// The group title joins the chosen subtitle with strings[11], and the group starts
		// expanded.
		JTaskPaneGroup settingsGroup = ToolBarFactory.createTaskGroup(builder.getPanel(), (subTitle + strings[11]));
		settingsGroup.setExpanded(true);
		return settingsGroup;
	}

	private Component createDisplayGroup() {
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[30]));
		builder.append(strings[26], FieldFactory.createArrayComboBox(model.displaySettings.scaleType, ScaleType.values()));
		builder.append(strings[25], FieldFactory.createOptionComboBox(model.displaySettings.primaryLabel, strings[33], strings[29]));
		builder.append(strings[31], FieldFactory.createOptionComboBox(model.displaySettings.secondaryLabel, strings[32], strings[28]));
		JTaskPaneGroup displayGroup = ToolBarFactory.createTaskGroup(builder.getPanel(), strings[27]);
		displayGroup.setExpanded(true);
		return displayGroup;
	}

	/**
	 * Creates a field for the given level whose state is updated whenever
	 * the given mode changes.
	 * 
	 * @param level
	 *            value edited by the field.
	 * @param mode
	 *            value whose changes are tracked.
	 * @return the created field.
	 */
	private JComponent createLinkedField(ObservableValue level, ObservableValue mode) {
		JComponent field = FieldFactory.createSimpleField(level);

		ChangeListener l = new ColorModeListener(this, level, mode, field);
		// Calling stateChanged once with a null event sets the field's starting state before any
		// mode change, so the listener must accept a null event.
		l.stateChanged(null);

		// The listener is registered on the mode only, so edits to the level value itself do not
		// re-run it.
		mode.addChangeListener(l);
		listeners.add(l);

		return field;
	}

	/**
	 * These static accessors give the listener classes, which receive this panel in their
	 * constructors, access to the private model and a freshly built range.
	 */
	static ViewerModel3 getModel(VolumeSettingsPanel2 panel) {
		return panel.model;
	}

	static Range2 getRange(VolumeSettingsPanel2 panel) {
		return panel.createRangeModel();
	}

	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String input) { 
		// A one-character input gets one extra XOR before the positional pass in xorDecode.
		char[] chars = input.toCharArray(); 
		if (chars.length == 1) chars[0] ^= 97; 
		return chars; 
	} 
	/**
	 * Each character is XORed with one of five keys, chosen by its index modulo 5. The result is
	 * interned, so equal strings share one instance.
	 */
	private static String xorDecode(char[] data) { 
		char[] chars = data; 
		for (int i = 0, len = chars.length; i < len; i++) { 
			int idx = i; 
			char c = chars[idx]; 
			int key; 
			switch (i % 5) { 
			case 0: key = 43; break; 
			case 1: key = 22; break; 
			case 2: key = 31; break; 
			case 3: key = 6; break; 
			default: key = 97; break; 
			} 
			chars[idx] = (char)(c ^ key); 
		} 
		return new String(chars).intern(); 
	} 
	
	/**
	 * Filled during class initialisation. Code reads the entries by fixed index, up to
	 * strings[33].
	 */
	private static String[] strings = new String[] {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
    };
}
