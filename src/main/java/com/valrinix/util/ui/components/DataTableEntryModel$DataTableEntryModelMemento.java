/*
 * Snapshots a DataTableEntryModel for serialisation and rebuilds it. refresh records a memento of
 * the model's owning factory entry, plus one memento per entry made by that factory.
 * buildOriginator restores the factory first and then asks it to turn each entry memento back into
 * an entry. refresh has to run before any rebuild, because factoryMemento is only set there.
 * buildOriginator_2 exposes the rebuild through the MementoProvider-typed hook of the base class.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DataTableEntryModel$DataTableEntryModelMemento extends Memento {
   private List entryMementos;
   private Memento factoryMemento;
   /**
    * Prefix for the severe log line written when an entry fails to restore; it is set by the
    * static initializer.
    */
   private static String logPrefix;

   public DataTableEntryModel$DataTableEntryModelMemento(DataTableEntryModel model) throws SerialisationException {
      super(model);
      this.entryMementos = new ArrayList();
   }

   protected DataTableEntryModel buildOriginator() {
      // When DataTableEntry.shortCircuit is set, the loop stops after the first memento.
      boolean shortCircuit = DataTableEntry.shortCircuit;
      DataTableEntry factory = (DataTableEntry)this.factoryMemento.getOriginator();
      ArrayList entries = new ArrayList();
      Iterator iterator = this.entryMementos.iterator();

      while(iterator.hasNext()) {
         Memento memento = (Memento)iterator.next();

         try {
            entries.add(factory.fromMemento(memento));
         } catch (Exception e) {
            Throwable rootCause = ExceptionUtils.getRootCause(e);
            DataTableEntryModel.getLogger().severe(logPrefix + (rootCause != null ? rootCause : e).getMessage());
         }

         if(shortCircuit) {
            break;
         }
      }

      DataTableEntryModel model = new DataTableEntryModel(factory, entries);
      return model;
   }

   @Override
   public void refresh() throws SerialisationException {
      boolean shortCircuit = DataTableEntry.shortCircuit;
      DataTableEntry factory = DataTableEntryModel.ownerOf((DataTableEntryModel)this.getOriginator());
      this.factoryMemento = factory.getMemento();
      // A fresh list replaces the previous snapshot instead of being appended to, so repeated
      // refreshes do not duplicate entries.
      this.entryMementos = new ArrayList();
      Iterator iterator = DataTableEntryModel.entriesOf((DataTableEntryModel)this.getOriginator()).iterator();

      while(iterator.hasNext()) {
         ValueSource value = (ValueSource)iterator.next();
         Memento memento = factory.toMemento(value);
         this.entryMementos.add(memento);
         if(shortCircuit) {
            break;
         }
      }

   }

   @Override
   protected MementoProvider buildOriginator_2() {
      return this.buildOriginator();
   }

   // decodes the log message prefix
   static {
      // Builds logPrefix by XORing each character with a key picked by its position modulo 5, then
      // interning the result.
      char[] chars = toXorChars("");
      int length = chars.length;
      int i = 0;

      for(; length > i; ++i) {
         char c = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 2;
            break;
         case 1:
            key = 106;
            break;
         case 2:
            key = 98;
            break;
         case 3:
            key = 96;
            break;
         default:
            key = 120;
         }

         c ^= key;
         chars[i] = c;
      }

      String decoded = (new String(chars)).intern();
      logPrefix = decoded;
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character input gets an extra XOR before the positional pass.
      if(chars.length == 1) {
         chars[0] ^= 120;
      }

      return chars;
   }
}
