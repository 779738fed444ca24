/*
 * Abstract base with no members; the subclasses share only the Item type itself.
 */
package com.driver.enterprise.dataobject;

public abstract class Item {
}
