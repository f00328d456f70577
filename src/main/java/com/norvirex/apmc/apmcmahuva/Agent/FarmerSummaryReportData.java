package com.norvirex.apmc.apmcmahuva.Agent;

/**
 * One farmer summary row: a farmer and jansi with their summed aakhi and aadhi, all as text.
 * The rows reach FarmerSummaryReport through its constructor, so this class is not Parcelable.
 */
public class FarmerSummaryReportData {
    /**
     * Fields start as "", so a row built with the no-argument constructor returns empty text
     * rather than null until a setter changes it.
     */
    private String no = "", farmerName = "", farmerFatherName = "", village = "",
            jansiName = "", aakhi = "", aadhi = "";

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerFatherName() {
        return farmerFatherName;
    }

    public void setFarmerFatherName(String farmerFatherName) {
        this.farmerFatherName = farmerFatherName;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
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
}
