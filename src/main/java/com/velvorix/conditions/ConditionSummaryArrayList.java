/*
 * Keeps the summaries in a list whose order is the drawing order: CndTransportRenderer walks it
 * from the last index down to 0, so the entry at index 0 is drawn last on each link. Lookups by
 * type scan the list and take the first match.
 */
package com.velvorix.conditions;

import java.util.ArrayList;

public class ConditionSummaryArrayList {
	private ArrayList<ConditionFeatureSummary> cndFeatureSummaries;

	public ConditionSummaryArrayList(){
		cndFeatureSummaries= new ArrayList<ConditionFeatureSummary>();
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter the drawing order.
	 */
	public ArrayList<ConditionFeatureSummary> getCndFeatureSummaries() {
		return cndFeatureSummaries;
	}

	public ConditionFeatureSummary getCndFeatureSummaryAt(int i) {
		return cndFeatureSummaries.get(i);
	}

	/**
	 * Returns null when no entry has the type.
	 */
	public ConditionFeatureSummary getCndFeatureSummaryWithFT(int featType){
		for (ConditionFeatureSummary conditionFeatureSummary : cndFeatureSummaries) {
			if (conditionFeatureSummary.getFeatType() == featType){
				return conditionFeatureSummary;
			}
		}
		return null;
	}

	public void setAllFTVisible(boolean visible){
		for (ConditionFeatureSummary conditionFeatureSummary : cndFeatureSummaries) {
			if (visible){
				conditionFeatureSummary.setVisible();
			}else{
				conditionFeatureSummary.setInvisible();
			}
		}
	}

	public boolean isFTVisible(int featType){
		for (ConditionFeatureSummary conditionFeatureSummary : cndFeatureSummaries) {
			if (conditionFeatureSummary.getFeatType() == featType){
				return conditionFeatureSummary.isVisible();
			}
		}
		return false;
	}

	/**
	 * False for an empty list, in which case the renderer skips all drawing.
	 */
	public boolean anyConditionFeaturesVisible(){
		for (ConditionFeatureSummary conditionFeatureSummary : cndFeatureSummaries) {
			if (conditionFeatureSummary.isVisible()){
				return true;
			}
		}
		return false;
	}


	/**
	 * Moves the entry one place toward index 0, e.g. [A,B,C] with C gives [A,C,B]; an entry
	 * already first or an unknown type leaves the list unchanged. The neighbour is replaced by a
	 * fresh copy, while the moved entry keeps its identity.
	 */
	public void increaseArrayPosition(int featType){
		ConditionFeatureSummary tmpCondFeatureSummary;
		for (int i = 0; i<cndFeatureSummaries.size(); i++){
			if(cndFeatureSummaries.get(i).getFeatType() == featType){
				if (i!=0){//not first yet, swap with the previous entry
					tmpCondFeatureSummary = new ConditionFeatureSummary(cndFeatureSummaries.get(i-1).getFeatType(),cndFeatureSummaries.get(i-1).getFeatDesc(),cndFeatureSummaries.get(i-1).getStartLinkStyle(),cndFeatureSummaries.get(i-1).getLinkStyle(),cndFeatureSummaries.get(i-1).getNodeStyle(),cndFeatureSummaries.get(i-1).isVisible());
					cndFeatureSummaries.set(i-1,cndFeatureSummaries.get(i));
					cndFeatureSummaries.set(i,tmpCondFeatureSummary);
				}
				break;
			}
		}
	}

	/**
	 * Mirror of increaseArrayPosition, moving the entry one place toward the end; the last entry
	 * stays where it is.
	 */
	public void decreaseArrayPosition(int featType){
		ConditionFeatureSummary tmpCondFeatureSummary;
		for (int i = 0; i<cndFeatureSummaries.size(); i++){
			if(cndFeatureSummaries.get(i).getFeatType() == featType){
				if (i!=cndFeatureSummaries.size()-1){//not last yet, swap with the next entry
					tmpCondFeatureSummary = new ConditionFeatureSummary(cndFeatureSummaries.get(i+1).getFeatType(),cndFeatureSummaries.get(i+1).getFeatDesc(),cndFeatureSummaries.get(i+1).getStartLinkStyle(),cndFeatureSummaries.get(i+1).getLinkStyle(),cndFeatureSummaries.get(i+1).getNodeStyle(),cndFeatureSummaries.get(i+1).isVisible());
					cndFeatureSummaries.set(i+1,cndFeatureSummaries.get(i));
					cndFeatureSummaries.set(i,tmpCondFeatureSummary);
				}
				break;
			}
		}
	}
}
