package com.renrinix.freeflight.core.rest.models.run_models;

/**
 * Server answer to the upload offset request: the number of bytes of a run file it already holds.
 */
public class UploadRunOffSet {

    /**
     * Gson fills this from the "offset" key; it stays 0 when the key is absent.
     */
    private int offset;

    public int getOffset() {
        return offset;
    }
}
