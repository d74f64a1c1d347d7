/*
 * Leaf of the place tree: a district name, "" until set, and its position within its city.
 */
package com.lanronia.PonderApp.bean.choosecity;

public class DistrictModel {

	private String name = "";
	private int index;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
