package com.example.user.tms1.bean;

/**
 * The reply of cloud/intoCloudLoading: the driver's cloud loading record and the fence (point and
 * radius) of its trailer entry.
 */
public class CloudInfoBean extends BaseBean {
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private int id;
        private double radius;
        private double longitude;
        private double latitude;
        private String carName;
        private String driverName;
        private String enterPlantRequireDate;
        private String storageName;
        private String address;
        private String truckLaneNo;
        private String vehicleLaneNo;
        private int carQuantity;
        private String telphone;

        public int getId() {
            return id;
        }

        public double getRadius() {
            return radius;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getCarName() {
            return carName;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getEnterPlantRequireDate() {
            return enterPlantRequireDate;
        }

        public String getStorageName() {
            return storageName;
        }

        public String getAddress() {
            return address;
        }

        public String getTruckLaneNo() {
            return truckLaneNo;
        }

        public String getVehicleLaneNo() {
            return vehicleLaneNo;
        }

        public int getCarQuantity() {
            return carQuantity;
        }

        public String getTelphone() {
            return telphone;
        }
    }
}
