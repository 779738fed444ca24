package com.driver.enterprise.dataobject;

/**
 *
 * Objeto que guarda los datos del swipe
 */

public class SwipeRefresh {
    /**
     * Constructor por defecto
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
