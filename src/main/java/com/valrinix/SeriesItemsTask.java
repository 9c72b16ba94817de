/*
 * An observable list that is recomputed as a sequence of chart datasets. The order is leading
 * items, log track items from itemsTask's current value, trailing items, then one series item per
 * track and series kind that has viewer settings. Series items from the cached previous list are
 * reused when index, kind and settings all match, so unchanged entries keep their identity. Every
 * dataset in the result is bound to the viewer context's colourmap and output sources. Each loop
 * stops early if the panel's interrupt flag was set when the computation began.
 */
package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SeriesItemsTask extends ObservableList {
    final List leadingItems;
    final Thunk itemsTask;
    final List trailingItems;
    final WellLogModel context;
    final Thunk secondaryTask;
    final ViewerPanel owner;

    SeriesItemsTask(ViewerPanel owner, String name, Observable2[] dependencies, List leadingItems, Thunk itemsTask, List trailingItems, WellLogModel context, Thunk secondaryTask) {
        super(name, dependencies);
        this.owner = owner;
        this.leadingItems = leadingItems;
        this.itemsTask = itemsTask;
        this.trailingItems = trailingItems;
        this.context = context;
        this.secondaryTask = secondaryTask;
    }

    @Override
    protected List computeElements() {
        // The flag is read once, so later changes are not seen. When it is set, each loop stops
        // after its first element and the list may be partial.
        boolean interrupted = ViewerPanel.interruptFlag;
        // The previous result is used only for matching in findOrCreateItem and may be null.
        List cachedList = getCachedList();
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(leadingItems);
        // itemsTask's value must be a List of LogTrackItem, otherwise the casts fail.
        Iterator it = ((List) itemsTask.getValue()).iterator();
        while (it.hasNext()) {
            arrayList.add((LogTrackItem) it.next());
            if (interrupted) {
                break;
            }
        }
        arrayList.addAll(trailingItems);
        List list = (List)owner.model.trackPanel.tracks.getValue();
        // i is the track's position in the track list and becomes the series item's line index, so
        // moving a track produces new items.
        for (int i = 0; i < list.size(); i++) {
            TrackSettings trackSettings = (TrackSettings)list.get(i);
            for (SeriesBase seriesBase : SeriesBase.values()) {
                // Null settings mean this track has no series of this kind, and nothing is added.
                ViewerSettings viewerSettings = owner.settings.viewerSettingsMap.lookup(trackSettings.name, seriesBase);
                if (viewerSettings != null) {
                    arrayList.add(findOrCreateItem(cachedList, i, trackSettings, seriesBase, viewerSettings));
                }
                if (interrupted) {
                    break;
                }
            }
            if (interrupted) {
                break;
            }
        }
        // Binds every dataset, including leading, trailing and reused ones, again on each
        // recomputation.
        for (ChartDataset chartDataset : (List<ChartDataset>)arrayList) {
            chartDataset.nameState.colourmapNode.bind(ViewerPanel.getViewerContext(owner).colourmapSource);
            chartDataset.nameState.outputNode.bind(ViewerPanel.getViewerContext(owner).outputSource);
            if (interrupted) {
                break;
            }
        }
        return arrayList;
    }

    private ChartDataset findOrCreateItem(List list, int i, TrackSettings trackSettings, SeriesBase seriesBase, ViewerSettings viewerSettings) {
        boolean interrupted = ViewerPanel.interruptFlag;
        // With no cached list, as on a first computation, a new item is always created.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ChartDataset chartDataset = (ChartDataset) it.next();
                if ((chartDataset instanceof SeriesItem)) {
                    SeriesItem seriesItem = (SeriesItem) chartDataset;
                    // Matching needs the same settings instance (==), not merely equal settings.
                    if (seriesItem.lineIndex == i && seriesItem.kind == seriesBase && seriesItem.series == viewerSettings) {
                        return seriesItem;
                    }
                }
                if (interrupted) {
                    break;
                }
            }
        }
        // The new item gets the track's name and end value, the log model, the index, the panel
        // settings, the viewer settings, the kind and the secondary task.
        return new SeriesItem(trackSettings.name, trackSettings.endValue, context, i, owner.settings, viewerSettings, seriesBase, secondaryTask);
    }
}
