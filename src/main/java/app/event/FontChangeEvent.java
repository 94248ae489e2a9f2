package app.event;

/**
 * The reader picked a font size ("1".."4") in the share panel.
 */
public class FontChangeEvent {

    private String font;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
