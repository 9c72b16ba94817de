/*
 * Orders header metadata entries: indexed headers come before unindexed ones, and entries are then
 * ordered by header key. The untyped compare casts both arguments and delegates to compareHeaders.
 */
package com.valrinix.romulus.core.meta;

import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;

class HeaderMetaComparator implements Comparator
{
  final TraceSourceMetaData owner;

  HeaderMetaComparator(TraceSourceMetaData traceSourceMetaData)
  {
    owner = traceSourceMetaData;
  }

  public int compareHeaders(TraceSourceHeaderMeta o1, TraceSourceHeaderMeta o2)
  {
    // Boolean comparison puts false before true, so negating isIndexed makes indexed entries sort
    // first.
    return new CompareToBuilder()
        .append(!o1.isIndexed(), !o2.isIndexed())
        .append(o1.getHeaderKey(), o2.getHeaderKey())
        .toComparison();
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareHeaders((TraceSourceHeaderMeta)o1, (TraceSourceHeaderMeta)o2);
  }
}
