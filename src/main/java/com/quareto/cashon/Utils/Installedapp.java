package com.quareto.cashon.Utils;

/**
 * app_name is not set by the constructor and stays null until assigned.
 */
public class Installedapp {

    public Installedapp(String package_name, String status, String app_id, String app_point, String wallet) {
        this.package_name = package_name;
        this.status = status;
        this.app_id = app_id;
        this.app_point = app_point;
        this.user_wallet = wallet;
    }

    public String app_point = "";
    public String user_wallet = "";
    public String package_name;
    public String app_id;
    public String app_name;
    public String status;
}
