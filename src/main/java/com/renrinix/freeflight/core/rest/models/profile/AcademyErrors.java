/*
 * Holds four text fields for email, username, password and academy email, each starting as an
 * empty string. clone produces a copy that shares the same immutable strings. equals reports
 * equality only when all four strings match exactly.
 */
package com.renrinix.freeflight.core.rest.models.profile;

public class AcademyErrors implements Cloneable {
    private String email;

    private String username;

    private String password;

    private String email_academy;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmailAcademy() {
        return email_academy;
    }

    public void setEmailAcademy(String email_academy) {
        this.email_academy = email_academy;
    }

    /**
     * equals calls String.equals on the other object's four values, so they are expected to stay
     * non-null; these empty defaults provide that for a new instance.
     */
    public AcademyErrors() {
        this.email = "";
        this.username = "";
        this.password = "";
        this.email_academy = "";
    }

    @Override
    public AcademyErrors clone() {
        AcademyErrors mErrors = null;
        try {
            // super.clone cannot throw here because the class implements Cloneable; the setters
            // reassign the references it already copied.
            mErrors = (AcademyErrors)super.clone();
            mErrors.setEmail(this.email);
            mErrors.setUsername(this.username);
            mErrors.setPassword(this.password);
            mErrors.setEmailAcademy(this.email_academy);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return mErrors;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null || !(obj instanceof AcademyErrors)) {
            result = false;
        } else if (this == obj) {
            result = true;
        } else {
            AcademyErrors mErrors = (AcademyErrors)obj;
            // The comparison is case-sensitive: usernames "Name" and "name" make two otherwise
            // identical error sets unequal.
            if (mErrors.getEmail().equals(this.email) && mErrors.getUsername().equals(this.username) &&
                    mErrors.getPassword().equals(this.password) &&
                    mErrors.getEmailAcademy().equals(this.email_academy)) {
                result = true;
            }
        }
        return result;
    }
}
