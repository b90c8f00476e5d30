// Stand-in (stubs/) of the map library's layer: one row of RDFPL_LAYER.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

public class LayerTileLoader
{
	public String tableName;
	public boolean compiled;
}
