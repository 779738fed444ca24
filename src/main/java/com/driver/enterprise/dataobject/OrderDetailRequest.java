/*
 * Request body with public int order_id and driver_id; driver_id starts at 0.
 */
package com.driver.enterprise.dataobject;

public class OrderDetailRequest  {
    public int order_id;
    public int driver_id = 0;
}
