/*
 * Holds one text string as an Item, listed under a Term.
 */
package com.driver.enterprise.dataobject;

public class Paragraph extends Item {
    String text;

    public Paragraph() {
    }

    public String getText() {
        return text;
    }
}
