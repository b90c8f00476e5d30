// Stand-in (stubs/) of the map viewer's drawing style.
package com.velvorix.RDF_Viewer.util;

import java.awt.Color;
import java.awt.Stroke;

public class Style
{
	private Color color;
	private Stroke stroke;

	public Style(Color color, Stroke stroke)
	{
		this.color = color;
		this.stroke = stroke;
	}

	public Color getColor()
	{
		return color;
	}

	public Stroke getStroke()
	{
		return stroke;
	}
}
