/*
 * Holds a delivery address's fields and flattens them into an Android Parcel, so that an address
 * can be put into an Intent or Bundle. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and the platform uses the static CREATOR to rebuild an instance or to
 * allocate an array.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address, passed between screens as a Parcelable.
 */
public class AddressBean implements Parcelable {

    public String id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String detail;
    public boolean is_default;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public AddressBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later value into the wrong field.
     */
    protected AddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        detail = in.readString();
        // The flag travels as one byte: true is written as 1 and read back as 1 != 0, which is
        // true, while false is written as 0 and read back as false.
        is_default = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(detail);
        dest.writeByte((byte) (is_default ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
