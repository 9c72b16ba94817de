/*
 * Holds a rock classification tree with three fixed RockGroup roots (reservoir, non-reservoir and
 * either). It forwards changes from these roots, from the PropertyDependencies context and from
 * the SelectionHolders to its own listeners through fireChangeEvent. ModelNode leaves carry
 * ObservableModelList prototypes whose curves include WellPropertyModel entries tied to
 * WellLogTrack documents. addEntry, addEntryAt, moveEntry and removeEntry keep those lists in step
 * with the open documents. Entries built for a DerivedModelList are wrapped in a
 * MixedPropertySource that also sees the data model and a source node. findByPath resolves a path
 * to a group by its first segment, and serialize renders the model through ReportWriter2.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.Curve;
import com.valrinix.proto.CurveIntervalStatistic;
import com.valrinix.proto.DepthSlice;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.ObservableModelList;
import com.valrinix.proto.PropertyDependencies;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.Acceptor;
import com.valrinix.util.swing.TreeStyle;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RockModel extends Observable2 implements ChangeListener,PropertyChangeListener {
    /**
     * Read at the start of each traversal below. When it is true at that point, the loop stops
     * after its first pass.
     */
    public static boolean stopEarly=false;
    public static boolean debugEnabled=false;
    /**
     * strings[0] is the log message that findNodeFor writes when no leaf matches. strings[1] is
     * the text that toString returns.
     */
    private static String[] strings;static {
        String oneString="";
        String twoString="";
        strings = new String[] {(decodeString(prepareChars(oneString))),(decodeString(prepareChars(twoString)))};
    }
    // first path segments naming the three groups, see findByPath
    private static final String eitherKey=
            decodeString(prepareChars(""));
    private static final String nonReservoirKey=
            decodeString(prepareChars(""));
    private static final String reservoirKey=
            decodeString(prepareChars(""));
    static RockGroup reservoirOf(RockModel m) {
        return m.reservoirNode;
    } //end accessor
    static RockGroup nonReservoirOf(RockModel m) {
        return m.nonReservoirNode;
    } //end accessor
    static RockGroup eitherOf(RockModel m) {
        return m.eitherNode;
    } //end accessor  

    private final MaterialPanel dataModel=new MaterialPanel();
    /**
     * Each group is created with this model as its owner. Field initializers run before the
     * constructor body, so the groups exist when listeners are registered on them.
     */
    private final RockGroup reservoirNode=new RockGroup(FillMode.Reservoir,reservoirKey,Color.ORANGE,this,false,false,false);
    private final RockGroup nonReservoirNode=new RockGroup(FillMode.NonReservoir,nonReservoirKey,Color.DARK_GRAY,this,false,false,false);
    private final RockGroup eitherNode=new RockGroup(FillMode.Either,eitherKey,Color.BLUE,this,false,false,false);
    /**
     * Handed out live by getListeners. With a Collections.synchronizedList, callers that iterate
     * over it must synchronize on the list themselves.
     */
    private final List listeners4=Collections.synchronizedList(new ArrayList());
    private final PropertyDependencies context=new PropertyDependencies();   
    public final SelectionHolder<WellLogTrack> openDocuments=new SelectionHolder();
    public final SelectionHolder<NamedTreeNode> fallbackSources=new SelectionHolder();
    public final SelectionHolder<com.valrinix.proto.PrototypeNode> contexts=new SelectionHolder();
    public final ObservableValue selection=new ObservableValue();
    public final ObservableValue secondarySelection=new ObservableValue();
    public final ObservableValue sourceSelection=new ObservableValue();
    /**
     * Both filters receive this model during field initialization, before the constructor body has
     * run.
     */
    private final Acceptor treeListener=new ExcludeFilter(this);
    private final Acceptor tableListener=new InstanceFilter(this);
    /**
     * Registers this model as a property listener on the three groups and as a change listener on
     * the context and on the three selection holders, so that a change in any of them reaches
     * fireChangeEvent.
     */
    public RockModel() {
        super();
        boolean blackout=stopEarly;
        // Only the either group is made immovable. The reservoir and non-reservoir groups keep
        // their defaults.
        eitherNode.setMovable(false);
        reservoirNode.addPropertyChangeListener(this);
        nonReservoirNode.addPropertyChangeListener(this);
        eitherNode.addPropertyChangeListener(this);
        context.addChangeListener(this);
        fallbackSources.addChangeListener(this);
        openDocuments.addChangeListener(this);
        contexts.addChangeListener(this);
        if(!(Memento.counter==0)) {stopEarly=!blackout;}
    } //end constructor
    public PropertyDependencies getContext() {
        return context;
    } //end accessor
    public RockGroup getReservoirNode() {
        return reservoirNode;
    } //end accessor
    public RockGroup getNonReservoirNode() {
        return nonReservoirNode;
    } //end accessor
    public RockGroup getEitherNode() {
        return eitherNode;
    } //end accessor
    public List getListeners() {
        return listeners4;
    } //end accessor
    public MaterialPanel getDataModel() {
        return dataModel;
    } //end accessor
    /**
     * Returns a new list holding the either group's sub-folders first, then all non-reservoir
     * nodes, then all reservoir nodes. For the either group only getSubFolders is used, not
     * getAllNodes.
     */
    public Collection getAllNodes() {
        List list=new ArrayList();
        list.addAll(eitherNode.getSubFolders());
        list.addAll(nonReservoirNode.getAllNodes());
        list.addAll(reservoirNode.getAllNodes());
        return list;
    }
    public String toString() {
        return strings[1];
    } //end override    
    public void stateChanged(ChangeEvent ce) {
        fireChangeEvent(ce);
    }
    /**
     * Forwards the change as a ChangeEvent and registers this model with the properties of every node.
     */
    public void propertyChange(PropertyChangeEvent e) {
        boolean blackout=stopEarly;
        // Listeners are told about the group change before the node properties are registered.
        this.fireChangeEvent(new ChangeEvent(this));
        // Registration runs again on every group property change, so nodes added since the last
        // event also forward their enabled, expanded and color changes to this model.
        Collection nodes=getAllNodes();
        for(Iterator iterN=nodes.iterator();iterN.hasNext();) {
            RockNode node=(RockNode)iterN.next();
            node.enabledProp.addChangeListener(this);
            node.expandedProp.addChangeListener(this);
            node.colorProp.addChangeListener(this);
            if(blackout) {break;}
        } //end for(nodes)
    } //end propertyChange
    /**
     * @return the ModelNodes under the reservoir and non-reservoir groups
     */
    public List getLeaves() {
        // Reservoir leaves come before non-reservoir leaves. The either group is not searched, so
        // ModelNodes under it never appear here.
        boolean blackout=stopEarly;
        List list=new ArrayList();
        Collection nodes=reservoirNode.getAllNodes();
        for(Iterator iter=nodes.iterator(); iter.hasNext();) {
            RockNode node=(RockNode)iter.next();
            if(node instanceof ModelNode) {
                list.add((ModelNode)node);
            }
            if(blackout) {break;}
        } //end for
        Collection nodes2=nonReservoirNode.getAllNodes();
        for(Iterator iter=nodes2.iterator(); iter.hasNext();) {
            RockNode node=(RockNode)iter.next();
            if(node instanceof ModelNode) {
                list.add((ModelNode)node);
            } //end instanceof
            if(blackout) {break;}
        } //end for        
        return list;
    } //end method       
    public ModelNode findNodeFor(ObservableModelList properties) {
        boolean blackout=stopEarly;
        for(Iterator iter=getLeaves().iterator(); iter.hasNext();) {
            ModelNode node=(ModelNode)iter.next();
            // Matches by identity (==), not by equals. The first leaf that holds this exact list
            // wins.
            if(node.getProperties()==properties) {return node;}
            if(blackout) {break;}
        } //end for        
        // Logged at SEVERE and null is returned, so callers must handle null when the list belongs
        // to no leaf or to a leaf under the either group.
        Logger.getLogger(this.getClass().getName()).severe(strings[0]);
        return null;
    } //end method      
    /**
     * Counts the curves in reservoir ModelNodes whose copy refers to node by identity, one for
     * each matching curve. Non-reservoir leaves are not counted.
     */
    public int countUses(NamedTreeNode node) {
        boolean blackout=stopEarly;
        int count=0;
        Collection stripLogList=reservoirNode.getAllNodes();
        for(Iterator iterL=stripLogList.iterator();iterL.hasNext();) {
            RockNode npn=(RockNode)iterL.next();
            if(npn instanceof ModelNode) {
                ModelNode model=(ModelNode)npn;
                Iterator iterC=model.getProto().getCurves().iterator();
                while(iterC.hasNext()) {
                    Curve curve=(Curve)iterC.next();
                    // Expects the copy() of every curve here to be a MixedPropertySource. Any
                    // other kind throws ClassCastException.
                    MixedPropertySource copy=(MixedPropertySource)curve.copy();
                    if(copy.getModel()==node) {count++;}
                    if(blackout) {break;}
                } //end while(curves)
            } //end if(instanceof)
            if(blackout) {break;}
        } //end for
        return count;
    } //end method     
    /**
     * Returns true as soon as node equals a key of any depth slice of any open document. Otherwise
     * it falls back to countUses, so a reference from a reservoir model also counts as a use.
     */
    public boolean isUsed(NamedTreeNode node) {
        boolean blackout=stopEarly;
        // Requires openDocuments to hold an ExtendedList of WellLogTrack.
        ExtendedList logList=(ExtendedList)openDocuments.getValue();
        for(Iterator iterL=logList.iterator();iterL.hasNext();) {
            WellLogTrack track=(WellLogTrack)iterL.next();
            Iterator iterC=track.getSettings().getSlices().iterator();
            while(iterC.hasNext()) {
                DepthSlice slice=(DepthSlice)iterC.next();
                Set nodeKeys=slice.keys();
                for(Iterator iterK=nodeKeys.iterator();iterK.hasNext();) {
                    NamedTreeNode copy=(NamedTreeNode)iterK.next();
                    if(copy.equals(node)) {return true;}
                    if(blackout) {break;}
                } //end for(keys)
                if(blackout) {break;}
            } //end while(slices)
            if(blackout) {break;}
        } //end for(tracks)
        return countUses(node)!=0;
    } //end method   
    public WellPropertyModel addEntry(WellLogTrack wellLog,ObservableModelList properties,NamedTreeNode source,Curve copy,Map sliceMap,String key) {
        return buildEntry(wellLog,properties,source,copy,sliceMap,key);
    }
    /**
     * Sets the handle of copy to properties. For a DerivedModelList it wraps copy in a
     * MixedPropertySource built from the data model, the source and the track settings, then sets
     * the handle again on the wrapper. The new WellPropertyModel shares this model's context, gets
     * key as its changeSupport value and is appended to properties before it is returned.
     */
    private WellPropertyModel buildEntry(WellLogTrack wellLog,ObservableModelList properties,NamedTreeNode source,Curve copy,Map sliceMap,String key) {
        copy.setHandle(properties);
        if(properties instanceof DerivedModelList) {
            DerivedModelList stripList=(DerivedModelList)properties;
            copy=new MixedPropertySource(copy,stripList,dataModel,source,wellLog.getSettings());
            copy.setHandle(properties);
        }
        WellPropertyModel entry=new WellPropertyModel(wellLog,copy,context,sliceMap);
        entry.changeSupport.setValue(key);
        properties.addElement(entry);
        return entry;
    } //end method    
    /**
     * Works like addEntry, but the curve is a CurveIntervalStatistic over wellLog between min and
     * max.
     */
    public WellPropertyModel addEntryAt(WellLogTrack wellLog,ObservableModelList properties,NamedTreeNode source,double min,double max,Map sliceMap,String key) {
        Curve stat=new CurveIntervalStatistic(wellLog,min,max);
        return buildEntry(wellLog,properties,source,stat,sliceMap,key);
    } //end method
    /**
     * Builds the same curve that addEntryAt would, without creating or adding a WellPropertyModel.
     * moveEntry uses it to replace an entry's source. For a DerivedModelList the
     * MixedPropertySource wrapper is returned, otherwise the bare statistic.
     */
    private Curve createPoint(WellLogTrack wellLog,ObservableModelList properties,NamedTreeNode source,double min,double max) {
        Curve stat=new CurveIntervalStatistic(wellLog,min,max);
        stat.setHandle(properties);
        Curve copy;
        if(properties instanceof DerivedModelList) {
            DerivedModelList stripList=(DerivedModelList)properties;
            copy=new MixedPropertySource(stat,stripList,dataModel,source,wellLog.getSettings());
            copy.setHandle(properties);
            if(!stopEarly) {return copy;}
        } //end if(instanceof)
        copy=stat;
        return copy;
    } //end helper method
    /**
     * Removes each WellPropertyModel whose track is wellLog from every leaf prototype, then drops
     * wellLog from the open documents.
     */
    public void removeEntry(WellLogTrack wellLog) {
        boolean blackout=stopEarly;
        for(Iterator iterL=getLeaves().iterator();iterL.hasNext();) {
            ModelNode modelNode=(ModelNode)iterL.next();
            try {
                // Selection is switched off while the list is edited and restored in finally, even
                // when a removal throws.
                modelNode.setSelectable(false);
                ObservableModelList stripLog=modelNode.getProto();
                Iterator iterC=stripLog.getCurves().iterator();
                while(iterC.hasNext()) {
                    Curve proto=(Curve) iterC.next();
                    if(proto instanceof WellPropertyModel) {
                        WellPropertyModel entry=(WellPropertyModel)proto;
                        WellLogTrack stripWellLog=entry.getProperties();
                        if(wellLog==stripWellLog) {
                            stripLog.removeElement(entry);
                        } //end if
                    } //end if instanceof
                    if(blackout) {break;}
                } //end for(entries)
            } finally {
                modelNode.setSelectable(true);
            } //end finally
            // The leaf's size listener is notified after every leaf, whether or not anything was
            // removed from it.
            modelNode.sizeListener.stateChanged(new ChangeEvent(this));
            if(blackout) {break;}
        } //end for(models)
        // The assert is only checked when assertions are enabled. Otherwise a track that was not
        // open goes unnoticed.
        boolean hadLog=((ExtendedList)openDocuments.getValue()).remove(wellLog);
        assert hadLog;
    } //end method 
    public void moveEntry(WellPropertyModel curve,ModelNode fromModel,ModelNode toModel,NamedTreeNode source) {
        // Moving within the same model is a no-op. The curve stays where it is and no change is
        // fired.
        if(fromModel==toModel) {
            return;
        } //end if(=)
        final ObservableModelList fromProperties=fromModel.getProto();
        fromProperties.removeElement(curve);
        // The entry is rebuilt only when the target's readiness differs from whether the curve is
        // log backed. It gets a new interval statistic over its own depth range, so the depths
        // carry over.
        if(toModel.isReady()!=curve.isLogBacked()) {
            double min=curve.getMinDepth();
            double max=curve.getMaxDepth();
            NamedTreeNode src=source;
            // Source order: the explicit argument first, then the current sourceSelection, then
            // the first fallback source. So the fallback list must not be empty when both others
            // are null.
            if(src==null) {src=(NamedTreeNode)sourceSelection.getValue();}
            if(src==null) {src=(NamedTreeNode)((ExtendedList)fallbackSources.getValue()).get(0);}
            final Curve copy=createPoint(curve.getProperties(),toModel.getProto(),src,min,max);
            curve.setSourceAndParent(toModel.getProto(),copy);
        } //end if
        final ObservableModelList toProperties=toModel.getProto();
        toProperties.addElement(curve);
        curve.fireChanged();
    } //end method  
    /**
     * A null or empty path gives null. Otherwise the first segment picks a group by equals against
     * the three keys, and that group's findByPath gets the rest. For example, a path
     * [reservoirKey, x] calls reservoirNode.findByPath([x]). An unknown first segment gives null.
     */
    public TreeStyle findByPath(List path) {
        if(path==null||path.size()==0) {return null;}
        String start=(String)path.get(0);
        // subList is a view of path, so the group sees the remaining segments without a copy.
        List rest=path.subList(1,(path.size()));
        if(start.equals(reservoirKey)) {
            return reservoirNode.findByPath(rest);
        } else if(start.equals(nonReservoirKey)) {
            return nonReservoirNode.findByPath(rest);
        } else if(start.equals(eitherKey)) {
            return eitherNode.findByPath(rest);
        } else {return null;}
    } //end method
    /**
     * The summary goes through IndentingWriter and PrintWriter into the StringWriter, whose text
     * is read after writeSummary returns.
     */
    public String serialize() {
        final StringWriter stringWriter=new StringWriter();
        final IndentingWriter iWriter=new IndentingWriter(new PrintWriter(stringWriter));
        final ReportWriter2 rWriter=new ReportWriter2(iWriter);
        rWriter.writeSummary(this);
        return stringWriter.toString();
    }
    public Acceptor getTreeListener() {
        return treeListener;
    }
    public Acceptor getTableListener() {
        return tableListener;
    }
    private static char[] prepareChars(String string) {
        char[] buffer=string.toCharArray();
        // Only a one-character string gets this extra XOR with 0xf. Empty and longer strings pass
        // through unchanged.
        if(buffer.length== 1) {buffer[0]=((char)(buffer[0]^0xf));}
        return buffer;
    } // end maker
    // decodes the XOR-encoded string constants
    private static String decodeString(char[] buffer) {
        // XORs each character with a key picked by its index modulo 5, so index 5 reuses the key
        // of index 0. The result is interned.
        for(int i=0,j=buffer.length;i<j;i++) {
            char logic=0;
            switch(i%5) {
              case 0: logic='a';break;
              case 1: logic='8';break;
              case 2: logic=',';break;
              case 3: logic='z';break;
              default: logic=((char)15);
            } // end switch
            buffer[i]=((char)(buffer[i]^logic));
        } // end for
        return (new String(buffer)).intern(); 
    } // end decode 
} // end model
