/*
 * Product node shared by both catalogue trees: it sits under a CateModel in the mobile tree and
 * under a RightBrandModel in the computer tree, and it holds its SKUs.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class ProductModel {

	private String Id;
	private String Name;
	private boolean IsSelect;
	private ArrayList<SkuModel> skus = new ArrayList<SkuModel>();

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

	public ArrayList<SkuModel> getSkus() {
		return skus;
	}

	/**
	 * Both parsers call this on each product start tag, before any sku is added.
	 */
	public void setSkus(ArrayList<SkuModel> skus) {
		this.skus = skus;
	}

}
