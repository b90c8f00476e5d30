/*
 * Builds a tabbed Swing panel that lets the user show, hide, restyle and reorder five groups of
 * condition feature types drawn on the map, and reacts to clicks on toll cost XML map objects.
 * init1 stores the plugin name and a logger. init2 collects each group's condition layers in fc
 * order and records whether any of them is uncompiled. It then creates the five renderer objects,
 * builds the panel, fills the feature summaries with random colours and builds each table. Each
 * table is a view over one summary collection: edits write back into the summaries and repaint the
 * map, and the public getters hand out those same collections. The summaries must exist before the
 * tables are rebuilt, and initComponents must have created the tables before any rebuild sets
 * their models.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.RDF_Viewer.util.Style;
import com.velvorix.RDF_Viewer.util.StyleCellEditor;
import com.velvorix.RDF_Viewer.util.StyleCellRenderer;
import com.velvorix.rdf_psf_lite.MapObjectClickListener;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoader;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderAttribute;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderConditionTollCostXML;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectConditionTollCostXML;
import com.velvorix.rdf_psf_lite_mapdisplay.Controller;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * The same instance is the plugin panel and the map click listener. init2 passes it to every
 * renderer and registers it with each toll cost XML layer, so its public layer lists and summary
 * collections are the state those objects share with the tables.
 */
public class ConditionsPluginGUI extends JPanel implements Plugin, MapObjectClickListener
{
	private static final long 								serialVersionUID 				= 1L;
	/**
	 * Feature type codes for the route guidance tab, one table row each, with descriptions looked
	 * up in RDF_CONDITION. The divider code below is appended after them, so this tab gets ten
	 * rows.
	 */
	private static int[] CND_ROUTE_GUID_FTS = { 4, 5, 7, 8, 9, 13, 14, 20, 39 };
	/**
	 * Kept apart from the array above because its description is looked up in
	 * RDF_CONDITION_DIVIDER rather than RDF_CONDITION.
	 */
	private static int CND_ROUTE_GUID_DIV_FT 				= 30;	// Divider condition type
	/**
	 * Codes for the sign signal, tolls and transport tabs. buildFTHashes turns each code into one
	 * summary row in array order, giving 10, 5 and 4 rows.
	 */
	private static int[] CND_SIGN_SIG_FTS = { 10, 11, 16, 17, 18, 19, 21, 22, 38, 40 };
	private static int[] CND_TOLL_FTS = { 1, 3, 12, 31, 34 };
	private static int[] CND_TRANS_FTS = { 23, 25, 26, 27 };
	/**
	 * Codes 1 and 12 also appear in CND_TOLL_FTS, but the toll cost XML tab keeps its own
	 * summaries in a map keyed by code. Each of these codes therefore has an independent colour
	 * and Show state in the two tabs.
	 */
	private static int[] CND_TOLLCOSTXML_FTS= { 1, 12 };
	
	/**
	 * Widths handed to BasicStroke: every feature type gets start link and link styles of width 2
	 * and a node style of width 6.
	 */
	static final int LINE_STROKE 							= 2;
    static final int NODE_STROKE 							= 6;
    
    /**
     * Set by init2 and read by every button and table listener to reach the map component for a
     * repaint.
     */
    private RDFViewerComponent                              mainComponent;
    /**
     * Set in init1; initComponents uses it as the panel's component name and init2 puts it in its
     * error message.
     */
    private String                                          name;						// This is the name of the plugin
    public  Logger                                          logger;
    
    // Layers for the navigable links
    public LayerTileLoader[]		                        navLinkLayersSortedByFc;
    
    // Layers for the various conditions
    public List<LayerTileLoader>							cndRoutGuidLayersSortedByFc;		// RDFPL_ROUTGUID_CND
    /**
     * Each of these lists stays null when the map has no layer with the matching table name
     * prefix. When present, it holds the matching layers ordered by the index of their base link
     * layer in navLinkLayersSortedByFc. Anyone reading these public fields has to allow for null.
     */
    public List<LayerTileLoader>							cndSignSigLayersSortedByFc;			// RDFPL_SIGNSIG_CND
    public List<LayerTileLoader>							cndTollsEtcLayersSortedByFc;		// RDFPL_TOLLSETC_CND
    public List<LayerTileLoader>							cndTransportLayersSortedByFc;		// RDFPL_TRANSPORT_CND
    public List<LayerTileLoader>							cndTollCostXMLSortedByFc;			// RDFPL_TOLLCOSTXML
    
    // Flags to indicate if a condition layer is uncompiled
    private boolean											cndRoutGuidUncompiled			= false; 
    /**
     * Each flag becomes true in init2 when its list holds a null or uncompiled layer.
     * initComponents reads it to add a warning row and to disable that tab's buttons and table. A
     * null or empty list leaves the flag false.
     */
    private boolean 										cndSignSigUncompiled			= false;
    private boolean 										cndTollsEtcUncompiled			= false;
    private boolean 										cndTransportUncompiled			= false;
    private boolean 										cndTollCostXMLUncompiled		= false;
    
    /**
     * The 'RDF Display' plugin found by init2, which throws when it is absent.
     */
    public  Controller                                      rdfDisplayPlugin;
    
    /**
     * Created once in initComponents and kept for the plugin's life. Each rebuild replaces only
     * the model set on them.
     */
    private JTable				 							cndRouteGuidTable;					// For displaying the RDFPL_ROUTGUID_CND layers
    private JTable				 							cndSignSigTable;					// For displaying the RDFPL_SIGNSIG_CND layers
    private JTable				 							cndTollsEtcTable;					// For displaying the RDFPL_TOLLSETC_CND layers
    private JTable				 							cndTransportTable;					// For displaying the RDFPL_TRANSPORT_CND layers
    private JTable				 							cndTollCostXMLTable;				// For displaying the RDFPL_TOLLCOSTXML layers
    
    /**
     * A fresh model replaces the old one on every rebuild. The listeners read this field rather
     * than the model that fired the event, so after a rebuild they read the newest model.
     */
    private DefaultTableModel 								modelCndRouteGuid;
    private DefaultTableModel 								modelCndSignSig;
    private DefaultTableModel 								modelCndTollsEtc;
    private DefaultTableModel 								modelCndTransport;
    private DefaultTableModel 								modelCndTollCostXML;
    
    /**
     * Ordered lists of per feature type summaries. List order is the row order of the matching
     * table, and the Raise and Lower columns change that order through increaseArrayPosition and
     * decreaseArrayPosition.
     */
    private ConditionSummaryArrayList						cndRoutGuidFeatureSummaries		= new ConditionSummaryArrayList();
    private ConditionSummaryArrayList						cndSignSigFeatureSummaries		= new ConditionSummaryArrayList();
    private ConditionSummaryArrayList						cndTollsEtcFeatureSummaries		= new ConditionSummaryArrayList();
    private ConditionSummaryArrayList						cndTransportFeatureSummaries	= new ConditionSummaryArrayList();
    /**
     * Keyed by feature type code instead of ordered. Its rows follow the HashMap's iteration
     * order, and the key is written to the table's Feature Type column so the listener can look
     * the summary up again.
     */
    private HashMap<Integer, ConditionFeatureSummary>		cndTollCostXMLSummaries			= new HashMap<Integer, ConditionFeatureSummary>();
    
    /**
     * The only renderer kept in a field, because mouseClicked asks it to draw details for a
     * clicked toll cost object.
     */
    private CndTollsCostXMLRenderer							cndTollsCostXMLRenderer			= null;
    
    	/**
    	 * Stores the name that init2's error message and initComponents' setName rely on, so it
    	 * has to run before them. It also creates this class's logger.
    	 */
    	public void init1(String name, Element config, Properties userSessionState) throws Exception
        {
    		this.name             = name;
            // The logger is per class and set to Level.ALL, so its own level never filters out a
            // message.
            logger                = Logger.getLogger(getClass());
            logger.setLevel(Level.ALL);
        }

