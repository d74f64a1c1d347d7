/*
 * Sorts StationUser objects in ascending getStatus() order by subtracting the two statuses.
 */
package com.lanronia.PonderApp.bean;

import java.util.Comparator;

public class StationUserComparator implements Comparator<StationUser> {
	
	public int compare(StationUser object1, StationUser object2) 
	{
		return object1.getStatus() - object2.getStatus();					
	}
}
