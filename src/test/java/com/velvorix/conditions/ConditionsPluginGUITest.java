/*
 * Drives the Conditions plugin through the viewer as a user would. It checks that the five tabs
 * load the map's types and descriptions and that the plugin refuses to start without RDF Display.
 * It checks that chosen styles and the Raise and Lower order reach the painted map, that an
 * uncompiled layer disables its tab, and that Show all and Hide all set every row. Tables are read
 * through their models: column 0 is Show, 1 to 3 are the start link, link and node styles, 4 is
 * the description and 5 is the feature type.
 */
package com.velvorix.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.velvorix.RDF_Viewer.util.Style;

public class ConditionsPluginGUITest extends ViewerTestBase
{
	@Test
	public void loadsFiveTabsWithTheMapsDescriptions() throws Exception
	{
		start();
		assertEquals(5, ((JTabbedPane) gui.getComponent(0)).getTabCount());
		// Route guidance rows top to bottom; the divider type 30 comes last.
		int[] routeGuidance = { 4, 5, 7, 8, 9, 13, 14, 20, 39, 30 };
		for (int r = 0; r < routeGuidance.length; r++)
			assertEquals(routeGuidance[r], model(ROUTE_GUIDANCE).getValueAt(r, 5));
		assertEquals("Sample condition type 4", model(ROUTE_GUIDANCE).getValueAt(0, 4));
		assertEquals("the divider's own table", "Sample divider type 30", model(ROUTE_GUIDANCE).getValueAt(9, 4));
		// Row 8 is type 39.
		assertEquals("no description in the map", "", model(ROUTE_GUIDANCE).getValueAt(8, 4));
		assertEquals("Sample condition type 12", model(TOLL_COST_XML).getValueAt(row(TOLL_COST_XML, 12), 4));
	}

	@Test
	public void needsRDFDisplay() throws Exception
	{
		// A plugins file naming only Conditions, so RDF Display is absent when the plugin starts.
		File plugins = File.createTempFile("plugins", ".xml");
		plugins.deleteOnExit();
		FileWriter writer = new FileWriter(plugins);
		writer.write("<plugins><plugin name=\"Conditions\" class=\"com.velvorix.conditions.ConditionsPluginGUI\"/></plugins>");
		writer.close();
		String err = stderrOf(() -> {
			startWithPlugins(plugins.getPath());
			return null;
		});
		assertTrue(err, err.contains("Plugin Conditions requires 'RDF Display' plugin"));
		// The viewer holds no plugin named Conditions, so the lookup gives null.
		assertNull(gui);
		assertTrue("the viewer still opens", viewer.isVisible());
	}

