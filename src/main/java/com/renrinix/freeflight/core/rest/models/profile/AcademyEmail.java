/*
 * Wraps a single email string with cloning and value equality.
 */
package com.renrinix.freeflight.core.rest.models.profile;

import android.support.annotation.NonNull;

public class AcademyEmail implements Cloneable {
    private String email;

    /**
     * Starts with an empty string instead of null, so a default instance has a value that equals
     * can call methods on.
     */
    public AcademyEmail() {
        this.email = "";
    }

    public AcademyEmail(@NonNull String email) {
        this.email = email;
    }

    public String getEmail () {
        return email;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    /**
     * The copy shares the same immutable string; because the class implements Cloneable,
     * super.clone succeeds and null is not returned.
     */
    @Override
    public AcademyEmail clone() {
        AcademyEmail mAcademyEmail = null;
        try {
            mAcademyEmail = (AcademyEmail)super.clone();
            mAcademyEmail.setEmail(this.email);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return mAcademyEmail;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null || !(obj instanceof AcademyEmail)) {
            result = false;
        } else if (this == obj) {
            result = true;
        } else {
            AcademyEmail mAcademyEmail = (AcademyEmail)obj;
            // This is a case-sensitive comparison that calls equals on the other object's email,
            // so that email must not be null.
            if (mAcademyEmail.getEmail().equals(this.email)) {
                result = true;
            }
        }
        return result;
    }
}
