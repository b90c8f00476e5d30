// Stand-in (stubs/) of the map library's layer list, read from the map database's RDFPL_LAYER.
package com.velvorix.rdf_psf_lite;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoader;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderAttribute;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderConditionTollCostXML;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;

public class Layers
{
	private List<LayerTileLoader> layers = new ArrayList<LayerTileLoader>();

	Layers(Connection connection) throws SQLException
	{
		List<String> baseTables = new ArrayList<String>();
		ResultSet rs = connection.createStatement().executeQuery(
				"SELECT TABLE_NAME, BASE_TABLE, COMPILED, VISIBLE FROM RDFPL_LAYER ORDER BY FC, TABLE_NAME");
		while (rs.next())
		{
			String tableName = rs.getString("TABLE_NAME");
			String baseTable = rs.getString("BASE_TABLE");
			LayerTileLoader layer;
			if (baseTable == null)
			{
				LayerTileLoaderMapDisplay linkLayer = new LayerTileLoaderMapDisplay();
				linkLayer.visible = rs.getBoolean("VISIBLE");
				layer = linkLayer;
			}
			else if (tableName.startsWith("RDFPL_TOLLCOSTXML"))
				layer = new LayerTileLoaderConditionTollCostXML();
			else
				layer = new LayerTileLoaderAttribute();
			layer.tableName = tableName;
			layer.compiled = rs.getBoolean("COMPILED");
			layers.add(layer);
			baseTables.add(baseTable);
		}
		for (int i = 0; i < layers.size(); i++)
		{
			if (baseTables.get(i) != null)
				((LayerTileLoaderAttribute) layers.get(i)).baseLinkGeomLayer = getLayerByTableName(baseTables.get(i));
		}
	}

	/**
	 * The navigable link layers, in FC order.
	 */
	public LayerTileLoaderMapDisplay[] getNavigableLinkLayerTileLoaderMapDisplaysSortedByFc()
	{
		List<LayerTileLoaderMapDisplay> linkLayers = new ArrayList<LayerTileLoaderMapDisplay>();
		for (LayerTileLoader layer : layers)
		{
			if (layer instanceof LayerTileLoaderMapDisplay)
				linkLayers.add((LayerTileLoaderMapDisplay) layer);
		}
		return linkLayers.toArray(new LayerTileLoaderMapDisplay[0]);
	}

	public LayerTileLoader[] getLayerByTableNamePrefix(String prefix)
	{
		List<LayerTileLoader> found = new ArrayList<LayerTileLoader>();
		for (LayerTileLoader layer : layers)
		{
			if (layer.tableName.startsWith(prefix))
				found.add(layer);
		}
		return found.toArray(new LayerTileLoader[0]);
	}

	public LayerTileLoader getLayerByTableName(String name)
	{
		for (LayerTileLoader layer : layers)
		{
			if (layer.tableName.equals(name))
				return layer;
		}
		return null;
	}
}
