/*
 * Holds one entry of the jansi report: an int no and three strings, jansiName, aadhi and aakhi,
 * which JansiReportListViewAdapter copies into a row's TextViews.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

public class JansiReportData {
    /**
     * The string fields stay null until their setters are called.
     */
    int no;
    String jansiName;
    String aadhi;
    String aakhi;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getJansiName() {
        return jansiName;
    }

    public void setJansiName(String jansiName) {
        this.jansiName = jansiName;
    }

    public String getAadhi() {
        return aadhi;
    }

    public void setAadhi(String aadhi) {
        this.aadhi = aadhi;
    }

    public String getAakhi() {
        return aakhi;
    }

    public void setAakhi(String aakhi) {
        this.aakhi = aakhi;
    }
}
