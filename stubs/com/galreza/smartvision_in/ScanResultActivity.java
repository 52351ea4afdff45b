package com.galreza.smartvision_in;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

/**
 * Stand-in for the scan screen of the card-OCR SDK: no camera is opened. It finishes at once with
 * what a scan of the test card gives:
 * - bank card: the number from the system property {@code galreza.bankcard} (and the bank from
 *   {@code galreza.bankname}) in the "bankCardInfo" extra, with the path of the frame scanned (a
 *   plain card image, the number drawn on it, written to the app's cache), and the card-number strip
 *   that the SDK cuts from the frame (400 x 80 ARGB pixels, the number drawn on it) in "PicR";
 * - ID card: the fields of the side scanned, from {@code galreza.idcard} (the front) or
 *   {@code galreza.idcard.back} ("name:value,..." as the recogniser writes them), in "recogResult", with
 *   "imagepath" (the card image, those fields drawn on it) and "headpath" (its portrait area), written
 *   to the app's pictures folder.
 * With the property unset, it answers with the "error" extra, as a scan that recognised nothing.
 */
public class ScanResultActivity extends Activity {
    static final String EXTRA_KIND = "galreza.kind";
    static final String EXTRA_SIDE = "galreza.side";
    static final String KIND_BANK_CARD = "bank";
    static final String KIND_ID_CARD = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (KIND_BANK_CARD.equals(getIntent().getStringExtra(EXTRA_KIND))) {
            String cardNo = System.getProperty("galreza.bankcard");
            if (cardNo == null || cardNo.isEmpty()) {
                result.putExtra("error", "no card recognised");
            } else {
                Bitmap frame = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                canvas.drawColor(Color.LTGRAY);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(48);
                canvas.drawText(cardNo, 60, 340, paint);
                result.putExtra("bankCardInfo", new BankCardInfo(cardNo, System.getProperty("galreza.bankname", ""),
                        save(frame, getCacheDir(), "bankcard_frame")));
                result.putExtra("PicR", numberStrip(cardNo));
            }
        } else {
            String side = getIntent().getIntExtra(EXTRA_SIDE, 0) == 2 ? "back" : "front";
            String fields = System.getProperty("back".equals(side) ? "galreza.idcard.back" : "galreza.idcard");
            if (fields == null || fields.isEmpty()) {
                result.putExtra("error", "no card recognised");
            } else {
                Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(card);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(28);
                String[] lines = fields.split(",");
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], 40, 60 + 40 * i, paint);
                }
                result.putExtra("recogResult", fields);
                result.putExtra("imagepath", save(card, getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "idcard_" + side));
                result.putExtra("headpath", save(Bitmap.createBitmap(card, 600, 80, 220, 280),
                        getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "idcard_head"));
                result.putExtra("idType", side);
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** Writes an image as PNG into a folder of the app; its path, or "" when it can't be written. */
    private String save(Bitmap image, java.io.File folder, String name) {
        java.io.File file = new java.io.File(folder, name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The card-number strip of the scanned card: its number drawn on a 400 x 80 image, as pixels. */
    private static int[] numberStrip(String cardNo) {
        Bitmap strip = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(cardNo, 12, 52, paint);
        int[] pixels = new int[400 * 80];
        strip.getPixels(pixels, 0, 400, 0, 0, 400, 80);
        return pixels;
    }
}
