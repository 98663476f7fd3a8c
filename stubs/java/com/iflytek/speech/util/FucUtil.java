// Stand-in for the speech demo utility com.iflytek.speech.util.FucUtil (not in the tree), written
// from what com.iflytek.voicedemo.SpeechCardManager calls: read audio from a file or from the app's
// assets, and cut it into pieces.
package com.iflytek.speech.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FucUtil {

    /**
     * @return the file's bytes, or null when it cannot be read
     */
    public static byte[] readAudioFile(Context context, String filename) {
        InputStream in = null;
        try {
            in = new FileInputStream(filename);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * @return the asset's bytes, or null when it does not exist or cannot be read
     */
    public static byte[] readAudioFileAssets(Context context, String filename) {
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Cuts the first length bytes of buffer into pieces of spsize bytes; the last piece holds the
     * rest. A spsize of 0 or less gives one piece.
     */
    public static ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        ArrayList<byte[]> array = new ArrayList<>();
        if (buffer == null || length <= 0) {
            return array;
        }
        length = Math.min(length, buffer.length);
        if (spsize <= 0) {
            spsize = length;
        }
        for (int offset = 0; offset < length; offset += spsize) {
            int size = Math.min(spsize, length - offset);
            byte[] piece = new byte[size];
            System.arraycopy(buffer, offset, piece, 0, size);
            array.add(piece);
        }
        return array;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int read;
        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
