/*
 * Turns the mobile XML written by XmlHelper.UpdateMobileXml back into a list of BrandModel trees
 * nested brand, cate, product, sku. Each start tag replaces the field for its level with a new
 * model filled from its attributes. Each end tag hands that model to the current parent, and a
 * closed brand goes into the list that getDataList returns. No element text is used; all data
 * comes from attributes.
 */
package com.raltetor.price.terminal.database;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MobileXmlParserHandler extends DefaultHandler {

	private ArrayList<BrandModel> BrandList;
	/**
	 * Current model for each level, reused for siblings and swapped at each start tag; the values
	 * set here are placeholders until the first matching tag.
	 */
	BrandModel brandModel = new BrandModel();
	CateModel cateModel = new CateModel();
	ProductModel productModel = new ProductModel();
	SkuModel skuModel = new SkuModel();

	public MobileXmlParserHandler() {
		super();
		BrandList = new ArrayList<BrandModel>();
	}

	public ArrayList<BrandModel> getDataList() {
		return BrandList;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("brand")) {
			brandModel = new BrandModel();
			brandModel.setId(attributes.getValue(0));// 记住：Id字段在attributes的00位
			// Name is the second attribute because XmlHelper writes Id before Name.
			brandModel.setName(attributes.getValue(1));
			brandModel.setCates(new ArrayList<CateModel>());
		} else if (qName.equals("cate")) {
			cateModel = new CateModel();
			cateModel.setId(attributes.getValue(0));// 记住：Id字段在attributes的00位
			cateModel.setName(attributes.getValue(1));
			cateModel.setProducts(new ArrayList<ProductModel>());
		} else if (qName.equals("product")) {
			productModel = new ProductModel();
			productModel.setId(attributes.getValue(0));// 记住：Id字段在attributes的00位
			productModel.setName(attributes.getValue(1));
			productModel.setSkus(new ArrayList<SkuModel>());
		} else if (qName.equals("sku")) {
			skuModel = new SkuModel();
			skuModel.setId(attributes.getValue(0));// 记住：Id字段在attributes的00位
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
		// A sku end tag adds the sku to whichever product started last, so a sku must sit inside
		// its product element.
		if (qName.equals("sku")) {
			productModel.getSkus().add(skuModel);
		} else if (qName.equals("product")) {
			cateModel.getProducts().add(productModel);
		} else if (qName.equals("cate")) {
			brandModel.getCates().add(cateModel);
		} else if (qName.equals("brand")) {
			// Only complete brands reach the result; a brand with no end tag is never added.
			BrandList.add(brandModel);
		}
	}

}
