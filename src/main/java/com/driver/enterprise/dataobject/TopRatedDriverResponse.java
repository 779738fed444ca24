/*
 * Models a top-rated-drivers response as three nested Parcelable levels: the outer status and
 * message, a DataBean holding delivery counts, a float rating and a list, and one TopDriversBean
 * per listed driver. Each level writes its fields in a fixed order in writeToParcel and reads them
 * back in the same order in its Parcel constructor, which its CREATOR calls. The outer level nests
 * DataBean with writeParcelable, and DataBean nests the list with writeTypedList, so one parcel
 * carries the whole tree. All fields can also be changed through plain setters.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopRatedDriverResponse implements Parcelable {

    private int status;
    private String message;
    /**
     * May be null; writeParcelable then writes a null marker and readParcelable returns null, so a
     * response without a payload survives a round trip.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public TopRatedDriverResponse() {
    }

    /**
     * Holds the payload; its four scalar fields and the list pass through the parcel in
     * declaration order.
     */
    public static class DataBean implements Parcelable {

        private int TotalDeliveries;
        private int DeliveriesRated;
        private int FiveStarRating;
        private float DriverRating;
        /**
         * A null list is written by writeTypedList as a count of -1 and comes back from
         * createTypedArrayList as null, not as an empty list.
         */
        private List<TopDriversBean> TopDrivers;

        public DataBean() {

        }
        public int getTotalDeliveries() {
            return TotalDeliveries;
        }

        public void setTotalDeliveries(int TotalDeliveries) {
            this.TotalDeliveries = TotalDeliveries;
        }

        public int getDeliveriesRated() {
            return DeliveriesRated;
        }

        public void setDeliveriesRated(int DeliveriesRated) {
            this.DeliveriesRated = DeliveriesRated;
        }

        public int getFiveStarRating() {
            return FiveStarRating;
        }

        public void setFiveStarRating(int FiveStarRating) {
            this.FiveStarRating = FiveStarRating;
        }

        public float getDriverRating() {
            return DriverRating;
        }

        public void setDriverRating(float DriverRating) {
            this.DriverRating = DriverRating;
        }

        public List<TopDriversBean> getTopDrivers() {
            return TopDrivers;
        }

        public void setTopDrivers(List<TopDriversBean> TopDrivers) {
            this.TopDrivers = TopDrivers;
        }

        public static class TopDriversBean implements Parcelable {

            /**
             * Android looks this static field up by name to rebuild the object; newArray only
             * allocates, leaving every slot null.
             */
            public static final Creator<TopDriversBean> CREATOR = new Creator<TopDriversBean>() {
                @Override
                public TopDriversBean createFromParcel(Parcel source) {
                    return new TopDriversBean(source);
                }

                @Override
                public TopDriversBean[] newArray(int size) {
                    return new TopDriversBean[size];
                }
            };
            private int id;
            private String first_name;
            private String last_name;
            private String image;
            /**
             * rating and orders are kept as strings, so callers must parse them before doing
             * arithmetic.
             */
            private String rating;
            private String orders;
            private String image_url;

            public TopDriversBean() {

            }

            /**
             * Reads one int and then six strings, matching writeToParcel exactly; moving or adding
             * a field on only one side shifts every later read.
             */
            protected TopDriversBean(Parcel in) {
                this.id = in.readInt();
                this.first_name = in.readString();
                this.last_name = in.readString();
                this.image = in.readString();
                this.rating = in.readString();
                this.orders = in.readString();
                this.image_url = in.readString();
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public String getOrders() {
                return orders;
            }

            public void setOrders(String orders) {
                this.orders = orders;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            @Override
            public int describeContents() {
                // Zero because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.first_name);
                dest.writeString(this.last_name);
                dest.writeString(this.image);
                dest.writeString(this.rating);
                dest.writeString(this.orders);
                dest.writeString(this.image_url);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.TotalDeliveries);
            dest.writeInt(this.DeliveriesRated);
            dest.writeInt(this.FiveStarRating);
            dest.writeFloat(this.DriverRating);
            // Writes the list size and then each driver through TopDriversBean.writeToParcel with
            // no class name per element, which is why the reader has to be given
            // TopDriversBean.CREATOR.
            dest.writeTypedList(this.TopDrivers);
        }

        /**
         * Mirrors writeToParcel with three ints, one float, then the list; counts 120, 95 and 80
         * with a rating of 4.6 land back in the same fields only because the order matches.
         */
        protected DataBean(Parcel in) {
            this.TotalDeliveries = in.readInt();
            this.DeliveriesRated = in.readInt();
            this.FiveStarRating = in.readInt();
            this.DriverRating = in.readFloat();
            this.TopDrivers = in.createTypedArrayList(TopDriversBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        // writeParcelable records DataBean's class name before its fields, so the reader needs a
        // class loader that can resolve that name.
        dest.writeParcelable(this.data, flags);
    }

    protected TopRatedDriverResponse(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        // DataBean's own class loader resolves the class name written by writeParcelable.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Entry point for rebuilding the outer response; it reads status and message before the nested
     * payload.
     */
    public static final Creator<TopRatedDriverResponse> CREATOR = new Creator<TopRatedDriverResponse>() {
        @Override
        public TopRatedDriverResponse createFromParcel(Parcel source) {
            return new TopRatedDriverResponse(source);
        }

        @Override
        public TopRatedDriverResponse[] newArray(int size) {
            return new TopRatedDriverResponse[size];
        }
    };
}
