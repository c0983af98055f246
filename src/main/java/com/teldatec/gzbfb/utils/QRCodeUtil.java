/*
 * Encodes text as a QR code bitmap with ZXing, either returning the bitmap or writing it as a JPEG
 * file. Both createQRImage variants build the same black-and-white pixel grid and pass it to
 * addLogo when a logo is given, which scales the logo to a fifth of the width and centres it.
 * mixtureBitmap and drawTextToBitmap are separate helpers for placing one bitmap beside another
 * and drawing text onto a copy.
 */
package com.teldatec.gzbfb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    public static boolean createQRImage(String QRCodeContent, int widthPix, int heightPix, Bitmap logoBmp, String imgPath){
        try {
            // Null or empty content returns false without encoding.
            if (QRCodeContent == null || "".equals(QRCodeContent) || QRCodeContent.length() < 1) {
                return false;
            }
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level L is the lowest ZXing error correction and margin 0 drops the quiet zone, so
            // the modules fill the whole requested size.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hst.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(QRCodeContent, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with widthPix 200, pixel x=5, y=2 lands at 2*200+5 =
                        // 405.
                        pixels[y * widthPix + x] = Color.BLACK;
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);// 设置像素
            if (logoBmp != null) {
                bitmap = addLogo(bitmap, logoBmp);
            }

            // bitmap is null only when addLogo fails, which is reported as false.
            if (bitmap != null) {
                // JPEG at quality 100 drops alpha; the stream is closed by try-with-resources even
                // when compress fails or throws. Exceptions other than WriterException and
                // IOException reach the caller.
                try (FileOutputStream out = new FileOutputStream(imgPath)) {
                    if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        return false;
                    }
                }
                return true;
            }
            return false;

        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 生成简单二维码
     *
     * @param QRCodeContent
     *            字符串内容
     * @param widthPix
     *            图片宽度
     * @param heightPix
     *            图片高度
     * @param logoBmp
     *            二维码中心的Logo图标（可以为null）
     * @return Bitmap
     */
    public static Bitmap createQRImage(String QRCodeContent, int widthPix, int heightPix, Bitmap logoBmp) {
        try {
            // Same rule as the file-writing variant, but null stands for failure here.
            if (QRCodeContent == null || "".equals(QRCodeContent) || QRCodeContent.length() < 1) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hst.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(QRCodeContent, BarcodeFormat.QR_CODE, widthPix,
                    heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = Color.BLACK;
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            // A null logo leaves the plain code; a null result from addLogo is passed on as null.
            if (logoBmp != null) {
                bitmap = addLogo(bitmap, logoBmp);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Returns null for a null or zero-sized source and the source unchanged for a null or
        // zero-sized logo.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);

            canvas.drawBitmap(src, 0, 0, null);//原图
            // Scaling about the centre: in the example the logo is placed at (150,150) unscaled
            // and shrinks around (250,250) to span 200..300, i.e. 100 pixels, a fifth of 500.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);


            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    protected static Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF fromPoint) {
        if(first == null || second == null || fromPoint == null){
            return null;
        }
        // Room for both bitmaps stacked plus a 20-pixel left offset: for 100x100 and 50x30 the
        // result is 170x130. The first sits at x=20, y=0; the second sits at fromPoint, and
        // anything drawn past the edges is clipped.
        Bitmap newBitmap = Bitmap.createBitmap(first.getWidth() + second.getWidth() + 20, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(first, 20, 0, null);
        cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
        cv.save();
        cv.restore();
        return newBitmap;
    }

    protected static Bitmap drawTextToBitmap(Bitmap bitmap, String text, int textSize, int color, int paddingLeft, int paddingTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        paint.setDither(true); //获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些

        // Some bitmaps report a null config, so ARGB_8888 is used for the copy.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if(bitmapConfig == null){
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // drawText's y is the text baseline, so paddingTop sets where the baseline falls, not the
        // top of the glyphs.
        canvas.drawText(text, paddingLeft, paddingTop, paint);
        return bitmap;
    }

}
