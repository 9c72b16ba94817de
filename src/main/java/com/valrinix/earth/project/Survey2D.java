package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.util.ObjectUtil;
import com.valrinix.util.ValidationException;
import com.valrinix.util.collections.CollectionUtils2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Contains a set of {@link Survey2DLine} objects, keyed by name and arranged into lists.
 *
 */
public class Survey2D implements ProjectItem, Iterable, MementoProvider
{
  private final String name;
  private final String title;
  private final String description;
  private final LengthSpec increment;
  private final File file;
  private boolean enabled;
  private final List lines;
  private final List lineNames;
  private final Map linesByName;
  private final Map metadata;
  private final Map properties;

  private Map cache;

  /**
   * {@inheritDoc}
   */
  public boolean equals(final Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (o == null || o.getClass() != getClass())
    {
      return false;
    }
    final Survey2D that = (Survey2D) o;
    if (!ObjectUtil.equalsNullSafe(name, that.name))
    {
      return false;
    }
    if (!ObjectUtil.equalsNullSafe(title, that.title))
    {
      return false;
    }
    if (!ObjectUtil.equalsNullSafe(description, that.description))
    {
      return false;
    }
    if (!ObjectUtil.equalsNullSafe(increment, that.increment))
    {
      return false;
    }
    if (!ObjectUtil.equalsNullSafe(file, that.file))
    {
      return false;
    }
    if (enabled != that.enabled)
    {
      return false;
    }
    if (!CollectionUtils2.collectionsEqual(lines, that.lines))
    {
      return false;
    }
    if (!CollectionUtils2.collectionsEqual(lineNames, that.lineNames))
    {
      return false;
    }
    if (!CollectionUtils2.mapsEqual(linesByName, that.linesByName))
    {
      return false;
    }
    if (!CollectionUtils2.mapsEqual(metadata, that.metadata))
    {
      return false;
    }
    if (!CollectionUtils2.mapsEqual(properties, that.properties))
    {
      return false;
    }
    if (!CollectionUtils2.mapsEqual(cache, that.cache))
    {
      return false;
    }
    return true;
  }

  public int hashCode()
  {
    return new HashCodeBuilder().append(name).append(title).append(description).append(increment).append(file)
        .append(enabled).append(lines).append(lineNames).append(linesByName).append(metadata).append(properties)
        .append(cache)
        .toHashCode();
  }

  /**
   * @see #getName()
   * @see #getTitle()
   * @param file                      file the data came from
   * @param name                      name of the survey
   * @param title                     title of the survey
   * @param increment                 the increment of the data
   * @param description               the short name
   * @param metadata                  the metadata of the survey
   * @param properties                the properties of the survey
   * @param lines                     list of {@link Survey2DLine}s, sorted by name.
   */
  public Survey2D(final File file, final String name, final String title, final List lines,
                  final String description, final LengthSpec increment, final Map metadata, final Map properties)
  {
    this.name = name;
    this.title = title;
    this.description = description;
    this.increment = increment;
    this.file = file;
    this.metadata = metadata;
    this.properties = properties;

    cache = new ConcurrentHashMap();

    if (lines.size() > 1)
    {
      Collections.sort(lines, new LineNameComparator(this));
    }
    this.lines = Collections.unmodifiableList(lines);

    final List lineNames = new ArrayList();
    final Map namesToLines = new LinkedHashMap();

    for (Iterator iterator = lines.iterator(); iterator.hasNext();)
    {
      final Survey2DLine line = (Survey2DLine) iterator.next();
      Survey2DLine.setSectionOf(line, this);
      lineNames.add(line.getName());
      namesToLines.put(line.getName(), line);
      if (ProjectFlags.flag!= 0)
      {
        break;
      }
    }
    this.lineNames = Collections.unmodifiableList(lineNames);
    linesByName = Collections.unmodifiableMap(namesToLines);
  }

