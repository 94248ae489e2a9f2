// Stand-in for Share2 0.9 (gdut.bsx.share2); not the library itself.
// Shares one file (or content Uri) through the system's ACTION_SEND.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Share2 {
    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final boolean forcedUseSystemChooser;

    private Share2(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
        this.forcedUseSystemChooser = builder.forcedUseSystemChooser;
    }

    /** Opens the system share: always the chooser when forced, else straight to the one app that takes it. */
    public void shareBySystem() {
        // Unlike Share2, which checks its parameters first and returns without sharing when a file
        // share has no Uri, this stub builds and sends the intent even when shareFileUri is null.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (forcedUseSystemChooser) {
            intent = Intent.createChooser(intent, title);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri shareFileUri;
        private String title;
        private boolean forcedUseSystemChooser = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder forcedUseSystemChooser(boolean forced) {
            this.forcedUseSystemChooser = forced;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
