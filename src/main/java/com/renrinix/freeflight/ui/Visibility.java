/*
 * Empty annotation kept only in source and discarded from compiled classes.
 */
package com.renrinix.freeflight.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Visibility {}
