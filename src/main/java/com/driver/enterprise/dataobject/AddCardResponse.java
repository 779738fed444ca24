/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.driver.enterprise.dataobject;

public class AddCardResponse {
}
