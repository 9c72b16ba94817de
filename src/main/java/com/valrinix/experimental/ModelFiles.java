/*
 * Saves and loads a SeismicSelectionModel as files: save hands a ModelFileWriter for the model to
 * FileUtil, and load parses the file as an OGDL document and rebuilds the model against an
 * existing SeismicViewerModel. It also holds shared mapping functions and one constant string
 * built when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.fileio.FileUtil;
import fj.F;

import java.io.File;
import java.io.IOException;

public class ModelFiles {

    public static void save(SeismicSelectionModel currentState, File file) throws IOException {
        FileUtil.write(file, new ModelFileWriter(currentState));
    }

    public static SeismicSelectionModel load(SeismicViewerModel ref, File file) throws Exception {
        // Parsing completes before any model is built, so ref is not used until the file has been
        // read successfully.
        GraphImporter v = new GraphImporter(OgdlDocument.parseFile(file));
        return v.loadModel(ref);
    }

    public final static String CONSTANT_TEXT = decodeString(toKeyChars(""));
    /**
     * One TypeLabeler instance is shared by all callers, while createMapper builds a new
     * KeyedLookup on each call.
     */
    public final static F mapper =  new TypeLabeler();

    public final static F createMapper(SeismicLine curLine) {
        return new KeyedLookup(curLine);
    }

    /**
     * Only a one-character input is altered here, by XORing its single character.
     */
    private static char[] toKeyChars(String keyStr) {
        char[] keyChars = keyStr.toCharArray();
        if (keyChars.length == 1)
            keyChars[0] ^= 116;
        return keyChars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 119;
                    break;
                }
                case 1: {
                    key = 2;
                    break;
                }
                case 2: {
                    key = 100;
                    break;
                }
                case 3: {
                    key = 118;
                    break;
                }
                default: key = 116;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
