package com.norvirex.apmc.apmcmahuva.PhotoGallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo gallery item: serial number, image bytes and caption, as the server sends them
 * and as the SQLite cache keeps them. It is Parcelable so the fragment can save the list in its
 * instance state.
 */
public class PhotoGalleryData implements Parcelable {
    /**
     * Text starts as "" and the image as an empty array, so an item built with the no-argument
     * constructor returns no nulls until a setter changes it.
     */
    private int srNo;
    private byte[] image = new byte[0];
    private String detail = "";

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected PhotoGalleryData(Parcel in) {
        srNo = in.readInt();
        image = in.createByteArray();
        detail = in.readString();
    }

    public PhotoGalleryData() {

    }

    public static final Creator<PhotoGalleryData> CREATOR = new Creator<PhotoGalleryData>() {
        @Override
        public PhotoGalleryData createFromParcel(Parcel in) {
            return new PhotoGalleryData(in);
        }

        @Override
        public PhotoGalleryData[] newArray(int size) {
            return new PhotoGalleryData[size];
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
        dest.writeString(detail);
    }
}
