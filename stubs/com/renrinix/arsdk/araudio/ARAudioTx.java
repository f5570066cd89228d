/* Stand-in for the drone SDK's audio filter on the receiving side (not served): frames pass unchanged. */
package com.renrinix.arsdk.araudio;

public class ARAudioTx {
    public void dispose() {
    }
}
