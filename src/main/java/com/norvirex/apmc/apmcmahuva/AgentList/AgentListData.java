package com.norvirex.apmc.apmcmahuva.AgentList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One commission agent: name, code and mobile number, all kept as text. It is Parcelable so the
 * fragment can save the list in its instance state.
 */
public class AgentListData implements Parcelable {
    /**
     * Fields start as "", so a row built with the no-argument constructor returns empty text
     * rather than null until a setter changes it.
     */
    private String name = "", code = "", mobile = "";

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected AgentListData(Parcel in) {
        name = in.readString();
        code = in.readString();
        mobile = in.readString();
    }

    public AgentListData() {

    }

    public static final Creator<AgentListData> CREATOR = new Creator<AgentListData>() {
        @Override
        public AgentListData createFromParcel(Parcel in) {
            return new AgentListData(in);
        }

        @Override
        public AgentListData[] newArray(int size) {
            return new AgentListData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(mobile);
    }
}
