/*
 * Carries the task from the car entry screen to the sign screen as an intent extra, then goes to
 * the server as the JSON body of the sign-in. Only the fields the sign screen shows have getters;
 * the rest are written through setters and read by Gson.
 */
package com.example.user.tms1.bean;

import java.io.Serializable;

/**
 * The task that CarEntryActivity hands to the sign screen, which posts it as JSON to
 * visualBoardZC/carSign.
 */
public class CarSignBean implements Serializable {
    /**
     * Gson names each JSON key after its field and by default skips null fields, so a setter that
     * was never called leaves its key out of the request.
     */
    private String carName;
    private String carriersName;
    private String driverName;
    private String enterPlantRequireDate;
    private String enterPlantSendDate;
    private String guid;
    private String mobile;
    private String storageName;
    private String taskNo;
    private String truckLaneNo;
    private String vehicleLaneNo;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarriersName(String carriersName) {
        this.carriersName = carriersName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setEnterPlantRequireDate(String enterPlantRequireDate) {
        this.enterPlantRequireDate = enterPlantRequireDate;
    }

    public void setEnterPlantSendDate(String enterPlantSendDate) {
        this.enterPlantSendDate = enterPlantSendDate;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setTruckLaneNo(String truckLaneNo) {
        this.truckLaneNo = truckLaneNo;
    }

    public void setVehicleLaneNo(String vehicleLaneNo) {
        this.vehicleLaneNo = vehicleLaneNo;
    }
}
