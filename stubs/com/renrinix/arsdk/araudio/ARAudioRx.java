/* Stand-in for the drone SDK's audio filter on the sending side (not served): frames pass unchanged. */
package com.renrinix.arsdk.araudio;

public class ARAudioRx {
    public void dispose() {
    }
}
