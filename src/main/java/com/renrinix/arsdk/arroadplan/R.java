package com.renrinix.arsdk.arroadplan;

/**
 * Wrapper to access generated resource ids.
 */
public final class R
{
    /**
     * Class constructor.
     */
    private R()
    {
    }
}
