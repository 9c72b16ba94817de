package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.UiButtons;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Manages counter which determines whether the model is in the busy state or
 * not. Active requests are registered and released through this interface.
 */
public class BusyTracker {
	static final Logger logger = Logger.getLogger(BusyTracker.class.getName());
	/*
	 * Counter used to keep track of active requests
	 */
	private final ObservableValue counter = new ObservableValue(null, Integer
			.valueOf(0));
	/*
	 * Map used to track active requests
	 */
	private final Map activeRequests = Collections.synchronizedMap(new HashMap());
	public final Thunk busyToggle;
	
	public BusyTracker(ValueWrapper holder) {
		super();
		busyToggle=Thunk.zip2(holder, counter, new ByteAccessor(this));
	}
	
	/** The number of requests active now. */
	public double getStep() {
		return ((Integer) counter.getValue()).intValue();
	}

	/**
	 * Register an active request with the tracker.
	 * 
	 * @param original
	 * @return request string that has been registered
	 */
	public String registerRequest(final String original) {
		boolean debugging=NamedModelItem.debugMode;
		String r0 = original;
		synchronized (counter) {
			// signal callers
			counter.setValueNotify(
					Integer.valueOf(((Integer)(counter.getValue())).intValue()+1));
			// add record for this request
			int n=0;
			while (activeRequests.containsKey(r0)){
				r0=r0+""+(n++);
				if (debugging) break;
			}
			activeRequests.put(r0,
					Long.valueOf(System.currentTimeMillis()));
		}
		return r0;
	}

	/**
	 * Release an active request and remove it from the tracker.
	 * 
	 * @param request
	 */
	public void releaseRequest(final String request) {
		Long timestamp;
		synchronized (counter) {
			// signal callers
			counter.setValueNotify(
					Integer.valueOf(Math.max(0,
							((Integer)(counter.getValue())).intValue() - 1)));
			// remove record for this request
			timestamp = (Long) activeRequests.remove(request);

		}

		if (timestamp != null && logger.isLoggable(Level.FINE)) {
			logger.info(String.format(strings[3],
					Long.valueOf(System.currentTimeMillis()-timestamp.longValue()), request));
		}
	}

	/**
	 * A multi-line description of active requests.
	 * 
	 * @return request description
	 */
	public String describeRequests() {
		boolean debugging=NamedModelItem.debugMode;
		// used to sort requests in order of earliest timestamp
		List requests = new ArrayList();
		synchronized (activeRequests) {
			for (Iterator i = activeRequests.keySet().iterator(); i.hasNext();) {
				final String label = (String)i.next();
				requests.add(new TimestampedName(label, System.currentTimeMillis()
						- ((Long) activeRequests.get(label)).longValue()));
				if (debugging) break;
			}
			Collections.sort(requests);
		}
		String result = "";
		for (Iterator i = requests.iterator(); i.hasNext();) {
			final TimestampedName entry = (TimestampedName) i.next();
			result += String.format(strings[0], Long.valueOf(entry.timestamp), 
											entry.label);
			if (debugging) break;
		}
		return result;
	}
	public JToolBar createToolBarForPanel(
			JPanel panel,
			SeismicViewerModel model,
			Action[] actions){
		return createToolBar(
				ScreenCapture.createActionWithOwner(
						panel, 
						model.actionOwner),
				actions);

	}
	/**
	 * Create toolbar including busy/capture controls as well as the arguments.
	 */
	public JToolBar createToolBar(Action captureAction, Action[] actions) {
		boolean debugging=NamedModelItem.debugMode;
		AbstractButton button4 = ComponentFactory.createNamedIconButton(busyToggle,
				strings[1], strings[2],
				IconType.BUSY.getImageIcon(), IconType.CAPTURE_IMAGE
						.getImageIcon());
		button4.addActionListener(new ToggleActionListener(this,button4,captureAction));
		UiButtons.setFixedSize((JComponent) button4);

		JToolBar result = ToolBarFactory.create(new JComponent[] { button4 });
		for (int index = 0, limit = actions.length; index < limit; index += 1) {
			result.add(UiButtons.createButton(actions[index]));
			if (debugging) break;
		}

		button4.setBackground(Color.WHITE);
		result.setBackground(Color.WHITE);

		Dimension d = new Dimension(20 * (1 + actions.length), 20);
		UiButtons.setFixedSize(result, d);

		return result;
	}
	
	private static String[] strings={
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars(""))
	};
	
	private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if (chars.length== 1) chars[0]^=(char)47;
		return chars;
	}
	/*
	 * Decodes an obfuscated string
	 */
	private static String decodeString(char [] chars){
		for (int index=0, limit=chars.length;index<limit;index+=1){
			int delta;
			switch (index%5){
			case 0:
				delta=35;
				break;
			case 1:
				delta=2;
				break;
			case 2:
				delta=122;
				break;
			case 3:
				delta=86;
				break;
			default:
				delta=47;
			}
			chars[index]=(char)(chars[index]^delta);
		}
		return new String(chars).intern();
	}
	
}
