/* Stand-in for the drone SDK's MD5 helper (not served): a real MD5 of a file through java.security. */
package com.renrinix.arsdk.arsal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ARSALMd5Manager {
    public ARSALMd5Manager() throws ARSALException {
    }

    public void init() throws ARSALException {
    }

    /** Hex MD5 of the file's content. */
    public String compute(String filePath) throws ARSALException {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ARSALException(e.toString());
        }
    }

    public void close() {
    }

    public void dispose() {
    }
}
