/*
 * Describes one working interval: an optional numeric id, opening and closing hours kept as
 * strings, and a message. The id is parceled as a presence byte followed by an int, and the two
 * hours as strings. The message is never written to the Parcel, so an unparceled copy has a null
 * message.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Holds the start and end hours of the days and dates
 */
public class TimeDeliveryBlock implements Parcelable {


    /**
     * Default constructor
     */
    public TimeDeliveryBlock() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected TimeDeliveryBlock(Parcel in) {
        // Example: id 7 is read as byte 1 then int 7. A null id is read as byte 0 with no int,
        // which keeps initHour aligned with the next string.
        id = in.readByte() == 0 ? null : in.readInt();
        initHour = in.readString();
        closeHour = in.readString();
    }

    /**
     *  Creator
     */
    public static final Creator<TimeDeliveryBlock> CREATOR = new Creator<TimeDeliveryBlock>() {
        @Override
        public TimeDeliveryBlock createFromParcel(Parcel in) {
            return new TimeDeliveryBlock(in);
        }

        @Override
        public TimeDeliveryBlock[] newArray(int size) {
            return new TimeDeliveryBlock[size];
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
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(initHour);
        dest.writeString(closeHour);
    }

    /**
     * Fields.
     */
    private Integer id;
    private String initHour;
    private String closeHour;
    /**
     * transient excludes the message from Java serialization. The Parcel methods skip it as well,
     * so it lives only in memory.
     */
    private transient String message;

    public String getCloseHour() {
        return closeHour;
    }

    public Integer getId() {
        return id;
    }

    public String getInitHour() {
        return initHour;
    }

    public String getMessage() {
        return message;
    }

    public void setCloseHour(String closeHour) {
        this.closeHour = closeHour;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitHour(String initHour) {
        this.initHour = initHour;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
