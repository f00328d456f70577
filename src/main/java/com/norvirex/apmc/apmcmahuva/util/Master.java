/*
 * Holds app-wide static state: the two base web addresses, four date strings that any screen can
 * set and read, and a single progress dialog. The date fields start as empty strings until a
 * setter runs. The dialog methods always replace or dismiss the one tracked dialog.
 */
package com.norvirex.apmc.apmcmahuva.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.norvirex.apmc.apmcmahuva.R;

public class Master {

    /**
     * URL is DOMAIN with "app/" appended; change both together.
     */
    public static final String URL = "https://market-portal.example/app/";
    public static final String DOMAIN = "https://market-portal.example/";

    public static String getTodayDt() {
        return todayDt;
    }

    public static void setTodayDt(String todayDt) {
        Master.todayDt = todayDt;
    }

    /**
     * Empty until setTodayDt is called. Readers get "" rather than null before then.
     */
    private static String todayDt = "";

    public static String getPriceDt() {
        return priceDt;
    }

    public static void setPriceDt(String priceDt) {
        Master.priceDt = priceDt;
    }

    private static String priceDt = "";

    public static String getFromDt() {
        return fromDt;
    }

    public static void setFromDt(String fromDt) {
        Master.fromDt = fromDt;
    }

    private static String fromDt = "";

    public static String getToDt() {
        return toDt;
    }

    public static void setToDt(String toDt) {
        Master.toDt = toDt;
    }

    private static String toDt = "";

    /**
     * Only the most recently shown dialog is tracked, so dismissProgressDialog closes that one.
     */
    private static ProgressDialog pDialog;
    public static void showProgressDialog(Context context)
    {
        // A dialog still showing is dismissed before a new one replaces it, so two dialogs never
        // stack.
        if(pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.PleaseWait));
        pDialog.setTitle(context.getString(R.string.WorkInProgress));
        // Back and outside taps cannot close the dialog, so each show must be paired with
        // dismissProgressDialog.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void dismissProgressDialog()
    {
        // Does nothing when no dialog was shown or it is already closed, so calling it twice is
        // harmless.
        if(pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
    }

    /**
     * Same as the one-argument form, but with a caller-supplied message instead of the default
     * string.
     */
    public static void showProgressDialog(Context context, String msg)
    {
        if(pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(msg);
        pDialog.setTitle(context.getString(R.string.WorkInProgress));
        pDialog.setCancelable(false);
        pDialog.show();
    }

}
