/*
 * A city with an id, a name and a selection flag; unlike the other models here, every field has a
 * setter, so instances can be built in code.
 */
package com.raltetor.price.terminal.Model;

public class CityInfo {
    private int CityId;
    private String CityName;
    private boolean IsSelect;

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }
}
