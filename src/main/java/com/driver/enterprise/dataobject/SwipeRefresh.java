package com.driver.enterprise.dataobject;

/**
 *
 * Holds the data of the swipe
 */

public class SwipeRefresh {
    /**
     * Default constructor
     */
    public SwipeRefresh() {
    }

    /**
     * This is a plain holder with no Parcelable support, and its fields are public.
     */
    public int rank;
    public int offset;
    public String title;
}
