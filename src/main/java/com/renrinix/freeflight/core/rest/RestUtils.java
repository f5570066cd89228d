/*
 * Integer result codes for REST calls: 200 matches HTTP OK, and the negative values mark local
 * failures.
 */
package com.renrinix.freeflight.core.rest;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RestUtils {

    /**
     * The IntDef restricts annotated ints to these four constants at compile time only.
     */
    @IntDef(flag = true, value = {HTTP_OK, REQUEST_PRECONDITION_FAILED, REQUEST_ERROR, REQUEST_ERROR_CONNECTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AcademyERROR {
    }

    public final static int HTTP_OK = 200;

    public final static int REQUEST_PRECONDITION_FAILED = -1993;

    public final static int REQUEST_ERROR = -2000;

    public final static int REQUEST_ERROR_CONNECTION = -1995;


}
