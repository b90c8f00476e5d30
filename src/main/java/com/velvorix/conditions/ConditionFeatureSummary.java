/*
 * Holds the display settings of one condition feature type: its number, a description, a
 * visibility flag and three styles. CndTransportRenderer looks a summary up by type number and
 * strokes a link with the start-link style when the condition's seqNum is 0, with the link style
 * otherwise, and marks the referenced end node with the node style.
 */
package com.velvorix.conditions;

import com.velvorix.RDF_Viewer.util.Style;

public class ConditionFeatureSummary {
	private String featDesc;
	/**
	 * Lookup key used by ConditionSummaryArrayList; it has no setter, so it is fixed once
	 * constructed.
	 */
	private int featType;
	private Style startLinkStyle;
	private Style linkStyle;
	private Style nodeStyle;
	private boolean isVisible;

	/**
	 * Leaves featType at its default of 0, so lookups by type 0 will match this summary.
	 */
	public ConditionFeatureSummary(String featDesc, Style startLinkStyle, Style linkStyle, Style nodeStyle, boolean isVisible){
		this.featDesc = featDesc;
		this.startLinkStyle = startLinkStyle;
		this.linkStyle = linkStyle;
		this.nodeStyle = nodeStyle;
		this.isVisible = isVisible;
	}

	public ConditionFeatureSummary(int featType, String featDesc,  Style startLinkStyle, Style linkStyle, Style nodeStyle, boolean isVisible){
		this.featType = featType;
		this.featDesc = featDesc;
		this.startLinkStyle = startLinkStyle;
		this.linkStyle = linkStyle;
		this.nodeStyle = nodeStyle;
		this.isVisible = isVisible;
	}

	public String getFeatDesc() {
		return featDesc;
	}

	public void setFeatDesc(String featDesc) {
		this.featDesc = featDesc;
	}

	public int getFeatType() {
		return featType;
	}

	public Style getStartLinkStyle() {
		return startLinkStyle;
	}

	public void setStartLinkStyle(Style startLinkStyle) {
		this.startLinkStyle = startLinkStyle;
	}

	public Style getLinkStyle() {
		return linkStyle;
	}

	public void setLinkStyle(Style linkStyle) {
		this.linkStyle = linkStyle;
	}

	public Style getNodeStyle() {
		return nodeStyle;
	}

	public void setNodeStyle(Style nodeStyle) {
		this.nodeStyle = nodeStyle;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible() {
		this.isVisible = true;
	}

	public void setInvisible() {
		this.isVisible = false;
	}


}
