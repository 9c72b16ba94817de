/*
 * Builds a form that creates or edits a DerivedModelList backed by an ElasticModel: a name, two
 * velocity fields, a density field and two radio-button pairs. One pair decides whether density is
 * stored or left as NaN with the proxy flag set; the other sets the list's linear flag. The
 * node-based constructor loads an existing list into the fields. saveWell validates the name,
 * builds a new ElasticModel from the fields in metric units and either creates a list or updates
 * the loaded one.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.ElasticModel;
import com.valrinix.proto.NamedCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.QuantityField2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;

public class VelocityEntryForm {

	private final JTextField nameField;
	private final JComponent depthLabel;
	private final JComponent bottomLabel;
	private final JComponent bottomDepthLabel;
	private final JComponent bottomDepthPanel;
	private final JComponent depthPanel;
	private final JComponent velocityPanel;
	private final JComponent depthRowLabel;
	/**
	 * Density field, starting at 0 g/cm³ and offering the density units.
	 */
	private final QuantityField2 topDepthField;
	/**
	 * S-wave velocity, read and written in metric units.
	 */
	private final QuantityField2 bottomDepthField;
	/**
	 * P-wave velocity, read and written in metric units.
	 */
	private final QuantityField2 depthField;

	/**
	 * topRadio and bottomRadio form one group; bottom selected stores no density (NaN) and sets
	 * the proxy flag.
	 */
	private final JRadioButton topRadio;
	private final JRadioButton bottomRadio;
	private final ButtonGroup topGroup;
	/**
	 * velocityRadio and depthRadio form the other group; depthRadio selected sets the list's
	 * linear flag.
	 */
	private final JRadioButton velocityRadio;
	private final JRadioButton depthRadio;
	private final ButtonGroup typeGroup;
	private final JPanel formPanel;
	/**
	 * Group searched for name clashes in saveWell.
	 */
	private final RockGroup wellList;
	private final MaterialPanel parentModel;
	/**
	 * Null until a list is loaded or saveWell creates one; while null, saveWell builds a new list.
	 */
	private DerivedModelList well;

	public VelocityEntryForm(RockGroup wellList, MaterialPanel parentModel) {
		final boolean bounce = RockNode.breakOnce;
		this.nameField = new JTextField(20);
		// Label texts and layout specs come from strings by index.
		this.depthLabel = SwingForms.createLabel(strings[6], null);
		this.bottomLabel = SwingForms
				.createLabel(strings[5], null);
		this.bottomDepthLabel = SwingForms
				.createLabel(strings[4], null);
		this.bottomDepthPanel = SwingForms.createLabel(strings[8], null);
		this.depthPanel = SwingForms.createLabel(strings[9], null);
		this.velocityPanel = SwingForms.createLabel(strings[13], null);
		this.depthRowLabel = SwingForms.createLabel(strings[10], null);
		this.topDepthField = new QuantityField2(

				Quantity.valueOf(0D, GeophysicsUnits.gramPerCubicCentimeter), 3,
				GeophysicsUnits.densityUnits);
		this.bottomDepthField = new QuantityField2(Velocity.ZERO, 3);
		this.depthField = new QuantityField2(Velocity.ZERO, 3);

		this.topRadio = new JRadioButton("");
		this.bottomRadio = new JRadioButton("");
		this.topGroup = UiButtons.createButtonGroup(new JRadioButton[] {
				topRadio, bottomRadio });
		this.velocityRadio = new JRadioButton("");
		this.depthRadio = new JRadioButton("");
		this.typeGroup = UiButtons
				.createButtonGroup(new JRadioButton[] { velocityRadio,
						depthRadio });

		this.wellList = wellList;
		this.parentModel = parentModel;
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topRadio, strings[12]);
		panel.add(topDepthField);
		// strings[11] holds the column spec; rows are added as append is called.
		FormLayout layout = new FormLayout(strings[11]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.append(strings[7],
				new JLabel(), nameField);
		builder
				.appendSeparator(strings[3]);
		builder.append(depthLabel, new JLabel(), depthField);
		builder.append(bottomLabel, new JLabel(), bottomDepthField);
		builder.append(bottomDepthLabel, bottomRadio, bottomDepthPanel);
		builder.append("", topRadio, topDepthField);
		builder.append(depthRowLabel, depthRadio, depthPanel);
		builder.append("", velocityRadio, velocityPanel);
		// Each radio is tied to the component beside it through a RadioButtonToggler mouse
		// listener.
		bindRadio(bottomRadio, bottomDepthPanel);
		bindRadio(topRadio, topDepthField);
		bindRadio(depthRadio, depthPanel);
		bindRadio(velocityRadio, velocityPanel);
		// Defaults: density stored and the linear flag off.
		topRadio.setSelected(true);
		velocityRadio.setSelected(true);
		ChangeListener listener = new CheckboxEnabler(this);

		bottomRadio.addChangeListener(listener);
		topRadio.addChangeListener(listener);
		this.formPanel = builder.getPanel();
		this.formPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Calls the listener once by hand so the initial selection takes effect before any user
		// change.
		listener.stateChanged(new ChangeEvent(this));
		if (Memento.counter != 0)
			RockNode.breakOnce = !bounce;
	}

	/**
	 * Edits an existing list: the node's parent is the group for name checks, its proto must be a
	 * DerivedModelList, and there is no MaterialPanel.
	 */
	public VelocityEntryForm(ModelNode projects) {
		this(projects.getParent(), (MaterialPanel) null);
		well = (DerivedModelList) projects.getProto();
		loadWell();
	}

	/**
	 * Needs well set and its model an ElasticModel; stored values are read as metric velocity and
	 * density.
	 */
	private void loadWell() {
		nameField.setText(well.getName());
		ElasticModel model = (ElasticModel) well.getModel();
		depthField.setQuantity(UnitSystem.METRIC.newVelocity(model
				.getPVelocity()));
		bottomDepthField.setQuantity(UnitSystem.METRIC
				.newVelocity(model.getSVelocity()));
		topDepthField.setQuantity(UnitSystem.METRIC.newDensity(model
				.getDensity()));
		// Each pair gets one true and one false call, so the list's linear and proxy flags pick
		// the selected button of each pair.
		depthRadio.setSelected(well.isLinearEnabled());
		velocityRadio.setSelected(!well.isLinearEnabled());
		bottomRadio.setSelected(((Boolean) well.proxyEnabled.getValue())
				.booleanValue());
		topRadio.setSelected(!((Boolean) well.proxyEnabled.getValue())
				.booleanValue());

	}

	private void bindRadio(JRadioButton fixedDepth,
			final JComponent mutableDepth) {
		mutableDepth.addMouseListener(new RadioButtonToggler(this,fixedDepth));
	}

	public Component getComponent() {
		return formPanel;
	}

	/**
	 * Throws on an empty name, or on a name already in wellList when the list is new or renamed;
	 * keeping the current name skips the check, so a list never clashes with itself.
	 */
	public void saveWell() throws ValidationException2 {
		final String text = nameField.getText();
		if (text.length() == 0) {
			throw new ValidationException(strings[1]);
		}
		if (well == null || !well.getName().equals(text)) {
			if (wellList.findChild(text) != null) {
				throw new ValidationException(strings[2]);
			}
		}
		// The same bottomRadio value sets the proxy flag and turns the density into NaN.
		final boolean linear = bottomRadio.isSelected();
		final boolean mutable = depthRadio.isSelected();
		final NamedCurve logModel = new ElasticModel(strings[0],
				depthField.getValueIn(UnitSystem.METRIC.getVelocityUnit()),
				bottomDepthField.getValueIn(UnitSystem.METRIC.getVelocityUnit()),
				linear ? Double.NaN : topDepthField
						.getValueIn(UnitSystem.METRIC.getDensityUnit()));

		// A new list takes the name, model and both flags in its constructor. When
		// RockNode.breakOnce is true the setters below run on it as well; otherwise the method
		// returns here.
		if ( well == null
				) {
			well = new DerivedModelList(text, logModel, mutable,
					linear, parentModel);
			if (!RockNode.breakOnce){
				return;
			}
		}

		
		
		// An existing list is renamed, its flags set with notification, and its model replaced by
		// the one just built.
		well.setName(text);
		well.proxyEnabled.setValueNotify(Boolean.valueOf(linear));
		well.linearEnabled.setValueNotify(Boolean.valueOf(mutable));
		well.setModel(logModel);

	}

	public DerivedModelList getWell() {
		return well;
	}

	/** The density field, editable only while its radio button is selected. */
	static QuantityField2 getDepthField(VelocityEntryForm form) {
		return form.topDepthField;
	}

	/**
	 * Returns the radio bound to the density field.
	 */
	static JRadioButton getVelocityRadio(VelocityEntryForm form) {
		return form.topRadio;
	}

	/**
	 * Texts by index: 0 the model name, 1 and 2 the validation messages, 3 the separator title, 7
	 * the name label, 11 the column spec, 12 topRadio's BorderLayout position, the rest field
	 * labels.
	 */
	private static String[] strings = { xorDecode(toXorChars("")),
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

	/**
	 * A one-character input is XORed with 0x5 first; other lengths pass unchanged.
	 */
	private static char[] toXorChars(String ep) {
		final char[] oa = ep.toCharArray();
		if (oa.length == 1) {
			oa[0] ^= 0x5;
		}
		return oa;

	}

	/**
	 * XORs each char in place with a key picked by its index modulo 5; for example, index 3 uses
	 * 0x0f. The result is then interned.
	 */
	private static String xorDecode(char[] oa) {
		for (int ma = oa.length, ec = 0; ma > ec; ++ec) {
			oa[ec] ^= (char) ((ec % 5 == 1 ? 0x67 : (ec % 5 == 2 ? 0x4c
					: (ec % 5 == 3 ? 0x0f : (ec % 5 == 4 ? 0x05 : 0x45)))));
		}
		return new String(oa).intern();
	}

}
