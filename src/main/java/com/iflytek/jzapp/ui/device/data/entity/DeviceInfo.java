/*
 * Plain holder, not a Room entity, for a device's charge status, battery level and free storage,
 * with accessors and a readable toString.
 */
package com.iflytek.jzapp.ui.device.data.entity;

public class DeviceInfo {
    private int chargeStatus;
    private int quantityElectricity;
    private int storeSpace;

    /**
     * Leaves all three values at 0 until the setters run.
     */
    public DeviceInfo() {
    }

    /**
     * The parameter names differ from the fields: quantity fills quantityElectricity and
     * surplusSpace fills storeSpace.
     */
    public DeviceInfo(int chargeStatus, int quantity, int surplusSpace) {
        this.chargeStatus = chargeStatus;
        this.quantityElectricity = quantity;
        this.storeSpace = surplusSpace;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public int getQuantityElectricity() {
        return quantityElectricity;
    }

    public int getStoreSpace() {
        return storeSpace;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setQuantityElectricity(int quantityElectricity) {
        this.quantityElectricity = quantityElectricity;
    }

    public void setStoreSpace(int storeSpace) {
        this.storeSpace = storeSpace;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "chargeStatus=" + chargeStatus +
                ", quantityElectricity=" + quantityElectricity +
                ", storeSpace=" + storeSpace +
                '}';
    }
}
