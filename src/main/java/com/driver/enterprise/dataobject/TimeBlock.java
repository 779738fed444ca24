/*
 * Groups a driver's working hours into three lists of TimeDeliveryBlock: weekdays, Saturdays and
 * Sundays. Each list is written with writeTypedList, which stores a count and then each element
 * through its own writeToParcel. Each is read back with createTypedArrayList using
 * TimeDeliveryBlock.CREATOR. The three lists must be read in the same order they are written.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * Holds the days and the time intervals in which the driver works
 */
public class TimeBlock implements Parcelable {

    /**
     * Default constructor
     */
    public TimeBlock() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected TimeBlock(Parcel in) {
        // createTypedArrayList builds a new ArrayList, so the unparceled instance does not share
        // list objects with the sender. A list written as null comes back as null, not as an empty
        // list.
        weekdayBlocks = in.createTypedArrayList(TimeDeliveryBlock.CREATOR);
        saturdayBlocks = in.createTypedArrayList(TimeDeliveryBlock.CREATOR);
        sundayBlocks = in.createTypedArrayList(TimeDeliveryBlock.CREATOR);
    }

    /**
     *  Creator
     */
    public static final Creator<TimeBlock> CREATOR = new Creator<TimeBlock>() {
        @Override
        public TimeBlock createFromParcel(Parcel in) {
            return new TimeBlock(in);
        }

        @Override
        public TimeBlock[] newArray(int size) {
            return new TimeBlock[size];
        }
    };

    /**
     *  Parcelable methods
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *  Parcelable methods
     * @param dest android.os.Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(weekdayBlocks);
        dest.writeTypedList(saturdayBlocks);
        dest.writeTypedList(sundayBlocks);
    }

    /**
     * Fields.
     */
    private List<TimeDeliveryBlock> weekdayBlocks;
    private List<TimeDeliveryBlock> saturdayBlocks;
    private List<TimeDeliveryBlock> sundayBlocks;

    /**
     * The getters return the stored list itself, so changes a caller makes to it are visible in
     * this object.
     */
    public List<TimeDeliveryBlock> getSaturdayBlocks() {
        return saturdayBlocks;
    }

    public List<TimeDeliveryBlock> getSundayBlocks() {
        return sundayBlocks;
    }

    public List<TimeDeliveryBlock> getWeekdayBlocks() {
        return weekdayBlocks;
    }

    public void setSaturdayBlocks(List<TimeDeliveryBlock> saturdayBlocks) {
        this.saturdayBlocks = saturdayBlocks;
    }

    public void setSundayBlocks(List<TimeDeliveryBlock> sundayBlocks) {
        this.sundayBlocks = sundayBlocks;
    }

    public void setWeekdayBlocks(List<TimeDeliveryBlock> weekdayBlocks) {
        this.weekdayBlocks = weekdayBlocks;
    }
}
