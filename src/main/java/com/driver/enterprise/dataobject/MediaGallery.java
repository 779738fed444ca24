/*
 * Groups Media items in a public list with an int galleryType tag.
 */
package com.driver.enterprise.dataobject;

import java.util.ArrayList;

public class MediaGallery {
    public  ArrayList<Media> arrayListMedia;
    public int galleryType;
}
