/*
 * Holds one title-and-value line of a payment detail plus three nullable flags, all set and read
 * through plain accessors; it is not Parcelable.
 */
package com.driver.enterprise.dataobject;

public class PaymentDetailItem {
    String title;
    String value;
    /**
     * Boxed Booleans start as null, so unboxing an unset flag in a condition throws; compare with
     * Boolean.TRUE instead.
     */
    Boolean total;
    Boolean gas;
    Boolean incluidoEnSubtotal;

    public PaymentDetailItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getTotal() {
        return total;
    }

    public void setTotal(Boolean total) {
        this.total = total;
    }

    public Boolean getGas() {
        return gas;
    }

    public void setGas(Boolean gas) {
        this.gas = gas;
    }

    public Boolean getIncluidoEnSubtotal() {
        return incluidoEnSubtotal;
    }

    public void setIncluidoEnSubtotal(Boolean incluidoEnSubtotal) {
        this.incluidoEnSubtotal = incluidoEnSubtotal;
    }
}
