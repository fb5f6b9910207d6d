/*
 * Holds a user's profile fields as strings. The full constructor normalizes its input: nulls
 * become empty strings, some fields are trimmed, and a wallet of zero becomes "0.00".
 */
package com.quareto.cashon.Utils;

public class ProfileDetail {
    public String user_name;
    public String user_dob;
    public String user_location;
    public String user_income;
    public String user_email;
    public String user_gender;
    public String user_msisdn;
    public String user_id;
    /**
     * The initializer sets "0.00", but both constructors overwrite it. The no-argument constructor
     * sets "0", and the full one sets either an empty string or the normalized argument.
     */
    public String user_wallet = "0.00";
    public String m_status;
    public String profession;
    public String user_city;

    public ProfileDetail() {
        super();
        user_wallet = "0";
    }

    /**
     * Blanks every field first, so a null argument leaves "" instead of null. user_id is not a
     * parameter and stays null. Name, dob, location, email and wallet are trimmed, while the other
     * fields are kept as passed.
     */
    public ProfileDetail(String user_name, String user_dob,
                         String user_location, String user_income, String user_email,
                         String user_gender, String user_msisdn, String user_wallet,
                         String m_status, String profession, String user_city) {
        super();
        this.user_name = "";
        this.user_dob = "";
        this.user_location = "";
        this.user_income = "";
        this.user_email = "";
        this.user_gender = "";
        this.user_msisdn = "";
        this.user_wallet = "";
        this.m_status = "";
        this.profession = "";
        this.user_city = "";
        if (user_name != null)
            this.user_name = user_name.trim();
        if (user_dob != null)
            this.user_dob = user_dob.trim();
        if (user_location != null)
            this.user_location = user_location.trim();
        if (user_income != null)
            this.user_income = user_income;
        if (user_email != null)
            this.user_email = user_email.trim();
        if (user_gender != null)
            this.user_gender = user_gender;
        if (user_msisdn != null)
            this.user_msisdn = user_msisdn;
        if (user_wallet != null) {
            // The comparison is made after trimming, so " 0 " becomes "0.00" and "12.5 " becomes
            // "12.5". "0.0" does not match and is kept as "0.0".
            if (user_wallet.trim().equalsIgnoreCase("0")) {
                this.user_wallet = "0.00";
            } else {
                this.user_wallet = user_wallet.trim();
            }
        }

        if (m_status != null)
            this.m_status = m_status;

        if (profession != null)
            this.profession = profession;

        if (user_city != null)
            this.user_city = user_city;

    }

    public String getwallet() {
        return this.user_wallet;
    }

    public void setwallet(String user_wallet) {
        this.user_wallet = user_wallet;

    }
}
