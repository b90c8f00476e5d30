/*
 * Drives the toll cost XML details window through the viewer's GUI. Types 1 and 12 are styled in
 * distinct link colours and shown. The map is clicked on a pixel of one colour. The one visible
 * frame other than the viewer is then read as plain text or as HTML, with white space folded to
 * single spaces. The checks cover the frame's title, the header fields and one table row per cost,
 * how COSTS values are parsed, and what is printed when the id type is rejected.
 */
package com.velvorix.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * A click on a shown toll cost condition opens its details window. On the sample map, condition
 * 5001 (type 1, MAP_ID) lies on links 101 and 102, and 6101 (type 12, MAP_ID_ENTRY) on 101 and 203.
 */
public class CndTollsCostXMLRendererTest extends ViewerTestBase
{
	/**
	 * Link colours that differ from each other and from the start and node colours, so a pixel of
	 * one marks that type's drawn link.
	 */
	static final Color TYPE_1 = new Color(0, 250, 0), TYPE_12 = new Color(0, 250, 250);

	private void showBoth() throws Exception
	{
		styles(TOLL_COST_XML, 1, Color.RED, TYPE_1, Color.BLUE);
		styles(TOLL_COST_XML, 12, Color.MAGENTA, TYPE_12, Color.ORANGE);
		show(TOLL_COST_XML, 1, true);
		show(TOLL_COST_XML, 12, true);
	}

	private JFrame details()
	{
		for (Window w : Window.getWindows())
		{
			// The first visible frame that is not the viewer; null when no details window opened,
			// which otherIdTypeFails relies on.
			if (w.isVisible() && w instanceof JFrame && w != viewer)
				return (JFrame) w;
		}
		return null;
	}

	/** The window's text without its markup, white space folded. */
	private String text(JFrame frame) throws Exception
	{
		JEditorPane editor = find(frame.getContentPane(), JEditorPane.class, null);
		// The document's text has no tags, and folding white space lets one contains() match text
		// that spans lines in the markup.
		return editor.getDocument().getText(0, editor.getDocument().getLength()).replaceAll("\\s+", " ");
	}

	private String html(JFrame frame)
	{
		return find(frame.getContentPane(), JEditorPane.class, null).getText().replaceAll("\\s+", " ");
	}

	private static int count(String text, String part)
	{
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts the matches:
		// "a<tr>b<tr>" splits into "a", "b" and "", giving 2. The part is a regex; "<tr>" has no
		// special characters.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void clickOpensTheConditionsDetails() throws Exception
	{
		start();
		showBoth();
		clickMap(TYPE_1);
		JFrame frame = details();
		assertEquals("5001", frame.getTitle());
		assertTrue(text(frame), text(frame).contains("Sub region name: Upper Valley Condition Id: 5001 PayPointType: BARRIER Kilometres: 12.5"));
		String html = html(frame);
		assertEquals("a row per cost under the header", 3, count(html, "<tr>"));
		assertTrue(html, html.contains("<td> 0.48 </td> <td> <ul> <li> CARD </li> <li> TAG </li> </ul> </td> "
				+ "<td> <ul> <li> 3 </li> <li> 4 </li> <li> 5 </li> </ul> </td> <td> <ul> <li> MONTHLY </li> <li> YEARLY </li> </ul> </td> </tr>"));

		clickMap(TYPE_12);
		// The test keeps the first frame, so this checks that the same window is retitled, not
		// replaced.
		assertEquals("each click titles the window with its condition", "6101", frame.getTitle());
		assertTrue(text(frame).contains("Sub region name: Lower Valley Condition Id: 6101"));
	}

	/** Lists only from the 8th field on, their empty entries skipped, and no row for an empty cost. */
	@Test
	public void costsParsing() throws Exception
	{
		// The fields are EUR, 1-5, A, N, 1, 1, 0.1, " ", X--Y and P. The 8th field is blank, and
		// X--Y holds an empty entry. The two trailing semicolons add empty costs that get no row,
		// so only the header and one cost make the 2 rows.
		start("UPDATE RDFPL_TOLLCOSTXML_DATA SET COSTS = 'EUR/1-5/A/N/1/1/0.1/ /X--Y/P;;' WHERE MAP_ID = 5001");
		showBoth();
		clickMap(TYPE_1);
		String html = html(details());
		assertEquals(2, count(html, "<tr>"));
		assertTrue(html, html.contains("<td> EUR </td> <td> 1-5 </td>"));
		assertTrue("a blank list field stays a plain cell", html.contains("<td> 0.1 </td> <td> </td> <td> <ul> <li> X </li> <li> Y </li> </ul> </td> <td> <ul> <li> P </li> </ul> </td> </tr>"));
	}

	@Test
	public void otherIdTypeFails() throws Exception
	{
		// Condition 5001 gets an id type the renderer rejects, so the click prints an error
		// instead of opening a window.
		start("UPDATE RDFPL_CONDITION SET ID_TYPE = 'LINK_ID' WHERE CONDITION_ID = 5001");
		showBoth();
		String err = stderrOf(() -> {
			clickMap(TYPE_1);
			return null;
		});
		assertTrue(err, err.contains("Invalid id type 'LINK_ID, expected MAP_ID or MAP_ID_ENTRY"));
		assertNull("no details window", details());
	}
}
