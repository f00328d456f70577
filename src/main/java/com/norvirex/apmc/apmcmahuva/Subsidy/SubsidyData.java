package com.norvirex.apmc.apmcmahuva.Subsidy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subsidy item: serial number, image bytes, name and detail, as the server sends them and as
 * the SQLite cache keeps them. It is Parcelable so the fragment can save the list in its instance
 * state.
 */
public class SubsidyData implements Parcelable {
    /**
     * Text starts as "" and the image as an empty array, so an item built with the no-argument
     * constructor returns no nulls until a setter changes it.
     */
    private int srNo;
    private byte[] image = new byte[0];
    private String name = "", detail = "";

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected SubsidyData(Parcel in) {
        srNo = in.readInt();
        image = in.createByteArray();
        name = in.readString();
        detail = in.readString();
    }

    public SubsidyData() {

    }

    public static final Creator<SubsidyData> CREATOR = new Creator<SubsidyData>() {
        @Override
        public SubsidyData createFromParcel(Parcel in) {
            return new SubsidyData(in);
        }

        @Override
        public SubsidyData[] newArray(int size) {
            return new SubsidyData[size];
        }
    };

    public int getSrNo() {
        return srNo;
    }

    public void setSrNo(int srNo) {
        this.srNo = srNo;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(srNo);
        dest.writeByteArray(image);
        dest.writeString(name);
        dest.writeString(detail);
    }
}
