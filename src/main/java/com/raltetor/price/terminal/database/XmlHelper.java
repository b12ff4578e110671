/*
 * Two methods write the same CategoryInfo tree shape in different element layouts. The mobile file
 * nests brand, cate, product and sku; the computer file nests cate, second, brand, product and
 * sku. The level in the tree decides the tag. Each node becomes one element with Id and then Name
 * attributes, the order in which the SAX handlers read them by index. Both methods call
 * removePartial for cleanup, and each write replaces any earlier file of the same name.
 */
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

	/**
	 * Writes lists as the mobile file. Example: one brand with two cates, the first holding one
	 * product with one sku, gives root > brand > (cate > product > sku, cate). Nodes deeper than
	 * the sku level are not written.
	 */
	public static boolean UpdateMobileXml(Context ct,
			ArrayList<CategoryInfo> lists) {
		// Declared outside the try so the catch can pass it to removePartial for closing.
		FileOutputStream output = null;
		try {
			// 手机xml结构为： brand->cate->product->sku
			String mobileFileName = "moblie_cate.xml";
			// FileOutputStream truncates an existing file, so each call replaces all earlier
			// content.
			File mobileFile = new File(ct.getCacheDir(), mobileFileName);
			output = new FileOutputStream(mobileFile);
			XmlSerializer serializer = Xml.newSerializer();
			// The same encoding is named in the XML declaration below, so the declared and the
			// actual encodings agree.
			serializer.setOutput(output, "utf-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "root");
			for (CategoryInfo entry : lists) {

				serializer.startTag(null, "brand");
				// String.valueOf turns a null Id into the text "null" instead of passing null on.
				serializer.attribute(null, "Id",
						String.valueOf(entry.getId()));
				serializer
						.attribute(null, "Name", entry.getName());

				// The size check only skips an empty loop; a null child list throws here, and the
				// catch handles it.
				if (entry.getChilds().size() > 0) {
					for (CategoryInfo cate : entry.getChilds()) {
						serializer.startTag(null, "cate");
						serializer.attribute(null, "Id",
								String.valueOf(cate.getId()));
						serializer.attribute(null, "Name",
								cate.getName());

						if (cate.getChilds().size() > 0) {
							for (CategoryInfo product : cate.getChilds()) {
								serializer.startTag(null, "product");
								serializer.attribute(null, "Id",
										String.valueOf(product.getId()));
								serializer.attribute(null, "Name",
										product.getName());
								if (product.getChilds().size() > 0) {
									for (CategoryInfo sku : product.getChilds()) {
										serializer.startTag(null, "sku");
										serializer.attribute(null, "Id",
												String.valueOf(sku.getId()));
										serializer.attribute(null,
												"Name", sku.getName());
										serializer.endTag(null, "sku");
									}
								}
								serializer
										.endTag(null, "product");
							}
						}
						serializer.endTag(null, "cate");
					}
				}
				serializer.endTag(null, "brand");
			}
			serializer.endTag(null, "root");
			serializer.endDocument();
			// close is inside the try, so a failure to close also leads to cleanup and a false
			// result.
			output.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ct, "写入失败", Toast.LENGTH_SHORT).show();
			// The name must match the one opened above, or cleanup deletes a different file.
			removePartial(ct, output, "moblie_cate.xml");
			return false;
		}
	}

	public static boolean UpdateComputerXml(Context ct,
			ArrayList<CategoryInfo> lists) {
		// lists must not be null, since size() is called here before the try, where no toast or
		// cleanup would follow.
		CommonUtils.DebugLog(ct, "cates====" + lists.size());
		FileOutputStream output = null;
		try {
			// 电脑xml结构为： cate->second->brand->product->sku
			String computerFileName = "computer_cate.xml";
			// Lives beside the mobile file in the same cache dir, under its own name, so the two
			// writes do not overwrite each other.
			File computerFile = new File(ct.getCacheDir(), computerFileName);
			output = new FileOutputStream(computerFile);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(output, "utf-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "root");
			// Example: one cate with one second holding one brand with one product with two skus
			// gives root > cate > second > brand > product > (sku, sku).
			for (CategoryInfo entry : lists) {

				serializer.startTag(null, "cate");
				serializer.attribute(null, "Id",
						String.valueOf(entry.getId()));
				serializer
						.attribute(null, "Name", entry.getName());

				if (entry.getChilds().size() > 0) {
					for (CategoryInfo second : entry.getChilds()) {
						serializer.startTag(null, "second");
						serializer.attribute(null, "Id",
								String.valueOf(second.getId()));
						serializer.attribute(null, "Name",
								second.getName());

						if (second.getChilds().size() > 0) {
							for (CategoryInfo brand : second.getChilds()) {
								serializer.startTag(null, "brand");
								serializer.attribute(null, "Id",
										String.valueOf(brand.getId()));
								serializer.attribute(null, "Name",
										brand.getName());
								if (brand.getChilds().size() > 0) {
									for (CategoryInfo product : brand.getChilds()) {
										serializer.startTag(null,
												"product");
										serializer.attribute(null,
												"Id",
												String.valueOf(product.getId()));
										serializer.attribute(null,
												"Name", product.getName());
										if (product.getChilds().size() > 0) {
											for (CategoryInfo sku : product
													.getChilds()) {
												serializer.startTag(
														null, "sku");
												serializer.attribute(
														null,
														"Id",
														String.valueOf(sku
																.getId()));
												serializer.attribute(
														null, "Name",
														sku.getName());
												serializer.endTag(null,
														"sku");
											}
										}
										serializer.endTag(null,
												"product");
									}
								}
								serializer.endTag(null, "brand");
							}
						}
						serializer.endTag(null, "second");
					}
				}
				serializer.endTag(null, "cate");
			}
			serializer.endTag(null, "root");
			serializer.endDocument();
			output.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ct, "写入失败", Toast.LENGTH_SHORT).show();
			removePartial(ct, output, "computer_cate.xml");
			return false;
		}
	}

	// No half-written file is left: without a cache the data is fetched again.
	private static void removePartial(Context ct, FileOutputStream out, String fileName) {
		// Closing first releases the handle before the delete; a close error is ignored so that
		// the delete still runs.
		try {
			if (out != null) out.close();
		} catch (Exception ignored) {
		}
		// Deletes by name in the cache dir, the same path the caller opened, even when out is null
		// because opening the file failed.
		new File(ct.getCacheDir(), fileName).delete();
	}
}
