/*
 * Shows three message dialogs, all owned by a frame that is never made visible, over one shared
 * message list that keeps growing. Before the three dialogs the list holds 4, 8 and then 44
 * entries: one batch, four single items, then nine more batches of four.
 */
package com.valrinix.util.ui;

import javax.swing.JFrame;

/**
 * Runnable that shows demo message lists.
 */
final class LogDemoRunner implements Runnable {

	/**
	 * Filled once at class load by running each literal through toXorChars and then decode. Index
	 * 0 is used for info messages, 1 for warnings, and 2 to 4 for errors.
	 */
	private static String[] strings = new String[] {

	// 0
			decode(toXorChars("")),

			// 1
			decode(toXorChars("")),

			// 2
			decode(toXorChars("")),

			// 3
			decode(toXorChars("")),

			// 4
			decode(toXorChars("")) };

	@Override
	public void run() {
		final JFrame frame = new JFrame();
		final MessageList list = new MessageList();

		addEntries(list);

		MessagePanel controller = new MessagePanel(list);
		controller.showDialog(frame);

		// Same shape as addEntries, except that the second error uses strings[2] rather than
		// strings[4].
		list.addItem(Message.createWithLevel(MessageType.warning, strings[1]));
		list.addItem(Message.createWithLevel(MessageType.error, strings[3]));
		list.addItem(Message.createWithLevel(MessageType.error, strings[2]));
		list.addItem(Message.createWithLevel(MessageType.info, strings[0]));

		controller = new MessagePanel(list);
		controller.showDialog(frame);

		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);
		addEntries(list);

		controller = new MessagePanel(list);
		controller.showDialog(frame);
	}

	private void addEntries(MessageList log) {
		log.addItem(Message.createWithLevel(MessageType.warning, strings[1]));
		log.addItem(Message.createWithLevel(MessageType.error, strings[3]));
		log.addItem(Message.createWithLevel(MessageType.error, strings[4]));
		log.addItem(Message.createWithLevel(MessageType.info, strings[0]));
	}

	/**
	 * Changes only a one-character input, whose single char is XORed with '>'; any other input
	 * comes back unchanged as its char array.
	 */
	private static char[] toXorChars(String input) {
		char[] out = input.toCharArray();
		if (out.length ==  1) {
			out[0] = (char) (out[0] ^ '>');
		}
		return out;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, so positions 0, 5 and 10
	 * share one key. The result is interned.
	 */
	private static String decode(char[] input) {
		char[] out = input;
		for (int i = 0, length = out.length; i < length; i++) {
			char ch = out[i];
			switch (i % 5) {
			case 0:
				ch ^= '\30';
				break;
			case 1:
				ch ^= 'C';
				break;
			case 2:
				ch ^= 'x';
				break;
			case 3:
				ch ^= 'w';
				break;
			case 4:
				ch ^= '>';
				break;
			}
			out[i] = ch;
		}
		return new String(out).intern();
	}

}
