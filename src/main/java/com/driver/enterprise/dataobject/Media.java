/*
 * Public-field record of one media item: file path, file type and thumbnail.
 */
package com.driver.enterprise.dataobject;

public class Media {
    public String filepath;
    public String filetype;
    public String thumbnail;
}
