/*
 * Describes one store: its agent and manager names, phone, address, province and city, distance
 * and position.
 */
package com.valvora.accessory.bean;

/**
 * Nearest store; the same record as WarehouseBean, coordinates as strings.
 */
public class StoreInfoBean {

    public String agent_name;
    public String distance;
    public String manager_name;
    public String phone;
    public String address;
    /**
     * latitude and longitude are text and must be parsed to numbers before use on a map or in a
     * distance check; a null or malformed value needs handling.
     */
    public String latitude;
    public String longitude;
    public String province;
    public String city;

    public String getAgent_name() {
        return agent_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getManager_name() {
        return manager_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

}
