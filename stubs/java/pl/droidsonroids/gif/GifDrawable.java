/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; the served AAR needs its
 * native decoder, which cannot load on the JVM): decodes the resource as a still BitmapDrawable
 * (the first frame of a GIF). A resource that cannot be decoded throws IOException, as the
 * library does.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (Resources.NotFoundException e) {
            throw new IOException("resource not found: " + id, e);
        }
        if (bitmap == null) {
            throw new IOException("resource is not a decodable image: " + id);
        }
        return bitmap;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }
}
