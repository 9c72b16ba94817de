package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.ListenerHub;
import com.valrinix.util.ValidationException;

public class ExperimentView extends ListenerHub {

	private DataViewModel data;
	
    private static String errorPrefix = xorToString(xorToChars(""));
        
	protected ExperimentView(final AbstractWindowView window) {
		super(window);
		
		// Fetch data view model:
		data = (DataViewModel)((SeismicViewerModel)window.getValue()).getItems().find(name, ViewerItem.DEFAULT_KIND);
		if (data == null)
			throw new ValidationException(errorPrefix+name+"");
	}
	
	public DataViewModel getData() {
		return data;
	}
	
	public SeismicViewerModel purgeStaleListeners() {
		return (SeismicViewerModel)model().getValue();
	}
    
    /* Single characters get an extra XOR before decoding */
    private static char[] xorToChars(String s) {
        char[] c = s.toCharArray();  
        if (c.length == 1)
            c[0] ^= 0x5c;
        return c;
    }

    /* Decodes by XOR with a five-character key */
    private static String xorToString(char[] c) {

        for (int i = 0, llen = c.length; i < llen; i++)
        {
            c[i] ^= "b4J\u000f\\".charAt(i % 5);
        }
        return new String(c).intern();
    }
}
