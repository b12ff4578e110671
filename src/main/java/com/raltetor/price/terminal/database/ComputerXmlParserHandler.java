/*
 * Rebuilds the computer catalogue XML written by XmlHelper.UpdateComputerXml into a list of
 * LeftCateModel trees nested cate, second, brand, product, sku. startElement creates a new model
 * for each element and stores it in the field for that level. endElement appends the finished
 * model to the current model one level up, and a closed cate goes into the result list. Elements
 * must therefore nest in exactly that order. Read getDataList after the parse has ended.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComputerXmlParserHandler extends DefaultHandler {

	/**
	 * Result list; it grows only when a cate end tag arrives.
	 */
	private ArrayList<LeftCateModel> CatesList;
	/**
	 * Current model for each level, replaced at each start tag of that level; the instances set
	 * here are placeholders until the first matching tag.
	 */
	LeftCateModel leftCateModel = new LeftCateModel();
	SecondCateModel secondCateModel = new SecondCateModel();
	RightBrandModel rightBrandModel = new RightBrandModel();
	ProductModel productModel = new ProductModel();
	SkuModel skuModel = new SkuModel();

	public ComputerXmlParserHandler() {
		super();
		CatesList = new ArrayList<LeftCateModel>();
	}

	public ArrayList<LeftCateModel> getDataList() {
		return CatesList;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("cate")) {
			leftCateModel = new LeftCateModel();
			// Attributes are read by position: index 0 is Id and index 1 is Name, the order in
			// which XmlHelper writes them.
			leftCateModel.setId(attributes.getValue(0));
			leftCateModel.setName(attributes.getValue(1));
			// Each node gets its own child list, so sibling nodes never share one.
			leftCateModel.setCates(new ArrayList<SecondCateModel>());
		} else if (qName.equals("second")) {
			secondCateModel = new SecondCateModel();
			secondCateModel.setId(attributes.getValue(0));
			secondCateModel.setName(attributes.getValue(1));
			secondCateModel.setBrands(new ArrayList<RightBrandModel>());

		} else if (qName.equals("brand")) {
			rightBrandModel = new RightBrandModel();
			rightBrandModel.setId(attributes.getValue(0));
			rightBrandModel.setName(attributes.getValue(1));
			rightBrandModel.setProducts(new ArrayList<ProductModel>());
		} else if (qName.equals("product")) {
			productModel = new ProductModel();
			productModel.setId(attributes.getValue(0));
			productModel.setName(attributes.getValue(1));
			productModel.setSkus(new ArrayList<SkuModel>());
		} else if (qName.equals("sku")) {
			skuModel = new SkuModel();
			skuModel.setId(attributes.getValue(0));
			skuModel.setName(attributes.getValue(1));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Children are attached on their end tags, so a node joins its parent only after all of
		// its own children are already in it.
		if (qName.equals("sku")) {
			productModel.getSkus().add(skuModel);
		} else if (qName.equals("product")) {
			rightBrandModel.getProducts().add(productModel);
		} else if (qName.equals("brand")) {
			secondCateModel.getBrands().add(rightBrandModel);
		} else if (qName.equals("second")) {
			leftCateModel.getCates().add(secondCateModel);
		} else if (qName.equals("cate")) {
			CatesList.add(leftCateModel);
		}
	}

}
