/*
 * A mutable holder for one district's name, the leaf of the picker's region tree; it can be built
 * empty or with the name.
 */
package com.melmevio.ddzwawa.bean;

/**
 * A district (area) of the region picker.
 */
public class DistrictModel {
    private String name;

    public DistrictModel() {
    }

    public DistrictModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
