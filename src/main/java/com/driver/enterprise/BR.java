/*
 * Only id 0 exists, which data binding treats as meaning all properties.
 */
package com.driver.enterprise;

/**
 * Written by hand in the form the data-binding compiler generates. The layouts declare no
 * variables, so only the catch-all id exists.
 */
public class BR {
  public static final int _all = 0;
}
