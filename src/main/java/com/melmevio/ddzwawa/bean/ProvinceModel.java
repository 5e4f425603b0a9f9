/*
 * A mutable holder for one province's name and its cities, the root of the picker's province, city
 * and district tree.
 */
package com.melmevio.ddzwawa.bean;

import java.util.List;

/**
 * A province of the region picker, with its cities (built by CityParser from city.json).
 */
public class ProvinceModel {
    private String name;
    /**
     * Stays null until setCityList is called.
     */
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
