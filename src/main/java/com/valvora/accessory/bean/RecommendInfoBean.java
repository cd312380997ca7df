/*
 * Carries three commission amounts as strings and is Parcelable so the summary can be handed to
 * another screen; writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Commission summary of the current user; amounts are strings as received.
 */
public class RecommendInfoBean implements Parcelable {

    public String current_month_commission;
    public String withdrawable_commission;
    public String settled_commission;

    public String getCurrent_month_commission() {
        return current_month_commission;
    }

    public String getWithdrawable_commission() {
        return withdrawable_commission;
    }

    public String getSettled_commission() {
        return settled_commission;
    }

    public RecommendInfoBean() {
    }

    /**
     * Reads the current month, withdrawable and settled amounts in that order, matching
     * writeToParcel; swapping two lines would silently swap the amounts shown.
     */
    protected RecommendInfoBean(Parcel in) {
        current_month_commission = in.readString();
        withdrawable_commission = in.readString();
        settled_commission = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(current_month_commission);
        dest.writeString(withdrawable_commission);
        dest.writeString(settled_commission);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild instances from a Parcel, and
     * newArray sizes arrays of them.
     */
    public static final Creator<RecommendInfoBean> CREATOR = new Creator<RecommendInfoBean>() {
        @Override
        public RecommendInfoBean createFromParcel(Parcel in) {
            return new RecommendInfoBean(in);
        }

        @Override
        public RecommendInfoBean[] newArray(int size) {
            return new RecommendInfoBean[size];
        }
    };
}
