/*
 * Holds one heading string as an Item, readable and settable.
 */
package com.driver.enterprise.dataobject;

public class Title extends Item {
    String title;

    public Title() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
