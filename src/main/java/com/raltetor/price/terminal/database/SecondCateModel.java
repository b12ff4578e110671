/*
 * Second level of the computer tree: a subcategory inside a LeftCateModel that collects
 * RightBrandModel nodes as their brand elements close.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class SecondCateModel {

	private String Id;
	private String Name;
	private boolean IsSelect;
	private ArrayList<RightBrandModel> brands = new ArrayList<RightBrandModel>();

	public boolean isSelect() {
		return IsSelect;
	}

	public void setSelect(boolean isSelect) {
		IsSelect = isSelect;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<RightBrandModel> getBrands() {
		return brands;
	}

	/**
	 * ComputerXmlParserHandler sets a new list here on each second start tag, before any brand is
	 * added.
	 */
	public void setBrands(ArrayList<RightBrandModel> brands) {
		this.brands = brands;
	}

}
