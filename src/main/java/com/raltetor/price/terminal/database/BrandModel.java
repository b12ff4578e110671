/*
 * Top node of the mobile catalogue tree that MobileXmlParserHandler builds: a brand holding its
 * categories, which hold products, which hold SKUs.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class BrandModel {

	private String Id;
	private String Name;
	/**
	 * Selection flag, false until setSelect is called; neither parser sets it.
	 */
	private boolean IsSelect;
	/**
	 * Starts empty, but the parser puts in a new list on each brand start tag.
	 */
	private ArrayList<CateModel> cates = new ArrayList<CateModel>();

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

	public ArrayList<CateModel> getCates() {
		return cates;
	}

	public void setCates(ArrayList<CateModel> cates) {
		this.cates = cates;
	}

}
