/*
 * Loads the province, city and district tree from the bundled province_data.xml asset and tracks
 * one selected province, city and district, each holding a name and an index into that tree. The
 * constructor parses the tree once. Callers then set the current models, for example from server
 * data on the edit page, and call initCurrentData to turn those names into indexes and child
 * lists. A name that is empty or not found falls back to the first entry at its level.
 */
package com.lanronia.PonderApp.bean.choosecity;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

//设置省市数据
public class ProvinceData {
	/**
	 * These start as fresh models so initCurrentData can read their names before any setter runs;
	 * the names must not be null there, since equals is called on them.
	 */
	private ProvinceModel currentProvince = new ProvinceModel();
	private CityModel currentCity = new CityModel();
	private DistrictModel currentDistrict = new DistrictModel();
	/**
	 * Stays null when the asset can't be read or parsed, because the constructor catches every
	 * Throwable.
	 */
	private List<ProvinceModel> provinceList;

	// 初始化省数据
	public ProvinceData(AssetManager assetManager) {

		try {
			InputStream in = assetManager.open("province_data.xml");
			// 创建SAXPaser
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			saxParser.parse(in, handler);
			in.close();
			// 获取省的集合
			provinceList = handler.getDataList();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该方法是用来确定进入到编辑页面之后从服务器获取的省市区定位数据是否和已有的一样和省市区的数据的顺序相对应
	 */
	public void initCurrentData() {

		// 设置省份的坐标 dataPicker不允许为空
		// ----------------------------------------------------
		int num = 0;
		// An empty name keeps index 0. Example: name B against provinces [A, B, C] gives num 1,
		// and a name missing from the list also leaves 0.
		if (!currentProvince.getName().equals("")) {// 编辑页面获取到ProvinceCode和name
													// 开始初始化省市区的数据
			for (ProvinceModel p : provinceList) {
				if (p.getName().equals(currentProvince.getName())) {
					num = provinceList.indexOf(p);
					break;
				}
			}

		}
		// Overwrites the current province's name and city list from the list entry, so the city
		// lookup below searches only that province's cities; each level needs at least one entry
		// or get throws.
		currentProvince.setIndex(num);
		// 把省份对应的索引具体到类上
		currentProvince.setName(provinceList.get(num).getName());
		// 把该省对应的name具体到类上
		currentProvince.setCityList(provinceList.get(num).getCityList());
		// 获取该省下的城市集合

		// 设置城市的坐标-----------------------------------------------------

		// 从服务器传过来的currentCity
		int cityNum = 0;
		if (!currentCity.getName().equals("")) {
			for (CityModel cit : currentProvince.getCityList()) {
				if (cit.getName().equals(currentCity.getName())) {
					cityNum = currentProvince.getCityList().indexOf(cit);
					break;
				}
			}

		}
		// 把城市对应的下标添加到类上
		currentCity.setIndex(cityNum);
		// 把城市对应的名字添加到类上
		currentCity.setName(currentProvince.getCityList().get(cityNum)
				.getName());
		// 把对应城市的区集合添加到类上

		currentCity.setDistrictList(currentProvince.getCityList().get(cityNum)
				.getDistrictList());

		// 设置区的坐标-----------------------------------------------------
		int districtNum = 0;
		// 从服务器传过来的区的名字
		if (!currentDistrict.getName().equals("")) {

			for (DistrictModel dis : currentCity.getDistrictList()) {
				if (dis.getName().equals(currentDistrict.getName())) {
					districtNum = currentCity.getDistrictList().indexOf(dis);
					break;
				}
			}
		}

		// Same fallback as the province and city steps: a district name missing from the chosen
		// city's list resolves to the first district.
		currentDistrict.setIndex(districtNum);
		// 把区对应的名字添加到类上

		currentDistrict.setName(currentCity.getDistrictList().get(districtNum)
				.getName());
	}

	public ProvinceModel getCurrentProvince() {
		return currentProvince;
	}

	/**
	 * Stores the given model itself and writes num into it as its index; nothing checks that num
	 * matches its position in provinceList.
	 */
	public void setCurrentProvince(ProvinceModel currentProvince, int num) {
		this.currentProvince = currentProvince;
		this.currentProvince.setIndex(num);
	}

	public CityModel getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(CityModel currentCity, int num) {
		this.currentCity = currentCity;
		this.currentCity.setIndex(num);
	}

	public DistrictModel getCurrentDistrict() {
		return currentDistrict;
	}

	public void setCurrentDistrict(DistrictModel currentDistrict, int num) {
		this.currentDistrict = currentDistrict;
		this.currentDistrict.setIndex(num);
	}

	public List<ProvinceModel> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<ProvinceModel> provinceList) {
		this.provinceList = provinceList;
	}

}
