// Stand-in (stubs/) of the map library's toll cost XML condition layer, whose clicked objects go
// to its click listener.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

import com.velvorix.rdf_psf_lite.MapObjectClickListener;

public class LayerTileLoaderConditionTollCostXML extends LayerTileLoaderAttribute
{
	public MapObjectClickListener clickListener;

	public void setClickListener(MapObjectClickListener listener)
	{
		clickListener = listener;
	}
}
