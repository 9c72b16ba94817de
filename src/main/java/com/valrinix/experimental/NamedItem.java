/*
 * Base for an item that has an owner, a changeable display name, a fixed key and a sample axis,
 * and optionally a second key and axis. Subclasses decide readiness, validity and locking.
 */
package com.valrinix.experimental;

public abstract class NamedItem {
   private String name;
   private final String key;
   private final GeoReference owner;
   private final com.valrinix.experimental.sample.LinearAxis sample;
   private final String altKey;
   private final com.valrinix.experimental.sample.LinearAxis altSample;


   /**
    * The short form leaves altKey and altSample null, so hasAltKey returns false.
    */
   public NamedItem(GeoReference owner, String name, String key, com.valrinix.experimental.sample.LinearAxis sample) {
      this(owner, name, key, sample, null, null);
   }

   public NamedItem(GeoReference owner, String name, String key, com.valrinix.experimental.sample.LinearAxis sample,
                    String altId, com.valrinix.experimental.sample.LinearAxis altSample) {
      this.name = name;
      this.key = key;
      this.owner = owner;
      this.sample = sample;

      this.altKey = altId;
      this.altSample = altSample;
   }

   public GeoReference getOwner() {
      return owner;
   }

   public String getName() {
      return name;
   }

   public void setName(final String name) {
      this.name = name;
   }

   public String getKey() {
      return key;
   }

   public com.valrinix.experimental.sample.LinearAxis getSample() {
      return sample;
   }

   /**
    * Returns the same axis as getSample.
    */
   public com.valrinix.experimental.sample.LinearAxis getSampleAxis() {
      return sample;
   }

   /**
    * Returns false here; subclasses may override it.
    */
   public boolean isSpecial() {
      return false;
   }

   public boolean hasAltKey() {
      return altKey != null;
   }

   public String getAltKey() {
      return altKey;
   }

   public com.valrinix.experimental.sample.LinearAxis getAltSample() {
      return altSample;
   }

   public abstract boolean isReady();

   public abstract boolean isValid();

   public abstract boolean isLocked();

   /**
    * A null axis gives false instead of throwing; true needs an axis whose size is exactly 1.
    */
   public boolean isSingleSample() {
      return (sample != null) && (sample.size() == 1);
   }

   @Override
   public String toString() {
      return getName();
   }
}
