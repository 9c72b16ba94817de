/*
 * Adapts a StatsProvider to the AbstractValue interface by passing each call straight to one
 * provider method. It keeps no state beyond the provider reference, so every value reflects the
 * provider at the moment of the call.
 */
package com.valrinix.util;

class ForwardingStats extends AbstractValue {
   private final StatsProvider source;

   public ForwardingStats(StatsProvider source) {
      super();
      this.source = source;
   }

   @Override
   public void reset() {
      // Clears the provider's counters; this object has no counters of its own.
      this.source.resetCounts();
   }

   @Override
   public String getText() {
      return this.source.getMapType();
   }

   @Override
   public Long getMaximum() {
      // Maximum is mapped to the provider's miss count and minimum to its hit count.
      return this.source.getMisses();
   }

   @Override
   public Long getStep() {
      return this.source.getExpiry();
   }

   @Override
   public Long getOffset() {
      return this.source.getLastHits();
   }

   @Override
   public Long getCount() {
      return this.source.getSize();
   }

   @Override
   public Long getTotal() {
      return this.source.getPuts();
   }

   @Override
   public Long getMinimum() {
      return this.source.getHits();
   }

   @Override
   public Long getDefault() {
      return this.source.getEvictions();
   }

   @Override
   public void setIndex(int index) {
      // The index is passed on unchanged as the provider's capacity.
      this.source.setCapacity(index);
   }

   @Override
   public String getLabel() {
      return this.source.getDescription();
   }

   @Override
   public String getName() {
      return this.source.getName();
   }
}
