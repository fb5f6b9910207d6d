/*
 * Process-wide settings held in mutable static fields with built-in defaults. Any code can
 * overwrite them, and the values last only as long as the process.
 */
package com.quareto.cashon.Utils;

import java.util.Date;

public class ServerConfig {
    /**
     * Null until some code assigns a date.
     */
    public static Date m_splashFileShowTill = null;
    public static int m_unittype = 2;

    public static boolean m_disableApp = false;
    public static int m_minrecharge = 20;
    public static int m_minPostpadRecharge = 30;
    public static int m_maxrecharge = 100;
    public static int m_referpoints = 25;
    public static int m_referunittype = 1;
    public static String m_marqueetext = "";
    public static int m_marqeedays = 5;
    public static int m_conversion = 10;
    public static String m_feedbackemail = "feedback@mail.example";
    public static boolean m_disableTicTac = false;
    public static String m_contestURL = "";
    public static String m_serverURL  = "";
    public static int m_noofnotification = 1;
    public static String Postpaid="1";
    public static String PostpaidNew="1";
    public static String m_splashFileName = "";
    /**
     * Holds three unit labels indexed from 0, the first one empty. The defaults of m_unittype (2)
     * and m_referunittype (1) are both valid indexes into this array.
     */
    public static String[] m_showUnits = { "", "pt", "Rs" };
    public static String updateMobile="no";
    public static String feedbackemailpassword="FEEDBACK_EMAIL_PASSWORD";
    public static String showAdd="1";
    public static String addId="YOUR_AD_UNIT_ID";
    public static String version ="2.3";
    
    /**
     * The three tiered referral point values default to 0 and their texts to empty. They are kept
     * separate from m_referpoints, which defaults to 25, and from m_referpointsText.
     */
    public static int m_referpoints1 = 0;
    public static int m_referpoints2 = 0;
    public static int m_referpoints3 = 0;
    
    public static String m_referpoints1Text = "";
    public static String m_referpoints2Text = "";
    public static String m_referpoints3Text = "";
    public static String m_referpointsText = "";
}
