package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.CommonMidpointCS;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.properties.source.dugio.DugioRequestBuilder;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.MinMaxRange;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class ProjectLoader {
   private static final Logger logger = Logger.getLogger(ProjectLoader.class.getName());
   private static final UTMXYSurfaceCS locator = UTMXYSurfaceCS.getInstance();
   // Encoded message fragments, decoded once when the class is loaded
   private static String[] strings = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   public static Survey2D readProjectFile(File file) {
      return readProjectFileAs(file, null);
   }

   static Survey2D readProjectFileAs(File file, String name) {
      String fname = file.getAbsolutePath();

      try {
         return parseProject(fname, new FileReader(file), name);
      } catch (IOException ex) {
         ExceptionHandler.rethrowUnchecked(ex);
         return null;
      }
   }

   static Survey2D readProject(String name, Reader r) {
      return parseProject(name, r, null);
   }

   static Survey2D parseProject(String name, Reader r, String featureName) {
      File file = new File(name);
      ProjectParser parser = new ProjectParser();
      parser.parse(name, r);
      if (parser.isThreeD()) {
         ProjectParser.failWith(strings[7], new Object[]{file});
      }

      SurveyDefinition parsedObj = parser.model;
      if (parsedObj.surveyId == null) {
         ProjectParser.debug(strings[6], new Object[0]);
         parsedObj.surveyId = FileNames.baseName(file.getName());
      }

      return buildProjectFrom(featureName, parsedObj, null);
   }

   public static Survey2D buildProject(SurveyDefinition project, ErrorList errors) {
      return buildProjectFrom(null, project, errors);
   }

   private static Survey2D buildProjectFrom(String feature, SurveyDefinition project, ErrorList errors) {
      int loopGuard = ProjectFlags.flag;

      Survey2D survey;
      try {
         Map outTriples = new HashMap();
         Map lineTriples = new HashMap();
         int curLengthUnit = 1;
         SurveyProperties filterOverride = null;
         Track filterTrack = null;
         LocationGroup filterGroup = null;
         if (feature != null) {
            filterOverride = (SurveyProperties)project.crosslineMap.get(feature);
            filterGroup = (LocationGroup)project.attributeMap.get(feature);
            filterTrack = (Track)project.inlineMap.get(feature);
            if (filterOverride == null && filterGroup == null && filterTrack == null) {
               throw new ValidationException(strings[18] + feature + strings[13]);
            }
         }

         String surveyID = project.surveyId;
         List items = new ArrayList();

         for(Track track : (Collection<Track>)project.inlineMap.values()) {
            try {
               if (track.points.size() < 2) {
                  throw new ValidationException(strings[15] + track.points.size());
               }

               CommonMidpointCS cm = toLine(track, project.lineMap.size() > 0);
               Extent motionDeps = new Extent(Dimension2.COMMON_MIDPOINT, track.getExtent());
               Extent2 geometry = cm.withExtents(new Extent[]{motionDeps, new Extent(Dimension2.ARB_PROJECTION, 0.0D)});
               Survey2DLine line = new Survey2DLine(track.name, track.title, geometry);
               line.setLabel(track.tag);
               line.setIndexedPoints(track.points);
               logger.fine(strings[17] + track.name + strings[19] + track.tag);
               if (filterOverride != null) {
                  line = applyOverride(filterOverride, line, track);
               }

               items.add(line);
            } catch (RuntimeException ex) {
               ErrorList.addError(errors, track.name, ex);
            }

            if (loopGuard != 0) {
               break;
            }
         }

         for(String key : (Set<String>)project.crosslineMap.keySet()) {
            SurveyProperties ff = (SurveyProperties)project.crosslineMap.get(key);
            outTriples.put(key, new NamedTriple(key, ff.title, ff.description));
            if (loopGuard != 0) {
               break;
            }
         }

         for(String key : (Set<String>)project.lineMap.keySet()) {
            Clip lf = (Clip)project.lineMap.get(key);
            lineTriples.put(key, new NamedTriple(key, lf.title, lf.label));
            if (loopGuard != 0) {
               break;
            }
         }

         Map<String, List<Survey2DLine>> outGroups = new ConcurrentHashMap();

         for(LocationGroup group : (Collection<LocationGroup>)project.attributeMap.values()) {
            Clip mergedClip = null;
            SurveyProperties globalOverride = null;

            for(String key : (List<String>)group.memberNames) {
               SurveyProperties zo = (SurveyProperties)project.crosslineMap.get(key);
               Clip lo = (Clip)project.lineMap.get(key);
               if (zo != null) {
                  if (globalOverride != null) {
                     throw new ValidationException(strings[21] + group.name + strings[11]);
                  }

                  globalOverride = zo;
               }

               if (lo != null) {
                  if (mergedClip != null) {
                     throw new ValidationException(strings[21] + group.name + strings[14]);
                  }

                  mergedClip = lo;
               }

               if (loopGuard != 0) {
                  break;
               }
            }

            List<Survey2DLine> outLines = new ArrayList();

            for(String key : (List<String>)group.memberNames) {
               Survey2DLine line = findFeature(key, items);
               if (line == null) {
                  if (project.crosslineMap.get(key) == null && project.lineMap.get(key) == null) {
                     throw new ValidationException(strings[21] + group.name + strings[12] + key + "");
                  }

                  continue;
               } else {
                  Track sourceTrack = (Track)project.inlineMap.get(key);
                  if (globalOverride != null) {
                     line = applyOverride(globalOverride, line, sourceTrack);
                  }

                  if (mergedClip != null) {
                     Clip oc = mergedClip;
                     Clip oo = (Clip)sourceTrack.clipOverrides.get(mergedClip.name);
                     if (oo != null) {
                        logger.warning(strings[8] + sourceTrack.name + strings[16] + mergedClip.name);
                        oc = oo;
                     }

                     Extent ext = new Extent(DugioRequestBuilder.fromName(oc.source.code), Math.max(mergedClip.lowerBound, oc.lowerBound), Math.min(mergedClip.upperBound, oc.upperBound), oc.scale);
                     line.setStartExtent(ext);
                  }

                  outLines.add(line);
               }

               if (loopGuard != 0) {
                  break;
               }
            }

            outGroups.put(group.name, outLines);
            if (loopGuard != 0) {
               break;
            }
         }

         if (filterGroup != null || filterTrack != null) {
            String surveyLabel = project.title;
            String targetLabel;
            List selected;
            if (filterGroup != null) {
               targetLabel = filterGroup.name;
               selected = (List)outGroups.get(targetLabel);
               if (filterGroup.title != null) {
                  surveyLabel = surveyLabel + "" + filterGroup.title;
               }
            } else {
               targetLabel = filterTrack.name;
               selected = Collections.singletonList(findFeature(targetLabel, items));
               if (filterTrack.title != null) {
                  surveyLabel = surveyLabel + "" + filterTrack.title;
               }
            }

            Survey2D result = new Survey2D(null, surveyID, surveyLabel, selected, targetLabel, LengthSpec.fromInt(curLengthUnit), null, null);
            result.setCache(outGroups);
            result.setEnabled(true);
            return result;
         }

         Survey2D result = new Survey2D(null, surveyID, project.title, items, strings[20], LengthSpec.fromInt(curLengthUnit), outTriples, lineTriples);
         result.setCache(outGroups);
         survey = result;
      } catch (ValidationException ex) {
         logger.severe(ex.getMessage());
         throw ex;
      }

      return survey;
   }

   private static Survey2DLine applyOverride(SurveyProperties zov, Survey2DLine line, Track track) {
      SurveyProperties zo = zov;
      SurveyProperties override = (SurveyProperties)track.overrides.get(zov.name);
      if (override != null) {
         logger.warning(strings[8] + track.name + strings[10] + zov.name);
         zo = override;
      }

      Extent2 siteExt = line.getExtents();
      DoubleRange lineRange = ((Extent)siteExt.get(0)).getSequence();
      DoubleRange zRange = clampExtent(lineRange, zo);
      Extent ex = new Extent(Dimension2.COMMON_MIDPOINT, zRange);
      Extent2 ext = siteExt.getCentre().withSurfaces(new Extent[]{ex, new Extent(Dimension2.ARB_PROJECTION, 0.0D)});
      Survey2DLine line2 = new Survey2DLine(line.getName(), line.getLabel(), ext);
      line2.setIndexedPoints(line.getIndexedPoints());
      String label = strings[9] + (int)zRange.getStart() + "" + (int)zRange.getLastBound() + "" + (int)zRange.absStep() + "";
      if (zo.extents != null) {
         line2.setEndExtent(new Extent(DugioRequestBuilder.fromName(zo.extents.code), zo.crosslineEnd, zo.sampleCount));
         label = label + "" + zo.extents.code + "" + zo.crosslineEnd + "" + zo.sampleCount;
      }

      line2.setLabel(label);
      return line2;
   }

   private static boolean isDiscontinuous(IndexedCoordinate prev, IndexedCoordinate cur) {
      if (prev.index == cur.index) {
         boolean sameEasting = MathUtil.sameValue(prev.easting, cur.easting);
         boolean sameNorthing = MathUtil.sameValue(prev.northing, cur.northing);
         if (!sameEasting || !sameNorthing) {
            return true;
         }
      }

      return false;
   }

   private static CommonMidpointCS toLine(Track track, boolean hasLines) {
      int loopGuard = ProjectFlags.flag;
      List coords = new ArrayList();
      List<Double> distances = new ArrayList();
      MinMaxRange trackRange = new MinMaxRange();
      List<IndexedCoordinate> coordList = track.points;
      List<IndexedCoordinate> sorted = new ArrayList(coordList);
      IndexedCoordinate prevC = null;
      Collections.sort(sorted);
      DoubleRange trackExtent = track.getExtent();

      for(IndexedCoordinate c : sorted) {
         if (prevC != null) {
            if (isDiscontinuous(prevC, c)) {
               throw new ValidationException(strings[1] + track.name + strings[0] + c.index + strings[4] + prevC.easting + "" + prevC.northing + strings[3] + c.easting + "" + c.northing + "");
            }
         } else if (c.index > trackExtent.getStart()) {
            // Extrapolate the track back to the start of its extent
            IndexedCoordinate c1 = (IndexedCoordinate)sorted.get(1);
            double edpA = (c1.easting - c.easting) / (c1.index - c.index);
            double ndpA = (c1.northing - c.northing) / (c1.index - c.index);
            double eA = c.easting + (trackExtent.getStart() - c.index) * edpA;
            double nA = c.northing + (trackExtent.getStart() - c.index) * ndpA;
            distances.add(trackExtent.getStart());
            coords.add(locator.createPoint(eA, nA));
         }

         prevC = c;
         coords.add(locator.createPoint(c.easting, c.northing));
         double dist = c.index;
         distances.add(dist);
         trackRange.addValue(dist);
         if (loopGuard != 0) {
            break;
         }
      }

      if (prevC != null && prevC.index < trackExtent.getLastBound()) {
         // Extrapolate the track forward to the end of its extent
         IndexedCoordinate c0 = (IndexedCoordinate)sorted.get(sorted.size() - 2);
         double edpB = (c0.easting - prevC.easting) / (c0.index - prevC.index);
         double ndpB = (c0.northing - prevC.northing) / (c0.index - prevC.index);
         double eA = prevC.easting + (trackExtent.getLastBound() - prevC.index) * edpB;
         double nA = prevC.northing + (trackExtent.getLastBound() - prevC.index) * ndpB;
         distances.add(trackExtent.getLastBound());
         coords.add(locator.createPoint(eA, nA));
      }

      try {
         return (CommonMidpointCS)CommonMidpointCS.ofMeasured(coords, distances);
      } catch (RuntimeException ex) {
         ex.printStackTrace();
         throw new ValidationException(strings[2] + track.name + strings[5] + ex.getMessage(), ex);
      }
   }

   private static DoubleRange clampExtent(DoubleRange xRange, SurveyProperties zo) {
      double start = xRange.getStart();
      double lastBound = xRange.getLastBound();
      double step = xRange.absStep();
      if (zo != null) {
         start = Math.max(start, zo.inlineStart);
         lastBound = Math.min(lastBound, zo.inlineEnd);
         step = zo.crosslineStart;
      }

      return DoubleRange.of(start, lastBound, step);
   }

   private static Survey2DLine findFeature(String name, List lines) {
      int loopGuard = ProjectFlags.flag;

      for(Survey2DLine line : (List<Survey2DLine>)lines) {
         if (name.equals(line.getName())) {
            return line;
         }

         if (loopGuard != 0) {
            break;
         }
      }

      return null;
   }

   private static char[] toChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 16);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String decode(char[] array) {
      int length = array.length;

      for(int i = 0; length > i; ++i) {
         char key;
         switch (i % 5) {
            case 0:
               key = 'f';
               break;
            case 1:
               key = 27;
               break;
            case 2:
               key = '%';
               break;
            case 3:
               key = '\u0007';
               break;
            default:
               key = 16;
         }

         array[i] ^= key;
      }

      return (new String(array)).intern();
   }
}
