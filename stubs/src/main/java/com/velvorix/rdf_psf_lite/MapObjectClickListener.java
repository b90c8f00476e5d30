// Stand-in (stubs/) of the map library's click listener.
package com.velvorix.rdf_psf_lite;

import java.awt.event.MouseEvent;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;

public interface MapObjectClickListener
{
	void mouseClicked(MapDisplayObject obj, double lon, double lat, MouseEvent e);
}