    	/**
    	 * Collects the five groups of condition layers, then builds everything that depends on
    	 * them. The order of steps matters: initComponents reads the uncompiled flags set here,
    	 * and the rebuild calls need both the tables created by initComponents and the summaries
    	 * filled by buildFTHashes.
    	 */
    	public void init2(RDFViewerComponent mainComponent) throws Exception
    	{
    		this.mainComponent = mainComponent;
            
            // Check for needed plugins
            rdfDisplayPlugin = (Controller)mainComponent.getPluginByName("RDF Display");
            // Setup stops here with an exception when the display plugin is absent, before any
            // layer or GUI work is done.
            if (rdfDisplayPlugin == null)
                throw new Exception("Plugin "+name+" requires 'RDF Display' plugin");
            
            // Get the navlink layers, sorted by fc
        	navLinkLayersSortedByFc = mainComponent.getMap().layers.getNavigableLinkLayerTileLoaderMapDisplaysSortedByFc();
        	
        	// Get the Route Guidance condition layers
        	LayerTileLoader[] cndRoutGuidLayersUnsorted = mainComponent.getMap().layers.getLayerByTableNamePrefix("RDFPL_ROUTGUID_CND");
	        // When no layer has this prefix, the list is never created and stays null. If layers
	        // exist but none has a matching base layer, the list is created empty.
	        if (cndRoutGuidLayersUnsorted.length > 0)
	        {
	        	cndRoutGuidLayersSortedByFc = new ArrayList<LayerTileLoader>();
				// The outer loop runs over fc and the inner loop over layers. Example: with nav
				// link layers [A, B] and condition layers [x based on B, y based on A], pass 0
				// adds y and pass 1 adds x, giving [y, x]. Every layer found by the prefix is cast
				// to LayerTileLoaderAttribute, so each is expected to be one.
				for (int fc = 0; fc < navLinkLayersSortedByFc.length; fc++)
		        {
		            for (int u = 0; u < cndRoutGuidLayersUnsorted.length; u++)
		            {
		                // Layers are matched by identity of their base link layer, so the list comes
		                // out ordered by fc. A layer whose base matches no navigable link layer is
		                // left out.
		                LayerTileLoader lu = cndRoutGuidLayersUnsorted[u];
		                if (((LayerTileLoaderAttribute)lu).baseLinkGeomLayer == navLinkLayersSortedByFc[fc])
		                	cndRoutGuidLayersSortedByFc.add(lu);
		            }
		        }
	        }
	        
	        // Get the Sign Signal condition layers
	        LayerTileLoader[] cndSignSigLayersUnsorted = mainComponent.getMap().layers.getLayerByTableNamePrefix("RDFPL_SIGNSIG_CND");
	        // As with route guidance, a map without sign signal layers leaves
	        // cndSignSigLayersSortedByFc null.
	        if (cndSignSigLayersUnsorted.length > 0)
	        {
	        	cndSignSigLayersSortedByFc = new ArrayList<LayerTileLoader>();
				for (int fc = 0; fc < navLinkLayersSortedByFc.length; fc++)
		        {
		            for (int u = 0; u < cndSignSigLayersUnsorted.length; u++)
		            {
		                // Same rule as the route guidance loop: matching is by identity, and the
		                // result is ordered by fc.
		                LayerTileLoader lu = cndSignSigLayersUnsorted[u];
		                if (((LayerTileLoaderAttribute)lu).baseLinkGeomLayer == navLinkLayersSortedByFc[fc])
		                	cndSignSigLayersSortedByFc.add(lu);
		            }
		        }
	        }
	        
	        // Get the Tolls Etc condition layers
	        LayerTileLoader[] cndTollsEtcLayersUnsorted = mainComponent.getMap().layers.getLayerByTableNamePrefix("RDFPL_TOLLSETC_CND");
	        if (cndTollsEtcLayersUnsorted.length > 0)
	        {
	        	cndTollsEtcLayersSortedByFc = new ArrayList<LayerTileLoader>();
				for (int fc = 0; fc < navLinkLayersSortedByFc.length; fc++)
		        {
		            for (int u = 0; u < cndTollsEtcLayersUnsorted.length; u++)
		            {
		                // Same rule as the route guidance loop: matching is by identity, and the
		                // result is ordered by fc.
		                LayerTileLoader lu = cndTollsEtcLayersUnsorted[u];
		                if (((LayerTileLoaderAttribute)lu).baseLinkGeomLayer == navLinkLayersSortedByFc[fc])
		                	cndTollsEtcLayersSortedByFc.add(lu);
		            }
		        }
	        }

	        // Get the Transport condition layers
	        LayerTileLoader[] cndTransportLayersUnsorted = mainComponent.getMap().layers.getLayerByTableNamePrefix("RDFPL_TRANSPORT_CND");
	        if (cndTransportLayersUnsorted.length > 0)
	        {
	        	cndTransportLayersSortedByFc = new ArrayList<LayerTileLoader>();
				for (int fc = 0; fc < navLinkLayersSortedByFc.length; fc++)
		        {
		            for (int u = 0; u < cndTransportLayersUnsorted.length; u++)
		            {
		                // Same rule as the route guidance loop: matching is by identity, and the
		                // result is ordered by fc.
		                LayerTileLoader lu = cndTransportLayersUnsorted[u];
		                if (((LayerTileLoaderAttribute)lu).baseLinkGeomLayer == navLinkLayersSortedByFc[fc])
		                	cndTransportLayersSortedByFc.add(lu);
		            }
		        }
	        }
	        
	        // Get the TollCostXML condition layers
	        LayerTileLoader[] cndTollCostXMLLayersUnsorted = mainComponent.getMap().layers.getLayerByTableNamePrefix("RDFPL_TOLLCOSTXML");
	        if (cndTollCostXMLLayersUnsorted.length > 0)
	        {
	        	cndTollCostXMLSortedByFc = new ArrayList<LayerTileLoader>();
				// If the nav link array is empty, this outer loop never runs. The toll cost XML
				// layers are then not registered for clicks at all, and the list built here stays
				// empty.
				for (int fc = 0; fc < navLinkLayersSortedByFc.length; fc++)
		        {
		            for (int u = 0; u < cndTollCostXMLLayersUnsorted.length; u++)
		            {
		                LayerTileLoader lu = cndTollCostXMLLayersUnsorted[u];
		                // Each toll cost XML layer is cast both to
		                // LayerTileLoaderConditionTollCostXML and, a few lines below, to
		                // LayerTileLoaderAttribute, so it has to be both.
		                LayerTileLoaderConditionTollCostXML llu = (LayerTileLoaderConditionTollCostXML)lu;
		                // This runs inside both loops, so every toll cost XML layer is registered
		                // once per fc pass, whether or not it matches this fc.
		                llu.setClickListener(this); 	// Register this plugin as the click listener
		                if (((LayerTileLoaderAttribute)lu).baseLinkGeomLayer == navLinkLayersSortedByFc[fc])
		                	cndTollCostXMLSortedByFc.add(lu);
		            }
		        }
	        }
	        
	        // Check to see if each condition layer is uncompiled (so that we can issue a warning to the user)
	        if(cndRoutGuidLayersSortedByFc != null)
	        {
		        // One null or uncompiled layer marks the whole route guidance group. The loop does
		        // not stop early, but a later compiled layer can't clear the flag once it is set.
		        for(LayerTileLoader layerTileLoader : cndRoutGuidLayersSortedByFc)
		        {
		        	if(layerTileLoader == null || !layerTileLoader.compiled)
		        	{
		        		cndRoutGuidUncompiled = true;
		        	}
		        }
	        }
	        // The same any-layer rule marks the sign signal, tolls, transport and toll cost XML
	        // groups below.
	        if(cndSignSigLayersSortedByFc != null)
	        {
		        for(LayerTileLoader layerTileLoader : cndSignSigLayersSortedByFc)
		        {
		        	if(layerTileLoader == null || !layerTileLoader.compiled)
		        	{
		        		cndSignSigUncompiled = true;
		        	}
		        }
	        }
	        if(cndTollsEtcLayersSortedByFc != null)
	        {
	            for(LayerTileLoader layerTileLoader : cndTollsEtcLayersSortedByFc)
	            {
	            	if(layerTileLoader == null || !layerTileLoader.compiled)
	            	{
	            		cndTollsEtcUncompiled = true;
	            	}
	            }
	        }
	        if(cndTransportLayersSortedByFc != null)
	        {
	            for(LayerTileLoader layerTileLoader : cndTransportLayersSortedByFc)
	            {
	            	if(layerTileLoader == null || !layerTileLoader.compiled)
	            	{
	            		cndTransportUncompiled = true;
	            	}
	            }
	        }
	        if(cndTollCostXMLSortedByFc != null)
	        {
	            for(LayerTileLoader layerTileLoader : cndTollCostXMLSortedByFc)
	            {
	            	if(layerTileLoader == null || !layerTileLoader.compiled)
	            	{
	            		cndTollCostXMLUncompiled = true;
	            	}
	            }
	        }
            
	        // Create the renderers that draw the condition layers
            new CndRoutGuidRenderer(mainComponent.getMap(), mainComponent, this);
            // The results of these constructors are not stored. Each constructor receives this
            // plugin, through which it can reach the public layer lists and the summary getters.
            new CndSignSigRenderer(mainComponent.getMap(), mainComponent, this);
            new CndTollsEtcRenderer(mainComponent.getMap(), mainComponent, this);
            new CndTransportRenderer(mainComponent.getMap(), mainComponent, this);
            cndTollsCostXMLRenderer = new CndTollsCostXMLRenderer(mainComponent.getMap(), mainComponent, this);
            
            // Register the condition plugin GUI in the "RDF Content" window
            mainComponent.pluginWindowRegister(initComponents(), "RDF Content");
            
            // Build the feature summaries for each condition type, with random colours
            buildFTHashes(mainComponent.getMap());
            
            // Build the GUI tables
            rebuildCndRouteGuidTable();
            // Each rebuild fills its table from the summaries that buildFTHashes has just created.
            // Called before buildFTHashes, the tables would have no rows.
            rebuildCndSignSigTable();
            rebuildCndTollsEtcTable();
            rebuildCndTransportTable();
            // False makes the toll cost XML tab start with every Show box cleared and every toll
            // cost summary invisible.
            rebuildCndTollCostXML(false);
    	}

