/*
 * SAX start tags build the tree as they arrive: each province, city or district is created, given
 * the size of its parent's list as its index, and appended. The latest province and city are
 * remembered, so each city joins the last province opened and each district joins the last city.
 */
package com.lanronia.PonderApp.bean.choosecity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads province_data.xml: province elements holding city elements holding district elements,
 * each named by its "name" attribute.
 */
public class XmlParserHandler extends DefaultHandler {

	private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;
	private CityModel city;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attributes.getValue("name");
		if (qName.equals("province")) {
			province = new ProvinceModel();
			province.setName(name);
			province.setIndex(provinceList.size());
			provinceList.add(province);
		} else if (qName.equals("city")) {
			city = new CityModel();
			city.setName(name);
			// A city tag needs a province tag before it; the third city of a province gets index
			// 2.
			city.setIndex(province.getCityList().size());
			province.getCityList().add(city);
		} else if (qName.equals("district")) {
			DistrictModel district = new DistrictModel();
			district.setName(name);
			district.setIndex(city.getDistrictList().size());
			city.getDistrictList().add(district);
		}
	}
}
