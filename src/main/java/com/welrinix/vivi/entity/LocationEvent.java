/*
 * Wraps one AMapLocation fix. It keeps a reference to the given object rather than a copy, and
 * that reference never changes.
 */
package com.welrinix.vivi.entity;

import com.amap.api.location.AMapLocation;

/**
 * A new location fix.
 */
public class LocationEvent {
    private AMapLocation location;

    public LocationEvent(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
