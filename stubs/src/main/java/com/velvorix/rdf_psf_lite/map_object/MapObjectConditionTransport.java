// Stand-in (stubs/) of the map library's condition object of a Transport condition layer.
package com.velvorix.rdf_psf_lite.map_object;

public class MapObjectConditionTransport extends MapObject
{
	public int featureTypeNum, seqNum, atRef;
}
