/*
 * Wraps one type string, set by the constructor; no setter changes it later.
 */
package com.driver.enterprise.dataobject;

public class TypeModel {
    String type;

    public TypeModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
