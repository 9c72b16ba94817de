/*
 * Keeps a current NamedCurve model and two boolean switches beside its entries, and reacts to a
 * material panel. Changes to the panel's enabled, density or velocity values run fireChange, which
 * resets copies of the entries and notifies MODEL_CHANGED listeners. getScaled and createMixture
 * build new curves from the model's velocities or from the panel's current values.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.rock.MaterialPanel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.FunctionKind;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.ChangeListener;

public class DerivedModelList extends ObservableModelList {
	
	public static final String MODEL_CHANGED =
		decodeString(decodeChars(""));
	
	private NamedCurve model;
	public final ObservableValue linearEnabled;
	public final ObservableValue proxyEnabled;
	private final MaterialPanel inputs;
	
	/**
	 * Created during field initialisation, before the constructor body runs, and holds this list;
	 * the constructor attaches it to the panel's three values.
	 */
	private final ChangeListener changeListener = new ModelChangeListener(this);
	private final PropertyChangeSupport changeSupport;
	
	
	public DerivedModelList(String propertyKey, NamedCurve defaultFilterMode, boolean is, boolean b, MaterialPanel materialPanel) {
		super(propertyKey);
		
		this.changeSupport = new PropertyChangeSupport(this);
		this.linearEnabled = new ObservableValue();
		this.proxyEnabled = new ObservableValue();
		this.model = defaultFilterMode;
		this.inputs = materialPanel;
		
		linearEnabled.setValueNotify(is);
		proxyEnabled.setValueNotify(b);
		
		materialPanel.enabled.addChangeListener(changeListener);
		materialPanel.density.addChangeListener(changeListener);
		materialPanel.velocity.addChangeListener(changeListener);
	}
	
	
	public NamedCurve getModel() {
		return model;
	}
	
	public NamedCurve getFirstMixture() {
		return ((MixedPropertySource) entries.get(0)).buildFluid();
	}
	
	
	public NamedCurve getScaled(double time) {
		// With proxyEnabled false the stored model object itself is returned; otherwise each call
		// builds a new MediumModel from the model's P and S velocities and the given time.
		return (!(Boolean) proxyEnabled.getValue())
			? model
			:
				new MediumModel(messages[0], model.getPVelocity(), model.getSVelocity(), time);
	}
	
	
	public boolean isLinearEnabled() {
		return (Boolean) linearEnabled.getValue();
	}
	
	
	@Override
	public FunctionKind getInterpolation(PropertyType abs, PropertyType ord) {
		return FunctionKind.linear;
	}
	
	
	public void setModel(NamedCurve model) {
		this.model = model;
	}
	
	
	public void addChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}
	
	
	public void addNamedChangeListener(String property, PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(property, listener);
	}
	

	public void fireChange() {
		
		// Mode is read once before locking. An empty list returns without firing, and a nonzero
		// mode stops the loop after the first entry, though the event still fires.
		int mode = NamedCurve.mode;
		synchronized(entries) {
			
			if(entries.size() == 0)
				return;
			
			for(Curve curve : (Iterable<Curve>) entries) {
				
				((MixedPropertySource) curve.copy()).reset();
				if(mode != 0)
					break;
			}
			
			// Old and new values are both null, and PropertyChangeSupport skips an event only when
			// they are equal and non-null, so every call reaching here notifies; listeners run
			// while the entries lock is held.
			changeSupport.firePropertyChange(MODEL_CHANGED, null, null);
			
		}
	}
	
	
	public NamedCurve createMixture() {
		// Unboxes the panel's velocity and density, so each must hold a Double or the cast throws
		// ClassCastException.
		return new ElasticModel(messages[1],
			((Double) inputs.velocity.getValue()).doubleValue(),
			((Double) inputs.density.getValue()).doubleValue());
	}
	
	
	private static char[] decodeChars(java.lang.String key) {
		
		char[] string = key.toCharArray();
		
		if(string.length ==  1) string[0] = (char) (string[0] ^ 0x1a);
		
		return string;
	}

	private static java.lang.String decodeString(char[] string) {

		for(int i = 0, n = (string).length; i < n; i++) {
			string[i] = (char) (string[i] ^ ((char) ((i % 5 == 0) ? 0x5 :
				(i % 5 == 1) ? 0x69
				:
				(i % 5 == 2) ? 0x59 :
				(i % 5 == 3) ? 0x2 : 0x1a)));
		}

		return new java.lang.String(string).intern();
			
	}

	
	private static java.lang.String[] messages = {
		
		decodeString(decodeChars(""))
		,
		decodeString(decodeChars(""))
	};


}
