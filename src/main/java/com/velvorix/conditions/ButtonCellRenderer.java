/*
 * Draws Raise and Lower cells with one shared button, relabelled for each cell from the button the
 * editor stores as that cell's value.
 */
package com.velvorix.conditions;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the button of a Raise ("+") or Lower ("-") cell.
 */
public class ButtonCellRenderer implements TableCellRenderer
{
	private JButton button = new JButton();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		button.setText(((JButton)value).getText());
		return button;
	}
}
