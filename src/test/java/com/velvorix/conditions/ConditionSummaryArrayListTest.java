/*
 * Checks reordering and lookup by feature type on a list built from bare summaries, without the
 * GUI. increaseArrayPosition moves a type one place toward index 0, and decreaseArrayPosition
 * moves it toward the end.
 */
package com.velvorix.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConditionSummaryArrayListTest
{
	private ConditionSummaryArrayList list(int... featTypes)
	{
		ConditionSummaryArrayList list = new ConditionSummaryArrayList();
		for (int featType : featTypes)
			list.getCndFeatureSummaries().add(new ConditionFeatureSummary(featType, "type " + featType, null, null, null, false));
		return list;
	}

	private void assertOrder(ConditionSummaryArrayList list, int... featTypes)
	{
		for (int i = 0; i < featTypes.length; i++)
			assertEquals(featTypes[i], list.getCndFeatureSummaryAt(i).getFeatType());
	}

	/** Moves stop at either end, and an absent type moves nothing and counts as hidden. */
	@Test
	public void movesStopAtTheEnds()
	{
		ConditionSummaryArrayList list = list(4, 5, 7);
		// Type 4 is already first and type 7 already last, so both moves change nothing.
		list.increaseArrayPosition(4);
		list.decreaseArrayPosition(7);
		list.increaseArrayPosition(99);
		list.decreaseArrayPosition(99);
		assertOrder(list, 4, 5, 7);
		// 4,5,7 becomes 5,4,7, then 5,7,4.
		list.decreaseArrayPosition(4);
		list.increaseArrayPosition(7);
		assertOrder(list, 5, 7, 4);
		assertEquals("type 4", list.getCndFeatureSummaryAt(2).getFeatDesc());
		assertNull(list.getCndFeatureSummaryWithFT(99));
		// Showing all still leaves a type that is absent from the list reported as hidden.
		list.setAllFTVisible(true);
		assertFalse(list.isFTVisible(99));
	}
}
