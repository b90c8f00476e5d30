/*
 * Draws the sign and signal condition objects in the current map view over the road links they
 * belong to. The renderer registers itself with the map component on construction, and the map
 * component then calls render. For each functional-class index whose road-link layer is visible,
 * render gathers the conditions and road links within the view rectangle. It indexes the
 * conditions by feature type and tiled key and joins them to links on that key. Each visible match
 * strokes the link and may mark one end node, using the style of its feature summary.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionSignSig;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * It is a MDWorkflowElement which renders MapObjectConditionSignSig objects on the map.
 *
 */
public class CndSignSigRenderer implements MDWorkflowElement {

	/**
	 * Map queried per layer and view rectangle for both condition and road-link objects.
	 */
	private Map map;
	/**
	 * Holds the layer lists, layer visibility and sign/signal feature summaries that decide what
	 * is drawn and how.
	 */
	private ConditionsPluginGUI gui;

	/**
	 * Constructing the renderer also hooks it into the map component's drawing workflow.
	 */
	public CndSignSigRenderer(Map map, RDFViewerComponent mainComponent, ConditionsPluginGUI gui) {

		MapComponent mapComponent = mainComponent.getMapComponent();
		// Position 0 places it ahead of any workflow elements already added.
		mapComponent.addWorkflowElement(this, 0);
		this.map = map;
		this.gui = gui;
	}

	@Override
	public void render(MDContext context) throws Exception {

		// Returns before any lookups when every sign/signal feature type is hidden.
		if (!gui.getCndSignSigFeatureSummaries().anyConditionFeaturesVisible()) {
			return;
		}

		WgsRectangle rect = context.getCurrentMapViewRect();

		// Per-render index from feature type to tiled key to the conditions on that key, built
		// fresh each call.
		HashMap<Integer, HashMap<Long, List<MapObjectConditionSignSig>>> cndSignSigFTTiledKeyIndex =
				new HashMap<Integer, HashMap<Long, List<MapObjectConditionSignSig>>>();
		// Road links in view keyed by tiled key; a duplicate key from a later layer overwrites the
		// earlier link.
		HashMap<Long, MapDisplayObjectRoadLink> roadLinkMapObjects = new HashMap<Long, MapDisplayObjectRoadLink>();
		for (int fc = 0; fc < gui.cndSignSigLayersSortedByFc.size(); fc++) {
			// Uses the road-link layer with the same index for the visibility test. That array
			// must be at least as long as the condition layer list.
			if (gui.rdfDisplayPlugin.isLayerVisible((LayerTileLoaderMapDisplay) gui.navLinkLayersSortedByFc[fc])) {
				Iterator<List<MapObject>> cndSignSigTiles =
						map
								.getMapObjects(gui.cndSignSigLayersSortedByFc.get(fc), rect.left, rect.right, rect.bottom, rect.top, false)
								.values().iterator();
				while (cndSignSigTiles.hasNext()) {
					for (MapObject o : cndSignSigTiles.next()) {
						// Throws ClassCastException if the layer returns any object that is not a
						// sign/signal condition.
						MapObjectConditionSignSig cssMo = (MapObjectConditionSignSig) o;
						int featType = cssMo.featureTypeNum;
						// Lazily creates the inner map and list, so lists stored in the index are
						// never empty.
						if (cndSignSigFTTiledKeyIndex.containsKey(featType)) {
							if (cndSignSigFTTiledKeyIndex.get(featType).containsKey(cssMo.tiledKey)) {
								cndSignSigFTTiledKeyIndex.get(featType).get(cssMo.tiledKey).add(cssMo);
							} else {
								cndSignSigFTTiledKeyIndex.get(featType).put(cssMo.tiledKey, new ArrayList<MapObjectConditionSignSig>());
								cndSignSigFTTiledKeyIndex.get(featType).get(cssMo.tiledKey).add(cssMo);
							}
						} else {
							cndSignSigFTTiledKeyIndex.put(featType, new HashMap<Long, List<MapObjectConditionSignSig>>());
							cndSignSigFTTiledKeyIndex.get(featType).put(cssMo.tiledKey, new ArrayList<MapObjectConditionSignSig>());
							cndSignSigFTTiledKeyIndex.get(featType).get(cssMo.tiledKey).add(cssMo);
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
		// Summaries are processed in reverse, which leaves the feature type at index 0 drawn after
		// all others.
		for (int i = gui.getCndSignSigFeatureSummaries().getCndFeatureSummaries().size() - 1; i >= 0; i--) {
			int featType = gui.getCndSignSigFeatureSummaries().getCndFeatureSummaryAt(i).getFeatType();

			for (java.util.Map.Entry<Long, MapDisplayObjectRoadLink> roadLink : roadLinkMapObjects.entrySet()) {
				List<MapObjectConditionSignSig> listCssMo = null;
				// Links that carry no condition of the current feature type produce no drawing.
				if (cndSignSigFTTiledKeyIndex.containsKey(featType)
						&& cndSignSigFTTiledKeyIndex.get(featType).containsKey(roadLink.getKey())) {
					listCssMo = cndSignSigFTTiledKeyIndex.get(featType).get(roadLink.getKey());

				}

				if (listCssMo != null) {
					for (MapObjectConditionSignSig cssMo : listCssMo) {
						if (gui.getCndSignSigFeatureSummaries().getCndFeatureSummaryWithFT(cssMo.featureTypeNum).isVisible()) {
							// Sequence number 0 selects the start-link style; every other value
							// selects the regular link style.
							if (cssMo.seqNum == 0) {
								context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndSignSigFeatureSummaries()
										.getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getStartLinkStyle().getColor(), gui
										.getCndSignSigFeatureSummaries().getCndFeatureSummaryWithFT(cssMo.featureTypeNum)
										.getStartLinkStyle().getColor(), gui.getCndSignSigFeatureSummaries()
										.getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getStartLinkStyle().getStroke(), null, 0, false,
										1.0);
							} else {
								context.renderPolyLine(roadLink.getValue().latLonZ, gui.getCndSignSigFeatureSummaries()
										.getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getLinkStyle().getColor(), gui
										.getCndSignSigFeatureSummaries().getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getLinkStyle()
										.getColor(), gui.getCndSignSigFeatureSummaries().getCndFeatureSummaryWithFT(cssMo.featureTypeNum)
										.getLinkStyle().getStroke(), null, 0, false, 1.0);
							}
							// Only a non-negative atRef draws a node. The value 1 puts it at the
							// first vertex and other values at the last, reading three values per
							// vertex. For 12 values that is indices 9 and 10.
							if (cssMo.atRef >= 0) {
								context.renderPoint(
										(cssMo.atRef == 1) ? roadLink.getValue().latLonZ[0] : roadLink.getValue().latLonZ[roadLink
												.getValue().latLonZ.length - 3],
										(cssMo.atRef == 1) ? roadLink.getValue().latLonZ[1] : roadLink.getValue().latLonZ[roadLink
												.getValue().latLonZ.length - 2], gui.getCndSignSigFeatureSummaries()
												.getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getNodeStyle().getColor(), gui
												.getCndSignSigFeatureSummaries().getCndFeatureSummaryWithFT(cssMo.featureTypeNum)
												.getNodeStyle().getColor(), gui.getCndSignSigFeatureSummaries()
												.getCndFeatureSummaryWithFT(cssMo.featureTypeNum).getNodeStyle().getStroke(), null, 0,
										null);
							}
						}
					}
				}

			}
		}

	}
}
