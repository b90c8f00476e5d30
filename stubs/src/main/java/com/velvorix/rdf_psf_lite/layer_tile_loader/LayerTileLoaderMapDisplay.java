// Stand-in (stubs/) of the map library's navigable link layer.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

public class LayerTileLoaderMapDisplay extends LayerTileLoader
{
	public boolean visible;
}
