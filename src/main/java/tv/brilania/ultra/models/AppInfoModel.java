package tv.brilania.ultra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's registration as the backend sends it: device ids, activation, expiry, the latest
 * app version, the device's playlists, notifications and themes. Stored in the preferences as
 * "app_info".
 */
public class AppInfoModel implements Serializable {

    @SerializedName("mac_address")
    public String macAddress;
    public String device_key;
    @SerializedName("is_paid")
    public boolean isPaid;
    // yyyy-MM-dd
    @SerializedName("expire_date")
    public String expiredDate;
    public String version;
    @SerializedName("version_code")
    public long versionCode;
    public String update_description;
    @SerializedName("urls")
    public List<UrlModel> urlList = new ArrayList<>();
    public List<NotificationModel> notifications = new ArrayList<>();
    public List<ThemeModel> themes = new ArrayList<>();

    public String getMacAddress() { return macAddress; }
    public String getDevice_key() { return device_key; }
    public boolean getIsPaid() { return isPaid; }
    public String getExpiredDate() { return expiredDate; }
    public String getVersion() { return version; }
    public long getVersionCode() { return versionCode; }
    public String getUpdate_description() { return update_description; }
    public List<UrlModel> getUrlList() { return urlList; }
    public void setUrlList(List<UrlModel> urlList) { this.urlList = urlList; }
    public List<NotificationModel> getNotifications() { return notifications; }
    public List<ThemeModel> getThemes() { return themes; }

    /** Creation time in ms of the newest notification, 0 without any. */
    public long getLastNotificationCreatedTime() {
        long last = 0L;
        if (notifications == null) return last;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (NotificationModel notification : notifications) {
            try {
                last = Math.max(last, format.parse(notification.getCreated_at()).getTime());
            } catch (Exception e) {
            }
        }
        return last;
    }

    /** One playlist of the device: a name and an M3U or Xtream URL, optionally protected. */
    public static class UrlModel implements Serializable {

        public String name;
        public String url;
        @SerializedName("is_protected")
        public boolean isProtect;

        public UrlModel() {
        }

        public UrlModel(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public boolean getIsProtect() { return isProtect; }
        public void setIsProtect(boolean isProtect) { this.isProtect = isProtect; }
    }

    /** One background theme: its image URL and the dialogs' colour ("#rrggbb"). */
    public static class ThemeModel implements Serializable {

        public String name;
        public String url;
        public String modal_color;

        public String getName() { return name; }
        public String getUrl() { return url; }
        public String getModal_color() { return modal_color; }
    }

    /** One message to the device; type is error, warning, info or success. */
    public static class NotificationModel implements Serializable {

        public String title;
        public String message;
        public String type;
        // yyyy-MM-dd HH:mm:ss
        public String created_at;

        public String getTitle() { return title; }
        public String getMessage() { return message; }
        public String getType() { return type; }
        public String getCreated_at() { return created_at; }
    }
}
