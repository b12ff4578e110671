/*
 * Plain data holder for one SKU entry: an id, display name, logo reference, average price text and
 * a selection flag, each read and written only through its getter and setter with no checks.
 */
package com.raltetor.price.terminal.Model;

public class SkuInfo {
    private String Id;
    private String SkuName;
    private boolean IsSelect;
    private String Logo;
    /**
     * Defaults to an empty string, unlike the other String fields, which stay null until set.
     */
    private String AvgPrice="";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAvgPrice() {
        return AvgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        AvgPrice = avgPrice;
    }
}
