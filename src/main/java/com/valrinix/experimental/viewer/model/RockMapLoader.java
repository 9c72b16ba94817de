/*
 * Loads rocks keyed by name from a configuration file. The file is read with the charset named in
 * strings[1] and parsed into variables by ConfigParser. Those variables go to MediumParser, and
 * the rocks it yields are put in a HashMap. An IOException surfaces as a ValidationException whose
 * message ends in the file name. The class implements fj F so it can be applied to files as a
 * function.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.medium.MediumParser;
import com.valrinix.earth.rock.Rock;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.ConfigParser;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RockMapLoader implements F<File, Map<String, Rock>> {
  private static String[] strings = { decodeChars(charsOf("")), decodeChars(charsOf("")) };
  final TrackedItem context;

  RockMapLoader(TrackedItem context) {
    this.context = context;
  }

  public Map loadRocks(File file) {
    int flag = TrackedItem.debugFlag;
    try {
      InputStreamReader reader = new InputStreamReader(new FileInputStream(file), strings[1]);
      Map vars = new ConfigParser().parse(reader);
      MediumParser parser = new MediumParser();
      parser.load(vars);
      List<Rock> result = parser.getRocks();
      Map<String,Rock> rocks = new HashMap<String,Rock>();
      // Rocks sharing a name overwrite earlier ones, so the last one parsed wins.
      for (Rock rock : result) {
        rocks.put(rock.getName(), rock);
        if (flag != 0) {
          ++Memento.counter;
          break;
        }
      }
      return rocks;
    } catch (IOException e) {
      // The cause is kept, and the message is strings[0] followed by the file's name, without its
      // directory.
      throw new ValidationException(strings[0] + file.getName(), e);
    }
  }

  @Override
  public Map<String, Rock> f(File file) {
    return loadRocks(file);
  }

  private static char[] charsOf(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x47;
    return chars;
  }

  // XORs each char with a repeating five-value key
  private static String decodeChars(char[] chars) {
    for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 0x54 : i % 5 == 1 ? 0x5f : i % 5 == 2 ? 0x77 : i % 5 == 3 ? 0x53 : 0x47));
    }
    return new String(chars).intern();
  }
}
