/*
 * Turns a whole GIF byte stream into a list of full-size ARGB bitmaps plus a parallel list of
 * delays. read buffers the stream into data, and decode then walks the blocks with the shared
 * cursor pos. A graphic control extension stores disposal, delay and transparency in fields that
 * only the next image uses. readImage LZW-decodes that image's indexes and paints them onto the
 * persistent canvas, then snapshots the canvas as a frame. It then applies the disposal before the
 * following image is drawn.
 */
package com.ralnelin.reader.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF (87a/89a) into full-size bitmaps, with each frame's delay, so it
 * can be played as a frame animation. Frames are composed onto the logical screen following the
 * disposal method and transparency of each frame.
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * LZW codes are at most 12 bits wide, so the string table has 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalTable;
    /**
     * Composed logical screen in ARGB, carried from frame to frame; a fresh array is all zero,
     * which is fully transparent.
     */
    private int[] canvas;

    private int delay;
    private int disposal;
    /**
     * Palette index that is left unpainted, or -1 when the current frame has no transparent
     * colour.
     */
    private int transIndex = -1;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    /**
     * Reads the whole stream and decodes it.
     *
     * @return STATUS_OK, STATUS_FORMAT_ERROR or STATUS_OPEN_ERROR
     */
    public int read(InputStream is) {
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(is, out);
            data = out.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } finally {
            FileUtils.closeQuietly(is);
        }
        // A RuntimeException partway through, such as an index past an array, still reports
        // success if at least one frame was already decoded, so a truncated file plays its
        // readable frames.
        try {
            return decode();
        } catch (RuntimeException e) {
            return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /**
     * @return the delay of the frame in milliseconds
     */
    public int getDelay(int index) {
        return index >= 0 && index < delays.size() ? delays.get(index) : 0;
    }

    private int decode() {
        pos = 0;
        // 13 bytes are the 6-byte signature and version plus the 7-byte logical screen descriptor.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return STATUS_FORMAT_ERROR;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        pos += 2; // background colour index, pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The table size is 2 << n for the low three bits n: n = 1 gives 4 colours, n = 7
            // gives 256.
            globalTable = readColorTable(2 << (packed & 7));
        }
        canvas = new int[width * height];
        while (pos < data.length) {
            int code = readByte();
            // 0x2C starts an image descriptor and 0x21 an extension; of the extensions, only 0xF9
            // (graphic control) is read, and all others are skipped.
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else {
                break; // 0x3B trailer or garbage
            }
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private void readGraphicControl() {
        readByte(); // block size
        int packed = readByte();
        disposal = (packed >> 2) & 7;
        boolean transparent = (packed & 1) != 0;
        // The delay is stored in hundredths of a second, so 5 becomes 50 ms.
        delay = readShort() * 10;
        int index = readByte();
        transIndex = transparent ? index : -1;
        skipBlocks();
    }

    private void readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
        // Disposal 3 restores the screen as it was before this frame, so a copy is taken before
        // painting.
        int[] previous = disposal == 3 ? canvas.clone() : null;
        byte[] pixels = decodePixels(iw * ih);
        if (table != null) {
            for (int row = 0; row < ih; row++) {
                int line = interlace ? interlacedRow(row, ih) : row;
                int y = iy + line;
                if (y >= height) {
                    continue;
                }
                for (int col = 0; col < iw; col++) {
                    int x = ix + col;
                    int index = pixels[row * iw + col] & 0xFF;
                    // Pixels that are transparent, off the screen or outside the palette leave the
                    // canvas as it was, so earlier frames show through.
                    if (x < width && index != transIndex && index < table.length) {
                        canvas[y * width + x] = table[index];
                    }
                }
            }
        }
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        // A delay of 0 is played as 100 ms.
        delays.add(delay > 0 ? delay : 100);
        // Disposal 2 clears only this frame's rectangle to transparent after it has been captured.
        if (disposal == 2) {
            for (int y = iy; y < Math.min(iy + ih, height); y++) {
                for (int x = ix; x < Math.min(ix + iw, width); x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (previous != null) {
            canvas = previous;
        }
        // The graphic control values belong to a single image, so they are reset before the next
        // one.
        disposal = 0;
        delay = 0;
        transIndex = -1;
    }

    /** Row of the image that the n-th decoded row belongs to, for interlaced images. */
    private static int interlacedRow(int n, int rows) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            // Rows in this pass, rounded up: with 10 rows the passes hold 2, 1, 2 and 5 rows, so
            // decoded row 3 lands on image row 2.
            int count = (rows - starts[pass] + steps[pass] - 1) / steps[pass];
            if (count < 0) {
                count = 0;
            }
            if (n < count) {
                return starts[pass] + n * steps[pass];
            }
            n -= count;
        }
        return n;
    }

    /** LZW-decodes the image data sub-blocks into colour indexes. */
    private byte[] decodePixels(int count) {
        int minCodeSize = readByte();
        byte[] block = readBlocks();
        byte[] pixels = new byte[count];
        // With a minimum code size of 2, clear is 4, end is 5, the first new code is 6, and codes
        // start 3 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int nextCode = clear + 2;
        int oldCode = -1;
        int first = 0;
        int bits = 0;
        int bitCount = 0;
        int bytePos = 0;
        int out = 0;
        while (out < count) {
            while (bitCount < codeSize && bytePos < block.length) {
                // Codes are packed least significant bit first, so each new byte goes above the
                // bits already held.
                bits |= (block[bytePos++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            if (bitCount < codeSize) {
                break;
            }
            int code = bits & ((1 << codeSize) - 1);
            bits >>= codeSize;
            bitCount -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                nextCode = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (oldCode == -1) {
                pixels[out++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code;
            int top = 0;
            // A code not yet in the table must be the previous string followed by its own first
            // character, so that character is pushed first and decoding continues from oldCode.
            if (code >= nextCode) {
                stack[top++] = (byte) first;
                code = oldCode;
            }
            // Walks the prefix chain back to a root colour, pushing suffixes, so the stack holds
            // the string in reverse.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            while (top > 0 && out < count) {
                pixels[out++] = stack[--top];
            }
            if (nextCode < MAX_CODES) {
                prefix[nextCode] = (short) oldCode;
                suffix[nextCode] = (byte) first;
                nextCode++;
                // Codes widen by one bit when the next free code no longer fits, for example at 8
                // for 3-bit codes, up to the 12-bit limit.
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            // The code as read, not the one rewritten for the unseen-code case, becomes the prefix
            // of the next table entry.
            oldCode = inCode;
        }
        return pixels;
    }

    private int[] readColorTable(int entries) {
        int[] table = new int[entries];
        for (int i = 0; i < entries; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Palette colours are made fully opaque; transparency comes only from transIndex.
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        // Sub-blocks run until a zero length byte; because readByte yields 0 past the end, a
        // truncated stream also ends this loop.
        while ((size = readByte()) > 0) {
            out.write(data, pos, Math.min(size, data.length - pos));
            pos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        // Returns 0 past the end of the data instead of failing, which ends the block loops.
        return pos < data.length ? data[pos++] & 0xFF : 0;
    }

    private int readShort() {
        // GIF numbers are little-endian: the low byte comes first.
        return readByte() | (readByte() << 8);
    }
}
