// Replacement for the cab service's server (runs on loopback): its images. Each name gets a small
// generated PNG with one solid shape (a rounded box for "car", a disc otherwise) in a colour
// taken from the name, so image loaders get a real picture.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Png {

    private static final int SIZE = 64;
    private static final int[] PALETTE = {0x1565C0, 0x2E7D32, 0xC62828, 0x6A1B9A, 0xEF6C00, 0x00838F, 0x4E342E, 0xAD1457};

    static byte[] shape(String name) throws IOException {
        boolean car = name.equals("car");
        int rgb = car ? 0x263238 : PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < SIZE; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < SIZE; x++) {
                boolean inside = car ? x >= 20 && x < 44 && y >= 8 && y < 56 && corner(x, y)
                        : (x - 31.5) * (x - 31.5) + (y - 31.5) * (y - 31.5) <= 30 * 30;
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
                raw.write(inside ? 0xff : 0);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
        deflater.write(raw.toByteArray());
        deflater.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(SIZE);
        h.writeInt(SIZE);
        h.write(new byte[]{8, 6, 0, 0, 0}); // 8-bit RGBA, no interlace
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** Cuts the four corners of the car's box. */
    private static boolean corner(int x, int y) {
        int dx = x < 26 ? 26 - x : x > 37 ? x - 37 : 0;
        int dy = y < 14 ? 14 - y : y > 49 ? y - 49 : 0;
        return dx * dx + dy * dy <= 36;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
