package com.valrinix;

import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;

import java.util.logging.Logger;

/** One well of the well-tie model (WellModel makes one per well data view). */
public class WellViewModel extends ViewerItem2 {
    private static final Logger logger = Logger.getLogger(WellViewModel.class.getName());

    public WellViewModel(WellModel owner, WellDataViewModel source) {
        super(owner, source);
    }

    public static Logger getLogger() {
        return logger;
    }

    /** The name its users label it with: the display name. */
    public String getName() {
        return getDisplayName();
    }
}
