// Stand-in (stubs/) of the map library's drawing context: draws onto the map component in a plain
// projection, x from longitude and y from latitude, at one scale in pixels per degree.
package com.velvorix.rdf_psf_lite.renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.List;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.util.WgsRectangle;

public class MDContext
{
	private Graphics2D g;
	private WgsRectangle view;
	private double scale;
	private List<MapDisplayObject> clickables;

	public MDContext(Graphics2D g, WgsRectangle view, double scale, List<MapDisplayObject> clickables)
	{
		this.g = g;
		this.view = view;
		this.scale = scale;
		this.clickables = clickables;
	}

	public WgsRectangle getCurrentMapViewRect()
	{
		return view;
	}

	/**
	 * The four trailing arguments are taken and not used by this stand-in.
	 */
	public void renderPolyLine(double[] latLonZ, Color lineColor, Color fillColor, Stroke stroke, Object unused1, int unused2, boolean unused3, double unused4)
	{
		Path2D.Double path = new Path2D.Double();
		for (int i = 0; i + 1 < latLonZ.length; i += 3)
		{
			if (i == 0)
				path.moveTo(x(latLonZ[i + 1]), y(latLonZ[i]));
			else
				path.lineTo(x(latLonZ[i + 1]), y(latLonZ[i]));
		}
		g.setColor(lineColor);
		g.setStroke(stroke);
		g.draw(path);
	}

	/**
	 * Draws a dot as wide as the stroke in fillColor. The three trailing arguments are not used.
	 */
	public void renderPoint(double lat, double lon, Color lineColor, Color fillColor, Stroke stroke, Object unused1, int unused2, Object unused3)
	{
		double width = stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() : 1;
		g.setColor(fillColor);
		g.fill(new Ellipse2D.Double(x(lon) - width / 2, y(lat) - width / 2, width, width));
	}

	public void addClickableMapDisplayObject(MapDisplayObject obj)
	{
		clickables.add(obj);
	}

	public double x(double lon)
	{
		return (lon - view.left) * scale;
	}

	public double y(double lat)
	{
		return (view.top - lat) * scale;
	}
}
