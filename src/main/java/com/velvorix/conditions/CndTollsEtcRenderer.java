/*
 * Draws toll-related conditions on road links in the current view, grouped by feature type. For
 * every functional class whose link layer is visible, it first indexes the condition objects by
 * feature type and then link tiled key, and it gathers that class's links by tiled key. After all
 * classes are read, it goes through the feature summaries from last to first, and for each type
 * draws the visible conditions on every gathered link that has one. Nothing is registered as
 * clickable here.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollsEtc;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Map-display workflow element that draws toll-related conditions in feature-type order.
 */
public class CndTollsEtcRenderer implements MDWorkflowElement {

    private Map map;
    private ConditionsPluginGUI gui;

    /**
     * Registers itself at position 0 of the map component's workflow; mainComponent is used only
     * for that and is not kept.
     */
    public CndTollsEtcRenderer(Map map, RDFViewerComponent mainComponent, ConditionsPluginGUI gui) {

        MapComponent mapComponent = mainComponent.getMapComponent();
        mapComponent.addWorkflowElement(this, 0);
        this.map = map;
        this.gui = gui;
    }

    @Override
    public void render(MDContext context) throws Exception {

        // Skips all querying while the summaries report no visible feature type.
        if (!gui.getCndTollsEtcFeatureSummaries().anyConditionFeaturesVisible()) {
            return;
        }

        WgsRectangle rect = context.getCurrentMapViewRect();

        // feature type -> link tiled key -> condition objects on that link
        HashMap<Integer, HashMap<Long, List<MapObjectConditionTollsEtc>>> cndTollsEtcFTTiledKeyIndex
                = new HashMap<Integer, HashMap<Long, List<MapObjectConditionTollsEtc>>>();

        // Links of every visible class share this map, and a link whose tiled key is already
        // present replaces the earlier one.
        HashMap<Long, MapDisplayObjectRoadLink> roadLinkMapObjects = new HashMap<Long, MapDisplayObjectRoadLink>();

        // fc bounds the condition-layer list but also indexes navLinkLayersSortedByFc, which needs
        // at least as many entries.
        for (int fc = 0; fc < gui.cndTollsEtcLayersSortedByFc.size(); fc++) {

            if ((gui.rdfDisplayPlugin.isLayerVisible((LayerTileLoaderMapDisplay) gui.navLinkLayersSortedByFc[fc]))) {

                Iterator<List<MapObject>> cndTollsEtcTiles = this.map.getMapObjects(gui.cndTollsEtcLayersSortedByFc.get(fc), rect.left, rect.right, rect.bottom, rect.top, false).values().iterator();

                while (cndTollsEtcTiles.hasNext()) {

                    for (MapObject o : cndTollsEtcTiles.next()) {

                        MapObjectConditionTollsEtc cteMo = (MapObjectConditionTollsEtc) o;
                        int featType = cteMo.featureTypeNum;

                        // Unlike the grouping in the toll-cost renderer, this keeps every object
                        // whatever its order; objects of type 3 on keys 5,7,5 give 3 -> {5 ->
                        // [a,c], 7 -> [b]}.
                        if (cndTollsEtcFTTiledKeyIndex.containsKey(featType)) {
                            if (cndTollsEtcFTTiledKeyIndex.get(featType).containsKey(cteMo.tiledKey)) {
                                cndTollsEtcFTTiledKeyIndex.get(featType).get(cteMo.tiledKey).add(cteMo);
                            } else {
                                cndTollsEtcFTTiledKeyIndex.get(featType).put(cteMo.tiledKey, new ArrayList<MapObjectConditionTollsEtc>());
                                cndTollsEtcFTTiledKeyIndex.get(featType).get(cteMo.tiledKey).add(cteMo);
                            }
                        } else {
                            cndTollsEtcFTTiledKeyIndex.put(featType, new HashMap<Long, List<MapObjectConditionTollsEtc>>());
                            cndTollsEtcFTTiledKeyIndex.get(featType).put(cteMo.tiledKey, new ArrayList<MapObjectConditionTollsEtc>());
                            cndTollsEtcFTTiledKeyIndex.get(featType).get(cteMo.tiledKey).add(cteMo);
                        }

                    }

                }

                // Only the links of a class whose layer is visible are gathered, and so only they
                // are drawn on.
                Iterator<List<MapObject>> linkGeomTilesInRect = this.map.getMapObjects(gui.navLinkLayersSortedByFc[fc], rect.left, rect.right, rect.bottom, rect.top, false).values().iterator();
                while (linkGeomTilesInRect.hasNext()) {
                    for (MapObject mo : linkGeomTilesInRect.next()) {
                        MapDisplayObjectRoadLink linkMapObject = (MapDisplayObjectRoadLink) mo;

                        roadLinkMapObjects.put(linkMapObject.tiledKey, linkMapObject);
                    }
                }
            }
        }

        // draw feature types in reverse summary order
        for (int i = (gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaries().size() - 1); i >= 0; i--) {
            // Types are drawn from the last summary to the first, so the first summary's type is
            // drawn last.
            int featType = gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryAt(i).getFeatType();

            // Every gathered link is checked once per feature type, so the work grows with the
            // number of links times the number of summaries.
            for (java.util.Map.Entry<Long, MapDisplayObjectRoadLink> roadLink : roadLinkMapObjects.entrySet()) {

                List<MapObjectConditionTollsEtc> listCteMo = null;

                if (cndTollsEtcFTTiledKeyIndex.containsKey(featType)) {
                    if (cndTollsEtcFTTiledKeyIndex.get(featType).containsKey(roadLink.getKey())) {

                        listCteMo = cndTollsEtcFTTiledKeyIndex.get(featType).get(roadLink.getKey());

                        if (listCteMo != null) {
                            for (MapObjectConditionTollsEtc cteMo : listCteMo) {
                                // The summary is looked up again by the condition's own type,
                                // which equals featType because the index is keyed by it.
                                if (gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).isVisible()) {
                                    if (cteMo.seqNum == 0) {
                                        context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getStartLinkStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getStartLinkStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getStartLinkStyle().getStroke(), null, 0, false,1.0);
                                    } else {
                                        context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getLinkStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getLinkStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getLinkStyle().getStroke(), null, 0, false,1.0);
                                    }
                                    // atRef 1 marks the first shape point of the link, otherwise the last one
                                    if (cteMo.atRef >= 0) {
                                        // latLonZ holds three values per point, so indices 0 and 1
                                        // are the first point and length-3 and length-2 the last;
                                        // a negative atRef draws no point.
                                        context.renderPoint(cteMo.atRef == 1 ? roadLink.getValue().latLonZ[0] : roadLink.getValue().latLonZ[roadLink.getValue().latLonZ.length - 3], cteMo.atRef == 1 ? roadLink.getValue().latLonZ[1] : roadLink.getValue().latLonZ[roadLink.getValue().latLonZ.length - 2],
                                                gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getNodeStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getNodeStyle().getColor(), gui.getCndTollsEtcFeatureSummaries().getCndFeatureSummaryWithFT(cteMo.featureTypeNum).getNodeStyle().getStroke(), null, 0, null);
                                    }

                                }
                            }
                        }

                    }
                }

            }

        }

    }

}
