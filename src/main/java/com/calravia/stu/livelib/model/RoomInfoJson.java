/*
 * Holds a live room's host uid, an info object and a location block with longitude, latitude and
 * address. toString prints all three for logging.
 */
package com.calravia.stu.livelib.model;

/**
 * 直播间信息
 */

public class RoomInfoJson {

    /**
     * lbs has a getter but no setter in this class, so code here only reads it.
     */
    private LBS lbs;
    private String uid;
    private INFO info;

    public LBS getLbs() {
        return lbs;
    }

    public INFO getInfo() {
        return info;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setInfo(INFO info) {
        this.info = info;
    }


    @Override
    public String toString() {
        return "RoomInfoJson{" +
                ", uid='" + uid +
                '\'' + ", info='" + info + '\''
                + ", lbs="
                + lbs +
                '}';
    }

    public class LBS{
        private double longitude;
        private double latitue;
        private String address;

        public double getLongitude() {
            return longitude;
        }

        public double getLatitue() {
            return latitue;
        }

        public String getAddress() {
            return address;
        }


        @Override
        public String toString() {
            return "LBS{" + "longitude=" + longitude + ", latitue=" + latitue + ", address='" + address
                    + '\'' + '}';
        }
    }

    /**
     * The host id is the uid field itself, so setUid changes what this returns.
     */
    public String getHostId() {
        return uid;
    }
}
