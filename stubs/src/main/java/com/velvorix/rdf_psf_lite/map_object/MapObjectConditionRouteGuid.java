// Stand-in (stubs/) of the map library's condition object of a RouteGuid condition layer.
package com.velvorix.rdf_psf_lite.map_object;

public class MapObjectConditionRouteGuid extends MapObject
{
	public int featureTypeNum, seqNum, atRef;
}
