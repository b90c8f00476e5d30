// Stand-in (stubs/) of the map library's rectangle in WGS84 degrees.
package com.velvorix.rdf_psf_lite.util;

public class WgsRectangle
{
	public double left, right, bottom, top;
}
