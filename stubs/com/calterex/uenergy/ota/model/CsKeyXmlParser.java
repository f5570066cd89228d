/* Stand-in for CsKeyXmlParser of the OTA library com.calterex.uenergy.ota (not served here): reads the CS keys
 * of one build from a key database written as
 *   <cskeys><build id="N"><key name="..." id="..." offset="..." length="..."/>...</build>...</cskeys>
 * (numbers in decimal, or hex with 0x). */
package com.calterex.uenergy.ota.model;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CsKeyXmlParser {

    /** A key database on external storage, used in place of the bundled one when present. */
    public static final String CSKEY_XML_FILE =
            Environment.getExternalStorageDirectory().getPath() + "/cskey_db.xml";

    public List<CskeyItem> parse(InputStream in, int buildId) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        ArrayList<CskeyItem> keys = new ArrayList<>();
        boolean inBuild = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "build".equals(parser.getName())) {
                inBuild = number(parser.getAttributeValue(null, "id")) == buildId;
            } else if (event == XmlPullParser.END_TAG && "build".equals(parser.getName())) {
                inBuild = false;
            } else if (event == XmlPullParser.START_TAG && inBuild && "key".equals(parser.getName())) {
                keys.add(new CskeyItem(parser.getAttributeValue(null, "name"),
                        number(parser.getAttributeValue(null, "id")),
                        number(parser.getAttributeValue(null, "offset")),
                        number(parser.getAttributeValue(null, "length"))));
            }
        }
        return keys;
    }

    private static int number(String text) throws XmlPullParserException {
        if (text == null) {
            throw new XmlPullParserException("missing number");
        }
        try {
            return Integer.decode(text.trim());
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("not a number: " + text);
        }
    }
}
