/*
 * Carries a latitude and longitude to send. An unset coordinate stays 0.0.
 */
package com.welrinix.vivi.entity;

public class LocationBody {
    private double lat;
    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
