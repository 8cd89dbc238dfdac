package bramevia.smart_caller_name_announcer.model;

/**
 * One drawer row: its title and the resource id of its icon.
 */
public class NavDrawerItem {
    private String title;
    private int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
