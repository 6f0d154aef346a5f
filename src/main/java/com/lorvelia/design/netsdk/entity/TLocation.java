/*
 * A LitePal model. Extending DataSupport lets each instance be saved as a row, with the three
 * fields as its columns, and TLocationDAO reads and writes these rows. Coordinates that are never
 * set stay at 0.0, and the address stays null.
 */
package com.lorvelia.design.netsdk.entity;

import org.litepal.crud.DataSupport;

/**
 * A stored location (经纬度和地址).
 */
public class TLocation extends DataSupport {
    private double latitude;
    private double longitude;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
