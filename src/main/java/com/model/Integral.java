/*
 * Groups one student's points summary: available, used and earned points, rank, several counts,
 * phone-fee amounts and a link to the rules. Every value, numeric ones included, is held as a
 * string, so arithmetic or comparison needs explicit parsing by the caller. No relation such as
 * used plus available equalling earned is enforced.
 */
package com.model;

import java.io.Serializable;

public class Integral implements Serializable {

	private static final long serialVersionUID = 5074048522966338432L;

	private String integral; // 可使用的积分

	private String usedIntegral; // 已使用的积分

	private String totalIntegral; // 已获得的积分

	/**
	 * Kept as text, so sorting by this field compares strings: "10" orders before "9" unless it is
	 * parsed first.
	 */
	private String ranking; // 积分排名

	private String sheetNum; // 学员签到数目

	private String unitNum; // 学员签到通知数目

	private String signNum; // 学员积分签到数目

	private String phoneFee; // 学员话费数

	private String fee; // 学员积分兑换的话费数

	/**
	 * Only stored and returned; no URL format is checked.
	 */
	private String ruleurl; // 积分规则的说明连接

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getUsedIntegral() {
		return usedIntegral;
	}

	public void setUsedIntegral(String usedIntegral) {
		this.usedIntegral = usedIntegral;
	}

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getSheetNum() {
		return sheetNum;
	}

	public void setSheetNum(String sheetNum) {
		this.sheetNum = sheetNum;
	}

	public String getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(String unitNum) {
		this.unitNum = unitNum;
	}

	public String getSignNum() {
		return signNum;
	}

	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}

	public String getPhoneFee() {
		return phoneFee;
	}

	public void setPhoneFee(String phoneFee) {
		this.phoneFee = phoneFee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}
}
