/*
 * Computes a 64-bit perceptual fingerprint of a bitmap and compares two fingerprints. hash scales
 * the image to 32 × 32, desaturates it and runs a two-dimensional DCT over the gray levels. It
 * then sets one bit for each low-frequency coefficient above the mean of the top-left 8 × 8 block,
 * with the DC term left out. similarity counts the bits on which two fingerprints disagree, so
 * near-identical images give small values.
 */
package app.notifications;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageHash {
    private int size = 32;
    private int hashSize = 8;
    private double[] coefficients;

    public ImageHash() {
        initCoefficients();
    }

    /**
     * ~(~x & y) is the complement of hash1 XOR hash2, so bitCount gives the agreeing bits and 64
     * minus that the differing ones; e.g. 0b1010 vs 0b0110 differ in two bits and return 2, while
     * equal hashes return 0.
     */
    public static int similarity(long hash1, long hash2) {
        long x = hash1 & hash2;
        long y = hash1 | hash2;
        long z = ~(~x & y);
        return 64 - Long.bitCount(z);
    }

    /**
     * Row and column 0 of the DCT are weighted 1/√2 and all the others 1; hash refills this table
     * on every call.
     */
    private void initCoefficients() {
        coefficients = new double[size];

        for(int i = 1; i < size; ++i) {
            coefficients[i] = 1.0D;
        }

        coefficients[0] = 1.0D / Math.sqrt(2.0D);
    }

    /**
     * A plain quadruple loop over a size × size input, about 32⁴ ≈ 1.05 million cosine pairs per
     * call; matrix must be at least size × size.
     */
    private double[][] dct(double[][] matrix) {
        double[][] coeffs = new double[size][size];

        for(int u = 0; u < size; ++u) {
            for(int v = 0; v < size; ++v) {
                double sum = 0.0D;

                for(int i = 0; i < size; ++i) {
                    for(int j = 0; j < size; ++j) {
                        sum += Math.cos((2 * i + 1) / (size * 2.0D) * u * Math.PI) * Math.cos((2 * j + 1) / (size * 2.0D) * v * Math.PI) * matrix[i][j];
                    }
                }

                sum *= coefficients[u] * coefficients[v] / 4.0D;
                coeffs[u][v] = sum;
            }
        }

        return coeffs;
    }

    /**
     * Only the low byte, the blue channel, is read; after desaturation the three colour channels
     * carry the same level, so this is the gray value 0–255.
     */
    private static int getGrayPixel(Bitmap img, int x, int y) {
        int rgb = img.getPixel(x, y);
        return rgb & 255;
    }

    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0F);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // copy gives a mutable ARGB_8888 bitmap, which Canvas requires, and that copy is then
        // drawn onto itself through the zero-saturation filter.
        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpGrayscale, 0.0F, 0.0F, paint);
        return bmpGrayscale;
    }

    public long hash(Bitmap img) {
        initCoefficients();
        img = scaleBitmap(img,size,size);
        // A failed scale returns 0, the same value as an image whose bits all come out zero.
        if (img == null) {
            return 0L;
        }
        img = toGrayscale(img);
        double[][] vals = new double[size][size];
        long hash;

        // vals is indexed [x][y], column first; the loops rely on the scaled image being exactly
        // size × size.
        for(int x = 0; x < img.getWidth(); ++x) {
            for(int y = 0; y < img.getHeight(); ++y) {
                vals[x][y] = (double)getGrayPixel(img, x, y);
            }
        }

        vals = dct(vals);
        double total = 0.0D;

        for(int x = 0; x < hashSize; ++x) {
            for(int y = 0; y < hashSize; ++y) {
                total += vals[x][y];
            }
        }

        // The DC term is dropped so overall brightness does not set the threshold; the mean is
        // taken over the remaining 63 cells.
        total -= vals[0][0];
        double avg = total / (double)(hashSize * hashSize - 1);
        hash = 0L;

        for(int x = 0; x < hashSize; ++x) {
            for(int y = 0; y < hashSize; ++y) {
                // Cells in row 0 or column 0 get no bit, so 7 × 7 = 49 bits are shifted in and the
                // top 15 bits of the result stay zero.
                if(x != 0 && y != 0) {
                    hash <<= 1;
                    if(vals[x][y] > avg) {
                        hash += 1L;
                    }
                }
            }
        }

        return hash;
    }

    /**
     * A NullPointerException during scaling is printed and turned into null, which hash maps to 0;
     * filter false skips bilinear filtering.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }


}
