package com.example.user.tms1.bean;

/**
 * The reply of cloud/intoCloudLoading: the driver's cloud loading record, a task as in
 * CarEntryEntity, with its id and the fence (point and radius) of its trailer entry.
 */
public class CloudInfoBean extends BaseBean {
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean extends CarEntryEntity.EntityBean {
        private int id;
        private double radius;
        private double longitude;
        private double latitude;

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
    }
}
