/*
 * Holds a country code and the name of its source, both fixed at construction; GrsService sets
 * both to UNKNOWN when no source gives a country.
 */
package com.huawei.android.tips.base.grs;

/**
 * The device's service country and where it was read from.
 */
public final class CountryInfo {
    public static final String UNKNOWN = "UNKNOWN";

    private final String countryCode;

    private final String countrySource;

    public CountryInfo(String countryCode, String countrySource) {
        this.countryCode = countryCode;
        this.countrySource = countrySource;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountrySource() {
        return countrySource;
    }
}
