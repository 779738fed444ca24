/*
 * Nests the bean for a driver's current orders inside DataBean, which sits inside
 * DriverDashBoardResponse. Only the innermost CurrentOrdersBean has fields, getters and Parcelable
 * support, so a single order can be passed through a Parcel.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverDashBoardResponse {

    /**
     * Static nested class with no fields of its own; it only serves as a namespace for
     * CurrentOrdersBean.
     */
    public static class DataBean {

        /**
         * Read-only order summary made of three ints followed by three strings. Getters expose the
         * values and there are no setters.
         */
        public static class CurrentOrdersBean implements Parcelable {
            int id;
            int status;
            int quantity;
            String order_type_val;
            String delivery_address;
            String payment_method;

            public CurrentOrdersBean() {
            }

            /**
             * Reads id, status and quantity as ints, then the three strings, exactly mirroring
             * writeToParcel. A new field must be added at the same position in both methods, or
             * every later value shifts into the wrong field.
             */
            protected CurrentOrdersBean(Parcel in) {
                id = in.readInt();
                status = in.readInt();
                quantity = in.readInt();
                order_type_val = in.readString();
                delivery_address = in.readString();
                payment_method = in.readString();
            }

            public static final Creator<CurrentOrdersBean> CREATOR = new Creator<CurrentOrdersBean>() {
                @Override
                public CurrentOrdersBean createFromParcel(Parcel in) {
                    return new CurrentOrdersBean(in);
                }

                @Override
                public CurrentOrdersBean[] newArray(int size) {
                    return new CurrentOrdersBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getOrder_type_val() {
                return order_type_val;
            }

            public String getDelivery_address() {
                return delivery_address;
            }

            public String getPayment_method() {
                return payment_method;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(status);
                dest.writeInt(quantity);
                dest.writeString(order_type_val);
                dest.writeString(delivery_address);
                dest.writeString(payment_method);
            }
        }
    }
}
