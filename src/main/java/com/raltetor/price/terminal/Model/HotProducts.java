/*
 * A read-only product price record with a SKU id, title, logo, average price, yesterday's price
 * and an update time kept as unparsed text.
 */
package com.raltetor.price.terminal.Model;

public class HotProducts {
    private String SkuId;
    private String Title;
    private String Logo;
    private double AvgPrice;
    private double YesterdayPrice;
    private String UpdateTime;

    public String getSkuId() {
        return SkuId;
    }

    public String getTitle() {
        return Title;
    }

    public String getLogo() {
        return Logo;
    }

    public double getAvgPrice() {
        return AvgPrice;
    }

    public double getYesterdayPrice() {
        return YesterdayPrice;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
}
