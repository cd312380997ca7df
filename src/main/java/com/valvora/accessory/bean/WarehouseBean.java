/*
 * Models a pickup store or warehouse: location and address parts, contact, opening hours,
 * supported services, rating, photo, distance and comments, shareable through Parcels.
 * writeToParcel and the Parcel constructor must stay in lockstep. Scalars go as strings, the
 * service list as a string list, and the comments as a typed list rebuilt with
 * CommentBean.CREATOR. The only constructor takes a Parcel. getDefaultSupport_service supplies a
 * fixed list independent of the stored one.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WarehouseBean implements Parcelable {

    public String id;
    public String agent_name;
    public String manager_name;
    public String phone;
    /**
     * Coordinates are Strings, so map or distance code must parse them first, and the same applies
     * to distance and score.
     */
    public String latitude;
    public String longitude;
    public String province;
    public String city;
    public String district;
    public String address;
    public String search_title;
    public String business_time;
    /**
     * This list may be null; the parcel round-trip returns null as null and an empty list as
     * empty.
     */
    public List<String> support_service;
    public String score;
    public String store_photo;
    public String distance;
    public String is_location;
    public String pickup_notice;//自提描述
    /**
     * CommentBean must be Parcelable with a CREATOR, since both sides of the parcel code depend on
     * it.
     */
    public List<CommentBean> comments ;

    public String getAddress() {
        return address;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getCity() {
        return city;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    /**
     * Builds a new two-entry list of fixed labels on every call, ignoring support_service. Callers
     * can therefore modify the result without affecting the bean or later calls.
     */
    public List<String> getDefaultSupport_service() {
        List<String> list = new ArrayList<>();
        list.add("到店自提");
        list.add("门店闪送");
        return list;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistrict() {
        return district;
    }

    public String getId() {
        return id;
    }

    public String getIs_location() {
        return is_location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getManager_name() {
        return manager_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickup_notice() {
        return pickup_notice;
    }

    public String getProvince() {
        return province;
    }

    public String getScore() {
        return score;
    }

    public String getSearch_title() {
        return search_title;
    }

    public String getStore_photo() {
        return store_photo;
    }

    public List<String> getSupport_service() {
        return support_service;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_location(String is_location) {
        this.is_location = is_location;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickup_notice(String pickup_notice) {
        this.pickup_notice = pickup_notice;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSearch_title(String search_title) {
        this.search_title = search_title;
    }

    public void setStore_photo(String store_photo) {
        this.store_photo = store_photo;
    }

    public void setSupport_service(List<String> support_service) {
        this.support_service = support_service;
    }

    /**
     * Returning 0 declares that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format read back by the Parcel constructor. Changing one side
     * alone shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(agent_name);
        dest.writeString(manager_name);
        dest.writeString(phone);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(search_title);
        dest.writeString(business_time);
        // writeStringList writes the size and then each string; a null list is written as size -1.
        dest.writeStringList(support_service);
        dest.writeString(score);
        dest.writeString(store_photo);
        dest.writeString(distance);
        dest.writeString(is_location);
        dest.writeString(pickup_notice);
        // writeTypedList stores the count and then each element's own parcel form without a class
        // name. Reading it back therefore needs CommentBean.CREATOR rather than a class loader.
        dest.writeTypedList(comments);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them; one mismatch misassigns every
     * value after it.
     */
    public WarehouseBean(Parcel in) {
        id = in.readString();
        agent_name = in.readString();
        manager_name = in.readString();
        phone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        search_title = in.readString();
        business_time = in.readString();
        // Returns a new ArrayList, or null when the stored size is -1.
        support_service = in.createStringArrayList();
        score = in.readString();
        store_photo = in.readString();
        distance = in.readString();
        is_location = in.readString();
        pickup_notice = in.readString();
        // Follows the same null rule as the service list: a comments list written as null comes
        // back null.
        comments=in.createTypedArrayList(CommentBean.CREATOR);
    }

    /**
     * The framework uses this to rebuild single records, or to allocate arrays of them, when
     * unparceling.
     */
    public static final Creator<WarehouseBean> CREATOR = new Creator<WarehouseBean>() {
        @Override
        public WarehouseBean createFromParcel(Parcel in) {
            return new WarehouseBean(in);
        }

        @Override
        public WarehouseBean[] newArray(int size) {
            return new WarehouseBean[size];
        }
    };
}
