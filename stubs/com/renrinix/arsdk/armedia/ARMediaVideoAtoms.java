/* Stand-in for the drone SDK's MP4 atom helper (not served): reads atoms (ISO boxes) by path, e.g.
 * "moov/2:trak/mdia/mdhd" (2: the second trak); the product atom "pvat" holds JSON and is kept as the last
 * top-level atom. */
package com.renrinix.arsdk.armedia;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class ARMediaVideoAtoms {
    private ARMediaVideoAtoms() {
    }

    /** The content of the atom at that path, or null. */
    public static byte[] getAtom(String filePath, String atomPath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            long[] box = find(file, 0, file.length(), atomPath.split("/"), 0);
            if (box == null) {
                return null;
            }
            byte[] content = new byte[(int) (box[1] - box[0])];
            file.seek(box[0]);
            file.readFully(content);
            return content;
        } catch (IOException e) {
            return null;
        }
    }

    /** {content start, end} of the atom, searched from start to end. */
    private static long[] find(RandomAccessFile file, long start, long end, String[] path, int depth) throws IOException {
        String step = path[depth];
        int wanted = step.contains(":") ? Integer.parseInt(step.substring(0, step.indexOf(':'))) : 1;
        String type = step.contains(":") ? step.substring(step.indexOf(':') + 1) : step;
        for (long pos = start; pos + 8 <= end; ) {
            file.seek(pos);
            long size = file.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            file.readFully(name);
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return null;
            }
            if (type.equals(new String(name, StandardCharsets.ISO_8859_1)) && --wanted == 0) {
                return depth == path.length - 1 ? new long[]{pos + header, pos + size}
                        : find(file, pos + header, pos + size, path, depth + 1);
            }
            pos += size;
        }
        return null;
    }

    /** The JSON of the file's pvat atom, or null. */
    public static String getPvat(String filePath) {
        byte[] content = getAtom(filePath, "pvat");
        if (content == null) {
            content = getAtom(filePath, "moov/udta/pvat");
        }
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    /** Appends a pvat atom naming the product and the media date to an existing file. */
    public static void writePvat(String filePath, ARDISCOVERY_PRODUCT_ENUM product, String date) {
        if (!new File(filePath).isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("product_id", String.format("%04x", ARDiscoveryService.getProductID(product)));
            json.put("media_date", date);
            replacePvat(filePath, json.toString());
        } catch (JSONException | IOException e) {
            // the file stays as it was
        }
    }

    /** Sets the media date in the file's last top-level pvat atom. */
    public static void changePvatDate(String filePath, String date) {
        String pvat = getPvat(filePath);
        if (pvat != null) {
            try {
                replacePvat(filePath, new JSONObject(pvat).put("media_date", date).toString());
            } catch (JSONException | IOException e) {
                // the file stays as it was
            }
        }
    }

    /** Replaces a pvat atom that ends the file, or appends one. */
    private static void replacePvat(String filePath, String json) throws IOException {
        byte[] content = json.getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            long[] box = find(file, 0, file.length(), new String[]{"pvat"}, 0);
            long at = box != null && box[1] == file.length() ? box[0] - 8 : file.length();
            file.setLength(at);
            file.seek(at);
            file.writeInt(8 + content.length);
            file.write("pvat".getBytes(StandardCharsets.ISO_8859_1));
            file.write(content);
        }
    }
}
