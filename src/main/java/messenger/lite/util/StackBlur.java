package messenger.lite.util;

import android.graphics.Bitmap;

/**
 * Stack blur: each channel is blurred with a triangle-weighted window of 2 * radius + 1 pixels, once
 * along the rows and once along the columns, keeping running sums so each pixel costs the same
 * whatever the radius. Edge pixels are repeated past the borders.
 */
public class StackBlur {

    /**
     * Blurs into the given bitmap when canReuse is set (it must then be mutable), else into a copy.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the given number of lines of length len; pixels of a line are step apart, lines are
     * lineStep apart.
     */
    private static void blurLines(int[] pixels, int len, int lines, int step, int lineStep, int radius) {
        int div = (radius + 1) * (radius + 1);
        int[] v = new int[len];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int shift = 0; shift < 32; shift += 8) {
                for (int i = 0; i < len; i++) {
                    v[i] = (pixels[base + i * step] >>> shift) & 0xff;
                }
                // sum: the weighted window at x; out: the pixels x - radius .. x, whose weights fall
                // by one as x moves on; in: x + 1 .. x + radius, whose weights rise by one.
                int sum = 0;
                int out = 0;
                int in = 0;
                for (int i = -radius; i <= radius; i++) {
                    int p = v[Math.min(Math.max(i, 0), len - 1)];
                    sum += p * (radius + 1 - Math.abs(i));
                    if (i <= 0) {
                        out += p;
                    } else {
                        in += p;
                    }
                }
                for (int x = 0; x < len; x++) {
                    int at = base + x * step;
                    pixels[at] = (pixels[at] & ~(0xff << shift)) | ((sum / div) << shift);
                    int entering = v[Math.min(x + radius + 1, len - 1)];
                    int next = v[Math.min(x + 1, len - 1)];
                    sum += in + entering - out;
                    out += next - v[Math.max(x - radius, 0)];
                    in += entering - next;
                }
            }
        }
    }
}
