/*
 * Holds one item's price row as nine strings and lets it be written to and rebuilt from a Parcel,
 * which is how DailyPrice saves its list when the view is recreated. writeToParcel and the Parcel
 * constructor must keep the same field order, because values are read back by position.
 */
package com.norvirex.apmc.apmcmahuva.DailyPrice;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyPriceData implements Parcelable {
    /**
     * Every field starts empty, so a row built with the no-arg constructor shows blank texts until
     * its setters run.
     */
    private String name = "", bag = "", lowPrice = "", lpName = "", lpNo = "",
            highPrice = "", hpName = "", hpNo = "", pricedt = "";

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two lines would put, for example,
     * the bag value into the name.
     */
    protected DailyPriceData(Parcel in) {
        name = in.readString();
        bag = in.readString();
        lowPrice = in.readString();
        lpName = in.readString();
        lpNo = in.readString();
        highPrice = in.readString();
        hpName = in.readString();
        hpNo = in.readString();
        pricedt = in.readString();
    }

    public DailyPriceData() {

    }

    /**
     * Used when a Parcelable list is read back, such as by getParcelableArrayList in
     * DailyPrice.onCreateView.
     */
    public static final Creator<DailyPriceData> CREATOR = new Creator<DailyPriceData>() {
        @Override
        public DailyPriceData createFromParcel(Parcel in) {
            return new DailyPriceData(in);
        }

        @Override
        public DailyPriceData[] newArray(int size) {
            return new DailyPriceData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBag() {
        return bag;
    }

    public void setBag(String bag) {
        this.bag = bag;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getLpName() {
        return lpName;
    }

    public void setLpName(String lpName) {
        this.lpName = lpName;
    }

    public String getLpNo() {
        return lpNo;
    }

    public void setLpNo(String lpNo) {
        this.lpNo = lpNo;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getHpName() {
        return hpName;
    }

    public void setHpName(String hpName) {
        this.hpName = hpName;
    }

    public String getHpNo() {
        return hpNo;
    }

    public void setHpNo(String hpNo) {
        this.hpNo = hpNo;
    }

    public String getPricedt() {
        return pricedt;
    }

    public void setPricedt(String pricedt) {
        this.pricedt = pricedt;
    }

    @Override
    public int describeContents() {
        // Only strings are stored, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bag);
        dest.writeString(lowPrice);
        dest.writeString(lpName);
        dest.writeString(lpNo);
        dest.writeString(highPrice);
        dest.writeString(hpName);
        dest.writeString(hpNo);
        dest.writeString(pricedt);
    }
}
