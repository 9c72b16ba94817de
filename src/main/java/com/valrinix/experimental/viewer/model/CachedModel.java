/*
 * Range model whose secondary axis is built once from the source well model and then kept for the
 * object's life. The title is a constant computed once when the class loads, by passing a literal
 * through the two private character helpers.
 */
package com.valrinix.experimental.viewer.model;

public class CachedModel extends AbstractRangeModel {
  private final AxisRangeModel cache;

  private final static String CACHE_TITLE = xorToString(
      toXorChars(""));

  public CachedModel(final SeismicWellModel source) {
    super(source);
    // The axis is built from the source's own source field, not from the SeismicWellModel itself.
    this.cache = getAxisFactory().createAxis(
        source.source);
    // initialize runs only after cache is assigned, so anything it reaches through secondaryAxis
    // sees the axis; a call to secondaryAxis made from the superclass constructor would still see
    // null.
    initialize();
  }

  @Override
  public AxisRangeModel secondaryAxis() {
    return this.cache;
  }

  @Override
  public String getTitle() {
    return CACHE_TITLE;
  }

  /**
   * Only a one-character input gets this extra XOR; for any other length the characters pass
   * through unchanged before the keyed pass.
   */
  private static char[] toXorChars(final String text) {
    final char[] target = text.toCharArray();
    if (target.length == 1) {
      target[0] ^= 97;
    }
    return target;
  }

  // XOR-decodes the characters with a repeating five-value key.
  private static String xorToString(final char[] target) {
    final int size = target.length;
    for (int i = 0; size > i; ++i) {
      final int key;
      switch (i % 5) {
      case 1:
        key = 96;
        break;

      case 0:
        key = 42;
        break;

      case 3:
        key = 68;
        break;

      case 2:
        key = 40;
        break;

      default:
        key = 97;
        break;
      }
      target[i] = (char) (target[i] ^ key);
    }
    return new String(target).intern();
  }
}
