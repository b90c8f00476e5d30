// Stand-in (stubs/) of the map library's map: a map database read over JDBC (tables described in
// stubs/sample-map.sql).
package com.velvorix.rdf_psf_lite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoader;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionRouteGuid;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionSignSig;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollCostXML;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollsEtc;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTransport;

public class Map
{
	private static final String TILES_IN_RECT = " JOIN RDFPL_TILE T ON T.TILE_ID = O.TILE_ID WHERE O.TABLE_NAME = ?"
			+ " AND T.LEFT_LON <= ? AND T.RIGHT_LON >= ? AND T.BOTTOM_LAT <= ? AND T.TOP_LAT >= ?";

	// The condition object class of each condition layer prefix
	private static final java.util.Map<String, Class<? extends MapObject>> CONDITION_CLASSES = new LinkedHashMap<String, Class<? extends MapObject>>();
	static
	{
		CONDITION_CLASSES.put("RDFPL_ROUTGUID_CND", MapObjectConditionRouteGuid.class);
		CONDITION_CLASSES.put("RDFPL_SIGNSIG_CND", MapObjectConditionSignSig.class);
		CONDITION_CLASSES.put("RDFPL_TOLLSETC_CND", MapObjectConditionTollsEtc.class);
		CONDITION_CLASSES.put("RDFPL_TRANSPORT_CND", MapObjectConditionTransport.class);
		CONDITION_CLASSES.put("RDFPL_TOLLCOSTXML", MapObjectConditionTollCostXML.class);
	}

	private Connection connection;
	public Layers layers;

	public Map(String jdbcUrl) throws Exception
	{
		connection = DriverManager.getConnection(jdbcUrl);
		layers = new Layers(connection);
	}

	/**
	 * The layer's objects in each tile that overlaps the rectangle, by tile id, ordered by tiled
	 * key and then sequence number within a tile.
	 */
	public java.util.Map<Long, List<MapObject>> getMapObjects(LayerTileLoader layer, double left, double right, double bottom, double top, boolean wait) throws Exception
	{
		boolean links = layer instanceof LayerTileLoaderMapDisplay;
		PreparedStatement ps = connection.prepareStatement(links
				? "SELECT O.* FROM RDFPL_LINK O" + TILES_IN_RECT + " ORDER BY O.TILE_ID, O.TILED_KEY"
				: "SELECT O.* FROM RDFPL_CONDITION O" + TILES_IN_RECT + " ORDER BY O.TILE_ID, O.TILED_KEY, O.SEQ_NUM");
		ps.setString(1, layer.tableName);
		ps.setDouble(2, right);
		ps.setDouble(3, left);
		ps.setDouble(4, top);
		ps.setDouble(5, bottom);
		java.util.Map<Long, List<MapObject>> tiles = new LinkedHashMap<Long, List<MapObject>>();
		ResultSet rs = ps.executeQuery();
		while (rs.next())
		{
			MapObject o = links ? readLink(rs) : readCondition(layer, rs);
			o.tiledKey = rs.getLong("TILED_KEY");
			o.layer = layer;
			long tileId = rs.getLong("TILE_ID");
			if (!tiles.containsKey(tileId))
				tiles.put(tileId, new ArrayList<MapObject>());
			tiles.get(tileId).add(o);
		}
		ps.close();
		return tiles;
	}

	private MapObject readLink(ResultSet rs) throws Exception
	{
		MapDisplayObjectRoadLink link = new MapDisplayObjectRoadLink();
		String[] values = rs.getString("LAT_LON_Z").trim().split("\\s+");
		link.latLonZ = new double[values.length];
		for (int i = 0; i < values.length; i++)
			link.latLonZ[i] = Double.parseDouble(values[i]);
		return link;
	}

	private MapObject readCondition(LayerTileLoader layer, ResultSet rs) throws Exception
	{
		MapObject o = null;
		for (java.util.Map.Entry<String, Class<? extends MapObject>> entry : CONDITION_CLASSES.entrySet())
		{
			if (layer.tableName.startsWith(entry.getKey()))
				o = entry.getValue().newInstance();
		}
		o.getClass().getField("featureTypeNum").setInt(o, rs.getInt("FEAT_TYPE"));
		o.getClass().getField("seqNum").setInt(o, rs.getInt("SEQ_NUM"));
		o.getClass().getField("atRef").setInt(o, rs.getInt("AT_REF"));
		if (o instanceof MapObjectConditionTollCostXML)
		{
			((MapObjectConditionTollCostXML) o).idType = rs.getString("ID_TYPE");
			((MapObjectConditionTollCostXML) o).conditionId = rs.getLong("CONDITION_ID");
		}
		return o;
	}

	public PreparedStatement prepareForAnyDB(String sql) throws Exception
	{
		return connection.prepareStatement(sql);
	}

	public String getTableColumnAttributeDescriptions(String table, String column, String value) throws Exception
	{
		PreparedStatement ps = connection.prepareStatement(
				"SELECT DESCRIPTION FROM RDF_ATTRIBUTE_DESCRIPTION WHERE TABLE_NAME = ? AND COLUMN_NAME = ? AND ATTRIBUTE_VALUE = ?");
		ps.setString(1, table);
		ps.setString(2, column);
		ps.setString(3, value);
		ResultSet rs = ps.executeQuery();
		try
		{
			if (!rs.next())
				throw new Exception("No description of " + table + "." + column + " " + value);
			return rs.getString(1);
		}
		finally
		{
			ps.close();
		}
	}
}
