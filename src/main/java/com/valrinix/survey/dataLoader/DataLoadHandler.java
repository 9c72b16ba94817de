package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.List;

public class DataLoadHandler implements DataListener {

	/**
	 * Target of every copy; the model being read belongs to the event, not to this object.
	 */
	private final SurveyConfig controller;
	/**
	 * Message texts computed once at class load; index 0 is a format that takes the sample count.
	 */
	private static String[] strings = {
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
	};

	public DataLoadHandler(SurveyConfig controller) {
		this.controller = controller;
	}

	/**
	 * Uses a fresh, empty SurveyConfig as the target.
	 */
	public DataLoadHandler() {
		this(new SurveyConfig());
	}

	@Override
	public void onItemChanged(AbstractDataLoader e) {
		// Cleared first, so the controller ends with no sets when the model has none.
		controller.clearSets();
		List<SampleRegion> sets = ((SurveyConfig) e.getModel()).getSets();
		if (sets.size() > 0) {
			// Only the first region is copied; its Y range sets the secondary axis and its X range
			// sets the primary axis.
			SampleRegion set = sets.get(0);
			controller.setSecondaryAxis(set.getYRange());
			controller.setPrimaryAxis(set.getXRange());
			controller.addSet(set);
		}
	}

	@Override
	public void onItemEnabled(AbstractDataLoader e) {
		// Same pattern as onItemChanged: clear, then copy only the first entry if there is one.
		controller.clearEntries();
		List<DataBinding> entries = ((SurveyConfig) e.getModel()).getEntries();
		if (entries.size() > 0) {
			controller.addEntry(entries.get(0));
		}
	}

	@Override
	public void onItemRemoved(AbstractDataLoader e) {
		controller.setDescription(((SurveyConfig) e.getModel()).getDescription());
	}

	@Override
	public void onItemAdded(AbstractDataLoader e) {
		controller.setName(((SurveyConfig) e.getModel()).getName());
	}

	@Override
	public void onItemDisabled(AbstractDataLoader e) {
		// Clears the existing list before setting the model's messages, so old styles do not
		// linger.
		controller.getStyleList().clear();
		controller.setStyles(((SurveyConfig) e.getModel()).getStyleList().getMessages());
	}

	@Override
	public void onItemSelected(AbstractDataLoader e) {
		// A count of 1 or 2 writes a warning to the model. For example, 2 samples yields the
		// message formatted with 2, while 0 samples, or 3 and more, skip it.
		if (((SurveyConfig) e.getModel()).getSamples().size() > 0
				&& ((SurveyConfig) e.getModel()).getSamples().size() < 3) {
			String message = strings[0];
			Message line = Message.warningFormatted(message,
					new Object[] { ((SurveyConfig) e.getModel()).getSamples().size() });
			((SurveyConfig) e.getModel()).setStyles(new Message[] { line });
			// When the flag is zero, the warned case stops here and the controller's samples are
			// left as they were.
			if (CircularDataLoader.loopBreakFlag == 0) {
				return;
			}
		}
		// Replaces the controller's samples with the model's value and its samples as a GridPoint
		// array; an empty list gives an empty array.
		controller.clearSamples();
		controller.addSamples(((SurveyConfig) e.getModel()).getValue(),
				(GridPoint[]) ((SurveyConfig) e.getModel()).getSamples().toArray(new GridPoint[] {}));
	}

	@Override
	public void onItemRenamed(AbstractDataLoader e) {
		// Replaces the model's styles with one error message; onItemMoved and onItemVisible do the
		// same with other texts.
		String message = strings[1];
		Message line = Message.createWithLevel(MessageType.error, message);
		((SurveyConfig) e.getModel()).setStyles(new Message[] { line });
	}

	@Override
	public void onItemMoved(AbstractDataLoader e) {
		String message = strings[3];
		Message line = Message.createWithLevel(MessageType.error, message);
		((SurveyConfig) e.getModel()).setStyles(new Message[] { line });
	}

	@Override
	public void onItemIndexChanged(AbstractDataLoader e, int index) {
		controller.setIndex(index);
	}

	@Override
	public void onItemVisible(AbstractDataLoader e) {
		String message = strings[2];
		Message line = Message.createWithLevel(MessageType.error, message);
		((SurveyConfig) e.getModel()).setStyles(new Message[] { line });
	}

	@Override
	public void onItemHidden(AbstractDataLoader e) {
		controller.setTitle(((SurveyConfig) e.getModel()).getTitle());
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6e;
		}
		return chars;
	}

	private static String decodeChars(char[] chars) {
		int i = 0;
		int len = chars.length;
		for (; len > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x46;
				break;
			case 1:
				key = 0x78;
				break;
			case 2:
				key = 0x21;
				break;
			case 3:
				key = 0x7d;
				break;
			default:
				key = 0x6e;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}
}
