// Stand-in for the Twitter kit's TweetComposer: show() opens the system share chooser for the text and URL.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {

    public static class Builder {

        private final Context mContext;
        private String mText;
        private URL mUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        /**
         * The Twitter kit opens Twitter's composer or a web compose page; here any share target
         * can take the text.
         */
        public void show() {
            String text = mText == null ? "" : mText;
            if (mUrl != null) {
                text = text.isEmpty() ? mUrl.toString() : text + " " + mUrl.toString();
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(send, null);
            if (!(mContext instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(chooser);
        }
    }
}
