// Stand-in (stubs/) of the map library's road link: its shape points as lat, lon, z triples.
package com.velvorix.rdf_psf_lite.map_object;

public class MapDisplayObjectRoadLink extends MapDisplayObject
{
	public double[] latLonZ;
}