  /**
   * Returns a human-readable summary of this survey.
   *
   * @return the string.
   */
  public String toString()
  {
    return labels[1] + name + labels[3] + increment +
        labels[2] + description + labels[0] + lineNames + "";
  }
private static String [] labels={
decode(prepareKey(""))
,decode(prepareKey(""))
,decode(prepareKey(""))
,decode(prepareKey(""))
,decode(prepareKey(""))
,decode(prepareKey(""))
};
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x4a;
return array;
}
private static String decode(char [] v)
{
int sLen=v.length;
int i=0;

while (sLen > i)
{
v[i]^=F(i);
i++;
}

return new String(v).intern();
}
private static char F(int i)
{
switch(i % 5)
{
case 0 :return 112;
case 1 :return 126;
case 2 :return 15;
case 3 :return 21;
default :return 74;
}

}
  /**
   * @see ProjectItem#getType()
   */
  public ProjectType getType()
  {
    return ProjectType.Survey2D;
  }

  /**
   * @see ProjectItem#getName()
   */
  public String getName()
  {
    return name;
  }

  /**
   * @see ProjectItem#getTitle()
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * @return the number of lines.
   */
  public String getDescription()
  {
    return description;
  }

  public int getLineCount()
  {
    return lines.size();
  }

  /**
   * @param line index to get line for
   * @return Survey2DLine at that index.
   */
  public Survey2DLine getLine(final int line)
  {
    return (Survey2DLine) lines.get(line);
  }

  /**
   * All lines, sorted in ascending alphabetic order.
   *
   * @return list<Survey2DLine>
   *
   * @see #getLinesByName()
   */
  public List getLines()
  {
    return lines;
  }

  /**
   * All line names, sorted in ascending alphabetic order.
   *
   * @return list<String>
   *
   * @see #getLines()
   */
  public List getLineNames()
  {
    return lineNames;
  }

  /**
   * @param name the line name
   * @return Survey2DLine with that name.
   * @throws ValidationException if there is no line with that name
   */
  public Survey2DLine getLine(final String name)
  {
    final Survey2DLine line = (Survey2DLine) linesByName.get(name);
    if (line == null)
    {
      throw new ValidationException(labels[5] + name + labels[4]);
    }
    return line;
  }

  /**
   * Returns an unmodifiable map, mapping a line name to its according {@link Survey2DLine}.
   *
   * @return Map<String, Survey2DLine>.
   */
  public Map getLinesByName()
  {
    return linesByName;
  }

  /**
   * {@inheritDoc}
   */
  public Iterator iterator()
  {
    return lines.iterator();
  }

  /**
   * @return LegacySurvey2D$Survey2DMemento
   *
   * @throws SerialisationException
   */
  public LegacySurvey2D$Survey2DMemento createSurveyMemento() throws SerialisationException
  {
    return (LegacySurvey2D$Survey2DMemento) Memento.getForInstance(this, LegacySurvey2D$Survey2DMemento.class);
  }

  /**
   * Calculates and returns the extents of all the lines in this survey.
   *
   * @return Extent2 the extent of this survey.
   */
  public Extent2 getExtents()
  {
    final List lines = getLines();
    final List arbitraryLines = new ArrayList();
    for (Iterator iterator = lines.iterator(); iterator.hasNext();)
    {
      final Survey2DLine line = (Survey2DLine) iterator.next();
      final Extent2 extent = line.getExtents();
      arbitraryLines.addAll(((ArbLine) extent.getGeometry()).clipPoints(extent));
      if (ProjectFlags.flag!= 0)
      {
        break;
      }
    }
    return SampleSetFactory.rangesOfValues(CoordinateFactory.defaultProjection(), arbitraryLines);
  }

  /**
   * Assigns the line cache.
   *
   * @param cache Map<String,List<Survey2DLine>> of cached lines.
   */
  public void setCache(final Map cache)
  {
    this.cache = cache;
  }

  /**
   * Returns the line cache.
   *
   * @return Map<String,List<Survey2DLine>>.
   */
  public Map getCache()
  {
    return cache;
  }

  /**
   * Returns the cached lines by key.
   *
   * @param key the String under which the lines are cached.
   * @return List<Survey2DLine>.
   */
  public List getCachedLines(final String key)
  {
    return (List) cache.get(key);
  }

  /**
   * @param enabled whether this survey is enabled.
   */
  public void setEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * @see ProjectItem#isEnabled()
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * @return the file this survey is read from, which names it.
   */
  public File getSurvey()
  {
    return file;
  }

  /**
   * @see ProjectItem#getCoordinateSystem()
   */
  public CoordinateSystem getCoordinateSystem()
  {
    return CoordinateFactory.defaultProjection();
  }

  /**
   * @return the metadata of this survey.
   */
  public Map getMetadata()
  {
    return metadata;
  }

  /**
   * @return the properties of this survey.
   */
  public Map getProperties()
  {
    return properties;
  }

  /**
   *{@inheritDoc}
   */
  public Memento getMemento() throws SerialisationException
  {
    return createSurveyMemento();
  }

  static LengthSpec getIncrement(Survey2D o)
  {
    return o.increment;
  }

  static String getDescription(Survey2D o)
  {
    return o.description;
  }

  static File getFile(Survey2D o)
  {
    return o.file;
  }

}
