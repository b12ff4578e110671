/*
 * Brand node of the computer tree, the third level under LeftCateModel and SecondCateModel,
 * holding the products that ComputerXmlParserHandler attaches on each product end tag.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class RightBrandModel {

	private String Id;
	private String Name;
	/**
	 * Defaults to false; no parser sets it.
	 */
	private boolean IsSelect;
	private ArrayList<ProductModel> products = new ArrayList<ProductModel>();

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

	public ArrayList<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductModel> products) {
		this.products = products;
	}

}
