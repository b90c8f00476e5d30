// Stand-in (stubs/) of the map viewer's table cell editor for a Style: a colour chooser on the
// style's colour; OK keeps the stroke with the chosen colour. Its callers hand it a table or the
// plugin's panel as the parent of the chooser.
package com.velvorix.RDF_Viewer.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StyleCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private Component parent;
	private JButton button = new JButton();
	private Style style;

	public StyleCellEditor(Component parent)
	{
		this.parent = parent;
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				final JColorChooser chooser = new JColorChooser(style.getColor());
				JColorChooser.createDialog(parent, "Style colour", true, chooser, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						style = new Style(chooser.getColor(), style.getStroke());
						stopCellEditing();
					}
				}, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelCellEditing();
					}
				}).setVisible(true);
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		style = (Style) value;
		return button;
	}

	public Object getCellEditorValue()
	{
		return style;
	}
}
