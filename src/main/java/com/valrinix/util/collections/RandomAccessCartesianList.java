/*
 * Validates the component lists for product views and marks the view as RandomAccess. An empty
 * component list raises IllegalArgumentException. If any component lacks RandomAccess, a warning
 * is logged once per construction, because every element lookup calls get on each component.
 */
package com.valrinix.util.collections;

import java.util.List;
import java.util.RandomAccess;
import java.util.logging.Logger;

abstract class RandomAccessCartesianList
        extends CartesianProductList
        implements RandomAccess {

    private static String[] decodedMessages = {
            RandomAccessCartesianList.decodeText(RandomAccessCartesianList.toXorChars("")),
            RandomAccessCartesianList.decodeText(RandomAccessCartesianList.toXorChars(""))
    };

    public RandomAccessCartesianList(List[] lists) {
        super(lists, null);
        // The flag is cleared by the first list without RandomAccess, but the loop continues so
        // that every list still gets the emptiness check.
        boolean isRandom = true;
        for (int i = 0; i < lists.length; i++) {
            if ((lists[i] == null) || lists[i].isEmpty()) {
                throw new IllegalArgumentException(RandomAccessCartesianList.decodedMessages[0]);
            }
            if (!(lists[i] instanceof RandomAccess)) {
                isRandom = false;
            }
        }
        if (!isRandom) {
            // The logger is named after CartesianProductList, not after this class.
            Logger.getLogger(CartesianProductList.class.getName()).warning(RandomAccessCartesianList.decodedMessages[1]);
        }
    }

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 41;
        }
        return result;
    }

    private static String decodeText(char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 37;
                    break;
                case 1:
                    data[i] ^= 65;
                    break;
                case 2:
                    data[i] ^= 81;
                    break;
                case 3:
                    data[i] ^= 112;
                    break;
                default:
                    data[i] ^= 41;
            }
        }
        return new String(data).intern();
    }
}