    	/**
    	 * Builds five tabs with the same layout: a grid of show all and hide all buttons at the
    	 * top, with a warning row first when the group is uncompiled, over a scrollable table. It
    	 * stores the five tables in fields and returns this panel itself, which init2 registers as
    	 * the plugin window.
    	 */
    	private Container initComponents()
		{
			setName(name) ;
			JButton												cndsRouteGuidShowAll;
			JButton												cndsRouteGuidHideAll;
			JTabbedPane 										tabbedPane;
			JPanel 												cndRouteGuidPanel;
			JPanel 												cndRouteGuidPanelTop;
			JPanel 												cndRouteGuidEmptyPanel;
			JLabel 												cndRouteGuidUncompiledLabel;
			JScrollPane 										cndRouteGuidScrollPane;

			JButton												cndSignSigShowAll;
			JButton												cndSignSigHideAll;
			JPanel 												cndSignSigPanel;
			JPanel 												cndSignSigPanelTop;
			JPanel 												cndSignSigEmptyPanel;
			JLabel 												cndSignSigUncompiledLabel;
			JScrollPane											cndSignSigScrollPane;

			JButton												cndTollsEtcShowAll;
			JButton												cndTollsEtcHideAll;
			JPanel 												cndTollsEtcPanel;
			JPanel 												cndTollsEtcPanelTop;
			JPanel 												cndTollsEtcEmptyPanel;
			JLabel 												cndTollsEtcUncompiledLabel;
			JScrollPane											cndTollsEtcScrollPane;

			JButton												cndTransportShowAll;
			JButton												cndTransportHideAll;
			JPanel 												cndTransportPanel;
			JPanel 												cndTransportPanelTop;
			JPanel 												cndTransportEmptyPanel;
			JLabel 												cndTransportUncompiledLabel;
			JScrollPane											cndTransportScrollPane;
			
			JButton												cndTollCostXMLShowAll;
			JButton												cndTollCostXMLHideAll;
			JPanel 												cndTollCostXMLPanel;
			JPanel 												cndTollCostXMLPanelTop;
			JPanel 												cndTollCostXMLEmptyPanel;
			JLabel 												cndTollCostXMLUncompiledLabel;
			JScrollPane											cndTollCostXMLScrollPane;

			cndsRouteGuidShowAll 								= new JButton();
			cndsRouteGuidHideAll 								= new JButton();
			cndsRouteGuidShowAll.setText("Show all conditions");
			cndsRouteGuidShowAll.setToolTipText("Layer must be shown to see conditions");
			cndsRouteGuidHideAll.setText("Hide all conditions");
			// Show all marks every summary in the group visible, rebuilds the table so the Show
			// column picks up the new values, then repaints the map. Without the rebuild, the
			// check boxes would keep the values copied into the old model.
			cndsRouteGuidShowAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndRoutGuidFeatureSummaries.setAllFTVisible(true);
			        rebuildCndRouteGuidTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			cndsRouteGuidHideAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndRoutGuidFeatureSummaries.setAllFTVisible(false);
			        rebuildCndRouteGuidTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			
			// Renderers are chosen per column: columns 6 and 7 draw the Raise and Lower buttons,
			// and columns 1 to 3 draw the three styles. Columns 0, 4 and 5 fall back to JTable's
			// class based defaults, which give column 0 a check box because the model reports
			// Boolean for it.
			cndRouteGuidTable = new JTable() 
			{
	            private static final long 						serialVersionUID 		= 1L;
	            
	            public TableCellRenderer getCellRenderer(int row, int column) 
				{
					if (column == 6)
					{
						return upButtonCellRenderer;
					}
					else if (column == 7)
					{
						return downButtonCellRenderer;
					}
					else if (column == 1 || column == 2 || column == 3)
					{
						return styleCellRenderer;
					}
					else 
					{
						return super.getCellRenderer(row, column);
					}
				}
				
				// Mirrors the renderer choice, so the style columns open a StyleCellEditor and the
				// button columns open a ButtonCellEditor. Column 0 reaches JTable's Boolean editor
				// through the last branch.
				public TableCellEditor getCellEditor(int row, int column) 
				{
					if (column == 1 || column == 2 || column == 3)
					{
						return styleCellEditor;
					}
					else if (column == 6)
					{
						return upButtonCellEditor;
					}
					else if (column == 7)
					{
						return downButtonCellEditor;
					}
					else if (column == 4 || column == 5)
					{
						// No editor, so the cell can't be edited
						return null;
					}
					else 
					{
						return super.getCellEditor(row, column);
					}
					
				}

	            // These fields belong to the anonymous JTable, so each table has its own renderers
	            // and editors. They are assigned right after JTable's own constructor finishes,
	            // even though they are declared below the methods that return them.
	            ButtonCellRenderer 								upButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								upButtonCellEditor 		= new ButtonCellEditor(new JCheckBox("+"));
	            
	            ButtonCellRenderer 								downButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								downButtonCellEditor 	= new ButtonCellEditor(new JCheckBox("-"));

	            StyleCellRenderer 								styleCellRenderer 		= new StyleCellRenderer();
	            // Inside the anonymous class, this is the table, so the editor receives the table
	            // it edits. The toll cost XML tab's editor receives the outer panel instead.
	            StyleCellEditor									styleCellEditor 		= new StyleCellEditor(this);
			};
			
			cndRouteGuidTable.setBackground(new Color(175, 189, 195));
			cndRouteGuidTable.setRowHeight(50);
			// Each rebuild sets a new model, which gives the table a new sorter, so a sort order
			// chosen by clicking a header is lost after every rebuild.
			cndRouteGuidTable.setAutoCreateRowSorter(true);
			
			cndRouteGuidScrollPane = new JScrollPane();
			cndRouteGuidScrollPane.setViewportView(cndRouteGuidTable);
			cndRouteGuidScrollPane.setAutoscrolls(true);
			
			cndRouteGuidPanel = new JPanel(new BorderLayout());
			// The grid has two columns. With the warning it needs two rows: the label and an empty
			// filler panel take the first row, so the two buttons line up in the row below.
			cndRouteGuidPanelTop = new JPanel(new GridLayout(cndRoutGuidUncompiled?2:1, 2));
			if(cndRoutGuidUncompiled)
			{
				cndRouteGuidEmptyPanel = new JPanel();
				cndRouteGuidUncompiledLabel = new JLabel("Route Guidance condition layer is uncompiled.");
				cndRouteGuidPanelTop.add(cndRouteGuidUncompiledLabel);
				cndRouteGuidPanelTop.add(cndRouteGuidEmptyPanel);
				// The warning disables both buttons and the table, so an uncompiled group's
				// summaries can't be changed from this tab.
				cndsRouteGuidShowAll.setEnabled(false);
				cndsRouteGuidHideAll.setEnabled(false);
				// init2's rebuild still fills the disabled table with rows.
				cndRouteGuidTable.setEnabled(false);
			}
			cndRouteGuidPanelTop.add(cndsRouteGuidShowAll);
			cndRouteGuidPanelTop.add(cndsRouteGuidHideAll);
			cndRouteGuidPanel.add(cndRouteGuidPanelTop, BorderLayout.NORTH);
			cndRouteGuidPanel.add(cndRouteGuidScrollPane, BorderLayout.CENTER);
			
			// The sign signal tab repeats the route guidance layout with its own buttons, table,
			// renderer and editor instances, and its own summary list.
			cndSignSigShowAll 									= new JButton();
			cndSignSigHideAll 									= new JButton();
			cndSignSigShowAll.setText("Show all conditions");
			cndSignSigShowAll.setToolTipText("Layer must be shown to see conditions");
			cndSignSigHideAll.setText("Hide all conditions");
			cndSignSigShowAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndSignSigFeatureSummaries.setAllFTVisible(true);
			    	rebuildCndSignSigTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			cndSignSigHideAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndSignSigFeatureSummaries.setAllFTVisible(false);
			    	rebuildCndSignSigTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
		    
			cndSignSigTable = new JTable() 
			{
	            private static final long 						serialVersionUID 		= 1L;
	            
	            public TableCellRenderer getCellRenderer(int row, int column) 
				{
					if (column == 6)
					{
						return upButtonCellRenderer;
					}
					else if (column == 7)
					{
						return downButtonCellRenderer;
					}
					else if (column == 1 || column == 2 || column == 3)
					{
						return styleCellRenderer;
					}
					else 
					{
						return super.getCellRenderer(row, column);
					}
				}
				
				public TableCellEditor getCellEditor(int row, int column) 
				{
					if (column == 1 || column == 2 || column == 3)
					{
						return styleCellEditor;
					}
					else if (column == 6)
					{
						return upButtonCellEditor;
					}
					else if (column == 7)
					{
						return downButtonCellEditor;
					}
					else if (column == 4 || column == 5)
					{
						// No editor, so the cell can't be edited
						return null;
					}
					else 
					{
						return super.getCellEditor(row, column);
					}
					
				}

	            ButtonCellRenderer 								upButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								upButtonCellEditor 		= new ButtonCellEditor(new JCheckBox("+"));
	            
	            ButtonCellRenderer 								downButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								downButtonCellEditor 	= new ButtonCellEditor(new JCheckBox("-"));

	            StyleCellRenderer 								styleCellRenderer 		= new StyleCellRenderer();
	            StyleCellEditor									styleCellEditor 		= new StyleCellEditor(this);
			};
			
			cndSignSigTable.setBackground(new Color(175, 189, 195));
			cndSignSigTable.setRowHeight(50);
			cndSignSigTable.setAutoCreateRowSorter(true);
			
			cndSignSigScrollPane = new JScrollPane();
			cndSignSigScrollPane.setViewportView(cndSignSigTable);
			cndSignSigScrollPane.setAutoscrolls(true);
			
			cndSignSigPanel = new JPanel(new BorderLayout());
			// Same warning rule as the route guidance tab, driven by cndSignSigUncompiled.
			cndSignSigPanelTop = new JPanel(new GridLayout(cndSignSigUncompiled?2:1, 2));
			if(cndSignSigUncompiled)
			{
				cndSignSigEmptyPanel = new JPanel();
				cndSignSigUncompiledLabel = new JLabel("Sign & Signal condition layer is uncompiled.");
				cndSignSigPanelTop.add(cndSignSigUncompiledLabel);
				cndSignSigPanelTop.add(cndSignSigEmptyPanel);
				cndSignSigShowAll.setEnabled(false);
				cndSignSigHideAll.setEnabled(false);
				cndSignSigTable.setEnabled(false);
			}
			cndSignSigPanelTop.add(cndSignSigShowAll);
			cndSignSigPanelTop.add(cndSignSigHideAll);
			cndSignSigPanel.add(cndSignSigPanelTop, BorderLayout.NORTH);
			cndSignSigPanel.add(cndSignSigScrollPane, BorderLayout.CENTER);
			
			// The tolls tab repeats the same layout, working on cndTollsEtcFeatureSummaries.
			cndTollsEtcShowAll 									= new JButton();
			cndTollsEtcHideAll 									= new JButton();
			cndTollsEtcShowAll.setText("Show all conditions");
			cndTollsEtcShowAll.setToolTipText("Layer must be shown to see conditions");
			cndTollsEtcHideAll.setText("Hide all conditions");
			cndTollsEtcShowAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndTollsEtcFeatureSummaries.setAllFTVisible(true);
			    	rebuildCndTollsEtcTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			cndTollsEtcHideAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndTollsEtcFeatureSummaries.setAllFTVisible(false);
			    	rebuildCndTollsEtcTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
		    
			cndTollsEtcTable = new JTable() 
			{
	            private static final long 						serialVersionUID 		= 1L;
	            
	            public TableCellRenderer getCellRenderer(int row, int column) 
				{
					if (column == 6)
					{
						return upButtonCellRenderer;
					}
					else if (column == 7)
					{
						return downButtonCellRenderer;
					}
					else if (column == 1 || column == 2 || column == 3)
					{
						return styleCellRenderer;
					}
					else 
					{
						return super.getCellRenderer(row, column);
					}
				}
				
				public TableCellEditor getCellEditor(int row, int column) 
				{
					if (column == 1 || column == 2 || column == 3)
					{
						return styleCellEditor;
					}
					else if (column == 6)
					{
						return upButtonCellEditor;
					}
					else if (column == 7)
					{
						return downButtonCellEditor;
					}
					else if (column == 4 || column == 5)
					{
						// No editor, so the cell can't be edited
						return null;
					}
					else 
					{
						return super.getCellEditor(row, column);
					}
					
				}

	            ButtonCellRenderer 								upButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								upButtonCellEditor 		= new ButtonCellEditor(new JCheckBox("+"));
	            
	            ButtonCellRenderer 								downButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								downButtonCellEditor 	= new ButtonCellEditor(new JCheckBox("-"));

	            StyleCellRenderer 								styleCellRenderer 		= new StyleCellRenderer();
	            StyleCellEditor									styleCellEditor 		= new StyleCellEditor(this);
			};
			
			cndTollsEtcTable.setBackground(new Color(175, 189, 195));
			cndTollsEtcTable.setRowHeight(50);
			cndTollsEtcTable.setAutoCreateRowSorter(true);
			
			cndTollsEtcScrollPane = new JScrollPane();
			cndTollsEtcScrollPane.setViewportView(cndTollsEtcTable);
			cndTollsEtcScrollPane.setAutoscrolls(true);
			
			cndTollsEtcPanel = new JPanel(new BorderLayout());
			cndTollsEtcPanelTop = new JPanel(new GridLayout(cndTollsEtcUncompiled?2:1, 2));
			if(cndTollsEtcUncompiled)
			{
				cndTollsEtcEmptyPanel = new JPanel();
				cndTollsEtcUncompiledLabel = new JLabel("Tolls Etc condition layer is uncompiled.");
				cndTollsEtcPanelTop.add(cndTollsEtcUncompiledLabel);
				cndTollsEtcPanelTop.add(cndTollsEtcEmptyPanel);
				cndTollsEtcShowAll.setEnabled(false);
				cndTollsEtcHideAll.setEnabled(false);
				cndTollsEtcTable.setEnabled(false);
			}
			cndTollsEtcPanelTop.add(cndTollsEtcShowAll);
			cndTollsEtcPanelTop.add(cndTollsEtcHideAll);
			cndTollsEtcPanel.add(cndTollsEtcPanelTop, BorderLayout.NORTH);
			cndTollsEtcPanel.add(cndTollsEtcScrollPane, BorderLayout.CENTER);
			
			// The transport tab repeats the same layout, working on cndTransportFeatureSummaries.
			cndTransportShowAll 								= new JButton();
			cndTransportHideAll 								= new JButton();
			cndTransportShowAll.setText("Show all conditions");
			cndTransportShowAll.setToolTipText("Layer must be shown to see conditions");
			cndTransportHideAll.setText("Hide all conditions");
			cndTransportShowAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndTransportFeatureSummaries.setAllFTVisible(true);
			    	rebuildCndTransportTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			cndTransportHideAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	cndTransportFeatureSummaries.setAllFTVisible(false);
			    	rebuildCndTransportTable();
			    	mainComponent.getMapComponent().repaint();
			    }
			});
		    
			cndTransportTable = new JTable() 
			{
	            private static final long 						serialVersionUID 		= 1L;
	            
	            public TableCellRenderer getCellRenderer(int row, int column) 
				{
					if (column == 6)
					{
						return upButtonCellRenderer;
					}
					else if (column == 7)
					{
						return downButtonCellRenderer;
					}
					else if (column == 1 || column == 2 || column == 3)
					{
						return styleCellRenderer;
					}
					else 
					{
						return super.getCellRenderer(row, column);
					}
				}
				
				public TableCellEditor getCellEditor(int row, int column) 
				{
					if (column == 1 || column == 2 || column == 3)
					{
						return styleCellEditor;
					}
					else if (column == 6)
					{
						return upButtonCellEditor;
					}
					else if (column == 7)
					{
						return downButtonCellEditor;
					}
					else if (column == 4 || column == 5)
					{
						// No editor, so the cell can't be edited
						return null;
					}
					else 
					{
						return super.getCellEditor(row, column);
					}
					
				}

	            ButtonCellRenderer 								upButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								upButtonCellEditor 		= new ButtonCellEditor(new JCheckBox("+"));
	            
	            ButtonCellRenderer 								downButtonCellRenderer 	= new ButtonCellRenderer();
	            ButtonCellEditor								downButtonCellEditor 	= new ButtonCellEditor(new JCheckBox("-"));

	            StyleCellRenderer 								styleCellRenderer 		= new StyleCellRenderer();
	            StyleCellEditor									styleCellEditor 		= new StyleCellEditor(this);
			};
			
			cndTransportTable.setBackground(new Color(175, 189, 195));
			cndTransportTable.setRowHeight(50);
			cndTransportTable.setAutoCreateRowSorter(true);
			
			cndTransportScrollPane = new JScrollPane();
			cndTransportScrollPane.setViewportView(cndTransportTable);
			cndTransportScrollPane.setAutoscrolls(true);
			
			cndTransportPanel = new JPanel(new BorderLayout());
			cndTransportPanelTop = new JPanel(new GridLayout(cndTransportUncompiled?2:1, 2));
			if(cndTransportUncompiled)
			{
				cndTransportEmptyPanel = new JPanel();
				cndTransportUncompiledLabel = new JLabel("Transport condition layer is uncompiled.");
				cndTransportPanelTop.add(cndTransportUncompiledLabel);
				cndTransportPanelTop.add(cndTransportEmptyPanel);
				cndTransportShowAll.setEnabled(false);
				cndTransportHideAll.setEnabled(false);
				cndTransportTable.setEnabled(false);
			}
			cndTransportPanelTop.add(cndTransportShowAll);
			cndTransportPanelTop.add(cndTransportHideAll);
			cndTransportPanel.add(cndTransportPanelTop, BorderLayout.NORTH);
			cndTransportPanel.add(cndTransportScrollPane, BorderLayout.CENTER);
			
			cndTollCostXMLShowAll 								= new JButton();
			cndTollCostXMLHideAll 								= new JButton();
			cndTollCostXMLShowAll.setText("Show all conditions");
			cndTollCostXMLShowAll.setToolTipText("Layer must be shown to see conditions");
			cndTollCostXMLHideAll.setText("Hide all conditions");
			// Unlike the other tabs, show all and hide all here rebuild the toll cost table with
			// the chosen initial value. That one call sets every Show box and every summary's
			// visibility together; the buttons don't touch the summaries directly.
			cndTollCostXMLShowAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	rebuildCndTollCostXML(true);
			    	mainComponent.getMapComponent().repaint();
			    }
			});
			cndTollCostXMLHideAll.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent evt) {
			    	rebuildCndTollCostXML(false);
			    	mainComponent.getMapComponent().repaint();
			    }
			});
		    
			// This table keeps JTable's normal class based renderer lookup and has no Raise or
			// Lower columns. Its override only stops editing in columns 4 and 5.
			cndTollCostXMLTable = new JTable()
			{
	            private static final long 						serialVersionUID 		= 1L;
	            
				public TableCellEditor getCellEditor(int row, int column) 
				{
					if (column == 4 || column == 5)
					{
						// No editor, so the cell can't be edited
						return null;
					}
					else 
					{
						return super.getCellEditor(row, column);
					}
					
				}
				
			};
			
			// Style cells are found by class instead of by column index. The model reports each
			// column's class from its first row, so columns 1 to 3 get this renderer and editor
			// when that row holds Style values. Here this is the outer panel, not the table.
			cndTollCostXMLTable.setDefaultRenderer(Style.class, new StyleCellRenderer());
			cndTollCostXMLTable.setDefaultEditor(Style.class, new StyleCellEditor(this));
			
			cndTollCostXMLTable.setBackground(new Color(175, 189, 195));
			cndTollCostXMLTable.setRowHeight(50);
			cndTollCostXMLTable.setAutoCreateRowSorter(true);
			
			cndTollCostXMLScrollPane = new JScrollPane();
			cndTollCostXMLScrollPane.setViewportView(cndTollCostXMLTable);
			cndTollCostXMLScrollPane.setAutoscrolls(true);
			
			cndTollCostXMLPanel = new JPanel(new BorderLayout());
			cndTollCostXMLPanelTop = new JPanel(new GridLayout(cndTollCostXMLUncompiled?2:1, 2));
			if(cndTollCostXMLUncompiled)
			{
				cndTollCostXMLEmptyPanel = new JPanel();
				cndTollCostXMLUncompiledLabel = new JLabel("Toll Cost XML condition layer is uncompiled.");
				cndTollCostXMLPanelTop.add(cndTollCostXMLUncompiledLabel);
				cndTollCostXMLPanelTop.add(cndTollCostXMLEmptyPanel);
				cndTollCostXMLShowAll.setEnabled(false);
				cndTollCostXMLHideAll.setEnabled(false);
				cndTollCostXMLTable.setEnabled(false);
			}
			cndTollCostXMLPanelTop.add(cndTollCostXMLShowAll);
			cndTollCostXMLPanelTop.add(cndTollCostXMLHideAll);
			cndTollCostXMLPanel.add(cndTollCostXMLPanelTop, BorderLayout.NORTH);
			cndTollCostXMLPanel.add(cndTollCostXMLScrollPane, BorderLayout.CENTER);
			
			setLayout(new BorderLayout());
			
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab("Route Guidance Conditions", null, cndRouteGuidPanel, "Route Guidance Conditions");
			tabbedPane.addTab("Sign Signal Conditions", null, cndSignSigPanel, "Sign Signal Conditions");
			tabbedPane.addTab("Tolls Etc Conditions", null, cndTollsEtcPanel, "Tolls Etc Conditions");
			tabbedPane.addTab("Transport Conditions", null, cndTransportPanel, "Transport Conditions");
			// The toll cost XML tab comes last, after the four tabs built from ordered summary
			// lists.
			tabbedPane.addTab("Toll Cost XML", null, cndTollCostXMLPanel, "Toll Cost XML");
			
			// The tabbed pane fills the panel through the BorderLayout set just above.
			add(tabbedPane, BorderLayout.CENTER);
			
			return this;
		}

		/**
		 * Discards the old model and builds a new one from cndRoutGuidFeatureSummaries, one row
		 * per summary in list order. The listener is attached before the rows are added, so each
		 * addRow event also reaches it.
		 */
		protected void rebuildCndRouteGuidTable() 
	    {
			modelCndRouteGuid = new DefaultTableModel()
	        {
	        	private static final long serialVersionUID = 1L;

				// Reports each column's class from the value in row 0, so every row must hold the
				// same types in each column. A null there reads as String. Example: Boolean true
				// in row 0, column 0 makes column 0 a Boolean column, which gives it a check box.
				public Class<? extends Object> getColumnClass(int column) 
	            {
	                Object o = getValueAt(0, column);
	                return o == null ? String.class : o.getClass();
	            }
	        };
	        // The column order fixes the indices that the renderers, editors and listener use: 0
	        // Show, 1 to 3 styles, 4 description, 5 feature type, 6 Raise, 7 Lower.
	        modelCndRouteGuid.addColumn("Show");
	        modelCndRouteGuid.addColumn("Start Link Style");
	        modelCndRouteGuid.addColumn("Link Style");
	        modelCndRouteGuid.addColumn("Node Style");
	        modelCndRouteGuid.addColumn("Description");
	        modelCndRouteGuid.addColumn("Feature Type");
	        modelCndRouteGuid.addColumn("Raise");
	        modelCndRouteGuid.addColumn("Lower");
	        
	        modelCndRouteGuid.addTableModelListener(new TableModelListener() 
	        {
			    public void tableChanged(TableModelEvent e) 
			    {
			        Object o;
			        
			        int col = e.getColumn();
			        // The event's row is a model index, which is what getValueAt on the model
			        // expects, so lookups stay correct while the view is sorted.
			        int row = e.getFirstRow();
			        // Rows added by addRow arrive as insert events whose column is
			        // TableModelEvent.ALL_COLUMNS, which is -1, so this filter drops them. Only
			        // single cell edits in columns 0 to 3, 6 and 7 get through.
			        if (col != 0 &&
			        	col != 1 &&
			        	col != 2 &&
			        	col != 3 &&
			        	col != 6 &&
			        	col != 7) return;
			        
			        if (col == 0) 
			        {
			            o = modelCndRouteGuid.getValueAt(row, col);
			            if ((Boolean)o)
			            {
			            	// Column 5 holds the feature type code that identifies the summary.
			            	// getCndFeatureSummaryWithFT finds the summary by that code, so each
			            	// row's code must be present in the list.
			            	o = modelCndRouteGuid.getValueAt(row, 5);
			    			cndRoutGuidFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setVisible();
			            }
			            else
			            {
			            	o = modelCndRouteGuid.getValueAt(row, 5);
			    			cndRoutGuidFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setInvisible();
			            }
			        }
			        else if (col == 1)  // StartLinkStyle
			        {
			        	Object objFillStyle = modelCndRouteGuid.getValueAt(row, col);
			        	Object objFT = modelCndRouteGuid.getValueAt(row, 5);
			    		// The Style the editor stored in the cell becomes the summary's start link
			    		// style. A value of another type in this cell would fail the cast.
			    		cndRoutGuidFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setStartLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 2)  // LinkStyle
			        {
			        	Object objFillStyle = modelCndRouteGuid.getValueAt(row, col);
			        	Object objFT = modelCndRouteGuid.getValueAt(row, 5);
			    		cndRoutGuidFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setLinkStyle((Style) objFillStyle);
			        }
			        else if (col == 3)
			        {
			        	Object objPointLineColor = modelCndRouteGuid.getValueAt(row, col);
			        	Object objFT = modelCndRouteGuid.getValueAt(row, 5);
			    		cndRoutGuidFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setNodeStyle((Style)objPointLineColor);
			        }
			        else if (col == 6)
			        {
			        	// Raise moves the summary within the list, then the whole table is rebuilt
			        	// so the rows follow the new order. The rebuild swaps in a new model while
			        	// this listener, attached to the old model, is still running.
			        	Object objFT = modelCndRouteGuid.getValueAt(row, 5);
			    		cndRoutGuidFeatureSummaries.increaseArrayPosition((Integer)objFT);
			    		rebuildCndRouteGuidTable();
			        }
			        else if (col == 7)
			        {
			        	Object objFT = modelCndRouteGuid.getValueAt(row, 5);
			    		cndRoutGuidFeatureSummaries.decreaseArrayPosition((Integer)objFT);
			    		rebuildCndRouteGuidTable();
			        }
			        
			        // Runs after every handled edit, including raise and lower, so the map is
			        // redrawn with the changed summaries.
			        mainComponent.getMapComponent().repaint();
		    }});

			// Each row copies the summary's current visibility and styles, so the table matches
			// the summaries right after a rebuild. The two JButton cells only give the button
			// columns something to render.
			for(int i = 0; i < cndRoutGuidFeatureSummaries.getCndFeatureSummaries().size(); i++)
			{
				 Object objs[] = new Object[] {
                 	new Boolean(cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).isVisible()),
                 	cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).getStartLinkStyle(),
                 	cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).getLinkStyle(),
                    cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).getNodeStyle(),
                    cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).getFeatDesc(),
                    cndRoutGuidFeatureSummaries.getCndFeatureSummaries().get(i).getFeatType(),
                    new JButton("+"),
                    new JButton("-")
                 };
				 // Rows are appended in list order, so the first summary is the top row until the
				 // user sorts the view.
				 modelCndRouteGuid.addRow(objs);
			}
	        
	        // Setting the new model detaches the table from the previous model, so only this
	        // model's edits reach the summaries from now on.
	        cndRouteGuidTable.setModel(modelCndRouteGuid);
	        
	        return;
	    }
		
		/**
		 * Same construction as the route guidance table, working on cndSignSigFeatureSummaries and
		 * the modelCndSignSig field.
		 */
		protected void rebuildCndSignSigTable() 
	    {
			modelCndSignSig = new DefaultTableModel()
	        {
	        	private static final long serialVersionUID = 1L;

				public Class<? extends Object> getColumnClass(int column) 
	            {
	                Object o = getValueAt(0, column);
	                return o == null ? String.class : o.getClass();
	            }
	        };
	        modelCndSignSig.addColumn("Show");
	        modelCndSignSig.addColumn("Start Link Style");
	        modelCndSignSig.addColumn("Link Style");
	        modelCndSignSig.addColumn("Node Style");
	        modelCndSignSig.addColumn("Description");
	        modelCndSignSig.addColumn("Feature Type");
	        modelCndSignSig.addColumn("Raise");
	        modelCndSignSig.addColumn("Lower");
	        
	        modelCndSignSig.addTableModelListener(new TableModelListener() 
	        {
			    public void tableChanged(TableModelEvent e) 
			    {
			        Object o;
			        
			        int col = e.getColumn();
			        int row = e.getFirstRow();
			        if (col != 0 &&
			        	col != 1 &&
			        	col != 2 &&
			        	col != 3 &&
			        	col != 6 &&
			        	col != 7) return;


			        if (col == 0) 
			        {
			            o = modelCndSignSig.getValueAt(row, col);
			            if ((Boolean)o)
			            {
			            	o = modelCndSignSig.getValueAt(row, 5);
			    			cndSignSigFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setVisible();
			            }
			            else
			            {
			            	o = modelCndSignSig.getValueAt(row, 5);
			    			cndSignSigFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setInvisible();
			            }
			        }
			        else if (col == 1)  // StartLinkStyle
			        {
			        	Object objFillStyle = modelCndSignSig.getValueAt(row, col);
			        	Object objFT = modelCndSignSig.getValueAt(row, 5);
			    		cndSignSigFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setStartLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 2)  // LinkStyle
			        {
			        	Object objFillStyle = modelCndSignSig.getValueAt(row, col);
			        	Object objFT = modelCndSignSig.getValueAt(row, 5);
			    		cndSignSigFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 3)
			        {
			        	Object objPointLineColor = modelCndSignSig.getValueAt(row, col);
			        	Object objFT = modelCndSignSig.getValueAt(row, 5);
			    		cndSignSigFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setNodeStyle((Style)objPointLineColor);
			        }
			        else if (col == 6)
			        {
			        	Object objFT = modelCndSignSig.getValueAt(row, 5);
			    		cndSignSigFeatureSummaries.increaseArrayPosition((Integer)objFT);
			    		rebuildCndSignSigTable();
			        }
			        else if (col == 7)
			        {
			        	Object objFT = modelCndSignSig.getValueAt(row, 5);
			    		cndSignSigFeatureSummaries.decreaseArrayPosition((Integer)objFT);
			    		rebuildCndSignSigTable();
			        }
			        
			        mainComponent.getMapComponent().repaint();
		    }});

			for(int i = 0; i < cndSignSigFeatureSummaries.getCndFeatureSummaries().size(); i++)
			{
				 Object objs[] = new Object[] {
                 	new Boolean(cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).isVisible()),
                 	cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).getStartLinkStyle(),
                 	cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).getLinkStyle(),
                    cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).getNodeStyle(),
                    cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).getFeatDesc(),
                    cndSignSigFeatureSummaries.getCndFeatureSummaries().get(i).getFeatType(),
                    new JButton("+"),
                    new JButton("-")
                 };
				 modelCndSignSig.addRow(objs);
			}
	        
	        cndSignSigTable.setModel(modelCndSignSig);
	        
	        return;
	    }
		
		/**
		 * Same construction for the tolls group. Unlike the first two rebuilds, it ends by
		 * repainting this panel.
		 */
		protected void rebuildCndTollsEtcTable() 
	    {
			modelCndTollsEtc = new DefaultTableModel()
	        {
	        	private static final long serialVersionUID = 1L;

				public Class<? extends Object> getColumnClass(int column) 
	            {
	                Object o = getValueAt(0, column);
	                return o == null ? String.class : o.getClass();
	            }
	        };
	        modelCndTollsEtc.addColumn("Show");
	        modelCndTollsEtc.addColumn("Start Link Style");
	        modelCndTollsEtc.addColumn("Link Style");
	        modelCndTollsEtc.addColumn("Node Style");
	        modelCndTollsEtc.addColumn("Description");
	        modelCndTollsEtc.addColumn("Feature Type");
	        modelCndTollsEtc.addColumn("Raise");
	        modelCndTollsEtc.addColumn("Lower");
	        
	        modelCndTollsEtc.addTableModelListener(new TableModelListener() 
	        {
			    public void tableChanged(TableModelEvent e) 
			    {
			        Object o;
			        
			        int col = e.getColumn();
			        int row = e.getFirstRow();
			        if (col != 0 &&
			        	col != 1 &&
			        	col != 2 &&
			        	col != 3 &&
			        	col != 6 &&
			        	col != 7) return;
			        
			        if (col == 0) 
			        {
			            o = modelCndTollsEtc.getValueAt(row, col);
			            if ((Boolean)o)
			            {
			            	o = modelCndTollsEtc.getValueAt(row, 5);
			            	cndTollsEtcFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setVisible();
			            }
			            else
			            {
			            	o = modelCndTollsEtc.getValueAt(row, 5);
			    			cndTollsEtcFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setInvisible();
			            }
			        }
			        else if (col == 1)  // StartLinkStyle
			        {
			        	Object objFillStyle = modelCndTollsEtc.getValueAt(row, col);
			        	Object objFT = modelCndTollsEtc.getValueAt(row, 5);
			        	cndTollsEtcFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setStartLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 2)  // LinkStyle
			        {
			        	Object objFillStyle = modelCndTollsEtc.getValueAt(row, col);
			        	Object objFT = modelCndTollsEtc.getValueAt(row, 5);
			        	cndTollsEtcFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 3)
			        {
			        	Object objPointLineColor = modelCndTollsEtc.getValueAt(row, col);
			        	Object objFT = modelCndTollsEtc.getValueAt(row, 5);
			        	cndTollsEtcFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setNodeStyle((Style) objPointLineColor);
			        }
			        else if (col == 6)
			        {
			        	Object objFT = modelCndTollsEtc.getValueAt(row, 5);
			        	cndTollsEtcFeatureSummaries.increaseArrayPosition((Integer)objFT);
			    		rebuildCndTollsEtcTable();
			        }
			        else if (col == 7)
			        {
			        	Object objFT = modelCndTollsEtc.getValueAt(row, 5);
			        	cndTollsEtcFeatureSummaries.decreaseArrayPosition((Integer)objFT);
			    		rebuildCndTollsEtcTable();
			        }
			        
			        mainComponent.getMapComponent().repaint();
		    }});

			for(int i = 0; i < cndTollsEtcFeatureSummaries.getCndFeatureSummaries().size(); i++)
			{
				 Object objs[] = new Object[] {
                 	new Boolean(cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).isVisible()),
                 	cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).getStartLinkStyle(),
                 	cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).getLinkStyle(),
                    cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).getNodeStyle(),
                    cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).getFeatDesc(),
                    cndTollsEtcFeatureSummaries.getCndFeatureSummaries().get(i).getFeatType(),
                    new JButton("+"),
                    new JButton("-")
                 };
				 modelCndTollsEtc.addRow(objs);
			}
	        
	        cndTollsEtcTable.setModel(modelCndTollsEtc);
	        
	        repaint();
	    }
		
		/**
		 * Same construction for the transport group, also ending with a repaint of this panel.
		 */
		protected void rebuildCndTransportTable() 
	    {
			modelCndTransport = new DefaultTableModel()
	        {
	        	private static final long serialVersionUID = 1L;

				public Class<? extends Object> getColumnClass(int column) 
	            {
	                Object o = getValueAt(0, column);
	                return o == null ? String.class : o.getClass();
	            }
	        };
	        modelCndTransport.addColumn("Show");
	        modelCndTransport.addColumn("Start Link Style");
	        modelCndTransport.addColumn("Link Style");
	        modelCndTransport.addColumn("Node Style");
	        modelCndTransport.addColumn("Description");
	        modelCndTransport.addColumn("Feature Type");
	        modelCndTransport.addColumn("Raise");
	        modelCndTransport.addColumn("Lower");
	        
	        modelCndTransport.addTableModelListener(new TableModelListener() 
	        {
			    public void tableChanged(TableModelEvent e) 
			    {
			        Object o;
			        
			        int col = e.getColumn();
			        int row = e.getFirstRow();
			        if (col != 0 &&
			        	col != 1 &&
			        	col != 2 &&
			        	col != 3 &&
			        	col != 6 &&
			        	col != 7) return;
			        
			        if (col == 0) 
			        {
			            o = modelCndTransport.getValueAt(row, col);
			            if ((Boolean)o)
			            {
			            	o = modelCndTransport.getValueAt(row, 5);
			            	cndTransportFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setVisible();
			            }
			            else
			            {
			            	o = modelCndTransport.getValueAt(row, 5);
			    			cndTransportFeatureSummaries.getCndFeatureSummaryWithFT((Integer)o).setInvisible();
			            }
			        }
			        else if (col == 1)  // StartLinkStyle
			        {
			        	Object objFillStyle = modelCndTransport.getValueAt(row, col);
			        	Object objFT = modelCndTransport.getValueAt(row, 5);
			        	cndTransportFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setStartLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 2)  // LinkStyle
			        {
			        	Object objFillStyle = modelCndTransport.getValueAt(row, col);
			        	Object objFT = modelCndTransport.getValueAt(row, 5);
			        	cndTransportFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setLinkStyle((Style) objFillStyle);
			        }
			        else if (col == 3)
			        {
			        	Object objPointLineColor = modelCndTransport.getValueAt(row, col);
			        	Object objFT = modelCndTransport.getValueAt(row, 5);
			        	cndTransportFeatureSummaries.getCndFeatureSummaryWithFT((Integer)objFT).setNodeStyle((Style) objPointLineColor);
			        }
			        else if (col == 6)
			        {
			        	Object objFT = modelCndTransport.getValueAt(row, 5);
			        	cndTransportFeatureSummaries.increaseArrayPosition((Integer)objFT);
			    		rebuildCndTransportTable();
			        }
			        else if (col == 7)
			        {
			        	Object objFT = modelCndTransport.getValueAt(row, 5);
			        	cndTransportFeatureSummaries.decreaseArrayPosition((Integer)objFT);
			    		rebuildCndTransportTable();
			        }
			        
			        mainComponent.getMapComponent().repaint();
		    }});

			for(int i = 0; i < cndTransportFeatureSummaries.getCndFeatureSummaries().size(); i++)
			{
				 Object objs[] = new Object[] {
                 	new Boolean(cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).isVisible()),
                 	cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).getStartLinkStyle(),
                 	cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).getLinkStyle(),
                    cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).getNodeStyle(),
                    cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).getFeatDesc(),
                    cndTransportFeatureSummaries.getCndFeatureSummaries().get(i).getFeatType(),
                    new JButton("+"),
                    new JButton("-")
                 };
				 modelCndTransport.addRow(objs);
			}
	        
	        cndTransportTable.setModel(modelCndTransport);
	        
	        repaint();
	    }
		
		/**
		 * Rebuilds the toll cost XML table from the summary map and forces every summary's
		 * visibility to initialValue, so this call is also how show all and hide all work. The
		 * table has six columns, without Raise or Lower, and its rows follow map order.
		 */
		protected void rebuildCndTollCostXML(final boolean initialValue) 
	    {
			modelCndTollCostXML = new DefaultTableModel()
	        {
	        	private static final long serialVersionUID = 1L;

				public Class<? extends Object> getColumnClass(int column) 
	            {
	                Object o = getValueAt(0, column);
	                return o == null ? String.class : o.getClass();
	            }
	        };
	        modelCndTollCostXML.addColumn("Show");
	        modelCndTollCostXML.addColumn("Start Link Style");
	        modelCndTollCostXML.addColumn("Link Style");
	        modelCndTollCostXML.addColumn("Node Style");
	        modelCndTollCostXML.addColumn("Description");
	        modelCndTollCostXML.addColumn("Feature Type");
	        
	        modelCndTollCostXML.addTableModelListener(new TableModelListener() 
	        {
			    public void tableChanged(TableModelEvent e) 
			    {
			        Object o;
			        
			        int col = e.getColumn();
			        int row = e.getFirstRow();
			        // Only columns 0 to 3 are handled. Insert events from addRow carry column -1
			        // and are dropped here.
			        if (col != 0 &&
			        	col != 1 &&
			        	col != 2 &&
			        	col != 3) return;
			        
			        if (col == 0) 
			        {
			            o = modelCndTollCostXML.getValueAt(row, col);
			            if ((Boolean)o)
			            {
			            	o = modelCndTollCostXML.getValueAt(row, 5);
			            	// Column 5 holds the map key written into each row below, so get finds
			            	// the matching summary.
			            	cndTollCostXMLSummaries.get((Integer)o).setVisible();
			            }
			            else
			            {
			            	o = modelCndTollCostXML.getValueAt(row, 5);
			            	cndTollCostXMLSummaries.get((Integer) o).setInvisible();
			            }
			        }
			        else if (col == 1)  // StartLinkStyle
			        {
			        	Object objFillStyle = modelCndTollCostXML.getValueAt(row, col);
			        	Object objFT = modelCndTollCostXML.getValueAt(row, 5);
			        	// A style edit changes only the summary, and it survives the next rebuild
			        	// because rows read the styles back from the summaries. Show boxes, in
			        	// contrast, are reset to initialValue on every rebuild.
			        	cndTollCostXMLSummaries.get((Integer)objFT).setStartLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 2)  // LinkStyle
			        {
			        	Object objFillStyle = modelCndTollCostXML.getValueAt(row, col);
			        	Object objFT = modelCndTollCostXML.getValueAt(row, 5);
			        	cndTollCostXMLSummaries.get((Integer)objFT).setLinkStyle((Style)objFillStyle);
			        }
			        else if (col == 3)
			        {
			        	Object objPointLineColor = modelCndTollCostXML.getValueAt(row, col);
			        	Object objFT = modelCndTollCostXML.getValueAt(row, 5);
			        	cndTollCostXMLSummaries.get((Integer)objFT).setNodeStyle((Style)objPointLineColor);
			        }
			        
			        mainComponent.getMapComponent().repaint();
		    }});
	        
			// Rows follow the HashMap's iteration order, not the order of CND_TOLLCOSTXML_FTS.
			Iterator<Map.Entry<Integer,ConditionFeatureSummary>> iter = cndTollCostXMLSummaries.entrySet().iterator();
			while (iter.hasNext()) 
			{
				Map.Entry<Integer,ConditionFeatureSummary> entry = iter.next();
				// Each summary is first made invisible, then made visible again after its row is
				// added when initialValue is true, so every Show box matches its summary once the
				// rebuild ends. Example: hide all passes false, leaving codes 1 and 12 invisible
				// with both boxes cleared.
				cndTollCostXMLSummaries.get(entry.getKey()).setInvisible();
				Object objs[] = new Object[] {
	                 	new Boolean(initialValue),
	                 	cndTollCostXMLSummaries.get(entry.getKey()).getStartLinkStyle(),
	                 	cndTollCostXMLSummaries.get(entry.getKey()).getLinkStyle(),
	                 	cndTollCostXMLSummaries.get(entry.getKey()).getNodeStyle(),
	                 	cndTollCostXMLSummaries.get(entry.getKey()).getFeatDesc(),
	                 	entry.getKey()
	            };
				// addRow fires an insert event that the listener above drops, so adding rows
				// changes no summary.
				modelCndTollCostXML.addRow(objs);
				if(initialValue)
				{
					cndTollCostXMLSummaries.get(entry.getKey()).setVisible();
				}
			}
	        
	        cndTollCostXMLTable.setModel(modelCndTollCostXML);
	        
	        repaint();
	    }
		
		/**
		 * Looks up a layer by its exact table name and returns true only when it is found and its
		 * visible flag is set; a name with no layer gives false. The found layer is cast to
		 * LayerTileLoaderMapDisplay, so the name must belong to one.
		 */
		public boolean getShowLayer(String layerTable)
		{
	        LayerTileLoaderMapDisplay ptrLayer = (LayerTileLoaderMapDisplay)mainComponent.getMap().layers.getLayerByTableName(layerTable);
	        return ptrLayer != null && ptrLayer.visible;
		}
		
        /**
         * Fills the five summary collections from the code arrays. Each code gets a description
         * from the map and one random colour shared by its three styles. A second call would
         * append another set of summaries to the four lists and replace the map entries.
         */
        private void buildFTHashes(com.velvorix.rdf_psf_lite.Map map)
        {
        	String desc;
        	// Unseeded, so colours differ from run to run. r.nextInt(256) gives each colour
        	// channel a value from 0 to 255.
        	Random r = new Random();
        	
        	// The RouteGuid FTs
        	for (int i: CND_ROUTE_GUID_FTS)
        	{
        		try
        		{
            		// The code is passed as its decimal text, for example 4 becomes "4". Any
            		// exception from the lookup leaves an empty description instead of stopping
            		// setup.
            		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION",
            				"CONDITION_TYPE",
            				String.format("%d", i));
        		}
        		catch(Exception e)
        		{
        			desc = "";
        		}
        		// One colour serves the start link, link and node styles, which differ only in
        		// stroke width: 2, 2 and 6.
        		Color color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
        		cndRoutGuidFeatureSummaries.getCndFeatureSummaries().add(new ConditionFeatureSummary(
														i,
														desc,
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(NODE_STROKE)),
														false));
        	}
        	// Also a divider condition
    		try
    		{
        		// The divider is the only code looked up in RDF_CONDITION_DIVIDER. Its summary
        		// goes to the end of the route guidance list, after the nine codes of
        		// CND_ROUTE_GUID_FTS.
        		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION_DIVIDER",
        				"CONDITION_TYPE",
        				String.format("%d", CND_ROUTE_GUID_DIV_FT));
    		}
    		catch(Exception e)
    		{
    			desc = "";
    		}
    		Color color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
    		cndRoutGuidFeatureSummaries.getCndFeatureSummaries().add(new ConditionFeatureSummary(
											CND_ROUTE_GUID_DIV_FT,
											desc,
											new Style(color, new BasicStroke(LINE_STROKE)),
											new Style(color, new BasicStroke(LINE_STROKE)),
											new Style(color, new BasicStroke(NODE_STROKE)),
											false));

        	// The SignSig FTs
        	for (int i: CND_SIGN_SIG_FTS)
        	{
        		try
        		{
            		// Same lookup and empty description fallback as for the route guidance codes.
            		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION",
            				"CONDITION_TYPE",
            				String.format("%d", i));
        		}
        		catch(Exception e)
        		{
        			desc = "";
        		}
        		color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
        		// Sign signal summaries keep array order, so the table lists the codes as in
        		// CND_SIGN_SIG_FTS until they are raised, lowered or sorted.
        		cndSignSigFeatureSummaries.getCndFeatureSummaries().add(new ConditionFeatureSummary(
														i,
														desc,
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(NODE_STROKE)),
														false));
        	}

        	// The Toll FTs
        	for (int i: CND_TOLL_FTS)
        	{
        		try
        		{
            		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION",
            				"CONDITION_TYPE",
            				String.format("%d", i));
        		}
        		catch(Exception e)
        		{
        			desc = "";
        		}
        		color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
        		cndTollsEtcFeatureSummaries.getCndFeatureSummaries().add(new ConditionFeatureSummary(
														i,
														desc,
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(NODE_STROKE)),
														false));
        	}            	
        	
        	// The Transport FTs
        	for (int i: CND_TRANS_FTS)
        	{
        		try
        		{
            		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION",
            				"CONDITION_TYPE",
            				String.format("%d", i));
        		}
        		catch(Exception e)
        		{
        			desc = "";
        		}
        		color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
        		cndTransportFeatureSummaries.getCndFeatureSummaries().add(new ConditionFeatureSummary(
														i,
														desc,
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(NODE_STROKE)),
														false));
        	}  
        	
        	// The TollCostXML FTs
        	for (int i: CND_TOLLCOSTXML_FTS)
        	{
        		try
        		{
            		desc=map.getTableColumnAttributeDescriptions("RDF_CONDITION",
            				"CONDITION_TYPE",
            				String.format("%d", i));
        		}
        		catch(Exception e)
        		{
        			desc = "";
        		}
        		color = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
        		// Here the code becomes the map key and is not passed to the summary, unlike the
        		// list entries. rebuildCndTollCostXML takes the code back from the key for the
        		// Feature Type column.
        		cndTollCostXMLSummaries.put(i, new ConditionFeatureSummary(
														desc,
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(LINE_STROKE)),
														new Style(color, new BasicStroke(NODE_STROKE)),
														false));
        	}  
        }
        
        /**
         * Returns true when at least one toll cost XML summary is visible, for example after show
         * all or after ticking a single Show box. The loop does not stop at the first visible
         * entry, and an empty map gives false.
         */
        public boolean anyCndTollCostXMLFeaturesVisible()
        {
        	boolean visible = false;
        	Iterator<Map.Entry<Integer,ConditionFeatureSummary>> iter = cndTollCostXMLSummaries.entrySet().iterator();
			while (iter.hasNext()) 
			{
				Map.Entry<Integer,ConditionFeatureSummary> entry = iter.next();
				if(cndTollCostXMLSummaries.get(entry.getKey()).isVisible())
				{
					visible = true;
				}
			}
			return visible;
        }
        
    	/**
    	 * These getters return the live collections, not copies, so a caller's change also changes
    	 * what the tables and their listeners work on.
    	 */
    	public ConditionSummaryArrayList getCndRoutGuidFeatureSummaries() 
		{
			return cndRoutGuidFeatureSummaries;
		}
		
		public ConditionSummaryArrayList getCndSignSigFeatureSummaries() 
		{
			return cndSignSigFeatureSummaries;
		}

		public ConditionSummaryArrayList getCndTollsEtcFeatureSummaries() 
		{
			return cndTollsEtcFeatureSummaries;
		}
		
		public ConditionSummaryArrayList getCndTransportFeatureSummaries() 
		{
			return cndTransportFeatureSummaries;
		}
		
		public HashMap<Integer, ConditionFeatureSummary> getCndTollCostXMLSummaries() 
		{
			return cndTollCostXMLSummaries;
		}

    	public void shutdown()
    	{
    		
    	}

		/**
		 * Receives clicks from the toll cost XML layers that init2 registered this plugin with.
		 * Only MapObjectConditionTollCostXML objects are handled, and any other object is ignored.
		 */
		public void mouseClicked(MapDisplayObject obj, double lon, double lat,
				MouseEvent e) 
		{
			if(obj instanceof MapObjectConditionTollCostXML)
			{
				MapObjectConditionTollCostXML tollCost = (MapObjectConditionTollCostXML)obj;
				// Writes the object's tiled key and condition id to standard output.
				System.out.println(" " + tollCost.tiledKey + " " + tollCost.conditionId);
				try 
				{
					// Details are placed 20 pixels right of and below the click, so a click at
					// (100, 50) draws them at (120, 70). Any exception is printed and not
					// rethrown, so it doesn't leave the click handler.
					cndTollsCostXMLRenderer.renderMoreDetails(
							tollCost.idType, tollCost.conditionId, e.getX()+20, e.getY()+20);
				} 
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}					
			}	
		}
}
