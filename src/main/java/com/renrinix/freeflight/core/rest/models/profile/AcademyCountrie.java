/*
 * Holds one country record with printable name, numeric code, level, ISO codes and name, each
 * reachable through a getter and setter. clone gives an independent copy, equals compares all six
 * fields, and toString builds a one-line description. The two printable-name accessor pairs read
 * and write the same field.
 */
package com.renrinix.freeflight.core.rest.models.profile;

public class AcademyCountrie implements Cloneable {

    private String printable_name;

    /**
     * The ints default to 0 until set, and equals compares them with ==.
     */
    private int numcode;

    private int level;

    private String iso;

    private String name;

    private String iso3;

    public String getIso()
    {
        return iso;
    }

    public void setIso(String iso)
    {
        this.iso = iso;
    }

    public String getPrintableName() {
        return getPrintable_name();
    }

    public void setPrintableName(String printableName) {
        setPrintable_name(printableName);
    }

    public String getPrintable_name ()
    {
        return printable_name;
    }

    public void setPrintable_name (String printable_name)
    {
        this.printable_name = printable_name;
    }

    public int getNumcode ()
    {
        return numcode;
    }

    public void setNumcode (int numcode)
    {
        this.numcode = numcode;
    }

    public int getLevel ()
    {
        return level;
    }

    public void setLevel (int level)
    {
        this.level = level;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getIso3 ()
    {
        return iso3;
    }

    public void setIso3 (String iso3)
    {
        this.iso3 = iso3;
    }

    /**
     * super.clone already copies every field, and the fields are strings and ints, so the setter
     * calls put back the same values. Because the class implements Cloneable, the catch branch is
     * not reached in practice and the returned copy is not null.
     */
    @Override
    public AcademyCountrie clone() {
        AcademyCountrie mAcademyCountrie = null;
        try {
            mAcademyCountrie = (AcademyCountrie)super.clone();
            mAcademyCountrie.setPrintable_name(this.printable_name);
            mAcademyCountrie.setNumcode(this.numcode);
            mAcademyCountrie.setLevel(this.level);
            mAcademyCountrie.setName(this.name);
            mAcademyCountrie.setIso3(this.iso3);
            mAcademyCountrie.setIso(this.iso);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return mAcademyCountrie;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null || !(obj instanceof AcademyCountrie)) {
            result = false;
        } else if (this == obj){
            result = true;
        } else {
            AcademyCountrie mAcademyCountrie = (AcademyCountrie)obj;
            // Equal only when all six fields match. Strings are compared null-safely, so two null
            // values count as equal.
            if (stringsEqual(mAcademyCountrie.getName(), this.name) && mAcademyCountrie.getLevel() == this.level &&
                    stringsEqual(mAcademyCountrie.getPrintableName(), this.printable_name) &&
                    mAcademyCountrie.getNumcode() == this.numcode &&
                    stringsEqual(mAcademyCountrie.getIso3(), this.iso3) && stringsEqual(mAcademyCountrie.getIso(), this.iso)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Gives true when both are null or both hold equal text: (null, null) gives true, (null, "x")
     * gives false, and otherwise String.equals decides, so case matters.
     */
    private static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString()
    {
        // Null strings print as "null"; numcode and level print as integers, 0 when never set.
        return  "Printable countrie name: " + getPrintable_name() +
                "; iso: " + getIso() +
                "; numCode: " + this.numcode +
                "; name: "+ this.name +
                "; iso3: " + this.iso3 +
                "; level: " + this.level;
    }
}
