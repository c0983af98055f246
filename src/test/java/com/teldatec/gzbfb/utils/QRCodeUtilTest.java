/*
 * Checks both forms of QRCodeUtil.createQRImage. One returns a Bitmap of the requested size, or
 * null for empty content; the other writes a JPEG to the given path and returns whether it
 * succeeded, with false for null content.
 */
package com.teldatec.gzbfb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void makesTheCodeAsBitmapAndAsJpegFile() throws Exception {
        Bitmap code = QRCodeUtil.createQRImage("https://example.com/invite?id=7", 200, 200, null);
        assertEquals(200, code.getWidth());
        // no margin: the finder pattern's dark corner is the bitmap's corner
        assertEquals(Color.BLACK, code.getPixel(0, 0));
        // inside it, the finder pattern's light ring (modules of 8 pixels)
        assertEquals(Color.WHITE, code.getPixel(12, 12));
        // Empty content gives null rather than a blank bitmap.
        assertNull(QRCodeUtil.createQRImage("", 200, 200, null));

        File jpeg = new File(folder.getRoot(), "code.jpg");
        // The same content and size, now with a file path, writes the code to disk and returns
        // true.
        assertTrue(QRCodeUtil.createQRImage("https://example.com/invite?id=7", 200, 200, null, jpeg.getPath()));
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // 0xFF then 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // Null content returns false even though the path is writable.
        assertFalse(QRCodeUtil.createQRImage(null, 200, 200, null, jpeg.getPath()));
    }
}
