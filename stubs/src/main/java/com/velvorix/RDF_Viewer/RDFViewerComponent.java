// Stand-in (stubs/) of the map viewer: a frame with the map and the plugins' side panels, and the
// viewer's start, which loads the plugins named in a plugins file.
package com.velvorix.RDF_Viewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.velvorix.rdf_psf_lite.Map;

public class RDFViewerComponent extends JFrame
{
	private static final long serialVersionUID = 1L;
	private Map map;
	private MapComponent mapComponent;
	private JPanel sidePanel = new JPanel();
	private HashMap<String, JTabbedPane> windows = new HashMap<String, JTabbedPane>();
	private LinkedHashMap<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	public RDFViewerComponent(Map map)
	{
		super("RDF Viewer");
		this.map = map;
		mapComponent = new MapComponent(map);
		sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
		sidePanel.setPreferredSize(new Dimension(620, 700));
		add(mapComponent, BorderLayout.CENTER);
		add(sidePanel, BorderLayout.EAST);
		setSize(1300, 800);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				for (Plugin plugin : plugins.values())
					plugin.shutdown();
				System.exit(0);
			}
		});
	}

	public Map getMap()
	{
		return map;
	}

	public MapComponent getMapComponent()
	{
		return mapComponent;
	}

	public Plugin getPluginByName(String name)
	{
		return plugins.get(name);
	}

	/**
	 * Adds c as a tab, titled with its name, to the side panel windowName.
	 */
	public void pluginWindowRegister(Container c, String windowName)
	{
		JTabbedPane window = windows.get(windowName);
		if (window == null)
		{
			window = new JTabbedPane();
			window.setBorder(BorderFactory.createTitledBorder(windowName));
			windows.put(windowName, window);
			sidePanel.add(window);
		}
		window.addTab(c.getName(), c);
	}

	/**
	 * args[0]: the map's JDBC URL; args[1]: the plugins file.
	 */
	public static void main(String[] args) throws Exception
	{
		final String url = args.length > 0 ? args[0] : "jdbc:h2:mem:rdf;INIT=RUNSCRIPT FROM 'stubs/sample-map.sql'";
		final String pluginsFile = args.length > 1 ? args[1] : "stubs/plugins.xml";
		final Map map = new Map(url);
		final NodeList pluginElements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pluginsFile))
				.getElementsByTagName("plugin");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				RDFViewerComponent viewer = new RDFViewerComponent(map);
				for (int i = 0; i < pluginElements.getLength(); i++)
				{
					Element config = (Element) pluginElements.item(i);
					try
					{
						Plugin plugin = (Plugin) Class.forName(config.getAttribute("class")).getDeclaredConstructor().newInstance();
						plugin.init1(config.getAttribute("name"), config, new Properties());
						viewer.plugins.put(config.getAttribute("name"), plugin);
					}
					catch (Exception e)
					{
						System.err.println(e.getMessage());
					}
				}
				for (String name : new ArrayList<String>(viewer.plugins.keySet()))
				{
					try
					{
						viewer.plugins.get(name).init2(viewer);
					}
					catch (Exception e)
					{
						viewer.plugins.remove(name);
						System.err.println(e.getMessage());
					}
				}
				viewer.setVisible(true);
			}
		});
	}
}
