package com.velvorix.conditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Each group's renderer on the sample map, where in every group type A starts on link 101 (node
 * at its first point) and goes on over link 102 (node at its last point), and type B starts on
 * link 101 and goes on over link 203 of FC2, with no node.
 */
public class ConditionRenderersTest extends ViewerTestBase
{
	static final Color A_START = new Color(250, 0, 0), A_LINK = new Color(0, 250, 0), A_NODE = new Color(0, 0, 250);
	static final Color B_START = new Color(250, 0, 250), B_LINK = new Color(0, 250, 250), B_NODE = new Color(250, 250, 0);

	private void checkDrawing(int tab, int typeA, int typeB) throws Exception
	{
		start();
		styles(tab, typeA, A_START, A_LINK, A_NODE);
		styles(tab, typeB, B_START, B_LINK, B_NODE);
		assertNull("nothing drawn while hidden", box(paint(), A_START));

		show(tab, typeA, true);
		BufferedImage image = paint();
		Rectangle start = box(image, A_START), link = box(image, A_LINK);
		assertNotNull(start);
		assertNotNull(link);
		assertTrue("start link left of its next link", start.getMaxX() < link.getMinX());
		int y = (int) start.getCenterY();
		assertTrue("node at the start link's first point", near(image, A_NODE, start.x, y));
		assertFalse(near(image, A_NODE, (int) start.getMaxX(), y));
		assertTrue("node at the next link's last point", near(image, A_NODE, (int) link.getMaxX(), y));
		assertFalse(near(image, A_NODE, link.x, y));
		assertNull("a hidden type is not drawn", box(image, B_LINK));

		show(tab, typeB, true);
		show(tab, typeA, false);
		image = paint();
		assertNull("unticked", box(image, A_LINK));
		assertNotNull(box(image, B_START));
		assertNotNull(box(image, B_LINK));
		assertNull("no node where AT_REF is -1", box(image, B_NODE));

		click((Container) viewer.getPluginByName("RDF Display"), "RDFPL_NAVLINK_FC1");
		image = paint();
		assertNull("nothing on a hidden link layer", box(image, B_START));
		assertNotNull("FC2 still drawn", box(image, B_LINK));
	}

	@Test
	public void routeGuidanceDrawsShownTypes() throws Exception
	{
		checkDrawing(ROUTE_GUIDANCE, 4, 7);
	}

	@Test
	public void signSignalDrawsShownTypes() throws Exception
	{
		checkDrawing(SIGN_SIGNAL, 10, 16);
	}

	@Test
	public void tollsEtcDrawsShownTypes() throws Exception
	{
		checkDrawing(TOLLS_ETC, 1, 3);
	}

	@Test
	public void transportDrawsShownTypes() throws Exception
	{
		checkDrawing(TRANSPORT, 23, 25);
	}

	/**
	 * Type A's conditions on links 101 and 102 share a tile and type B's on 101 lie in the same
	 * run, so each is drawn on its own link only if the renderer groups the tile by tiled key.
	 */
	@Test
	public void tollCostXMLDrawsShownTypesGroupedByTiledKey() throws Exception
	{
		checkDrawing(TOLL_COST_XML, 1, 12);
	}

	/** A map of four FCs, with route guidance layers on three of them, loads and draws each group. */
	@Test
	public void drawsWhereAGroupHasFewerThanFiveLayers() throws Exception
	{
		start("DELETE FROM RDFPL_LAYER WHERE FC = 5 OR TABLE_NAME = 'RDFPL_ROUTGUID_CND_FC4'");
		int[][] typeA = { { ROUTE_GUIDANCE, 4 }, { SIGN_SIGNAL, 10 }, { TOLLS_ETC, 1 }, { TRANSPORT, 23 }, { TOLL_COST_XML, 1 } };
		for (int[] tabType : typeA)
		{
			styles(tabType[0], tabType[1], A_START, A_LINK, A_NODE);
			show(tabType[0], tabType[1], true);
			assertNotNull("tab " + tabType[0], box(paint(), A_LINK));
			show(tabType[0], tabType[1], false);
		}
	}
}
