/*
 * Declares an empty final class with no fields or methods, so nothing can extend it.
 */
package com.driver.enterprise.dataobject;

public final class DataObjectHolder {}
