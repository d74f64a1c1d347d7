/*
 * Middle node of the place tree built by XmlParserHandler: a city name, its position among its
 * province's cities, and its districts in file order. The name starts as "" and the district list
 * starts empty, never null.
 */
package com.lanronia.PonderApp.bean.choosecity;

import java.util.ArrayList;
import java.util.List;

public class CityModel {

	private String name = "";
	private int index;
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
