/*
 * An Item subtype holding one earning entry: pid, name, service type, payment method, a double
 * totalCos and createdAt. All are exposed through getters only, and totalCos reads 0.0 when unset.
 */
package com.driver.enterprise.dataobject;

public class EarningDetail extends Item {
    String pid;
    String name;
    String serviceType;
    String paymentMethod;
    double totalCos;
    String createdAt;

    public EarningDetail() {
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public double getTotalCos() {
        return totalCos;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
