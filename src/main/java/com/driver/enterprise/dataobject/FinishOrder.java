/*
 * Write-only payload describing how a request was finished: the request pid, position, delivered
 * flag, requested products, a driver note, gas meter readings and an external socket flag. There
 * are only setters, and because the types are boxed, any field left unset stays null.
 */
package com.driver.enterprise.dataobject;

import java.util.ArrayList;

public class FinishOrder {
    String requestPid;
    Double latitude;
    Double longitude;
    Boolean delivered;
    ArrayList<RequestedTanksP> requestedProducts;
    String driverNote;
    GasMeterInfo gasMeterInfo;
    Boolean externalSocket;

    public FinishOrder() {
    }

    public void setRequestPid(String requestPid) {
        this.requestPid = requestPid;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDelivered(Boolean delivered) {
        this.delivered = delivered;
    }

    /**
     * Stores the given list itself, so any later change the caller makes to that list also shows
     * up here.
     */
    public void setRequestedProducts(ArrayList<RequestedTanksP> requestedProducts) {
        this.requestedProducts = requestedProducts;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public void setGasMeterInfo(GasMeterInfo gasMeterInfo) {
        this.gasMeterInfo = gasMeterInfo;
    }

    public void setExternalSocket(Boolean externalSocket) {
        this.externalSocket = externalSocket;
    }
}
