// Stand-in (stubs/) of the map viewer's table cell renderer for a Style: a short line in the
// style's colour and stroke.
package com.velvorix.RDF_Viewer.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StyleCellRenderer extends JComponent implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private Style style;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		style = (Style) value;
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		if (style == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(style.getColor());
		g2.setStroke(style.getStroke());
		g2.drawLine(getWidth() / 4, getHeight() / 2, getWidth() * 3 / 4, getHeight() / 2);
	}
}
