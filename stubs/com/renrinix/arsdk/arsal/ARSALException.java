/* Stand-in for the drone SDK's SAL exception (not served). */
package com.renrinix.arsdk.arsal;

public class ARSALException extends Exception {
    public ARSALException() {
    }

    public ARSALException(String message) {
        super(message);
    }
}
