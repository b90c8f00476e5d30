package com.velvorix.conditions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;

import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.RDF_Viewer.util.Style;

/**
 * Starts the viewer stand-in as a user does, with the Conditions plugin, and reads what the user
 * sees: the tables, the map painted into an image and the windows.
 */
public abstract class ViewerTestBase
{
	static final String PLUGINS = "stubs/plugins.xml";
	static final int ROUTE_GUIDANCE = 0, SIGN_SIGNAL = 1, TOLLS_ETC = 2, TRANSPORT = 3, TOLL_COST_XML = 4;
	private static int databases;

	RDFViewerComponent viewer;
	ConditionsPluginGUI gui;

	/**
	 * Starts the viewer on the sample map, changed by the SQL statements given, with the plugins
	 * of the plugins file.
	 */
	void startWithPlugins(String pluginsFile, String... sql) throws Exception
	{
		String url = "jdbc:h2:mem:test" + databases++ + ";INIT=RUNSCRIPT FROM 'stubs/sample-map.sql'";
		for (String statement : sql)
			url += "\\;" + statement.replace(";", "\\;");
		RDFViewerComponent.main(new String[] { url, pluginsFile });
		for (Window w : Window.getWindows())
		{
			if (w instanceof RDFViewerComponent && w.isDisplayable())
				viewer = (RDFViewerComponent) w;
		}
		gui = (ConditionsPluginGUI) viewer.getPluginByName("Conditions");
	}

	void start(String... sql) throws Exception
	{
		startWithPlugins(PLUGINS, sql);
	}

	@After
	public void closeWindows() throws Exception
	{
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	static <T> T edt(Callable<T> call) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(call.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	JPanel tab(int tab)
	{
		return (JPanel) ((JTabbedPane) gui.getComponent(0)).getComponentAt(tab);
	}

	/** The tab's top panel: the warning, when shown, and the Show all and Hide all buttons. */
	JPanel top(int tab)
	{
		return (JPanel) ((BorderLayout) tab(tab).getLayout()).getLayoutComponent(BorderLayout.NORTH);
	}

	JTable table(int tab)
	{
		return (JTable) ((JScrollPane) ((BorderLayout) tab(tab).getLayout()).getLayoutComponent(BorderLayout.CENTER)).getViewport().getView();
	}

	TableModel model(int tab)
	{
		return table(tab).getModel();
	}

	int row(int tab, int featType)
	{
		for (int r = 0; r < model(tab).getRowCount(); r++)
		{
			if (model(tab).getValueAt(r, 5).equals(featType))
				return r;
		}
		fail("no row for type " + featType);
		return -1;
	}

	/** Writes a cell as the table does when an edit stops. */
	void set(int tab, int featType, int column, Object value) throws Exception
	{
		edt(() -> {
			model(tab).setValueAt(value, row(tab, featType), column);
			return null;
		});
	}

	void show(int tab, int featType, boolean show) throws Exception
	{
		set(tab, featType, 0, show);
	}

	/** Sets the start link, link and node styles of a feature type to these colours. */
	void styles(int tab, int featType, Color start, Color link, Color node) throws Exception
	{
		set(tab, featType, 1, new Style(start, new BasicStroke(ConditionsPluginGUI.LINE_STROKE)));
		set(tab, featType, 2, new Style(link, new BasicStroke(ConditionsPluginGUI.LINE_STROKE)));
		set(tab, featType, 3, new Style(node, new BasicStroke(ConditionsPluginGUI.NODE_STROKE)));
	}

	/** Presses the Raise (column 6) or Lower (column 7) button of a row. */
	void press(int tab, int featType, int column) throws Exception
	{
		edt(() -> {
			table(tab).editCellAt(table(tab).convertRowIndexToView(row(tab, featType)), column);
			((JButton) table(tab).getEditorComponent()).doClick();
			return null;
		});
	}

	/** Clicks the first button, check box or the like that shows this text. */
	void click(Container in, String text) throws Exception
	{
		AbstractButton button = find(in, AbstractButton.class, text);
		assertNotNull(text, button);
		edt(() -> {
			button.doClick();
			return null;
		});
	}

	static <T extends Component> T find(Container in, Class<T> type, String text)
	{
		for (T c : all(in, type))
		{
			if (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
				return c;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> all(Container in, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c))
				found.add((T) c);
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The map as the viewer paints it, at the map component's size. */
	BufferedImage paint() throws Exception
	{
		return edt(() -> {
			BufferedImage image = new BufferedImage(viewer.getMapComponent().getWidth(), viewer.getMapComponent().getHeight(), BufferedImage.TYPE_INT_RGB);
			viewer.getMapComponent().paint(image.getGraphics());
			return image;
		});
	}

	/** The box around the pixels of this colour, or null when there are none. */
	static Rectangle box(BufferedImage image, Color color)
	{
		Rectangle box = null;
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				if (image.getRGB(x, y) == color.getRGB())
				{
					if (box == null)
						box = new Rectangle(x, y, 1, 1);
					else
						box.add(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return box;
	}

	/** Whether a pixel of this colour lies within 4 pixels of (x, y). */
	static boolean near(BufferedImage image, Color color, int x, int y)
	{
		for (int i = Math.max(0, x - 4); i <= Math.min(image.getWidth() - 1, x + 4); i++)
		{
			for (int j = Math.max(0, y - 4); j <= Math.min(image.getHeight() - 1, y + 4); j++)
			{
				if (image.getRGB(i, j) == color.getRGB())
					return true;
			}
		}
		return false;
	}

	/** Clicks the map on a pixel of this colour, halfway along the pixels of that colour. */
	void clickMap(Color color) throws Exception
	{
		BufferedImage image = paint();
		Rectangle box = box(image, color);
		assertNotNull(box);
		int x = (int) box.getCenterX(), y = box.y;
		while (image.getRGB(x, y) != color.getRGB())
			y++;
		int clickY = y;
		edt(() -> {
			viewer.getMapComponent().dispatchEvent(new MouseEvent(viewer.getMapComponent(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, x, clickY, 1, false));
			return null;
		});
	}

	/** What the call prints on stderr. */
	static String stderrOf(Callable<Void> call) throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try
		{
			call.call();
		}
		finally
		{
			System.setErr(err);
		}
		return out.toString();
	}
}
