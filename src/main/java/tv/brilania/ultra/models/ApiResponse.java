package tv.brilania.ultra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the registration backend: the device's app info and the labels in its language.
 */
public class ApiResponse implements Serializable {

    public boolean status;
    public String message;
    @SerializedName("app_info")
    public AppInfoModel appInfo;
    public WordModels words;

    public boolean getStatus() { return status; }
    public String getMessage() { return message; }
    public AppInfoModel getAppInfo() { return appInfo; }
    public WordModels getWords() { return words; }
}
