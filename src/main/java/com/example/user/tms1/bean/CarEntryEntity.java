/*
 * Holds the car entry reply as Gson parses it: the task's fields sit in EntityBean, with one
 * GoodCarListBean per goods car and the notice fields beside them. Nothing is set after parsing,
 * so a key missing from the reply leaves its field null or 0.
 */
package com.example.user.tms1.bean;

import java.util.List;

/**
 * The reply of visualBoardZC/carEntrance: the driver's car entry task with its goods cars and its
 * notice (kind 1 text, 2 image URL, 3 video URL in content; shown while isLearn is 0).
 */
public class CarEntryEntity extends BaseBean {
    /**
     * Null when the reply has no entity key.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    /**
     * Field names must match the reply's JSON keys, because Gson maps them by name; renaming one
     * leaves it unfilled with no error. CloudInfoBean.EntityBean extends this class to add its
     * fence.
     */
    public static class EntityBean {
        private String carName;
        private String driverName;
        private String enterPlantRequireDate;
        private String storageName;
        private String address;
        private String truckLaneNo;
        private String vehicleLaneNo;
        /**
         * Taken from the server as sent, not derived from the size of goodCarList.
         */
        private int carQuantity;
        private String telphone;
        private String matters;
        private String taskNo;
        private String carriersName;
        private String enterPlantSendDate;
        private String truckInDate;
        private List<GoodCarListBean> goodCarList;
        /**
         * Picks how content is read: 1 as text, 2 as an image URL, 3 as a video URL.
         */
        private int kind;
        /**
         * For kinds 2 and 3 the tests give a relative path here, which ends up resolved against
         * the server's base address.
         */
        private String content;
        private int times;
        /**
         * Stays 0 while the notice still has to be shown; signing in to the notice sets it to 1 on
         * the server, as the tests check.
         */
        private int isLearn;
        /**
         * The tests set this to 99 to make the notice sign-in fail.
         */
        private int learnId;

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

        public String getMatters() {
            return matters;
        }

        public String getTaskNo() {
            return taskNo;
        }

        public String getCarriersName() {
            return carriersName;
        }

        public String getEnterPlantSendDate() {
            return enterPlantSendDate;
        }

        public String getTruckInDate() {
            return truckInDate;
        }

        public List<GoodCarListBean> getGoodCarList() {
            return goodCarList;
        }

        public int getKind() {
            return kind;
        }

        public String getContent() {
            return content;
        }

        public int getTimes() {
            return times;
        }

        public int getIsLearn() {
            return isLearn;
        }

        public int getLearnId() {
            return learnId;
        }

        /**
         * One goods car; its fields are the values that one row of the commodity list shows.
         */
        public static class GoodCarListBean {
            private String takeUser;
            private String takeAddress;
            private String dealerName;
            private String carTypeName;
            private String carColor;
            private String takeTelphone;
            private String vin;

            public String getTakeUser() {
                return takeUser;
            }

            public String getTakeAddress() {
                return takeAddress;
            }

            public String getDealerName() {
                return dealerName;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public String getCarColor() {
                return carColor;
            }

            public String getTakeTelphone() {
                return takeTelphone;
            }

            public String getVin() {
                return vin;
            }
        }
    }
}
