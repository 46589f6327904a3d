/*
 * A serializable high-score entry whose natural order puts the lowest tries first, then the
 * earlier date, then names compared without case, so a sorted list ranks the lowest score at the
 * top.
 */
package me.talvolia.Memory;

import java.io.Serializable;

public class Score implements Comparable<Score>, Serializable{

	private String name;
	private int tries;
	private long date;
	/**
	 * A fixed serialVersionUID keeps stored entries readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public Score(String name, int tries, long date) {
		this.name = name;
		this.tries = tries;
		this.date = date;
	}
	
	@Override
	public int compareTo(Score score) {
		if (tries < score.tries) {
			return -1;
		}
		if (tries > score.tries) {
			return 1;
		}
		if (date < score.date) {
			return -1;
		}
		if (date > score.date) {
			return 1;
		}
		return name.compareToIgnoreCase(score.name);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTries() {
		return tries;
	}
	public void setTries(int tries) {
		this.tries = tries;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	
}
