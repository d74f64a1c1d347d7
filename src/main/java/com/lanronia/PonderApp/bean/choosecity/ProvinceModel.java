/*
 * Root node of the place tree built by XmlParserHandler: a province name, its position in the
 * province list, and its cities, starting as an empty list.
 */
package com.lanronia.PonderApp.bean.choosecity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {

	private String name = "";
	private int index;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
