/*
 * Read-only holder of a pid, name and image URL. It has no setters, so the fields stay null unless
 * code in this package sets them directly.
 */
package com.driver.enterprise.dataobject;

public class Category {
    String pid;
    String name;
    String imageUrl;

    public Category() {
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
