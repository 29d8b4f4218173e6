/*
 * Packs an integer longitude and latitude into a 12-character code and unpacks such a code into an
 * XxPoint. Encoding shifts and clamps each value into 0..0xFFFFFF and writes it as six lowercase
 * hex digits. It then joins latitude and longitude in that order and reorders the characters
 * through LTCODE_TABLE_ENHANCE. Decoding applies the inverse reordering, reads both halves back as
 * base-16 integers and restores the longitude offset, so both directions must use the same table.
 */
package com.fennevex.common.utils;

public class XxEcodeParser {
    private static final byte LTCODE_TABLE[] = { 4, 1, 9, 5, 3, 10, 7, 8, 11, 0, 2, 6 };
    private static final byte LTCODE_TABLE_ENHANCE[] = { 7, 4, 6, 8, 1, 9, 5, 3, 10, 11, 0, 2 };

    // Permutes the 12 characters according to LTCODE_TABLE_ENHANCE
    private static String charEncodeEnhance(String szInCode) {
        int i;
        char byteIncode[] = szInCode.toCharArray();
        char byteOutCode[] = new char[byteIncode.length];

        // Output slot i takes the input character at index LTCODE_TABLE_ENHANCE[i]; the fixed
        // bound assumes the input has at least 12 characters.
        for (i = 0; i < 12; i++) {
            byteOutCode[i] = byteIncode[LTCODE_TABLE_ENHANCE[i]];
        }

        return new String(byteOutCode);
    }

    // Reverses the permutation done by charEncodeEnhance
    private static String charDecodeEnhance(String szInCode) {
        int i;
        char byteIncode[] = szInCode.toCharArray();
        char byteOutCode[] = new char[byteIncode.length];

        for (i = 0; i < 12; i++) {
            // Writing each character back to the slot the encoder read it from undoes that
            // reordering.
            byteOutCode[LTCODE_TABLE_ENHANCE[i]] = byteIncode[i];
        }

        return new String(byteOutCode);
    }

    // Encodes the coordinates as two zero-padded 6-digit hex values, then permutes them
    public static String encodeEnhance(int longitude, int latitude) {
        int i;
        // Longitudes above 10,000,000 lose that amount, so 10,000,255 becomes 255; decodeEnhance
        // adds it back.
        if (longitude > 10000000) {
            longitude = longitude - 10000000;
        }

        if (longitude < 0) {
            longitude = 0;
        } else if (longitude > 0x00FFFFFF) {
            longitude = 0x00FFFFFF;
        }

        if (latitude < 0) {
            latitude = 0;
        } else if (latitude > 0x00FFFFFF) {
            latitude = 0x00FFFFFF;
        }

        String szLong = Integer.toHexString(longitude);
        // toHexString gives lowercase digits with no leading zeros, so a short string is
        // right-aligned in six slots.
        if (szLong.length() < 6) {
            int num = 6 - szLong.length();
            char byteLong[] = new char[6];
            char _byteLong[] = szLong.toCharArray();

            for (i = 0; i < byteLong.length; i++) {
                byteLong[i] = 0;
            }
            for (i = 0; i < _byteLong.length; i++) {
                byteLong[i] = _byteLong[i];
            }

            // Walking from the end shifts each digit right by num and fills the front with '0';
            // for "ff" (num 4) the result is "0000ff".
            for (i = 4; i >= 0; i--) {
                if (i - num + 1 >= 0) {
                    byteLong[i + 1] = byteLong[i - num + 1];
                } else {
                    byteLong[i + 1] = '0';
                }

                if (i < num) {
                    byteLong[i] = '0';
                }
            }

            szLong = new String(byteLong);
        }

        String szLat = Integer.toHexString(latitude);
        if (szLat.length() < 6) {
            int num = 6 - szLat.length();
            char byteLat[] = new char[6];
            char _byteLat[] = szLat.toCharArray();

            for (i = 0; i < byteLat.length; i++) {
                byteLat[i] = 0;
            }

            for (i = 0; i < _byteLat.length; i++) {
                byteLat[i] = _byteLat[i];
            }

            for (i = 4; i >= 0; i--) {
                if (i - num + 1 >= 0) {
                    byteLat[i + 1] = byteLat[i - num + 1];
                } else {
                    byteLat[i + 1] = '0';
                }

                if (i < num) {
                    byteLat[i] = '0';
                }
            }

            szLat = new String(byteLat);
        }

        // Latitude fills the first six characters and longitude the last six before the
        // reordering.
        String szCode = szLat + szLong;
        return charEncodeEnhance(szCode);
    }

    // Decodes a 12-character code back into a point; returns null for invalid input
    public static XxPoint decodeEnhance(String s) {
        XxPoint pt = null;

        // Only null or a length other than 12 gives null; non-hex characters make Integer.valueOf
        // throw NumberFormatException.
        if (s == null || s.length() != 12) {
            return pt;
        }

        pt = new XxPoint();

        String tmp = charDecodeEnhance(s);

        String strLat = tmp.substring(0, 6);
        String strLon = tmp.substring(6);

        pt.lat = Integer.valueOf(strLat, 16);
        pt.lon = Integer.valueOf(strLon, 16);

        // Values under 5,000,000 get back the 10,000,000 offset removed in encoding, so 255
        // decodes as 10,000,255.
        if (pt.lon < 5000000) {
            pt.lon += 10000000;
        }

        return pt;
    }

}
