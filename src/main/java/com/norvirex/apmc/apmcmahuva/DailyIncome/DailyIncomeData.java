/*
 * Holds one income row as three strings (name, aakhi and aadhi) and implements Parcelable, so
 * lists of rows can be put in a Bundle and read back.
 */
package com.norvirex.apmc.apmcmahuva.DailyIncome;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyIncomeData implements Parcelable {
    private String name;
    private String aakhi;
    private String aadhi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAakhi() {
        return aakhi;
    }

    public void setAakhi(String aakhi) {
        this.aakhi = aakhi;
    }

    public String getAadhi() {
        return aadhi;
    }

    public void setAadhi(String aadhi) {
        this.aadhi = aadhi;
    }

    public DailyIncomeData() {

    }

    /**
     * Reads the strings in the order writeToParcel writes them; changing the order in only one of
     * the two places would swap values after a restore.
     */
    protected DailyIncomeData(Parcel in) {
        name = in.readString();
        aakhi = in.readString();
        aadhi = in.readString();
    }

    /**
     * Bundle.getParcelableArrayList uses this to rebuild each row.
     */
    public static final Creator<DailyIncomeData> CREATOR = new Creator<DailyIncomeData>() {
        @Override
        public DailyIncomeData createFromParcel(Parcel in) {
            return new DailyIncomeData(in);
        }

        @Override
        public DailyIncomeData[] newArray(int size) {
            return new DailyIncomeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(aakhi);
        dest.writeString(aadhi);
    }
}
