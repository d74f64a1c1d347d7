package com.lanronia.PonderApp.bean;

import java.util.Comparator;

/**
 * Orders by sort letter, with "@" always first and "#" always last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) 
	{
		// Both sides are checked so the order holds whichever argument carries the marker; two
		// equal markers compare as equal.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}		
	}

}
