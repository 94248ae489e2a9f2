package app.event;

/**
 * The web page asks to open an answer page through a generated token URL.
 */
public class XiuwenAnswerEvent {

    private String redirectUrl;
    private String application;
    private boolean reload;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public boolean isReload() {
        return reload;
    }
}
