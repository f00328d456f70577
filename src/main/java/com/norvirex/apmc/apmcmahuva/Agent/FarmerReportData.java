/*
 * A mutable holder for one row of a farmer report. The first four fields describe the entry and
 * the farmer and fill a card header; the rest describe one jansi line with its aakhi, aadhi and
 * vajan values, shown in the inner list.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

public class FarmerReportData {
    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * stores something else.
     */
    private String invardNo="";
    private String time="";
    private String farmerName="";
    private String village="";

    /**
     * These five fields are shown per row by FarmerReportListViewAdapter and are kept as text, not
     * numbers.
     */
    private String jansiName="";
    private String jansiCode="";
    private String aakhi="";
    private String aadhi="";
    private String vajan="";

    public String getInvardNo() {
        return invardNo;
    }

    public void setInvardNo(String invardNo) {
        this.invardNo = invardNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getVillage() {
        return village;
    }

    public String getJansiCode() {
        return jansiCode;
    }

    public void setJansiCode(String jansiCode) {
        this.jansiCode = jansiCode;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getJansiName() {
        return jansiName;
    }

    public void setJansiName(String jansiName) {
        this.jansiName = jansiName;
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

    public String getVajan() {
        return vajan;
    }

    public void setVajan(String vajan) {
        this.vajan = vajan;
    }
}
