/*
 * One ranking row: the person's name, total points and place, all kept as server strings, so any
 * sorting or arithmetic must parse them first.
 */
package com.model;

import java.io.Serializable;

/**
 * One row of the points ranking.
 */
public class Rank implements Serializable {

	private static final long serialVersionUID = -906629343526223572L;

	private String name;

	private String totalIntegral;

	private String ranking;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
