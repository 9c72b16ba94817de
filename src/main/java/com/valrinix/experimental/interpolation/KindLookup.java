package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.romulus.SegyHeaderField2;

import fj.F;

import java.util.Iterator;

/**
 * Reads back a seismic kind written by {@link Units#SOURCE_CONVERTER}: a header kind is found by its
 * written form, any other by {@link Units#parseSimple(String)}. Gives null for a name that names no kind.
 */
final class KindLookup implements F
{
  KindLookup()
  {
  }

  @Override
  public Object f(final Object name)
  {
    if (name == null)
      return null;
    // Header kinds are tried first, so a header's written form wins over a simple parse of the
    // same text.
    for (Iterator it = SegyHeaderField2.listValues().iterator(); it.hasNext(); )
    {
      final SeismicKind kind = HeaderUnit.forHeader((SegyHeaderField2) it.next());
      // Only HeaderUnit kinds match here; the rest are left to parseSimple.
      if (kind instanceof HeaderUnit && name.equals(Units.SOURCE_CONVERTER.f(kind)))
        return kind;
    }
    // A non-String name throws ClassCastException; NONE comes back as null.
    final SeismicKind kind = Units.parseSimple((String) name);
    return kind == SeismicKind.NONE ? null : kind;
  }
}
