/*
 * A Serializable record of one weighing, filled from JSON by Gson field-name matching, covering
 * weights, pricing, dimensions and status. Each weight getter returns display text: an empty value
 * stays empty, while any other value goes through Station.formatWeight into the station's current
 * unit with Station.unitStr appended. An overload of each weight getter lets the caller choose the
 * number of decimals. getFstatus turns the stored status code into a localized label through the
 * application context, so that context must be available when it runs.
 */
package com.lanronia.PonderApp.bean;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.common.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class PonderInfo implements Serializable {	
	/**
	 * Fixed so that Java serialization can read back instances saved earlier; changing it makes
	 * those fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6639085621526532114L;
	/**
	 * Gson's default mapping uses these field names as JSON keys, so renaming a field changes the
	 * key it is read from. This includes mixed-case names such as fDeductWeightProportion and
	 * fbWeight.
	 */
	private String  fkey;								// 记录标识
	private String  stationcode;						// 站点编码
	private String  fponderid;							// 过磅单号
	private String  noponderid;							// 未系磅单号
	private String  fpondate;							// 过磅日期
	private String  fponderman;							// 经办人
	private String  fcarno;								// 车号
	private String  cardno;
	private String  fbreed;								// 品名
	private String  fpondertype;						// 过磅类型
	private String  fgrossdate;							// 毛重日期
	private String  fgrossweight;						// 毛重
	private String  ftaredate;							// 皮重日期
	private String  ftareweight;						// 皮重
	private String  fnetweight;							// 净重
	private String  fotherweight;						// 其它重量
	private String  fDeductWeightProportion;			// 扣重比例
	private String  fbalanceweight;						// 清零重量
	private String  fweighttocube;						// 立转方
	private String  fcube;								// 体积
	private String  fprounit;							// 计量单位
	private String  fshopunit;							// 计价单位
	private String  fprice;								// 单价
	private String  fmoney;								// 金额
	private String  fssmoney;							// 地磅费
	private String  flength;							// 长
	private String  fwidth;								// 宽
	private String  fheight;							// 高
	private String  fother;								// 规格
	private String  fconcentration;						// 浓度
	private String  fbWeight;							// 过稀重量
	private String  fsktype;							// 税卡类型
	private String  fmemo;								// 名称数量情况
	private Integer fstatus;							// 使用状态
	private String  fuploadtime;						// 上传时间
	private String  fponderway;							// 过磅方式 0 手动 1 扫卡
	private String  statusStr;		
	private String  ver;

	/**
	 * Unlike NoPonderInfo, null input returns null rather than a blank object, and this instance
	 * is never filled. Callers must handle a null result and use the returned object.
	 */
	public PonderInfo getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{		
			Gson gson = new Gson();
			Type type = new TypeToken<PonderInfo>(){}.getType();
			
			return gson.fromJson(jsonObject.toString(), type);
		}
		
		return null;
	}
	
	/**
	 * Leaves every field null. Each weight getter calls length() on its field, so that field must
	 * be set, to empty at least, before the getter is used.
	 */
	public PonderInfo()
	{	
		
	}
	
	public String getFkey() {
		return fkey;
	}
	public void setFkey(String fkey) {
		this.fkey = fkey;
	}
	public String getStationcode() {
		return stationcode;
	}
	public void setStationcode(String stationcode) {
		this.stationcode = stationcode;
	}
	public String getFponderid() {
		return fponderid;
	}
	public void setFponderid(String fponderid) {
		this.fponderid = fponderid;
	}
	public String getFpondate() {
		return fpondate;
	}
	public void setFpondate(String fpondate) {
		this.fpondate = fpondate;
	}
	public String getFponderman() {
		return fponderman;
	}
	public void setFponderman(String fponderman) {
		this.fponderman = fponderman;
	}
	public String getFcarno() {
		return fcarno;
	}
	public void setFcarno(String fcarno) {
		this.fcarno = fcarno;
	}		
	public String getFbreed() {
		return fbreed;
	}
	public void setFbreed(String fbreed) {
		this.fbreed = fbreed;
	}
	public String getFpondertype() {
		return fpondertype;
	}
	public void setFpondertype(String fpondertype) {
		this.fpondertype = fpondertype;
	}
	public String getFgrossdate() {
		return fgrossdate;
	}
	public void setFgrossdate(String fgrossdate) {
		this.fgrossdate = fgrossdate;
	}
	/**
	 * Uses five decimals and drops the fraction only when all of it is zero. With unit 0, "12"
	 * gives "12" and "12.3" gives "12.30000", each followed by Station.unitStr.
	 */
	public String getFgrossweight() 
	{		
		if (fgrossweight.length() == 0)
			return "";  	
		
		return Station.formatWeight(fgrossweight) + Station.unitStr;
	}
	/**
	 * A pointNum of 0 or less rounds to a whole number. Example with unit 0 and pointNum 2:
	 * "12.346" gives "12.35", "12.3" stays "12.30", and "12.001" rounds to "12.00" and then trims
	 * to "12".
	 */
	public String getFgrossweight(int pointNum) 
	{		
		if (fgrossweight.length() == 0)
			return "";  	
		
		return Station.formatWeight(fgrossweight, pointNum) + Station.unitStr;
	}	
	
	public void setFgrossweight(String fgrossweight) 
	{		
		this.fgrossweight = fgrossweight;		
	}
	public String getFtaredate() {
		return ftaredate;
	}
	public void setFtaredate(String ftaredate) {
		this.ftaredate = ftaredate;
	}
	/**
	 * Applies the same empty check and formatting as the gross weight, here to the tare value.
	 */
	public String getFtareweight() 
	{
		if (ftareweight.length() == 0) 
			return "";  		
		
		return Station.formatWeight(ftareweight) + Station.unitStr;		
	}
	public String getFtareweight(int pointNum) 
	{
		if (ftareweight.length() == 0) 
			return "";  		
		
		return Station.formatWeight(ftareweight, pointNum) + Station.unitStr;		
	}	
	public void setFtareweight(String ftareweight) {
		this.ftareweight = ftareweight;
	}
	/**
	 * Net weight follows the same rule; the stored value is used as is, not computed here from
	 * gross and tare.
	 */
	public String getFnetweight() 
	{
		if (fnetweight.length() == 0)
			return "";
		
		return Station.formatWeight(fnetweight) + Station.unitStr;
	}
	public String getFnetweight(int pointNum) 
	{
		if (fnetweight.length() == 0)
			return "";
		
		return Station.formatWeight(fnetweight, pointNum) + Station.unitStr;
	}
	public void setFnetweight(String fnetweight) 
	{		
		this.fnetweight = fnetweight;
	}
	public String getFotherweight()
	{	
		if (fotherweight.length() == 0)
			return "";
			
		return Station.formatWeight(fotherweight) + Station.unitStr;		
	}
	public String getFotherweight(int pointNum)
	{	
		if (fotherweight.length() == 0)
			return "";
			
		return Station.formatWeight(fotherweight, pointNum) + Station.unitStr;		
	}	
	public void setFotherweight(String fotherweight) {
		this.fotherweight = fotherweight;
	}
	/**
	 * Returned raw, unlike the weight getters, so no unit conversion or suffix is applied.
	 */
	public String getfDeductWeightProportion() {
		return fDeductWeightProportion;
	}
	public void setfDeductWeightProportion(String fDeductWeightProportion) {
		this.fDeductWeightProportion = fDeductWeightProportion;
	}
	public String getFbalanceweight() 
	{		
		if (fbalanceweight.length() == 0)
			return "";
		
		return Station.formatWeight(fbalanceweight) + Station.unitStr;
	}
	public String getFbalanceweight(int pointNum)
	{		
		if (fbalanceweight.length() == 0)
			return "";
		
		return Station.formatWeight(fbalanceweight, pointNum) + Station.unitStr;
	}	
	public void setFbalanceweight(String fbalanceweight) 
	{
		this.fbalanceweight = fbalanceweight;
	}
	public String getFweighttocube() {
		return fweighttocube;
	}
	public void setFweighttocube(String fweighttocube) {
		this.fweighttocube = fweighttocube;
	}
	public String getFcube() {
		return fcube;
	}
	public void setFcube(String fcube) {
		this.fcube = fcube;
	}
	public String getFprounit() {
		return fprounit;
	}
	public void setFprounit(String fprounit) {
		this.fprounit = fprounit;
	}
	public String getFshopunit() {
		return fshopunit;
	}
	public void setFshopunit(String fshopunit) {
		this.fshopunit = fshopunit;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
	public String getFmoney() {
		return fmoney;
	}
	public void setFmoney(String fmoney) {
		this.fmoney = fmoney;
	}	
	/**
	 * Money and price values are returned as stored strings, without the 亿/万 scaling that
	 * MainSummaryData applies.
	 */
	public String getFssmoney() {
		return fssmoney;
	}

	public void setFssmoney(String fssmoney) {
		this.fssmoney = fssmoney;
	}

	public String getFlength() {
		return flength;
	}
	public void setFlength(String flength) {
		this.flength = flength;
	}
	public String getFwidth() {
		return fwidth;
	}
	public void setFwidth(String fwidth) {
		this.fwidth = fwidth;
	}
	public String getFheight() {
		return fheight;
	}
	public void setFheight(String fheight) {
		this.fheight = fheight;
	}
	public String getFother() {
		return fother;
	}
	public void setFother(String fother) {
		this.fother = fother;
	}
	public String getFconcentration() {
		return fconcentration;
	}
	public void setFconcentration(String fconcentration) {
		this.fconcentration = fconcentration;
	}
	public String getFbWeight() {
		
		if (fbWeight.length() == 0)
			return "";
		
		return Station.formatWeight(fbWeight) + Station.unitStr;  		
	}
	public String getFbWeight(int pointNum) {
		
		if (fbWeight.length() == 0)
			return "";
		
		return Station.formatWeight(fbWeight, pointNum) + Station.unitStr;  		
	}	
	
	public void setFbWeight(String fbWeight) {
		this.fbWeight = fbWeight;
	}
	public String getFsktype() {
		return fsktype;
	}
	public void setFsktype(String fsktype) {
		this.fsktype = fsktype;
	}
	public String getFmemo() {
		return fmemo;
	}
	public void setFmemo(String fmemo) {
		this.fmemo = fmemo;
	}
	/**
	 * Returns display text, not the stored code: -2, -1 and 0 map to the deleted, filled and
	 * normal string resources, and any other code gives an empty string. The raw code has no
	 * getter, and statusStr holds separate text through its own accessors.
	 */
	public String getFstatus() 
	{ 		
        // The Integer is unboxed here, so fstatus must be set before this getter runs.
        switch(fstatus)
		{
        case -2:
        	// Each label is looked up at call time through MyApplication's context rather than
        	// being cached.
        	return MyApplication.getInstance().getContext().getString(R.string.deleted);
        case -1:
        	return MyApplication.getInstance().getContext().getString(R.string.filled);
		case 0:
			return MyApplication.getInstance().getContext().getString(R.string.normal);			
		}
        
		return "";
	}
	/**
	 * Takes the numeric code that getFstatus translates. Gson writes the field directly and does
	 * not use this setter.
	 */
	public void setFstatus(Integer fstatus) {
		this.fstatus = fstatus;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public String getFuploadtime() {
		return fuploadtime;
	}
	public void setFuploadtime(String fuploadtime) {
		this.fuploadtime = fuploadtime;
	}
	public String getFponderway() {
		return fponderway;
	}
	public void setFponderway(String fponderway) {
		this.fponderway = fponderway;
	}
	public String getNoponderid() {
		return noponderid;
	}
	public void setNoponderid(String noponderid) {
		this.noponderid = noponderid;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
}
