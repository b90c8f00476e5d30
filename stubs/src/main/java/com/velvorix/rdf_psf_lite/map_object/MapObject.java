// Stand-in (stubs/) of the map library's map object: a row read from a layer.
package com.velvorix.rdf_psf_lite.map_object;

import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoader;

public class MapObject
{
	public long tiledKey;
	public LayerTileLoader layer;
}
