package com.raltetor.price.terminal.database;

import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.raltetor.price.terminal.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes CategoryInfo trees to XML files in the app cache dir for the SAX handlers to read back.
 * On any failure it returns false, shows a toast and removes the partly written file.
 */
public class XmlHelper {

	public static boolean UpdateMobileXml(Context ct,
			ArrayList<CategoryInfo> lists) {
		FileOutputStream mOutput = null;
		try {
			// 手机xml结构为： brand->cate->product->sku
			String mMobileFileName = "moblie_cate.xml";
			File mMobileFile = new File(ct.getCacheDir(), mMobileFileName);
			// Opening without append truncates, so each call replaces the previous file.
			mOutput = new FileOutputStream(mMobileFile);
			XmlSerializer magazineserializer = Xml.newSerializer();
			magazineserializer.setOutput(mOutput, "utf-8");
			magazineserializer.startDocument("utf-8", true);
			magazineserializer.startTag(null, "root");
			for (CategoryInfo entry : lists) {

				magazineserializer.startTag(null, "brand");
				// Id must be written before Name, because the parsers read them by index 0 and 1.
				// String.valueOf turns a null Id into the text "null".
				magazineserializer.attribute(null, "Id",
						String.valueOf(entry.getId()));
				magazineserializer
						.attribute(null, "Name", entry.getName());

				// Depth decides the tag: list items are brands, then cate, product and sku. Nodes
				// below sku are ignored.
				if (entry.getChilds().size() > 0) {
					for (CategoryInfo cate : entry.getChilds()) {
						magazineserializer.startTag(null, "cate");
						magazineserializer.attribute(null, "Id",
								String.valueOf(cate.getId()));
						magazineserializer.attribute(null, "Name",
								cate.getName());

						if (cate.getChilds().size() > 0) {
							for (CategoryInfo product : cate.getChilds()) {
								magazineserializer.startTag(null, "product");
								magazineserializer.attribute(null, "Id",
										String.valueOf(product.getId()));
								magazineserializer.attribute(null, "Name",
										product.getName());
								if (product.getChilds().size() > 0) {
									for (CategoryInfo sku : product.getChilds()) {
										magazineserializer.startTag(null, "sku");
										magazineserializer.attribute(null, "Id",
												String.valueOf(sku.getId()));
										magazineserializer.attribute(null,
												"Name", sku.getName());
										magazineserializer.endTag(null, "sku");
									}
								}
								magazineserializer
										.endTag(null, "product");
							}
						}
						magazineserializer.endTag(null, "cate");
					}
				}
				magazineserializer.endTag(null, "brand");
			}
			magazineserializer.endTag(null, "root");
			magazineserializer.endDocument();
			// Closed only after endDocument, which flushes the serializer's buffered output.
			mOutput.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ct, "写入失败", Toast.LENGTH_SHORT).show();
			removePartial(ct, mOutput, "moblie_cate.xml");
			return false;
		}
	}

	public static boolean UpdateComputerXml(Context ct,
			ArrayList<CategoryInfo> lists) {
		// lists must be non-null, because this call sits outside the try.
		CommonUtils.DebugLog(ct, "cates====" + lists.size());
		FileOutputStream mOutput = null;
		try {
			// 电脑xml结构为： cate->second->brand->product->sku
			String mComputerFileName = "computer_cate.xml";
			File mComputerFile = new File(ct.getCacheDir(), mComputerFileName);
			mOutput = new FileOutputStream(mComputerFile);
			XmlSerializer magazineserializer = Xml.newSerializer();
			magazineserializer.setOutput(mOutput, "utf-8");
			magazineserializer.startDocument("utf-8", true);
			magazineserializer.startTag(null, "root");
			// Depth decides the tag name, and Id precedes Name for the index-based parser. Nodes
			// below sku are dropped.
			for (CategoryInfo entry : lists) {

				magazineserializer.startTag(null, "cate");
				magazineserializer.attribute(null, "Id",
						String.valueOf(entry.getId()));
				magazineserializer
						.attribute(null, "Name", entry.getName());

				if (entry.getChilds().size() > 0) {
					for (CategoryInfo second : entry.getChilds()) {
						magazineserializer.startTag(null, "second");
						magazineserializer.attribute(null, "Id",
								String.valueOf(second.getId()));
						magazineserializer.attribute(null, "Name",
								second.getName());

						if (second.getChilds().size() > 0) {
							for (CategoryInfo brand : second.getChilds()) {
								magazineserializer.startTag(null, "brand");
								magazineserializer.attribute(null, "Id",
										String.valueOf(brand.getId()));
								magazineserializer.attribute(null, "Name",
										brand.getName());
								if (brand.getChilds().size() > 0) {
									for (CategoryInfo product : brand.getChilds()) {
										magazineserializer.startTag(null,
												"product");
										magazineserializer.attribute(null,
												"Id",
												String.valueOf(product.getId()));
										magazineserializer.attribute(null,
												"Name", product.getName());
										if (product.getChilds().size() > 0) {
											for (CategoryInfo sku : product
													.getChilds()) {
												magazineserializer.startTag(
														null, "sku");
												magazineserializer.attribute(
														null,
														"Id",
														String.valueOf(sku
																.getId()));
												magazineserializer.attribute(
														null, "Name",
														sku.getName());
												magazineserializer.endTag(null,
														"sku");
											}
										}
										magazineserializer.endTag(null,
												"product");
									}
								}
								magazineserializer.endTag(null, "brand");
							}
						}
						magazineserializer.endTag(null, "second");
					}
				}
				magazineserializer.endTag(null, "cate");
			}
			magazineserializer.endTag(null, "root");
			magazineserializer.endDocument();
			mOutput.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ct, "写入失败", Toast.LENGTH_SHORT).show();
			removePartial(ct, mOutput, "computer_cate.xml");
			return false;
		}
	}

	// No half-written file is left: without a cache the data is fetched again.
	private static void removePartial(Context ct, FileOutputStream out, String fileName) {
		try {
			if (out != null) out.close();
		} catch (Exception ignored) {
		}
		new File(ct.getCacheDir(), fileName).delete();
	}
}
