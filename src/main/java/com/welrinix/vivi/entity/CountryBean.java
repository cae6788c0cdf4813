/*
 * Pairs a country name with its dial code. Both are set only in the constructor and cannot be
 * changed afterwards.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * A country and its dial code, e.g. "+86".
 */
public class CountryBean implements Serializable {
    private String countryName;
    private String areaCode;

    public CountryBean(String countryName, String areaCode) {
        this.countryName = countryName;
        this.areaCode = areaCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
