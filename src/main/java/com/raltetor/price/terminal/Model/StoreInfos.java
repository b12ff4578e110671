/*
 * Mutable holder for one store record: name, business description, contact number, logo, category,
 * creation time, admin and a sort value. Every field is a String except Sort, and each accessor
 * reads or writes its field directly with no validation or conversion, so values such as the
 * high-grade flag and the add time keep whatever text they were given.
 */
package com.raltetor.price.terminal.Model;

public class StoreInfos {
    private String StoreName;
    private String BusinessDes;
    private String IsHighGrade;
    /**
     * Tel is held as text, so leading zeros or separators in a number survive unchanged.
     */
    private String Tel;
    /**
     * Id and StoreId are separate fields; setting one never updates the other.
     */
    private String Id;
    private String StoreId;
    private String Logo;
    private String CategoryId;
    private String AddTime;
    private String AdminId;
    /**
     * Sort is the only numeric field and is 0 until set.
     */
    private int Sort;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getBusinessDes() {
        return BusinessDes;
    }

    public void setBusinessDes(String businessDes) {
        BusinessDes = businessDes;
    }

    public String getIsHighGrade() {
        return IsHighGrade;
    }

    public void setIsHighGrade(String isHighGrade) {
        IsHighGrade = isHighGrade;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String adminId) {
        AdminId = adminId;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
