// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows res:/// resources and fetches http(s) images itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private Uri currentUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        currentUri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (RuntimeException e) {
                setImageDrawable(null);
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            setImageDrawable(null);
            fetch(uri);
        } else {
            setImageDrawable(null);
        }
    }

    /**
     * Each http(s) image is fetched afresh on a new thread with no cache, unlike Fresco's image
     * pipeline.
     */
    private void fetch(Uri uri) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.w("SimpleDraweeView", "cannot load " + uri, e);
            }
            Bitmap result = bitmap;
            post(() -> {
                if (uri.equals(currentUri) && result != null) setImageBitmap(result);
            });
        }).start();
    }
}
