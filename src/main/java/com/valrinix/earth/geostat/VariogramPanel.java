/*
 * Provides a Swing form for variogram settings and turns it into a geostat model. getPanel lays
 * out a model-type combo box, three numeric fields and three check boxes with a JGoodies form
 * builder. buildVariogram reads their current values into Partial3DParameters. buildConfig, which
 * getModel returns, combines that variogram with the extents, kriging data, properties and model
 * options of the GeostatModel3 given at construction. applyVariogram pushes a saved variogram back
 * into the same controls.
 */
package com.valrinix.earth.geostat;

import com.valrinix.lib.math.kriging.variograms.Partial3DParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class VariogramPanel implements GeostatModelProvider {
private final GeostatModel3 source;
	public VariogramPanel(GeostatModel3 source) {
		this.source = source;
	}

	@Override
	public JPanel getPanel() {
		// The controls are fields of this object, so whatever the user enters in the returned
		// panel is what buildVariogram reads later.
		final FormLayout layout = new FormLayout(labels[7]);
		final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.append(labels[5], this.modelBox);
		builder.append(labels[4], this.maxPairsField);
		builder.append(labels[2], this.binsField);
		builder.append(labels[1], this.lagField);
		builder.append(labels[3], this.useTrend);
		builder.append(labels[6], this.useNugget);
		builder.append(labels[0], this.useAnisotropy);
		return builder.getPanel();
	}
	
	public AdaptiveGeostatModel buildConfig() {
		// Each call builds a new model from the source's current state; getModel never returns a
		// cached instance.
		final AdaptiveGeostatModel builder = new AdaptiveGeostatModel(source.getExtents(), source.getKrigingData());
		builder.setVariogram(buildVariogram());
		builder.setParams(source.getProperties());
		builder.setOptions(source.getModel());
		return builder;
	}
	
	public Partial3DParameters buildVariogram() {	
		// The cast holds because the combo box is filled only from VariogramType.values(). The
		// numeric fields and check boxes are read at call time, not when the panel was built.
		return new Partial3DParameters((VariogramType)this.modelBox.getSelectedItem(),
				this.maxPairsField.getDouble(),  this.binsField.getDouble(), 
				this.lagField.getDouble(), this.useTrend.isSelected(), 
				this.useNugget.isSelected(), this.useAnisotropy.isSelected());
	}
	// entry 7 is the form layout specification, the others are field labels
	private final static String[] labels = {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
};
	private final JComboBox modelBox = new JComboBox(VariogramType.values());
	/**
	 * The three numeric fields start at 2000, 200 and 10.
	 */
	private final NumericTextField maxPairsField = new NumericTextField(FormatterFactories.fractionFactory(1), 2000);
	private final NumericTextField binsField = new NumericTextField(FormatterFactories.fractionFactory(1), 200);
	private final NumericTextField lagField = new NumericTextField(FormatterFactories.fractionFactory(2), 10);
	/**
	 * The check boxes have empty text and start selected; the text beside them comes from the form
	 * rows.
	 */
	private final JCheckBox useTrend = new JCheckBox("", true);
	private final JCheckBox useNugget = new JCheckBox("", true);
	private final JCheckBox useAnisotropy = new JCheckBox("", true);
	public UniversalKrigGUIBuilderMemento toMemento() throws SerialisationException { return (UniversalKrigGUIBuilderMemento) Memento.getForInstance(this, UniversalKrigGUIBuilderMemento.class); }
	
	/**
	 * Updates the shared controls in place, so a panel that is already shown displays the applied
	 * values.
	 */
	public void applyVariogram(Partial3DParameters variogram) {
		(this.modelBox).setSelectedItem(variogram.getType());
		this.maxPairsField.setValue(variogram.range);
		this.binsField.setValue(variogram.sill);
		this.lagField.setValue(variogram.scale);
		this.useTrend.setSelected(variogram.hasNuggetFlag);
		this.useNugget.setSelected(variogram.hasRangeFlag);
		this.useAnisotropy.setSelected(variogram.hasSillFlag);
	}

	@Override
	public GeostatModel getModel() {
		return buildConfig();
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	// string de-obfuscation helpers
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x16;
		}
		return cs;
	}

	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, and the result
	 * is interned so the strings in labels are shared.
	 */
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 22;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}}