	/** A colour chosen in a style cell's colour chooser is the one drawn. */
	@Test
	public void chosenStyleIsDrawn() throws Exception
	{
		start();
		show(ROUTE_GUIDANCE, 4, true);
		Color chosen = new Color(10, 200, 30);
		assertNull(box(paint(), chosen));
		// Runs later on the event thread because doClick may not return while the colour dialog is
		// open; this thread polls for the dialog instead.
		SwingUtilities.invokeLater(() -> {
			table(ROUTE_GUIDANCE).editCellAt(row(ROUTE_GUIDANCE, 4), 2);
			((JButton) table(ROUTE_GUIDANCE).getEditorComponent()).doClick();
		});
		JDialog dialog = null;
		// Polls up to 100 times at 100 ms, about 10 s. If no dialog appears, dialog stays null and
		// the find below fails.
		for (int i = 0; i < 100 && dialog == null; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isVisible())
					dialog = (JDialog) w;
			}
		}
		Container chooser = dialog;
		// Picking the colour and pressing OK writes it into the model's link style cell, column 2.
		edt(() -> {
			find(chooser, JColorChooser.class, null).setColor(chosen);
			find(chooser, JButton.class, "OK").doClick();
			return null;
		});
		assertEquals(chosen, ((Style) model(ROUTE_GUIDANCE).getValueAt(row(ROUTE_GUIDANCE, 4), 2)).getColor());
		assertNotNull("drawn on the link after the start link", box(paint(), chosen));
	}

	@Test
	public void raiseAndLowerDecideWhichTypeIsOnTop() throws Exception
	{
		start();
		Color red = new Color(250, 0, 0), blue = new Color(0, 0, 250);
		set(ROUTE_GUIDANCE, 4, 1, new Style(red, new BasicStroke(ConditionsPluginGUI.LINE_STROKE)));
		set(ROUTE_GUIDANCE, 7, 1, new Style(blue, new BasicStroke(ConditionsPluginGUI.LINE_STROKE)));
		show(ROUTE_GUIDANCE, 4, true);
		show(ROUTE_GUIDANCE, 7, true);
		// both start on link 101; the upper row draws on top
		BufferedImage image = paint();
		assertNotNull(box(image, red));
		assertNull(box(image, blue));

		// Each press of Raise (column 6) moves type 7 up one row. The order 4,5,7 becomes 4,7,5,
		// then 7,4,5, so blue now draws on top.
		press(ROUTE_GUIDANCE, 7, 6);
		press(ROUTE_GUIDANCE, 7, 6);
		assertEquals(7, model(ROUTE_GUIDANCE).getValueAt(0, 5));
		assertEquals(4, model(ROUTE_GUIDANCE).getValueAt(1, 5));
		assertEquals(5, model(ROUTE_GUIDANCE).getValueAt(2, 5));
		assertEquals("the moved row keeps its Show", true, model(ROUTE_GUIDANCE).getValueAt(0, 0));
		image = paint();
		assertNull(box(image, red));
		assertNotNull(box(image, blue));

		// Lower (column 7) moves 7 down one row, giving 4,7,5, so red is on top again.
		press(ROUTE_GUIDANCE, 7, 7);
		assertEquals(4, model(ROUTE_GUIDANCE).getValueAt(0, 5));
		assertEquals(7, model(ROUTE_GUIDANCE).getValueAt(1, 5));
		image = paint();
		assertNotNull(box(image, red));
		assertNull(box(image, blue));
	}

	@Test
	public void uncompiledLayerDisablesItsTab() throws Exception
	{
		// Marking only the FC2 layer of the group uncompiled is enough to disable the whole tab.
		start("UPDATE RDFPL_LAYER SET COMPILED = FALSE WHERE TABLE_NAME = 'RDFPL_TOLLCOSTXML_FC2'");
		JLabel warning = find(top(TOLL_COST_XML), JLabel.class, null);
		assertEquals("Toll Cost XML condition layer is uncompiled.", warning.getText());
		for (JButton button : all(top(TOLL_COST_XML), JButton.class))
			assertFalse(button.isEnabled());
		assertFalse(table(TOLL_COST_XML).isEnabled());
		assertNull("other tabs unaffected", find(top(TRANSPORT), JLabel.class, null));
		assertTrue(table(TRANSPORT).isEnabled());
	}

	@Test
	public void getShowLayerFollowsRDFDisplay() throws Exception
	{
		start();
		assertTrue(gui.getShowLayer("RDFPL_NAVLINK_FC1"));
		// Clicking RDF Display's FC1 check box hides that layer, and getShowLayer reflects it. A
		// layer name the display doesn't have gives false.
		click((Container) viewer.getPluginByName("RDF Display"), "RDFPL_NAVLINK_FC1");
		assertFalse(gui.getShowLayer("RDFPL_NAVLINK_FC1"));
		assertFalse("missing layer", gui.getShowLayer("RDFPL_NAVLINK_FC9"));
	}

	private void assertShown(int tab, boolean shown)
	{
		for (int r = 0; r < model(tab).getRowCount(); r++)
			assertEquals(shown, model(tab).getValueAt(r, 0));
	}

	/** Show all and Hide all override each row's own Show, in the table and in what is drawn. */
	@Test
	public void showAllAndHideAllOverrideRows() throws Exception
	{
		start();
		show(ROUTE_GUIDANCE, 4, true);
		click(top(ROUTE_GUIDANCE), "Hide all conditions");
		assertShown(ROUTE_GUIDANCE, false);
		assertFalse(gui.getCndRoutGuidFeatureSummaries().anyConditionFeaturesVisible());
		click(top(ROUTE_GUIDANCE), "Show all conditions");
		assertShown(ROUTE_GUIDANCE, true);
		// Type 39, which has no description, is shown too, so Show all covers every row.
		assertTrue(gui.getCndRoutGuidFeatureSummaries().isFTVisible(39));

		show(TOLL_COST_XML, 12, true);
		click(top(TOLL_COST_XML), "Hide all conditions");
		assertShown(TOLL_COST_XML, false);
		assertFalse(gui.anyCndTollCostXMLFeaturesVisible());
		click(top(TOLL_COST_XML), "Show all conditions");
		assertShown(TOLL_COST_XML, true);
		show(TOLL_COST_XML, 12, false);
		// The toll cost XML summaries are looked up by feature type. Hiding 12 after Show all
		// leaves 1 shown.
		assertTrue(gui.getCndTollCostXMLSummaries().get(1).isVisible());
		assertFalse(gui.getCndTollCostXMLSummaries().get(12).isVisible());
	}
}
