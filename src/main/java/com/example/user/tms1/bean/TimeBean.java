/*
 * Parses the clock reply with Gson, which fills the fields of EntityBean by JSON key name and
 * leaves them at 0 when a key is absent.
 */
package com.example.user.tms1.bean;

/**
 * The reply of visualBoardZC/clock: the server's time and the storage's point and fence radius.
 */
public class TimeBean extends BaseBean {
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private long currentTimeMillis;
        private double latitude;
        private double longitude;
        /**
         * Kept as a float, the type CarSignActivity reads its radius extra as.
         */
        private float radius;

        public long getCurrentTimeMillis() {
            return currentTimeMillis;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getRadius() {
            return radius;
        }
    }
}
