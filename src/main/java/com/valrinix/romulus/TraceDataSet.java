/*
 * Builds the channel layout for reading one trace file under a query: one TraceChannel per
 * ordering key in the Criteria, plus a separate domain channel. The constructor checks each key's
 * requested sequence against the file's metadata and fills in defaults. It flips sequences to
 * match the sort direction and moves the remaining column conditions and compound filters into
 * headerDict. It also splits the configured output headers into constants and varying headers. All
 * state is set once in the constructor and read through the static accessors, and iterator() hands
 * the whole set to a RandomizeAction.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractHorizonModel;
import com.valrinix.romulus.core.BaseResolver;
import com.valrinix.romulus.core.ColumnCondition;
import com.valrinix.romulus.core.CompoundFilter;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderKey;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.RegionEntry;
import com.valrinix.romulus.core.SortDirection;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.TraceSourceHeaderMeta;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

class TraceDataSet implements Iterable {

   /**
    * Ordering-key channels in Criteria order, keyed by name while being built; keys whose sequence
    * resolves to a single interval are left out.
    */
   private TraceChannel[] channels;

   /**
    * Header names already accounted for; the settings loop at the end of the constructor skips any
    * name found here.
    */
   private Set headers;

   /**
    * Set only when the channel at domainIndex asks for a sequence that differs from the file's
    * domain sequence but lies inside it; otherwise it stays null.
    */
   private IntSequence domainSequence;

   private TraceChannel domainChannel;

   /**
    * The condition on the channel at domainIndex, if it is neither a RegionEntry nor an
    * AbstractHorizonModel; null when there is none.
    */
   private BaseResolver seriesHeader;

   /**
    * Header name mapped to its one value, for headers whose value range in the metadata is a
    * single point.
    */
   private Map constants;

   /**
    * Position in channels of the channel whose name matches domainName; -1 means not found, which
    * the constructor rejects.
    */
   private int domainIndex;

   /**
    * Step of the domain channel's sequence, multiplied by 1000 when its key is TIME or DEPTH.
    */
   private int interval;

   /**
    * Holds the start value of the domain channel's sequence, as assigned in the constructor.
    */
   private int sampleCount;

   /**
    * Headers from the settings whose values vary, in settings order.
    */
   private List headerList;

   private DataSource settings;

   private File sourceFile;

   final TraceReader owner;

   /**
    * Criteria rebuilt for the reader: orderings of the non-domain keys, then the domain channel's
    * ordering, then the conditions that pass validation.
    */
   private Criteria headerDict;

   /**
    * Validation failures throw ValidationException, non-discrete headers throw
    * UnsupportedOperationException, and a missing file is rethrown unchecked; the order of steps
    * matters because later checks use domainChannel and domainIndex.
    */
   TraceDataSet(TraceReader owner, File file, DataSource settings, Criteria criteria) {
      int flowFlag = Trace.breakFlag;
      this.owner = owner;
      // Sentinel value; it stays -1 unless some ordering key matches domainName.
      this.domainIndex = -1;
      this.constants = new HashMap();
      this.headerList = new ArrayList();
      this.headers = new HashSet();
      this.sourceFile = file;
      this.settings = settings;

      TraceSourceMetaData metaData;
      try {
         metaData = TraceFiles.loadMetaData(file);
      } catch (FileNotFoundException e) {
         // Wraps the checked exception so the constructor signature stays unchecked.
         throw new RuntimeException(e);
      }

      HeaderRegistry headerRegistry = TraceFiles.getHeaderFor(file);
      // The three sample-layout headers are registered up front so the settings loop never treats
      // them as constants or varying headers.
      this.headers.add(StandardHeader.FIRST_SAMPLE_DELAY.getHeader(settings.getProperties()));
      this.headers.add(StandardHeader.SAMPLE_INTERVAL.getHeader(settings.getProperties()));
      this.headers.add(StandardHeader.NUMBER_OF_SAMPLES.getHeader(settings.getProperties()));
      this.headerDict = Criteria.create();
      String domainName = TraceReader.readerOf(owner).getLogger();

      // LinkedHashMap keeps the ordering keys in Criteria order, so channel indexes follow the
      // order of the sort clauses.
      Map channelMap = new LinkedHashMap();
      for (Map.Entry entry : (Set<Map.Entry>) criteria.getOrderBy().entrySet()) {
         TraceChannel channel = new TraceChannel((AccessMarker) null);
         TraceChannel.setKey(channel, (HeaderToken) entry.getKey());
         TraceChannel.setName(channel, TraceChannel.getKey(channel).getHeader(settings.getProperties()));
         // A null sequence means the criteria does not restrict this key; a default from the file
         // is filled in below.
         TraceChannel.setSequence(channel, criteria.resolve(TraceChannel.getKey(channel), headerRegistry));
         // a channel restricted to a single interval needs no iteration
         if (TraceChannel.getSequence(channel) != null && TraceChannel.getSequence(channel).countIntervals() == 1 && flowFlag == 0) {
            // A skipped key is never added to headers, so the settings loop may still list it as a
            // constant or varying header.
            continue;
         }
         this.headers.add(TraceChannel.getName(channel));
         channelSetup: {
            if (domainName.equalsIgnoreCase(TraceChannel.getName(channel))) {
               // The map size before the put at the end of this iteration equals the index this
               // channel will have in channels.
               this.domainIndex = channelMap.size();
               IntSequence traceDomainSequence = metaData.getTraceDomainSequenceInMillisOrMetres();
               sequenceCheck: {
                  if (TraceChannel.getSequence(channel) == null) {
                     // An unrestricted domain key simply takes the file's full domain sequence.
                     TraceChannel.setSequence(channel, traceDomainSequence);
                     if (flowFlag == 0) {
                        break sequenceCheck;
                     }
                  }
                  if (!traceDomainSequence.equals(TraceChannel.getSequence(channel))) {
                     // A requested sequence different from the file's must fit inside it; the full
                     // file sequence is then kept in domainSequence so the reader knows a subset
                     // was requested.
                     if (!traceDomainSequence.containsSequence(TraceChannel.getSequence(channel))) {
                        throw new ValidationException(strings[10] + TraceChannel.getName(channel) + strings[12] + TraceChannel.getSequence(channel) + strings[1] + traceDomainSequence);
                     }
                     this.domainSequence = traceDomainSequence;
                  }
               }
               if (flowFlag == 0) {
                  break channelSetup;
               }
            }
            TraceSourceHeaderMeta headerMeta = metaData.getHeaderMeta(TraceChannel.getName(channel));
            // Every other ordering key must be discrete in the file, because its default sequence
            // comes from getDiscreteSequence.
            if (!headerMeta.isDiscrete()) {
               throw new UnsupportedOperationException(strings[9]);
            }
            if (TraceChannel.getSequence(channel) == null) {
               TraceChannel.setSequence(channel, headerMeta.getDiscreteSequence());
            }
            // Only non-domain keys enter headerDict's ordering here, with the direction the caller
            // asked for.
            this.headerDict.orderBy(TraceChannel.getName(channel), (SortDirection) entry.getValue());
         }
         // Because == binds tighter than !=, this reads (direction is ASCENDING) != isClosed(): an
         // ascending key keeps a closed sequence, a descending key keeps one that is not closed,
         // and every other pairing is reversed.
         if (entry.getValue() == SortDirection.ASCENDING != TraceChannel.getSequence(channel).isClosed()) {
            TraceChannel.setSequence(channel, TraceChannel.getSequence(channel).reversed());
         }
         channelMap.put(TraceChannel.getName(channel), channel);
         if (flowFlag != 0) {
            break;
         }
      }

      this.channels = (TraceChannel[]) channelMap.values().toArray(new TraceChannel[channelMap.size()]);
      // Checked after the copy, so an empty criteria or one with only single-interval keys fails
      // here.
      if (channelMap.size() == 0) {
         throw new ValidationException(strings[11]);
      }
      if (this.domainIndex < 0) {
         throw new ValidationException(strings[13]);
      }
      // The domain channel is built apart from the ordering channels and named from
      // readerOf(owner).getFieldName().
      this.domainChannel = new TraceChannel((AccessMarker) null);
      TraceChannel.setName(this.domainChannel, TraceReader.readerOf(owner).getFieldName());
      TraceSourceHeaderMeta headerMeta = metaData.getHeaderMeta(TraceChannel.getName(this.domainChannel));
      if (!headerMeta.isDiscrete()) {
         throw new UnsupportedOperationException(strings[9]);
      }
      TraceChannel.setKey(this.domainChannel, new HeaderKey(TraceChannel.getName(this.domainChannel)));
      TraceChannel.setSequence(this.domainChannel, criteria.resolve(TraceChannel.getKey(this.domainChannel), headerRegistry));
      if (TraceChannel.getSequence(this.domainChannel) != null) {
         IntSequence discreteSequence = headerMeta.getDiscreteSequence();
         // A requested domain range must lie inside the file's discrete sequence; otherwise both
         // sequences go into the message.
         if (!discreteSequence.containsSequence(TraceChannel.getSequence(this.domainChannel))) {
            throw new ValidationException(strings[4] + TraceChannel.getSequence(this.domainChannel) + strings[1] + discreteSequence);
         }
      } else {
         TraceChannel.setSequence(this.domainChannel, headerMeta.getDiscreteSequence());
      }

      this.sampleCount = TraceChannel.getSequence(this.domainChannel).getStart();
      int step = TraceChannel.getSequence(this.domainChannel).getStep();
      // For a TIME or DEPTH key the step is scaled by 1000; for example a step of 4 gives an
      // interval of 4000, while any other key keeps 4.
      if (!TraceChannel.getKey(this.domainChannel).isEquivalentTo(StandardHeader.TIME, settings.getProperties()) && !TraceChannel.getKey(this.domainChannel).isEquivalentTo(StandardHeader.DEPTH, settings.getProperties())) {
         this.interval = step;
      } else {
         this.interval = step * 1000;
         if (flowFlag != 0) {
            this.interval = step;
         }
      }

      this.headers.add(TraceChannel.getName(this.domainChannel));
      // The domain ordering is appended after the ordering-key orderings; its direction comes from
      // whether its sequence is closed, not from the caller.
      this.headerDict.orderBy(TraceChannel.getName(this.domainChannel), TraceChannel.getSequence(this.domainChannel).isClosed() ? SortDirection.ASCENDING : SortDirection.DESCENDING);
      // These flags reject a second condition on the domain channel or on the channel at
      // domainIndex.
      boolean domainConditionSeen = false;
      boolean seriesConditionSeen = false;

      for (BaseResolver resolver : (List<BaseResolver>) criteria.getColumns()) {
         resolverCheck: {
            if (resolver instanceof ColumnCondition) {
               String header = ((ColumnCondition) resolver).getColumn().getHeader(settings.getProperties());
               headerCheck: {
                  // A condition on the domain channel must be a RegionEntry or an
                  // AbstractHorizonModel; after the check it is still copied into headerDict
                  // below.
                  if (header.equalsIgnoreCase(TraceChannel.getName(this.domainChannel))) {
                     if (!(resolver instanceof RegionEntry) && !(resolver instanceof AbstractHorizonModel)) {
                        throw new ValidationException(strings[6]);
                     }
                     if (domainConditionSeen) {
                        throw new ValidationException(strings[3]);
                     }
                     domainConditionSeen = true;
                     if (flowFlag == 0) {
                        break headerCheck;
                     }
                  }
                  // A condition on the channel at domainIndex is taken out of headerDict by the
                  // continue; only a non-region, non-horizon one is kept as seriesHeader.
                  if (header.equalsIgnoreCase(TraceChannel.getName(this.channels[this.domainIndex]))) {
                     if (!(resolver instanceof RegionEntry) && !(resolver instanceof AbstractHorizonModel)) {
                        this.seriesHeader = resolver;
                     }
                     if (seriesConditionSeen) {
                        throw new ValidationException(strings[2]);
                     }
                     seriesConditionSeen = true;
                     continue;
                  }
               }
               this.headerDict.add(resolver);
               if (flowFlag == 0) {
                  break resolverCheck;
               }
            }

            if (resolver instanceof CompoundFilter) {
               // Nested filters are checked first, so they reach headerDict only if no child
               // touches either domain key.
               this.validateNested((CompoundFilter) resolver);
               this.headerDict.add(resolver);
               if (flowFlag == 0) {
                  break resolverCheck;
               }
            }

            // Any resolver that is neither a ColumnCondition nor a CompoundFilter is rejected,
            // with its class in the message.
            throw new IllegalArgumentException(strings[8] + resolver.getClass());
         }
         if (flowFlag != 0) {
            break;
         }
      }

      for (HeaderEntry headerEntry : (List<HeaderEntry>) settings.getHeader().getHeaders()) {
         String header = headerEntry.getHeader(settings.getProperties());
         if (this.headers.contains(header) && flowFlag == 0) {
            continue;
         }
         TraceSourceHeaderMeta entryMeta = metaData.getHeaderMeta(header);
         rangeCheck: {
            // A header with an empty or null range is only recorded in headers, so it is neither a
            // constant nor a varying header.
            if (entryMeta.hasZeroOrNullRange()) {
               this.headers.add(header);
               if (flowFlag == 0) {
                  break rangeCheck;
               }
            }

            // A single-point range becomes a constant, so its value is stored once rather than
            // read per trace; any other range makes the header a varying one.
            if (entryMeta.getValueRange().isSinglePoint()) {
               this.constants.put(header, (Number) entryMeta.getValueRange().getSingleValue());
               if (flowFlag != 0) {
                  this.headerList.add(header);
               }
            } else {
               this.headerList.add(header);
            }
         }
         if (flowFlag != 0) {
            break;
         }
      }

      // The layout is logged only at INFO or finer: domain channel, each channel with its index,
      // then each constant.
      if (TraceReader.getLogger().isLoggable(Level.INFO)) {
         TraceReader.getLogger().info(strings[0] + this.domainChannel);

         for (int index = 0; index < this.channels.length; ++index) {
            TraceReader.getLogger().info(strings[7] + index + " " + this.channels[index]);
            if (flowFlag != 0) {
               break;
            }
         }

         Iterator iterator = this.constants.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            TraceReader.getLogger().info(strings[5] + (String) entry.getKey() + "" + entry.getValue());
            if (flowFlag != 0) {
               break;
            }
         }
      }
   }

   @Override
   public Iterator iterator() {
      // Each call creates a new RandomizeAction over this data set; the set itself is not changed.
      return new RandomizeAction(this, (AccessMarker) null);
   }

   /**
    * Recursively checks a compound filter: no child condition may use the domain channel's key or
    * the key of the channel at domainIndex, and any other child kind is rejected. It needs
    * domainChannel and channels to be set, so the constructor calls it only after both exist.
    */
   private void validateNested(CompoundFilter filter) {
      int flowFlag = Trace.breakFlag;

      for (BaseResolver child : (List<BaseResolver>) filter.getChildren()) {
         childCheck: {
            if (child instanceof ColumnCondition) {
               HeaderToken column = ((ColumnCondition) child).getColumn();
               // Matching uses isEquivalentTo on keys rather than comparing names, unlike the
               // top-level checks in the constructor.
               if (column.isEquivalentTo(TraceChannel.getKey(this.domainChannel))) {
                  throw new ValidationException(strings[14]);
               }

               if (column.isEquivalentTo(TraceChannel.getKey(this.channels[this.domainIndex]))) {
                  throw new ValidationException(strings[15]);
               }

               if (flowFlag == 0) {
                  break childCheck;
               }
            }

            if (child instanceof CompoundFilter) {
               this.validateNested((CompoundFilter) child);
               if (flowFlag == 0) {
                  break childCheck;
               }
            }

            throw new IllegalArgumentException(strings[8] + child.getClass());
         }
         if (flowFlag != 0) {
            break;
         }
      }

   }

   /**
    * The accessors below return the fields themselves, so callers share this object's array, list,
    * map and criteria.
    */
   static TraceChannel[] getChannels(TraceDataSet dataSet) {
      return dataSet.channels;
   }

   static int getDomainIndex(TraceDataSet dataSet) {
      return dataSet.domainIndex;
   }

   static Criteria getHeaderDict(TraceDataSet dataSet) {
      return dataSet.headerDict;
   }

   static DataSource getSettings(TraceDataSet dataSet) {
      return dataSet.settings;
   }

   static BaseResolver getSeriesHeader(TraceDataSet dataSet) {
      return dataSet.seriesHeader;
   }

   static File getSourceFile(TraceDataSet dataSet) {
      return dataSet.sourceFile;
   }

   static TraceChannel getDomainChannel(TraceDataSet dataSet) {
      return dataSet.domainChannel;
   }

   static IntSequence getDomainSequence(TraceDataSet dataSet) {
      return dataSet.domainSequence;
   }

   static List getHeaderList(TraceDataSet dataSet) {
      return dataSet.headerList;
   }

   static Map getConstants(TraceDataSet dataSet) {
      return dataSet.constants;
   }

   static int getSampleCount(TraceDataSet dataSet) {
      return dataSet.sampleCount;
   }

   static int getInterval(TraceDataSet dataSet) {
      return dataSet.interval;
   }

   /**
    * Delegates to the main constructor; the marker argument is not used.
    */
   TraceDataSet(TraceReader owner, File file, DataSource settings, Criteria criteria, AccessMarker marker) {
      this(owner, file, settings, criteria);
   }

   /**
    * Message texts used by the constructor and validateNested, indexed by position and built once
    * when the class loads.
    */
   private static String[] strings = new String[]{decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars(""))};

   /**
    * Turns the text into a char array; a one-character input first has that character XORed with
    * 95.
    */
   private static char[] decryptChars(String source) {
      char[] charArray = source.toCharArray();
      if(charArray.length ==  1) {
         charArray[0] = (char)(charArray[0] ^ 95);
      }

      return charArray;
   }

   /**
    * XORs each character with one of five fixed keys chosen by its position modulo five, so
    * applying it twice restores the input; the result is interned.
    */
   private static String decryptString(char[] charArray) {
      for (int index = 0; index < charArray.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 115;
            break;
         case 1:
            key = 110;
            break;
         case 2:
            key = 39;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 95;
         }

         charArray[index] = (char)(charArray[index] ^ key);
      }

      return (new String(charArray)).intern();
   }
}
