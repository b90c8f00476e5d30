package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTransport;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Draws transport-condition objects onto the road links of each visible functional-class layer,
 * using the styles and visibility in the GUI's feature summaries.
 */
public class CndTransportRenderer  implements MDWorkflowElement {
	private Map map;
	private ConditionsPluginGUI gui;

	public CndTransportRenderer(Map map, RDFViewerComponent mainComponent, ConditionsPluginGUI gui){
		MapComponent mapComponent = mainComponent.getMapComponent();
		// Constructing an instance registers it at position 0 of the map component's workflow, so
		// no separate registration call is needed.
		mapComponent.addWorkflowElement(this, 0);
		this.map = map;
		this.gui = gui;
	}

	@Override
	public void render(MDContext context) throws Exception {
		// Returning early here means no tiles are fetched when every feature type is hidden.
		if (!gui.getCndTransportFeatureSummaries().anyConditionFeaturesVisible())
	    {
	    //  No transportation condition feature visible -> exit
	      return;
	    }

		// This one rectangle bounds the tile queries for both the condition layers and the link
		// layers.
		final WgsRectangle rect = context.getCurrentMapViewRect();

	    //  HashMap<FeatureType, HashMap<TiledKey, List<MapObjectConditionTransport>>>
	    //  road links are kept separately by TiledKey

	    HashMap<Integer,HashMap<Long,List<MapObjectConditionTransport>>> cndTransportFTTiledKeyIndex = new HashMap<>();
	    // Keyed by tiledKey, so a link returned by several tiles is kept once, and the last one
	    // read wins.
	    HashMap<Long, MapDisplayObjectRoadLink> roadLinkMapObjects = new HashMap<>();

		// The functional classes that have a condition layer index both navLinkLayersSortedByFc and
		// cndTransportLayersSortedByFc. A condition layer is read only when the link layer of the
		// same class is visible.
		int fc;
		// Loop over the functional classes that have a condition layer
		for (fc=0; fc < gui.cndTransportLayersSortedByFc.size(); fc++)
		{
			// check if the link layer is visible
			if (gui.rdfDisplayPlugin.isLayerVisible((LayerTileLoaderMapDisplay) gui.navLinkLayersSortedByFc[fc]))
		  	{
				final Collection<List<MapObject>> cndTransportTiles = map.getMapObjects(gui.cndTransportLayersSortedByFc.get(fc), rect.left, rect.right, rect.bottom, rect.top, false).values();

		      	Iterator<List<MapObject>> cnd_ft_list_iter = cndTransportTiles.iterator();
		      	while (cnd_ft_list_iter.hasNext())
		      	{
		      		Iterator<MapObject> cnd_list_iter = cnd_ft_list_iter.next().iterator();
		      		while (cnd_list_iter.hasNext())
		      		{
		      			// The cast assumes the condition layer holds only
		      			// MapObjectConditionTransport. Any other object throws ClassCastException.
		      			MapObjectConditionTransport ctMo = (MapObjectConditionTransport)cnd_list_iter.next();
		      			// Builds the index featType -> tiledKey -> list, because several condition
		      			// objects can refer to the same link.
		      			final int featType = ctMo.featureTypeNum;
		      			// does the FEAT_TYPE already exist?
		      			if(cndTransportFTTiledKeyIndex.containsKey(featType))
		      			{
		      				// does the TiledKey already exist?
		      				if(cndTransportFTTiledKeyIndex.get(featType).containsKey(ctMo.tiledKey))
		      				{
		      					cndTransportFTTiledKeyIndex.get(featType).get(ctMo.tiledKey).add(ctMo);
		      				}
		      				else
		      				{// add new TiledKey and condition transport object
		      					cndTransportFTTiledKeyIndex.get(featType).put(ctMo.tiledKey , new ArrayList<>());
		      					cndTransportFTTiledKeyIndex.get(featType).get(ctMo.tiledKey).add(ctMo);
		      				}
		      			}
		      			else
		      			{ // add new Feature Type and condition transport object
		      				cndTransportFTTiledKeyIndex.put(featType , new HashMap<>());
		      				cndTransportFTTiledKeyIndex.get(featType).put( ctMo.tiledKey , new ArrayList<>());
		      				cndTransportFTTiledKeyIndex.get(featType).get(ctMo.tiledKey).add(ctMo);
		        		}
		      	    }// while()
		        }// while
				// Links are fetched for the same class and rectangle, so every indexed condition
				// can find its link by tiledKey.
				final Collection<List<MapObject>> linkTiles = map.getMapObjects(gui.navLinkLayersSortedByFc[fc], rect.left, rect.right, rect.bottom, rect.top, false).values();

		      	// put all linkTiles into roadLinkMapObjects hashmap with TileKey
			    Iterator<List<MapObject>> linkGeomTilesInRect = linkTiles.iterator();
			    while  (linkGeomTilesInRect.hasNext())
			    {
			        Iterator<MapObject> it_linkGeomList = linkGeomTilesInRect.next().iterator();
			        while (it_linkGeomList.hasNext())
			        {
			          // get MapDisplayObjectRoadLink
			          MapDisplayObjectRoadLink linkMapObject = (MapDisplayObjectRoadLink)it_linkGeomList.next();
			          // The key must match ctMo.tiledKey, because the drawing loop joins the two
			          // maps on it.
			          roadLinkMapObjects.put(linkMapObject.tiledKey, linkMapObject);
			        }//while

			    }//while

		}//if
	  }//for
	  //  All needed links are loaded and the HashMap prepared
	  //  Start rendering cnd_transport from last feature to first feature
	  for (int i = gui.getCndTransportFeatureSummaries().getCndFeatureSummaries().size()-1; i >=0; --i)
	  {
	      //  get FeatType
	      int featType = gui.getCndTransportFeatureSummaries().getCndFeatureSummaryAt(i).getFeatType();
	      // iterate over road links
	      for (java.util.Map.Entry<Long, MapDisplayObjectRoadLink > roadLink: roadLinkMapObjects.entrySet())
	      {
	        //  extract the list of condition transport objects for this link
	        List<MapObjectConditionTransport> listCtMo = null;

	        // Feature types are handled from the last summary to the first, so entries near the
	        // front of the list are drawn later. Each type walks every loaded link.
	        if (cndTransportFTTiledKeyIndex.containsKey(featType))
	        {
	          if (cndTransportFTTiledKeyIndex.get(featType).containsKey(roadLink.getKey()))
	          {
	            listCtMo = cndTransportFTTiledKeyIndex.get(featType).get(roadLink.getKey());
	          }//if in cnd_feat_key_index key
	        }//if in cnd_feat_key_index
	        // Null when this link carries no condition of this feature type. The link is then
	        // skipped.
	        if (listCtMo!=null)
	        {
	          Iterator<MapObjectConditionTransport> itCtMo = listCtMo.iterator();
	          // Every object in this list has the featType of summary i, so the summary lookup
	          // below finds an entry and does not return null.
	          while (itCtMo.hasNext())
	          {
	            //  current condition transport object
	            MapObjectConditionTransport ctMo = itCtMo.next();
	            //  is this feature type visible

	            if (gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).isVisible())
	            {
	              //  Draw start link or following link
	              if (ctMo.seqNum == 0)
	              {
	                //  seq_num 0 means this link is the start link

	                context.renderPolyLine(roadLink.getValue().latLonZ,
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getStartLinkStyle().getColor(),
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getStartLinkStyle().getColor(),
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getStartLinkStyle().getStroke(),
	                                       null,
	                                       0,
	                                       false,
	                                       1.0);

	              }
	              else
	              {
	                //  seq_num >0 means this link is not the start link
	                context.renderPolyLine(roadLink.getValue().latLonZ,
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getLinkStyle().getColor(),
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getLinkStyle().getColor(),
	                                       gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getLinkStyle().getStroke(),
	                                       null,
	                                       0,
	                                       false,
	                                       1.0);

	              }
	              //test if at_ref !=-1 -> means node number is there to be rendered
	              if (ctMo.atRef>=0)
	              {

	    			// latLonZ holds three values per vertex. atRef 1 marks the first vertex; any
	    			// other value of 0 or more marks the last. With 4 vertices the length is 12,
	    			// and the last vertex is read from indices 9 and 10. A negative atRef draws no
	    			// point.
	    			context.renderPoint(
	    					(ctMo.atRef==1)?roadLink.getValue().latLonZ[0]: roadLink.getValue().latLonZ[roadLink.getValue().latLonZ.length-3],
	    					(ctMo.atRef == 1)?roadLink.getValue().latLonZ[1] : roadLink.getValue().latLonZ[roadLink.getValue().latLonZ.length-2],
	    					gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getNodeStyle().getColor(),
	    					gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getNodeStyle().getColor(),
	    					gui.getCndTransportFeatureSummaries().getCndFeatureSummaryWithFT(ctMo.featureTypeNum).getNodeStyle().getStroke(),
	    					null,
	    					0,
	    					null
	    					);

	              }
	            }//if

	          }//while
	        }//if

	      }//roadLink
	  }//for i = to last index

	  return;
	}
}
