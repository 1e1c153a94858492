package com.object;

import java.util.ArrayList;

/**
 * The promotion server's answer, read by Gson: the field names are the JSON keys. status_code is
 * 1 when appDataList holds the group's apps.
 */
public class NotificationInfo {
    public int status_code;
    public ArrayList<AppData> appDataList;

    public static class AppData {
        public String na_package_name;
        public String na_banner;
        public String na_logo;
        public String na_app_title;
        public String na_text;
    }
}
