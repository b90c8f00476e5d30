/*
 * Draws toll-cost conditions on the road links they belong to and shows a detail window for a
 * single condition. On each render pass, for every functional class whose link layer is visible,
 * it groups the condition objects in the view by link tiled key. It then walks that class's links
 * and draws each matching visible condition in its feature type's styles, registering the
 * condition as clickable. A details request queries the toll-cost table by one of two id kinds and
 * turns the stored cost string into an HTML table. That table is shown in a single reused frame.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollCostXML;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Map-display workflow element that draws toll-cost conditions and builds their detail window.
 */
public class CndTollsCostXMLRenderer implements MDWorkflowElement {

    private Map map;
    private ConditionsPluginGUI gui;

    /**
     * Registers itself with the map component at position 0 of the workflow; mainComponent is kept
     * because displayFrame later takes its icon from it.
     */
    public CndTollsCostXMLRenderer(Map map, RDFViewerComponent mainComponent, ConditionsPluginGUI gui) {

        this.mainComponent = mainComponent;
        MapComponent mapComponent = mainComponent.getMapComponent();
        mapComponent.addWorkflowElement(this, 0);
        this.map = map;
        this.gui = gui;
    }

    @Override
    public void render(MDContext context) throws Exception {

        // Nothing is queried or drawn while no toll-cost feature type is switched on.
        if (!gui.anyCndTollCostXMLFeaturesVisible()) {
            return;
        }

        WgsRectangle rect = context.getCurrentMapViewRect();
        // The functional classes that have a condition layer. A class's conditions are read only
        // while that class's link layer is visible.
        for (int fc = 0; fc < gui.cndTollCostXMLSortedByFc.size(); fc++) {
            // fc indexes both cndTollCostXMLSortedByFc and navLinkLayersSortedByFc, so the
            // link-layer array needs at least as many entries as the condition list.
            if ((gui.rdfDisplayPlugin.isLayerVisible((LayerTileLoaderMapDisplay) gui.navLinkLayersSortedByFc[fc]))) {
                // A fresh index per functional class means links of one class are matched only
                // against conditions of the same class.
                HashMap<Long, List<MapObjectConditionTollCostXML>> cndTollCostXMLTiledKeyIndex = new HashMap<Long, List<MapObjectConditionTollCostXML>>();
                Iterator<List<MapObject>> cndTollCostXMLTiles = this.map.getMapObjects(gui.cndTollCostXMLSortedByFc.get(fc), rect.left, rect.right, rect.bottom, rect.top, false).values().iterator();

                // group consecutive condition objects of a tile by the tiled key of their link
                while (cndTollCostXMLTiles.hasNext()) {
                    // The -1 start value is never a real key, so the first object of a tile never
                    // flushes a list.
                    long prevTiledKey = -1;

                    List<MapObjectConditionTollCostXML> listCteMo = new ArrayList<MapObjectConditionTollCostXML>();
                    for (MapObject o : cndTollCostXMLTiles.next()) {
                        MapObjectConditionTollCostXML cteMo = (MapObjectConditionTollCostXML) o;
                        // The list is stored only when the key changes, so same-key objects must
                        // be adjacent; with keys 5,5,7 the third object stores 5 -> [a,b] and
                        // starts a new list [c].
                        if (cteMo.tiledKey != prevTiledKey && prevTiledKey > 0) {
                            cndTollCostXMLTiledKeyIndex.put(prevTiledKey, listCteMo);
                            listCteMo = new ArrayList<MapObjectConditionTollCostXML>();
                            listCteMo.add(cteMo);
                        } else {
                            listCteMo.add(cteMo);
                        }
                        prevTiledKey = cteMo.tiledKey;
                    }
                    // This stores the tile's last run, 7 -> [c] in that example; an empty tile
                    // stores an empty list under -1.
                    cndTollCostXMLTiledKeyIndex.put(prevTiledKey, listCteMo);
                }

                // The links of the same functional class in the same view rectangle are the
                // geometry the conditions are drawn on.
                Iterator<List<MapObject>> linkGeomTilesInRect = this.map.getMapObjects(gui.navLinkLayersSortedByFc[fc], rect.left, rect.right, rect.bottom, rect.top, false).values().iterator();
                while (linkGeomTilesInRect.hasNext()) {
                    for (MapObject mo : linkGeomTilesInRect.next()) {
                        MapDisplayObjectRoadLink linkMapObject = (MapDisplayObjectRoadLink) mo;

                        List<MapObjectConditionTollCostXML> listCteMo = cndTollCostXMLTiledKeyIndex.get(linkMapObject.tiledKey);
                        if (listCteMo != null) {
                            for (MapObjectConditionTollCostXML cteMo : listCteMo) {
                                // Visibility is checked per condition by its feature type, so the
                                // types on one link can be shown or hidden separately.
                                if (gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).isVisible()) {
                                    // seqNum 0 takes the start-link style and any other value
                                    // takes the plain link style.
                                    if (cteMo.seqNum == 0) {
                                        context.renderPolyLine(linkMapObject.latLonZ, gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getStartLinkStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getStartLinkStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getStartLinkStyle().getStroke(), null, 0, false,1.0);
                                    } else {
                                        context.renderPolyLine(linkMapObject.latLonZ, gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getLinkStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getLinkStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getLinkStyle().getStroke(), null, 0, false,1.0);
                                    }
                                    // The link is attached before registration so the clickable
                                    // object carries the geometry it was drawn on.
                                    cteMo.geometryMapObject = linkMapObject;
                                    context.addClickableMapDisplayObject(cteMo);
                                    // atRef 1 marks the first shape point of the link, otherwise the last one
                                    if (cteMo.atRef >= 0) {
                                        // latLonZ holds three values per point, so indices 0 and 1
                                        // read the first point and length-3 and length-2 read the
                                        // last one; a negative atRef draws no point.
                                        context.renderPoint(cteMo.atRef == 1 ? linkMapObject.latLonZ[0] : linkMapObject.latLonZ[linkMapObject.latLonZ.length - 3], cteMo.atRef == 1 ? linkMapObject.latLonZ[1] : linkMapObject.latLonZ[linkMapObject.latLonZ.length - 2], gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getNodeStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getNodeStyle().getColor(), gui.getCndTollCostXMLSummaries().get(cteMo.featureTypeNum).getNodeStyle().getStroke(), null, 0, null);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Both statements are prepared on the first details request and reused by later ones.
     */
    PreparedStatement psMapId = null;
    PreparedStatement psMapIdEntry = null;

    /**
     * Loads the toll-cost row for a condition, builds HTML from it and opens the detail frame near
     * the given screen position; idType picks which column conditionId is matched against.
     */
    public void renderMoreDetails(String idType, Long conditionId, int screenX, int screenY) throws Exception {

        if (psMapId == null) {
            psMapId = map.prepareForAnyDB("select * from rdfpl_tollcostxml_data where map_id=?");
        }
        if (psMapIdEntry == null) {
            psMapIdEntry = map.prepareForAnyDB("select * from rdfpl_tollcostxml_data where map_id_entry=?");
        }

        ResultSet rs = null;
        // Only the two exact strings are accepted, and any other value throws before any field is
        // read.
        if (idType.equals("MAP_ID")) {
            psMapId.setLong(1, conditionId);
            rs = psMapId.executeQuery();
        } else if (idType.equals("MAP_ID_ENTRY")) {
            psMapIdEntry.setLong(1, conditionId);
            rs = psMapIdEntry.executeQuery();
        } else {
            throw new Exception("Invalid id type '" + idType + ", expected MAP_ID or MAP_ID_ENTRY");
        }

        String subRegionName = "";
        String payPointType = "";
        String kilometres = "";
        String costs = "";

        // With several matching rows the values of the last row win, and with no rows every field
        // stays an empty string.
        while (rs.next()) {
            subRegionName = rs.getString("SUB_REGION_NAME");

            payPointType = rs.getString("PAYPOINT_TYPE");
            kilometres = rs.getString("KILOMETRES");
            costs = rs.getString("COSTS");
        }

        // The header row has ten columns, which line up with fields 0 to 9 of each cost row
        // produced by parseCosts.
        String str = "<html><ul>"
                + "<li><b>Sub region name</b>: " + subRegionName + " \n"
                + " <li><b>Condition Id</b>: " + conditionId
                + " <li><b>PayPointType</b>: " + payPointType
                + " <li><b>Kilometres</b>: " + kilometres
                + " </ul>"
                + " <table border=\"2\" width=\"100%\"> "
                + "<tr> "
                + " <td>Currency </td> "
                + " <td>Cost</td> "
                + " <td>Accuracy</td> "
                + " <td>Discount Available</td> "
                + " <td>NonDay Light Hours</td> "
                + " <td>Day Light Hours</td> "
                + " <td>Price Per Kilometre</td> "
                + " <td>Payment Methods</td> "
                + " <td>Vehicle Ids</td> "
                + " <td>Pass</td> "
                + " </tr> "
                + parseCosts(costs)
                + "</table></html>";

        // The condition id becomes the frame title.
        displayFrame(conditionId, str, screenX, screenY);

    }

    // costs are ';'-separated rows of '/'-separated fields; fields from index 7 on are '-'-separated lists
    private static String parseCosts(String costs) {
        // For "EUR/5/x" the result is "<tr> \n<td>EUR </td><td>5 </td><td>x </td></tr>"; blank
        // rows between ';' separators add nothing.
        String costsParsed = "";
        String[] tollCosts = costs.split(";");

        for (String tollCost : tollCosts) {
            if (tollCost != null && tollCost.trim().length() > 0) {
                costsParsed += "<tr> \n";
                String[] cost = tollCost.split("/");
                for (int i = 0; i < cost.length; i++) {
                    // A field at index 7 or later such as "card-cash" becomes one cell holding the
                    // list items card and cash, and blank parts are dropped.
                    if (i >= 7 && cost[i] != null && cost[i].trim().length() > 0) {
                        String[] splits = cost[i].split("-");
                        costsParsed += "<td><ul>";
                        for (String split : splits) {
                            if (split != null && split.trim().length() > 0) {
                                costsParsed += "<li>" + split;
                            }
                        }
                        costsParsed += "</ul></td>";
                    } else {
                        // Fields before index 7 and blank fields at any index are copied as they
                        // are into a plain cell.
                        costsParsed += "<td>" + cost[i] + " </td>";
                    }
                }
                costsParsed += "</tr>";

            }

        }
        return costsParsed;
    }

    /**
     * One editor is created with the renderer and reused, so each details request replaces the
     * text of the same pane.
     */
    JEditorPane editor = new JEditorPane();

    /**
     * The frame is built only once, so its size and position come from the first call. Every
     * call sets the title to the shown condition's id, swaps the text and shows the frame again.
     */
    public void displayFrame(Long conditionId, String htmlStr, int screenX, int screenY) {
        if (infoFrame == null) {
            infoFrame = new JFrame("" + conditionId);
            infoFrame.setLayout(new BorderLayout());
            infoFrame.setSize(300, 400);
            infoFrame.setLocation(screenX, screenY);
            // mainComponent is set in the constructor, so this frame shares the main viewer's
            // icon.
            infoFrame.setIconImage(mainComponent.getIconImage());

            JPanel panel = new JPanel();

            panel.setLayout(new BorderLayout());
            editor.setContentType("text/html");

            JScrollPane scrollPane = new JScrollPane(editor);
            panel.add(scrollPane, BorderLayout.CENTER);

            infoFrame.add(panel);
        }
        infoFrame.setTitle("" + conditionId);

        // A null or empty string leaves the previous details in the pane.
        if (htmlStr != null && htmlStr.length() != 0) {
            editor.setText(htmlStr);
        }

        // Showing the frame again also brings back a frame the user has closed, because it is
        // hidden rather than rebuilt.
        infoFrame.setVisible(true);

    }

    /**
     * mainComponent is used only for the frame icon, and infoFrame stays null until the first
     * details request.
     */
    RDFViewerComponent mainComponent;
    JFrame infoFrame;
}
