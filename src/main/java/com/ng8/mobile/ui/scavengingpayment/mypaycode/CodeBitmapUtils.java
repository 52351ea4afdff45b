/*
 * Static helpers that use ZXing to turn strings into Android bitmaps: a QR code, or a CODE_128
 * barcode that can have its text printed underneath. Both paths encode the string to a BitMatrix
 * and copy each module into an ARGB pixel array that backs a new bitmap. When text is wanted, the
 * barcode path renders the contents through an off-screen TextView's drawing cache. It then stacks
 * the barcode above that text on a fresh canvas.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class CodeBitmapUtils {

    /**
     * Opaque black in ARGB. Pixels the QR loop leaves unset stay 0, which is fully transparent.
     */
    private final static int BLACK = 0xff000000;

    /**
     * 创建二维码图片
     *
     * @param url       二维码内容字符串
     * @param codeWidth 图 宽度
     * @return
     */
    public static Bitmap createQrCodeBitmap(String url, int codeWidth)
            throws WriterException {
        // 生成二维矩阵,编码时指定大小
        Hashtable<EncodeHintType, String> map = new Hashtable<EncodeHintType, String>();
        // The UTF-8 hint lets non-ASCII content, such as Chinese text, be encoded.
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        // The requested size is a minimum, since ZXing may enlarge the matrix, so width and height
        // are read back from the matrix instead of assumed to equal codeWidth.
        BitMatrix matrix = writer.encode(url,
                BarcodeFormat.QR_CODE, codeWidth, codeWidth);
        //二维矩阵转为一维像素数组,也就是一直横着排了  
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 200, module (x=3, y=2) goes to 2*200+3 = 403.
                    pixels[y * width + x] = BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 创建条形码带文字
     *
     * @param context
     * @param contents        二维码内容字符串
     * @param desiredWidth    二维码宽度
     * @param desiredHeight   二维码高度
     * @param displayCode     是否显示二维码下的文字
     * @return
     */
    public static Bitmap createBarCodeBitmap(Context context, String contents,
                                             int desiredWidth, int desiredHeight, boolean displayCode) {

        BarcodeFormat format = BarcodeFormat.CODE_128;

        // The format is fixed to CODE_128 here, while createCode128Bitmap takes the format as a
        // parameter.
        Bitmap ruseltBitmap = createCode128Bitmap(contents, format, desiredWidth,
                desiredHeight);

        if (displayCode) {
            // The text area is 40 px wider than the requested barcode width and as tall as the
            // requested height, and it is drawn at y = desiredHeight. For example, a 300 by 80
            // barcode gets a 340 by 80 text bitmap, and the merge gives a canvas of max(320, 340)
            // = 340 by 160.
            Bitmap codeBitmap = createTextBitmap(contents, desiredWidth + 40, desiredHeight,
                    context);
            ruseltBitmap = mergeBitmaps(ruseltBitmap, codeBitmap, new PointF(0,
                    desiredHeight));
        }
        return ruseltBitmap;
    }

    /**
     * 创建条形码
     *
     * @param contents      二维码内容字符串
     * @param format
     * @param desiredWidth  二维码宽度
     * @param desiredHeight 二维码高度
     * @return
     */
    protected static Bitmap createCode128Bitmap(String contents,
                                                BarcodeFormat format, int desiredWidth, int desiredHeight) {
        // Unlike the QR method, unset modules are filled white here, so the barcode bitmap is
        // opaque.
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format,
                    desiredWidth, desiredHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // offset is computed once per row so the inner loop only adds x.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * 条形二维码下面的文字
     *
     * @param contents      二维码内容字符串
     * @param desiredWidth  二维码宽度
     * @param desiredHeight 二维码高度
     * @param context
     * @return
     */
    protected static Bitmap createTextBitmap(String contents, int desiredWidth, int desiredHeight, Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText(contents);
        // setHeight and setWidth fix both the minimum and the maximum size in pixels, so the
        // unspecified measure below yields exactly desiredWidth by desiredHeight.
        tv.setHeight(desiredHeight);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(desiredWidth);
        // The drawing cache must be enabled for buildDrawingCache and getDrawingCache to produce a
        // bitmap.
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(BLACK);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view that is never attached to a window has to be measured and laid out by hand, or it
        // keeps a zero size and its cache stays empty.
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }

    protected static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap,
                                         PointF padding) {
        // Any null argument yields null instead of a merged image, and createBarCodeBitmap returns
        // that null to its caller.
        if (topBitmap == null || bottomBitmap == null || padding == null)
            return null;
        // The width fits the wider of the shifted top bitmap and the bottom bitmap, and the
        // height is the sum of both heights.
        // ARGB_4444 reduces colour depth.
        Bitmap bmp = Bitmap.createBitmap(Math.max(topBitmap.getWidth() + 20,
                bottomBitmap.getWidth()), topBitmap.getHeight()
                + bottomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        // The top bitmap is shifted 20 px to the right, which matches the +20 in the width above.
        // padding then places the bottom bitmap, and createBarCodeBitmap sets it to (0, desired
        // barcode height).
        canvas.drawBitmap(topBitmap, 20, 0, null);
        canvas.drawBitmap(bottomBitmap, padding.x, padding.y, null);
        canvas.save();
        canvas.restore();
        return bmp;
    }

}
