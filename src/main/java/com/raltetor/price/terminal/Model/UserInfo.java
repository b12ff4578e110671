/*
 * Mutable profile for the signed-in user: contact and company details, market and house number,
 * VIP expiry, registration time, category, a nested MyStore, a three-level region given as id and
 * name pairs for province, city and county, counts of followed stores and products, a points
 * balance and a review rejection reason. Each accessor reads or writes one field directly without
 * validation, and setStore keeps the reference it is given, so that MyStore stays shared with the
 * caller.
 */
package com.raltetor.price.terminal.Model;

public class UserInfo {
    private String Logo;
    private String Mobile;
    private String Name;
    private String CompanyName;
    private String Market;
    private String HouseNumber;
    /**
     * VipExpireTime and RegisterTime are kept as raw strings; no date parsing happens here.
     */
    private String VipExpireTime;
    /**
     * Nested store record; null until setStore is called.
     */
    private MyStore Store;

    private String CategoryName;
    private String RegisterTime;

    /**
     * Each region level has an id and a display name set separately; nothing here keeps a pair
     * consistent.
     */
    private String ProvinceId;
    private String Province;
    private String CityId;
    private String City;
    private String CountyId;
    private String County;
    /**
     * The int counters and Integral default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int FocusStores;
    private int FocusProducts;
    private int Integral; //会员积分

    /**
     * These accessors sit above the ExamineResult field declaration; Java lets methods use a field
     * declared later in the class.
     */
    public String getExamineResult() {
        return ExamineResult;
    }

    public void setExamineResult(String examineResult) {
        ExamineResult = examineResult;
    }



    private String  ExamineResult ;//驳回原因

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }


    public int getFocusProducts() {
        return FocusProducts;
    }

    public void setFocusProducts(int focusProducts) {
        FocusProducts = focusProducts;
    }

    public int getFocusStores() {
        return FocusStores;
    }

    public void setFocusStores(int focusStores) {
        FocusStores = focusStores;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getMarket() {
        return Market;
    }

    public void setMarket(String market) {
        Market = market;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    public String getVipExpireTime() {
        return VipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        VipExpireTime = vipExpireTime;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String registerTime) {
        RegisterTime = registerTime;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public MyStore getStore() {
        return Store;
    }

    public void setStore(MyStore store) {
        Store = store;
    }
}
