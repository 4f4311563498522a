/*
 * Holds one row read by StatusDbHelper: a category fills id, title and img, while a status fills
 * id, text and fav, leaving the other fields at their defaults. fav holds 1 for a favorite and 0
 * otherwise.
 */
package noble.marathistatus;

public class StatusItem {
    int id;
    String title;
    String img;
    String text;
    int fav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
    
    public static String getPlaceholder()
    {
        return "nob";
    }
}
