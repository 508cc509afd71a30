/* Stand-in for the Luban image compressor, which no registry serves: it scales and re-encodes for real. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {
    /** The longest side that each gear lets a photo keep, and its JPEG quality. */
    private static final int[] BOUNDS = {0, 640, 960, 1280};
    private static final int[] QUALITIES = {0, 50, 60, 70};

    private final File cacheDir;
    private List<File> files;
    private int gear = 3;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
    }

    public Luban load(List<File> files) {
        this.files = files;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Compresses each photo in order when subscribed to; the list holds the new JPEG files. */
    public Observable<List<File>> asList() {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws IOException {
                List<File> result = new ArrayList<>();
                for (File file : files) {
                    result.add(compress(file));
                }
                return result;
            }
        });
    }

    private File compress(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Each gear caps the long side and sets a fixed quality; gear 3 gives 1280 px at quality
        // 70, so a 4000x3000 photo becomes 1280x960. The library's third gear instead picks size
        // and quality from the aspect ratio and file size.
        if (longSide > BOUNDS[gear]) {
            float scale = (float) BOUNDS[gear] / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        cacheDir.mkdirs();
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITIES[gear], stream);
        }
        return out;
    }
}
