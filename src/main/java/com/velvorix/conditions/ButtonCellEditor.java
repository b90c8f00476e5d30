package com.velvorix.conditions;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Edits a Raise or Lower cell with a button labelled with the check box's text. Pressing it stops
 * editing, so the table writes the cell and the model's listener moves the feature type.
 */
public class ButtonCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;
	private JButton button;

	public ButtonCellEditor(JCheckBox checkBox)
	{
		super(checkBox);
		button = new JButton(checkBox.getText());
		button.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	stopCellEditing();
		    }
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		return button;
	}

	public Object getCellEditorValue()
	{
		return button;
	}
}
