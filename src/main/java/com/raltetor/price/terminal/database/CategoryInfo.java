/*
 * Generic tree node that XmlHelper walks to write both the mobile and the computer XML. A node's
 * depth in the tree, not its type, decides which element name it gets.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

public class CategoryInfo {

	// 当前节点的ID
	private String Id;
	// 当前节点的名称
	private String Name;
	// 当前节点默认的均价
	private String AvgPrice;
	// 当前节点的子节点集合
	private ArrayList<CategoryInfo> Childs = new ArrayList<CategoryInfo>();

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

	/**
	 * XmlHelper calls size() on this list at every level, so it must not be null when a tree is
	 * written.
	 */
	public ArrayList<CategoryInfo> getChilds() {
		return Childs;
	}

	public void setChilds(ArrayList<CategoryInfo> childs) {
		Childs = childs;
	}

}
