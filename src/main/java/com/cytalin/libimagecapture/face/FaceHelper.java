/*
 * Finds at most one face in a bitmap with Android's FaceDetector and turns it into a rectangle
 * built from the midpoint between the eyes and the eye distance. It also draws thick stroked
 * rectangles onto bitmaps. drawRects and drawRect paint directly into the bitmap they are given.
 * drawRectOnCopy draws on a mutable copy and passes that copy to DebugUtil.saveBitmap.
 */
package com.cytalin.libimagecapture.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.cytalin.libcommon.util.Logger;
import com.cytalin.liblivenesscommon.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Face detect helper.
 */
public class FaceHelper {
    private static final String TAG = "b";

    /**
     * detectFaces from bitmap
     * @param bitmap input image
     * @return  faceRectList
     */
    public static List<FaceInfo> detectFaces(Bitmap bitmap) {
        List<FaceInfo> faceInfoList = new ArrayList<>();
        // The array length and the max-faces argument to the detector are both 1. findFaces
        // rejects an array shorter than that maximum, so change them together.
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        Logger.info(TAG, "Android detector detecting face on image(" + bitmap.getWidth() + "x" + bitmap.getHeight() + "), max faces: " + 1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // FaceDetector works only on RGB_565 bitmaps whose size matches the width and height given
        // here.
        FaceDetector faceDetector = new FaceDetector(width, height, 1);
        Logger.info(TAG, "Android detector created... ");
        int num = faceDetector.findFaces(bitmap, faces);
        Logger.info(TAG, "Android detector find " + num + " faces...");
        for(int i=0; i<num; i++) {
            FaceDetector.Face face = faces[i];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float eyeDistance = face.eyesDistance();
            FaceInfo faceInfo = new FaceInfo();
            float k = 1.25f; // scale factor applied to the eye distance
            // The box is a square 2.5 eye distances wide, centred on the eye midpoint and moved
            // down by half an eye distance. For example, midpoint (200,300) and eye distance 40
            // give Rect(150,270,250,370). The int casts truncate toward zero.
            faceInfo.rect = new Rect((int) (midPoint.x - k * eyeDistance), (int) (midPoint.y - k * eyeDistance + 0.5 * eyeDistance), (int) (midPoint.x + k * eyeDistance), (int) (midPoint.y + k * eyeDistance + 0.5 * eyeDistance));
            // The 0.4 confidence comparison only appears in the log, and every face that was found
            // is added.
            Logger.debug(TAG, "Face " + i + ": Rect(" + faceInfo.rect.left + ", " + faceInfo.rect.top + " - " + faceInfo.rect.width() + ", " + faceInfo.rect.height() + ") " + face.confidence() + "(" + (face.confidence() > 0.4f) + ")");
            faceInfoList.add(faceInfo);
        }
        return faceInfoList;
    }

    /**
     * draw multiple rectangles on bitmap
     * @param bitmap sourceBitmap
     * @param rectList rect Lists
     */
    public static void drawRects(Bitmap bitmap, List<Rect> rectList) {
        // Index 10 is Color.TRANSPARENT, so the eleventh rectangle leaves no visible mark.
        int[] colors = {Color.BLUE, Color.CYAN, Color.RED, Color.YELLOW, Color.GREEN, Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.MAGENTA, Color.TRANSPARENT, Color.WHITE};
        int drawCnt = rectList.size();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        for(int i=0; i<drawCnt; i++) {
            // Colours cycle through all twelve entries, so the thirteenth rectangle reuses blue.
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(rectList.get(i), paint);
        }
    }

    /**
     * draw a rectangle on bitmap
     * @param bitmap sourceBitmap
     * @param rect draw rect
     * @param color stroke color
     */
    public static void drawRect(Bitmap bitmap, Rect rect, int color) {
        // A null rect draws nothing. The Canvas constructor needs a mutable bitmap.
        if(null == rect) return;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(10f);
        canvas.drawRect(rect, paint);
    }

    /**
     * draw a rectangle on a copy of bitmap
     * @param bitmap sourceBitmap
     * @param rect draw rect
     * @param color stroke color
     */
    public static void drawRectOnCopy(Bitmap bitmap, Rect rect, int color) {
        // The copy is made mutable so the canvas can draw on it while the caller's bitmap stays
        // untouched.
        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
        drawRect(bitmapCopy, rect, color);
        DebugUtil.saveBitmap(bitmapCopy);
    }
}
