/*
 * Wraps a list of Locations that is exposed through a getter only.
 */
package com.driver.enterprise.dataobject;

import java.util.List;

public class Location {
    List<Locations> locations;

    public Location() {
    }

    public List<Locations> getLocations() {
        return locations;
    }
}
