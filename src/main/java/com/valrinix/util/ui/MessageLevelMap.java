package com.valrinix.util.ui;

/**
 * Maps a {@link MessageType} ordinal to the case number that the switches of
 * DetailListCellRenderer use: 1 error, 2 warning, 3 info.
 */
final class MessageLevelMap {

	/**
	 * Sized by the number of MessageType constants. An unmapped constant reads 0, which no case
	 * handles.
	 */
	static final int[] ordinalMap = new int[MessageType.values().length];

	static {
		ordinalMap[MessageType.error.ordinal()] = 1;
		ordinalMap[MessageType.warning.ordinal()] = 2;
		ordinalMap[MessageType.info.ordinal()] = 3;
	}

	private MessageLevelMap() {
	}
}
