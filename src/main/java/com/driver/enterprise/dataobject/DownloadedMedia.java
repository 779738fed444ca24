/*
 * Public-field holder grouping two ImageViews, a ProgressBar and a media type string for one media
 * item.
 */
package com.driver.enterprise.dataobject;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class DownloadedMedia {
    public ImageView imageViewObj;
    public ProgressBar progressBarObj;
    public ImageView playIconObj;
    public String mediaTypeObj;
}
