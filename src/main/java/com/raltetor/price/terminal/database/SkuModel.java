/*
 * Leaf of both catalogue trees: one SKU with the Id and Name read from the attributes of a sku
 * element.
 */
package com.raltetor.price.terminal.database;

public class SkuModel {

	private String Id;
	private String Name;
	private boolean IsSelect;
	/**
	 * Kept as a String; neither parser fills it, because the XML carries only Id and Name.
	 */
	private String AvgPrice;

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

	public String getAvgPrice() {
		return AvgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		AvgPrice = avgPrice;
	}

}
