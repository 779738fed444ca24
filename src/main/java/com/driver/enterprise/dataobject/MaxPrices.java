/*
 * Plain holder pairing a tank weight with a price, both stored as doubles and read back through
 * getters and setters.
 */
package com.driver.enterprise.dataobject;

public class MaxPrices {

    double tankWeight;

    double price;


    public double getPrice() {
        return price;
    }

    public double getTankWeight() {
        return tankWeight;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTankWeight(int tankWeight) {
        this.tankWeight = tankWeight;
    }
}
