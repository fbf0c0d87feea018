package com.model;

import java.io.Serializable;

/**
 * One points entry: a day's sum (time, score) or one action of that day (name, action, score).
 */
public class ScoreDetail implements Serializable {

	private static final long serialVersionUID = -5811192318054690950L;

	private String time;

	private String score;

	private String name;

	private String action;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
