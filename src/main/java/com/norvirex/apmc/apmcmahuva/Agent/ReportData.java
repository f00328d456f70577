/*
 * Carries one report row as ten strings: five header values that ReportAdapter shows on a card and
 * five line values that ReportListViewAdapter shows in the card's list. A group of these objects
 * makes up one card.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

public class ReportData {
    /**
     * Every field starts as an empty string, so a freshly built ReportData, like the fallback in
     * ReportAdapter.onBindViewHolder, shows blank text instead of handing null to setText.
     */
    private String invardNo="";
    private String date="";
    private String gatePassNo="";
    private String farmerName="";
    private String farmerFatherName="";
    private String jansiCode="";
    private String jansiName="";
    private String aakhi="";
    private String aadhi="";
    private String vajan="";

    public String getInvardNo() {
        return invardNo;
    }

    /**
     * Setters store whatever they receive, null included; no value is checked or trimmed.
     */
    public void setInvardNo(String invardNo) {
        this.invardNo = invardNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGatePassNo() {
        return gatePassNo;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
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

    public String getJansiCode() {
        return jansiCode;
    }

    public void setJansiCode(String jansiCode) {
        this.jansiCode = jansiCode;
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
