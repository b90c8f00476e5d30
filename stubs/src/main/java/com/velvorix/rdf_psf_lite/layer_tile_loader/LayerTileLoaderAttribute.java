// Stand-in (stubs/) of the map library's attribute layer, whose objects lie on the links of its
// base link layer.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

public class LayerTileLoaderAttribute extends LayerTileLoader
{
	public LayerTileLoader baseLinkGeomLayer;
}
