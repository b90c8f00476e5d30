/*
 * Draws the route-guidance condition objects in the current map view over the road links they
 * refer to. The constructor registers the renderer with the map component, and the map component
 * then calls render with a context. For each functional-class index whose road-link layer is
 * visible, render loads the condition objects and road links inside the view rectangle. It groups
 * the conditions by feature type and tiled key, then matches them to road links by that key. Each
 * visible condition strokes its link and may mark one end node, using the style of its feature
 * summary.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionRouteGuid;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * It is a MDWorkflowElement which renders MapObjectConditionRouteGuid objects on the map.
 *
 */
public class CndRoutGuidRenderer implements MDWorkflowElement {

	/**
	 * Source of the condition and road-link objects, queried by layer and view rectangle on every
	 * render.
	 */
	private Map map;
	/**
	 * Supplies the layer lists, layer visibility and the per-feature-type summaries that hold
	 * visibility flags and styles.
	 */
	private ConditionsPluginGUI gui;

	/**
	 * Registration with the map component happens here, so a renderer takes part in drawing as
	 * soon as it is constructed.
	 */
	public CndRoutGuidRenderer(Map map, RDFViewerComponent mainComponent, ConditionsPluginGUI gui) {

		MapComponent mapComponent = mainComponent.getMapComponent();
		// Inserted at workflow position 0, ahead of any elements already registered.
		mapComponent.addWorkflowElement(this, 0);
		this.map = map;
		this.gui = gui;
	}

