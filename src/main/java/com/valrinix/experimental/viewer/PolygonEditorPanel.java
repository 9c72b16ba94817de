package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import java.util.List;
import javax.swing.JPanel;

/**
 * Edits the points of a polygon selection: the list is loaded from the polygon (ActionForwarder3), written back
 * on Apply (ApplyActionListener4); the section chosen in the editor (section) becomes the session's selection (ApplyCommandListener2).
 */
class PolygonEditorPanel extends JPanel {
    final SeismicViewerModel session;
    final SeismicSelectionModel polygon;
    final PolygonPointList pointList = new PolygonPointList();
    final ObservableValue section = new ObservableValue();

    PolygonEditorPanel(SeismicViewerModel session, SeismicSelectionModel polygon) {
        this.session = session;
        this.polygon = polygon;
        // Loaded once here. setPoints copies the list, so edits leave the polygon's list unchanged
        // until they are written back.
        pointList.setPoints(refreshPoints(this));
    }

    /**
     * Reads the polygon's current points, not the editor's list.
     */
    static List refreshPoints(PolygonEditorPanel p) { return (List) p.polygon.points.getValue(); }
    /**
     * initPointList, getDataModel and polygonOf all return the same point list. Each following
     * pair of accessors likewise shares one field.
     */
    static PolygonPointList initPointList(PolygonEditorPanel p) { return p.pointList; }
    static PolygonPointList getDataModel(PolygonEditorPanel p) { return p.pointList; }
    static PolygonPointList polygonOf(PolygonEditorPanel p) { return p.pointList; }
    static SeismicSelectionModel getViewerModel(PolygonEditorPanel p) { return p.polygon; }
    static SeismicSelectionModel settingsOf(PolygonEditorPanel p) { return p.polygon; }
    static SeismicViewerModel viewerModelOf(PolygonEditorPanel p) { return p.session; }
    static SeismicViewerModel stateOf(PolygonEditorPanel p) { return p.session; }
    static ObservableValue dataModelOf(PolygonEditorPanel p) { return p.section; }
}
