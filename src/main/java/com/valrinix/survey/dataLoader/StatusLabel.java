package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.IconType;

public class StatusLabel extends ImageStatusPanel { // a label with an icon; hidden while it has no text

    private boolean hasText;
    
    public StatusLabel(IconType iconType) {

    	 super(iconType);
         reset();
    }

    /**
     * Puts this label into it's constructor state.
     *
     */
    public void reset() {
        setStatusText("");
    }

    public void setStatusText(String text) {
        if (text == null) {
            text = "";
        }

        getLabel().setText(' ' + text.trim());

        hasText = text.length() > 1;
        setVisible(hasText); // keep empty info from taking up real estate
        
    }

    @Override
    public boolean isActive() {
        return hasText;
    }

    
}
