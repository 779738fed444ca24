/*
 * Empty Item subtype with no data; it differs from other Items only by its type.
 */
package com.driver.enterprise.dataobject;

public class Footer extends Item {
}
