// Stand-in (stubs/) of the map library's displayable map object.
package com.velvorix.rdf_psf_lite.map_object;

public class MapDisplayObject extends MapObject
{
}
