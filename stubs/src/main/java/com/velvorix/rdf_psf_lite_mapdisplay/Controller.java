// Stand-in (stubs/) of the viewer's "RDF Display" plugin: a check box per navigable link layer,
// and the visible links drawn in light grey.
package com.velvorix.rdf_psf_lite_mapdisplay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.w3c.dom.Element;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

public class Controller extends JPanel implements Plugin
{
	private static final long serialVersionUID = 1L;

	public void init1(String name, Element config, Properties userSessionState) throws Exception
	{
		setName(name);
	}

	public void init2(final RDFViewerComponent mainComponent) throws Exception
	{
		final Map map = mainComponent.getMap();
		final LayerTileLoaderMapDisplay[] linkLayers = map.layers.getNavigableLinkLayerTileLoaderMapDisplaysSortedByFc();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (final LayerTileLoaderMapDisplay layer : linkLayers)
		{
			final JCheckBox box = new JCheckBox(layer.tableName, layer.visible);
			box.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					layer.visible = box.isSelected();
					mainComponent.getMapComponent().repaint();
				}
			});
			add(box);
		}
		mainComponent.getMapComponent().addWorkflowElement(new MDWorkflowElement() {
			public void render(MDContext context) throws Exception {
				WgsRectangle rect = context.getCurrentMapViewRect();
				for (LayerTileLoaderMapDisplay layer : linkLayers)
				{
					if (!layer.visible)
						continue;
					for (List<MapObject> tile : map.getMapObjects(layer, rect.left, rect.right, rect.bottom, rect.top, false).values())
					{
						for (MapObject o : tile)
							context.renderPolyLine(((MapDisplayObjectRoadLink) o).latLonZ, Color.LIGHT_GRAY, Color.LIGHT_GRAY, new BasicStroke(2), null, 0, false, 1.0);
					}
				}
			}
		}, 0);
		mainComponent.pluginWindowRegister(this, "RDF Content");
	}

	public boolean isLayerVisible(LayerTileLoaderMapDisplay layer)
	{
		return layer.visible;
	}

	public void shutdown()
	{
	}
}
