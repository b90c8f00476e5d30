// Stand-in (stubs/) of the map library's toll cost XML condition object.
package com.velvorix.rdf_psf_lite.map_object;

public class MapObjectConditionTollCostXML extends MapDisplayObject
{
	public int featureTypeNum, seqNum, atRef;
	public MapDisplayObjectRoadLink geometryMapObject;
	public String idType;
	public long conditionId;
}
