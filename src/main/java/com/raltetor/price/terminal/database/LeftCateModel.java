/*
 * Top node of the computer tree: a category in the list that ComputerXmlParserHandler returns,
 * holding SecondCateModel subcategories.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class LeftCateModel {

	private String Id;
	private String Name;
	private boolean IsSelect;
	/**
	 * Starts empty; the parser puts in a new list on each cate start tag.
	 */
	private ArrayList<SecondCateModel> cates = new ArrayList<SecondCateModel>();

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

	public ArrayList<SecondCateModel> getCates() {
		return cates;
	}

	public void setCates(ArrayList<SecondCateModel> cates) {
		this.cates = cates;
	}

}
