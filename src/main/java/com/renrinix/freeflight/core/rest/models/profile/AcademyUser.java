/*
 * Holds a username and email with copy and equality support. clone returns a field-for-field copy,
 * equals matches both strings exactly with nulls equal only to nulls, and toString prints both
 * values.
 */
package com.renrinix.freeflight.core.rest.models.profile;

public class AcademyUser implements Cloneable {

    private String username;

    private String email;

    public String getUsername ()
    {
        return username;
    }

    public void setUsername (String username)
    {
        this.username = username;
    }

    public String getEmail ()
    {
        return email;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    @Override
    public AcademyUser clone() {
        AcademyUser mUser = null;
        try {
            // Cloneable makes super.clone succeed, so the returned copy is never null; both fields
            // are immutable strings, so sharing them is enough.
            mUser = (AcademyUser)super.clone();
            mUser.setEmail(this.email);
            mUser.setUsername(this.username);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return mUser;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null || !(obj instanceof AcademyUser)) {
            result = false;
        } else if (this == obj) {
            result = true;
        } else {
            AcademyUser mUser = (AcademyUser)obj;
            // Equal when email and username match exactly. Null fields are equal only to
            // null fields.
            if ((mUser.getEmail() == null ? this.email == null : mUser.getEmail().equals(this.email))
                    && (mUser.getUsername() == null ? this.username == null : mUser.getUsername().equals(this.username))) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Null fields print as "null", so a new instance gives "Username: null, email: null".
        return "Username: " + username + ", email: " + email;
    }
}
