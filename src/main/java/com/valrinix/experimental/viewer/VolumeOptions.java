/*
 * View state that holds two ViewerOptions groups, primary and secondary. Typed getters read their
 * enabled, value, inverted and locked properties, and the inherited title.
 */
package com.valrinix.experimental.viewer;

public class VolumeOptions extends ViewState {
        
    public VolumeOptions() {
    }
    
    public VolumeOptions(VolumeOptions aVolumeOptions) {
        // The primaryState and secondaryState initialisers run after super() and before this body,
        // so both groups exist before they are copied into.
        copyFrom(aVolumeOptions);
    }
    
    protected void copyFrom(VolumeOptions aState) {
        super.copyFrom(aState);
        
        primaryState.copyFrom(aState.primaryState);
        secondaryState.copyFrom(aState.secondaryState);
    }

	public final ViewerOptions primaryState = new ViewerOptions();
	public final ViewerOptions secondaryState = new ViewerOptions();


    /*********************** Property Management ***********************/

	public String getLabel() {
		return (String) title.getValue();
	}

	public void setLabel(String aLabel) {
		title.setValue(aLabel);
	}

	public boolean isPrimaryEnabled() {
		// These casts throw NullPointerException if the property holds null, and
		// ClassCastException if it holds another type.
		return (Boolean) primaryState.enabled.getValue();
	}

	public Integer getPrimaryIndex() {
		return (Integer) primaryState.value.getValue();
	}

	public boolean isSecondaryEnabled() {
		return (Boolean) secondaryState.enabled.getValue();
	}

	public Float getSecondaryLevel() {
		return (Float) secondaryState.value.getValue();
	}

	public boolean isPrimaryInverted() {
		return (Boolean) primaryState.inverted.getValue();
	}

	public boolean isSecondaryInverted() {
		return (Boolean) secondaryState.inverted.getValue();
	}
	
	public boolean isPrimaryLocked() {
		return (Boolean) primaryState.locked.getValue();
	}
	
	public boolean isSecondaryLocked() {
		return (Boolean) secondaryState.locked.getValue();
	}
	
    public static ViewerBase factory = new NamedConstant();
}
