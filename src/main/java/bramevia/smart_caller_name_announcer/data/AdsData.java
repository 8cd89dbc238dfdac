package bramevia.smart_caller_name_announcer.data;

/**
 * One entry of GridAdapter: the app's name and the path of its icon file, or null when the entry
 * has none and the grid shows a bundled image.
 */
public class AdsData {
    private String appName;
    private String phonePathForAppIcon;

    public AdsData(String appName, String phonePathForAppIcon) {
        this.appName = appName;
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }
}
