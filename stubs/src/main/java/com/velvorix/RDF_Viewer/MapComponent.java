// Stand-in (stubs/) of the map viewer's map component: draws its workflow elements over a view
// of every navigable link, with no pan or zoom, and hands a click on a clickable object to the
// click listener of the object's layer.
package com.velvorix.RDF_Viewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderConditionTollCostXML;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollCostXML;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

public class MapComponent extends JComponent
{
	private static final long serialVersionUID = 1L;
	private Map map;
	private List<MDWorkflowElement> workflowElements = new ArrayList<MDWorkflowElement>();
	private WgsRectangle bounds;
	private MDContext lastContext;
	private List<MapDisplayObject> lastClickables = new ArrayList<MapDisplayObject>();

	public MapComponent(Map map)
	{
		this.map = map;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				click(e);
			}
		});
	}

	public void addWorkflowElement(MDWorkflowElement e, int index)
	{
		workflowElements.add(index, e);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (bounds == null)
			bounds = linkBounds();
		// The bounds fitted into the component at one scale, centred
		double scale = Math.min(getWidth() / (bounds.right - bounds.left), getHeight() / (bounds.top - bounds.bottom));
		WgsRectangle view = new WgsRectangle();
		view.left = (bounds.left + bounds.right - getWidth() / scale) / 2;
		view.right = (bounds.left + bounds.right + getWidth() / scale) / 2;
		view.bottom = (bounds.bottom + bounds.top - getHeight() / scale) / 2;
		view.top = (bounds.bottom + bounds.top + getHeight() / scale) / 2;
		List<MapDisplayObject> clickables = new ArrayList<MapDisplayObject>();
		MDContext context = new MDContext((Graphics2D) g.create(), view, scale, clickables);
		for (int i = workflowElements.size() - 1; i >= 0; i--)
		{
			try
			{
				workflowElements.get(i).render(context);
			}
			catch (Exception e)
			{
				System.err.println("Map drawing failed: " + e);
			}
		}
		lastContext = context;
		lastClickables = clickables;
	}

	/**
	 * The rectangle around every navigable link's shape points, with a margin.
	 */
	private WgsRectangle linkBounds()
	{
		WgsRectangle r = new WgsRectangle();
		r.left = r.bottom = Double.MAX_VALUE;
		r.right = r.top = -Double.MAX_VALUE;
		try
		{
			for (LayerTileLoaderMapDisplay layer : map.layers.getNavigableLinkLayerTileLoaderMapDisplaysSortedByFc())
			{
				for (List<MapObject> tile : map.getMapObjects(layer, -180, 180, -90, 90, false).values())
				{
					for (MapObject o : tile)
					{
						double[] latLonZ = ((MapDisplayObjectRoadLink) o).latLonZ;
						for (int i = 0; i + 1 < latLonZ.length; i += 3)
						{
							r.bottom = Math.min(r.bottom, latLonZ[i]);
							r.top = Math.max(r.top, latLonZ[i]);
							r.left = Math.min(r.left, latLonZ[i + 1]);
							r.right = Math.max(r.right, latLonZ[i + 1]);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Reading the links failed: " + e);
		}
		if (r.left > r.right)
		{
			r.left = r.bottom = 0;
			r.right = r.top = 1;
		}
		double margin = Math.max(r.right - r.left, r.top - r.bottom) * 0.05 + 0.0001;
		r.left -= margin;
		r.right += margin;
		r.bottom -= margin;
		r.top += margin;
		return r;
	}

	private void click(MouseEvent e)
	{
		for (MapDisplayObject obj : lastClickables)
		{
			double[] latLonZ = ((MapObjectConditionTollCostXML) obj).geometryMapObject.latLonZ;
			for (int i = 0; i + 4 < latLonZ.length; i += 3)
			{
				double distance = Line2D.ptSegDist(lastContext.x(latLonZ[i + 1]), lastContext.y(latLonZ[i]),
						lastContext.x(latLonZ[i + 4]), lastContext.y(latLonZ[i + 3]), e.getX(), e.getY());
				if (distance <= 5 && obj.layer instanceof LayerTileLoaderConditionTollCostXML)
				{
					WgsRectangle view = lastContext.getCurrentMapViewRect();
					double lon = view.left + (view.right - view.left) * e.getX() / getWidth();
					double lat = view.top - (view.top - view.bottom) * e.getY() / getHeight();
					((LayerTileLoaderConditionTollCostXML) obj.layer).clickListener.mouseClicked(obj, lon, lat, e);
					return;
				}
			}
		}
	}
}
