/*
 * Checks that XxEcodeParser.encodeEnhance and decodeEnhance round-trip an integer longitude and
 * latitude through a 12-character code. It also checks that out-of-range values are clamped and
 * that bad input gives null.
 */
package com.fennevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class XxEcodeParserTest {

    @Test
    public void encodedPointDecodesToTheSameCoordinates() {
        // Beijing in 1e-5 degrees: the longitude above 10000000 is stored lowered and restored.
        String code = XxEcodeParser.encodeEnhance(11639745, 3990872);
        assertEquals(12, code.length());
        XxPoint p = XxEcodeParser.decodeEnhance(code);
        assertEquals(11639745, p.lon);
        assertEquals(3990872, p.lat);
    }

    @Test
    public void outOfRangeValuesAreClampedAndBadCodesGiveNull() {
        XxPoint p = XxEcodeParser.decodeEnhance(XxEcodeParser.encodeEnhance(-5, 0x7FFFFFF));
        // Latitude 0x7FFFFFF is clamped down to 0xFFFFFF, and longitude -5 rises to 10000000, the
        // lowest value the round trip keeps.
        assertEquals(0x00FFFFFF, p.lat);
        assertEquals(10000000, p.lon);
        assertNull(XxEcodeParser.decodeEnhance("abc"));
        assertNull(XxEcodeParser.decodeEnhance(null));
    }
}
