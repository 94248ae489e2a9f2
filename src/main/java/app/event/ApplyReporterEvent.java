package app.event;

/**
 * The reporter application was submitted, or the web page asks to edit it.
 */
public class ApplyReporterEvent {

    public enum Type {
        UPDATE_H5,
        SUBMIT
    }

    private Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