	@Override
	public void render(MDContext context) throws Exception {

		// Skips all map queries when no feature type is switched on, so a hidden overlay costs
		// nothing.
		if (!gui.getCndRoutGuidFeatureSummaries().anyConditionFeaturesVisible()) {
			return;
		}

		WgsRectangle rect = context.getCurrentMapViewRect();

		// Index from feature type to tiled key to the conditions for that key. It is rebuilt from
		// scratch on each render, so nothing carries over between frames.
		HashMap<Integer, HashMap<Long, List<MapObjectConditionRouteGuid>>> cndRoutGuidFTTiledKeyIndex =
				new HashMap<Integer, HashMap<Long, List<MapObjectConditionRouteGuid>>>();
		// Road links by tiled key; if two visible layers return the same key, the one read later
		// replaces the earlier entry.
		HashMap<Long, MapDisplayObjectRoadLink> roadLinkMapObjects = new HashMap<Long, MapDisplayObjectRoadLink>();
		for (int fc = 0; fc < gui.cndRoutGuidLayersSortedByFc.size(); fc++) {
			// Visibility is checked on the road-link layer at index fc, not on the condition
			// layer. The navLinkLayersSortedByFc array must therefore have at least as many
			// entries as cndRoutGuidLayersSortedByFc.
			if (gui.rdfDisplayPlugin.isLayerVisible((LayerTileLoaderMapDisplay) gui.navLinkLayersSortedByFc[fc])) {
				Iterator<List<MapObject>> cndRoutGuidTiles =
						map
								.getMapObjects(gui.cndRoutGuidLayersSortedByFc.get(fc), rect.left, rect.right, rect.bottom,
										rect.top, false).values().iterator();
				while (cndRoutGuidTiles.hasNext()) {
					for (MapObject o : cndRoutGuidTiles.next()) {
						// The cast assumes the condition layer holds only route-guidance objects;
						// anything else throws ClassCastException out of render.
						MapObjectConditionRouteGuid crgMo = (MapObjectConditionRouteGuid) o;
						int featType = crgMo.featureTypeNum;
						// Creates the inner map and list the first time a feature type or key is
						// seen, so every list in the index has at least one entry.
						if (cndRoutGuidFTTiledKeyIndex.containsKey(featType)) {
							if (cndRoutGuidFTTiledKeyIndex.get(featType).containsKey(crgMo.tiledKey)) {
								cndRoutGuidFTTiledKeyIndex.get(featType).get(crgMo.tiledKey).add(crgMo);
							} else {
								cndRoutGuidFTTiledKeyIndex.get(featType).put(crgMo.tiledKey, new ArrayList<MapObjectConditionRouteGuid>());
								cndRoutGuidFTTiledKeyIndex.get(featType).get(crgMo.tiledKey).add(crgMo);
							}
						} else {
							cndRoutGuidFTTiledKeyIndex.put(featType, new HashMap<Long, List<MapObjectConditionRouteGuid>>());
							cndRoutGuidFTTiledKeyIndex.get(featType).put(crgMo.tiledKey, new ArrayList<MapObjectConditionRouteGuid>());
							cndRoutGuidFTTiledKeyIndex.get(featType).get(crgMo.tiledKey).add(crgMo);
						}
					}
				}

				Iterator<List<MapObject>> linkGeomTilesInRect =
						map.getMapObjects(gui.navLinkLayersSortedByFc[fc], rect.left, rect.right, rect.bottom, rect.top, false)
								.values().iterator();
				while (linkGeomTilesInRect.hasNext()) {
					for (MapObject mo : linkGeomTilesInRect.next()) {
						MapDisplayObjectRoadLink linkMapObject = (MapDisplayObjectRoadLink) mo;

						roadLinkMapObjects.put(linkMapObject.tiledKey, linkMapObject);
					}
				}
			}
		}
		// Walks the summaries from the last index to the first, so the feature type at index 0 is
		// drawn last.
		for (int i = gui.getCndRoutGuidFeatureSummaries().getCndFeatureSummaries().size() - 1; i >= 0; i--) {
			int featType = gui.getCndRoutGuidFeatureSummaries().getCndFeatureSummaryAt(i).getFeatType();

			for (java.util.Map.Entry<Long, MapDisplayObjectRoadLink> roadLink : roadLinkMapObjects.entrySet()) {
				List<MapObjectConditionRouteGuid> listCrgMo = null;
				// Road links with no condition of this feature type are passed over without
				// drawing.
				if (cndRoutGuidFTTiledKeyIndex.containsKey(featType)
						&& cndRoutGuidFTTiledKeyIndex.get(featType).containsKey(roadLink.getKey())) {
					listCrgMo = cndRoutGuidFTTiledKeyIndex.get(featType).get(roadLink.getKey());

				}

				if (listCrgMo != null) {
					for (MapObjectConditionRouteGuid crgMo : listCrgMo) {
						if (gui.getCndRoutGuidFeatureSummaries().getCndFeatureSummaryWithFT(crgMo.featureTypeNum).isVisible()) {
							// A sequence number of 0 uses the start-link style, and any other
							// value uses the ordinary link style.
							if (crgMo.seqNum == 0) {
								context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndRoutGuidFeatureSummaries()
										.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getStartLinkStyle().getColor(),
										gui.getCndRoutGuidFeatureSummaries().getCndFeatureSummaryWithFT(crgMo.featureTypeNum)
												.getStartLinkStyle().getColor(), gui.getCndRoutGuidFeatureSummaries()
												.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getStartLinkStyle().getStroke(), null,
										0, false, 1.0);
							} else {
								context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndRoutGuidFeatureSummaries()
										.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getLinkStyle().getColor(), gui
										.getCndRoutGuidFeatureSummaries().getCndFeatureSummaryWithFT(crgMo.featureTypeNum)
										.getLinkStyle().getColor(), gui.getCndRoutGuidFeatureSummaries()
										.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getLinkStyle().getStroke(), null, 0, false,
										1.0);
							}
							// A negative atRef draws no node. The value 1 marks the first vertex,
							// and any other non-negative value marks the last one. Vertices are
							// read in groups of three values. For example, with 9 values the last
							// point is at indices 6 and 7.
							if (crgMo.atRef >= 0) {
								context.renderPoint(
										(crgMo.atRef == 1) ? roadLink.getValue().latLonZ[0] : roadLink.getValue().latLonZ[roadLink
												.getValue().latLonZ.length - 3],
										(crgMo.atRef == 1) ? roadLink.getValue().latLonZ[1] : roadLink.getValue().latLonZ[roadLink
												.getValue().latLonZ.length - 2], gui.getCndRoutGuidFeatureSummaries()
												.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getNodeStyle().getColor(), gui
												.getCndRoutGuidFeatureSummaries().getCndFeatureSummaryWithFT(crgMo.featureTypeNum)
												.getNodeStyle().getColor(), gui.getCndRoutGuidFeatureSummaries()
												.getCndFeatureSummaryWithFT(crgMo.featureTypeNum).getNodeStyle().getStroke(), null, 0,
										null);
							}
						}
					}
				}

			}
		}

	}
}
