/*
 * Compresses and decompresses whole byte arrays in memory with the JDK gzip streams. Both methods
 * return null for null input. They also return null, instead of throwing, when the data can't be
 * processed, so callers must check the result.
 */
package com.iflytek.drip.apigateway.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 工具类
 */
public final class GzipUtils {
    /**
     * Size of each read chunk during decompression, 8 KB.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * 使用gzip进行压缩
     */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] compress = null;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            int size = data.length;
            // The output buffer starts at the input size as an estimate and grows if the
            // compressed output is larger, as it can be for small or incompressible data.
            bos = new ByteArrayOutputStream(size);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data, 0, size);
            // finish writes the remaining deflate data and the gzip trailer; without it,
            // toByteArray would return an incomplete stream.
            gzip.finish();
            gzip.flush();
            compress = bos.toByteArray();
        } catch (Exception e) {
            compress = null;
        } finally {
            // Closing gzip first also closes bos; closing a ByteArrayOutputStream has no effect,
            // so the second close changes nothing.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
        return compress;
    }

    /**
     * 使用gzip进行解压缩
     */
    public static byte[] uncompress(byte[] compressedData) {
        if (compressedData == null) {
            return null;
        }

        byte[] data_r = null;
        ByteArrayOutputStream out = null;
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(compressedData));
            // The output grows as needed because the uncompressed size is not known up front.
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int offset = -1;
            // Copies each chunk until read returns -1 at end of stream; for example, 20,000
            // decompressed bytes arrive as several reads of at most 8192 bytes each.
            while ((offset = in.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            out.flush();
            data_r = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            data_r = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }

        return data_r;
    }

}
