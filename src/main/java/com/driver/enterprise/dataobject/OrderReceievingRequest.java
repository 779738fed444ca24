/*
 * Plain holder of an order request: four public strings, read and written directly.
 */
package com.driver.enterprise.dataobject;

public class OrderReceievingRequest {
    public String driver_id;
    public String order_id;
    public String payment_method;
    public String quantity;
}
