/*
 * Plain holder for a pick-list row: a display name, sort letters whose first char groups rows
 * under one header in SortAdapter, and a default flag that makes SortAdapter skip the header.
 */
package com.lanronia.PonderApp.bean;

/**
 * One entry of the pinyin-sorted pick list.
 */
public class SortModel {

	private String name;
	private String sortLetters;
	private boolean isDefault;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
