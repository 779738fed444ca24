/*
 * Mutable holder for a single name string, with a getter and setter.
 */
package com.driver.enterprise.dataobject;

public class Level {
    String name;

    public Level() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
