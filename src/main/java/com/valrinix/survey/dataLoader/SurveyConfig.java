/*
 * Holds a survey's editable configuration and tells registered observers about changes to it. The
 * configuration has scalar fields (title, name, description and two axes) and lists (samples,
 * sets, entries, row keys, column keys and styles). Most setters compare the new value with the
 * current one first and notify only on a real change. Each notification passes the per-property
 * event object, created once per instance, to the WeakObserverRegistry. The style MessageList
 * calls back through the ListListener methods, which fire the styles event. List getters return
 * read-only views of the live lists.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableModel;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

/**
    * Read/write model for survey configuration
    *
    */
    public class SurveyConfig implements ObservableModel, ListListener {
        private String title;
        String name;
        String description;
        LinearAxis primaryAxis;
        LinearAxis secondaryAxis;
        /**
         * NaN means no value. Because NaN != NaN, the check in addSamples treats any incoming
         * value as a change while this is NaN.
         */
        private double value = Double.NaN;
        final List samples = new ArrayList();
        final List sets = new ArrayList();
        final List entries = new ArrayList();
        final List rowKeys = new ArrayList();
        final List columnKeys = new ArrayList();
        /**
         * This config registers itself as the list's listener in the constructor, so style list
         * changes surface as stylesEvent.
         */
        final MessageList styles = new MessageList();
        final WeakObserverRegistry notifier = new WeakObserverRegistry();
        
        /**
         * One reusable event object per property, each built with this config; every notify call
         * passes the object for the property that changed.
         */
        final AbstractDataLoader nameEvent = new ArrowItem(this);
        final AbstractDataLoader descriptionEvent = new SurveyVisitor(this);
        final AbstractDataLoader setsEvent = new ConfigVisitorNode(this);
        final AbstractDataLoader rowKeysEvent = new VisitableNode(this);
        final AbstractDataLoader samplesEvent = new ResultHandler(this);
        final AbstractDataLoader entriesEvent = new EventHandler(this);
        final AbstractDataLoader stylesEvent = new BarItem(this);
        final AbstractDataLoader primaryAxisEvent = new DataLoaderEvent(this);
        final AbstractDataLoader secondaryAxisEvent = new ValueVisitor(this);
        final AbstractDataLoader titleEvent = new SurveyVisitor2(this);
        
        /**
         * DEFAULT_SERIES uses the two default axes, so those must stay declared above it for
         * static initialisation to see them.
         */
        public static final LinearAxis DEFAULT_PRIMARY_AXIS = new LinearAxis(new InlineOption(null), 1, 1, 1);
        public static final LinearAxis DEFAULT_SECONDARY_AXIS = new LinearAxis(new CrosslineType(null), 1, 1, 1);
        public static final SampleRegion DEFAULT_SERIES = new SampleRegion(null, "", "", DEFAULT_PRIMARY_AXIS, DEFAULT_SECONDARY_AXIS, null);
        /**
         * messages[0] is the printState header and messages[1] the toString format taking name,
         * description and both axes. messages[2] opens the formatFileNames text and messages[3] is
         * its per-file line.
         */
        private static String[] messages = {
            xorString(xorChars("")), 
            xorString(xorChars("")), 
            xorString(xorChars("")), 
            xorString(xorChars(""))};
        
        public SurveyConfig() {
            int s = AbstractDataLoader.sequence;
            styles.addListener(this);
            if (s != 0)
                Memento.counter++;
        }
        
        public String getName() {return name;}

        @Override
        public String toString(){
            return String.format(messages[1], name, description, primaryAxis, secondaryAxis);
        } // toString

        /**
         * ObjectUtils.equals treats two nulls as equal, so setting null over null fires nothing.
         */
        public void setName(String value){
            if (!ObjectUtils.equals(name, value))
            {
                name = value;
                notifier.notifyObservers(nameEvent);
            } // if
        } // setName

        public String getDescription(){
            return description;
        } // getDescription

        public void setDescription(String value){
            if (!ObjectUtils.equals(description, value))
            {
                description = value;
                notifier.notifyObservers(descriptionEvent);
            } // if
        } // setDescription

        public LinearAxis getPrimaryAxis(){return primaryAxis;} // getPrimaryAxis

        /**
         * Compares by identity, not equals, so an equal but distinct axis still replaces the old
         * one and fires primaryAxisEvent.
         */
        public void setPrimaryAxis(LinearAxis value){
            if (primaryAxis != value)
            {
                primaryAxis = value;
                notifier.notifyObservers(primaryAxisEvent);
            } // if
        } // setPrimaryAxis

        public LinearAxis getSecondaryAxis(){return secondaryAxis;} // getSecondaryAxis

        public void setSecondaryAxis(LinearAxis value){
            if (secondaryAxis != value)
            {
                secondaryAxis = value;
                notifier.notifyObservers(secondaryAxisEvent);
            } // if
        } // setSecondaryAxis

        /**
         * A read-only view of the live list, so later changes show through it.
         */
        public List<GridPoint> getSamples(){return Collections.unmodifiableList(samples);} // getSamples

        public List<SampleRegion> getSets(){return Collections.unmodifiableList(sets);} // getSets

        public List<DataBinding> getEntries(){return Collections.unmodifiableList(entries);} // getEntries

        /**
         * A set that is already present by equals is ignored and fires nothing.
         */
        public void addSet(SampleRegion set){
            if (!sets.contains(set))
            {
                sets.add(set);
                notifier.notifyObservers(setsEvent);
            } // if
        } // addSet

        /**
         * Removes by equals and notifies only when an element was actually removed.
         */
        public void removeSet(NamedItem sampleSpec){
            if (sets.remove(sampleSpec))
            {
                notifier.notifyObservers(setsEvent);
            } // if
        } // removeSet

        /**
         * Resets value to NaN only when there were samples; on an empty list, value is left as it
         * was.
         */
        public void clearSamples(){
            if (samples.size() > 0)
            {
                samples.clear();
                value = Double.NaN;
                notifier.notifyObservers(samplesEvent);
            } // if
        } // clearSamples

        /**
         * Adds each point not already present by equals, then updates value, and sends one
         * notification for both changes. Example: with samples empty and value NaN, addSamples(5,
         * {p, p}) adds p once, sets value to 5 and fires samplesEvent once.
         */
        public void addSamples(double value, GridPoint[] points){
            int c = AbstractDataLoader.sequence;
            boolean changed = false;

            for (GridPoint point : points)
            {
                if (!samples.contains(point))
                {
                    samples.add(point);
                    changed = true;
                } // if
                
                if (c != 0)
                    break;
            } // for

            if (this.value != value)
            {
                this.value = value;
                changed = true;
            } // if

            if (changed)
                notifier.notifyObservers(samplesEvent);
        } // addSamples

        /**
         * The early return compares the contents as sets, using containsAll in both directions. An
         * array that is only reordered, or differs only in duplicate counts, counts as no change,
         * and noDataValue is then not copied either.
         */
        public void setSampleData(SampleSpec sps){
            List spsList = Arrays.asList(sps.samples);

            if (spsList.containsAll(samples) && samples.containsAll(spsList))
                return;

            // Replaces the whole list, keeping the array's order and any duplicates in it.
            samples.clear();
            samples.addAll(spsList);
            value = sps.noDataValue;
            notifier.notifyObservers(samplesEvent);
        } // setSampleData

        public void setStyles(Message[] styles){this.styles.addItems(styles);} // setStyles

        /**
         * Writes to standard output: the header line, toString, and then the sets, samples,
         * entries and styles.
         */
        public void printState(){
            System.out.println(messages[0]);
            System.out.println(toString());
            System.out.println(getSets());
            System.out.println(getSamples());
            System.out.println(getEntries());
            System.out.println(styles);
        } // printState

        public void removeEntry(DataBinding binding){
            if (entries.remove(binding))
            {
                notifier.notifyObservers(entriesEvent);
            } // if
        } // removeEntry

        public void addEntry(DataBinding binding){
            if (!entries.contains(binding))
            {
                entries.add(binding);
                notifier.notifyObservers(entriesEvent);
            } // if
        } // addEntry

        public void clearEntries(){
            if (entries.size() > 0)
            {
                entries.clear();
                notifier.notifyObservers(entriesEvent);
            } // if
        } // clearEntries

        public void clearSets(){
            if (sets.size() > 0)
            {
                sets.clear();
                notifier.notifyObservers(setsEvent);
            } // if
        } // clearSets

        public void addListener(DataListener listener){notifier.addListener(listener);}

        public void removeListener(DataListener listener){notifier.removeListener(listener);}

        @Override
        public void fireChanged(){notifier.fireChanged();}

        @Override
        public void itemsAdded(MessageList source, Message[] values){
            notifier.notifyObservers(stylesEvent);
        } // itemsAdded

        @Override
        public void listCleared(MessageList source){notifier.notifyObservers(stylesEvent);}

        @Override
        public void itemsRemoved(MessageList source, Message[] values){
            notifier.notifyObservers(stylesEvent);
        } // itemsRemoved

        public MessageList getStyleList(){return styles;}

        /**
         * Always notifies, and builds a new IndexedVisitableNode carrying the index on each call
         * instead of using a shared event.
         */
        public void setIndex(int index){
            notifier.notifyObservers(new IndexedVisitableNode(this, index));
        } // setIndex

        /**
         * Compares with List.equals, which checks elements and their order. On a difference it
         * copies the given contents and fires setsEvent, the same event that addSet and clearSets
         * use.
         */
        public void setColumnKeys(List columnKeys){
            if (!this.columnKeys.equals(columnKeys))
            {
                this.columnKeys.clear();
                this.columnKeys.addAll(columnKeys);
                notifier.notifyObservers(setsEvent);
            } // if
        } // setColumnKeys

        public void setRowKeys(List rowKeys){
            if (!this.rowKeys.equals(rowKeys))
            {
                this.rowKeys.clear();
                this.rowKeys.addAll(rowKeys);
                notifier.notifyObservers(rowKeysEvent);
            } // if
        } // setRowKeys

        public List<NamedItem> getColumnKeys(){return Collections.unmodifiableList(columnKeys);}

        public List<QueryResult> getRowKeys(){return Collections.unmodifiableList(rowKeys);}

        public void setTitle(String title){
            if (!ObjectUtils.equals(this.title, title))
            {
                this.title = title;
                notifier.notifyObservers(titleEvent);
            } // if
        } // setTitle

        public String getTitle(){return title;}

        /**
         * Copies through the setters and list methods, so observers receive an event for each
         * piece that changes. The entry, set and sample lists are cleared before refilling, so a
         * non-empty list that ends up the same as before still fires its clear and add events.
         */
        public void copyFrom(SurveyConfig other){
            int seq = AbstractDataLoader.sequence;
            boolean c = seq != 0;
            setTitle(other.getTitle());
            setName(other.getName());
            setDescription(other.getDescription());
            setPrimaryAxis(other.getPrimaryAxis());
            setSecondaryAxis(other.getSecondaryAxis());
            setRowKeys(other.getRowKeys());
            setColumnKeys(other.getColumnKeys());

            styles.clear();
            styles.addAll(other.getStyleList());

            clearEntries();

            for (DataBinding db : (List<DataBinding>)other.getEntries())
            {
                addEntry(db);
                if (c)
                    break;
            } // for

            clearSets();

            for (SampleRegion s : (List<SampleRegion>)other.getSets())
            {
                addSet(s);
                if (c)
                    break;
            } // for

            // If other has no samples, its value is not copied: value becomes NaN when this config
            // had samples and otherwise keeps its old value.
            clearSamples();

            for (GridPoint sp : (List<GridPoint>)other.getSamples())
            {
                addSamples(other.getValue(), new GridPoint[]{sp});
                
                if (c)
                    break;
            } // for

            if (Memento.counter != 0)
                AbstractDataLoader.sequence = seq + 1;
        } // copyFrom

        public void setSelf(String displayName, Set files){
            setName(normalizePath(displayName));
            setDescription(formatFileNames(files));
        } // setSelf

        public static String formatFileNames(Set files){
            boolean b = AbstractDataLoader.sequence != 0;
            Formatter formatter = new Formatter(new StringBuilder());
            formatter.format(messages[2]);

            for (File file : (Set<File>)files)
            {
                formatter.format(messages[3], file.getName());

                if (b)
                    break;
            } // for

            return formatter.toString();
        } // formatFileNames

        public static String normalizePath(String name){return FileNames.normalize(FileNames.toPath(name));} // normalizePath
        
        public double getValue(){return value;} // getValue
        
        /**
         * Casts to DataListener, so a Visitable that is not a DataListener throws
         * ClassCastException.
         */
        @Override
        public void removeListener(Visitable v){removeListener((DataListener)v);
        } // removeListener
        
        @Override
        public void addListener(Visitable v){addListener((DataListener)v);} // addListener
        
        private static char[] xorChars(String k) {
            char[] p = k.toCharArray();
            if (p.length ==  1) {
                p[0] = (char) ((int) p[0] ^ 61);
            }
            return p;
        }

        private static String xorString(char[] p) {
            int n;
            char[] a = p;
            for (int x = 0; x < (n = a.length); x++) {
                a[x] = (char) (a[x] ^ (((int) x % 5) == 0 ? (char) 57 : (char) ((int) x % 5) == 1 ? (char) 123 : (char) ((int) x % 5) == 2 ? (char) 64 : (char) ((int) x % 5) == 3 ? (char) 43 : (char) 61));
            }
            return new String(a).intern();
        }

    } // End class SurveyConfig
