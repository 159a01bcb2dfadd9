package com.seltavel.chatty.geohash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class GeoHashTest {

    private static String hash(double latitude, double longitude) {
        return GeoHash.fromCoordinates(latitude, longitude).toString();
    }

    @Test
    public void knownReferenceHashes() {
        assertEquals("u4pruydqqvj8", hash(57.64911, 10.40744));
        assertEquals("6gkzwgjzn820", hash(-25.382708, -49.265506));
    }

    @Test
    public void nearbyPointsShareAPrefixAcrossTheEquatorNone() {
        String a = hash(41.0082, 28.9784), b = hash(41.0090, 28.9790); // about 100 m apart in Istanbul
        assertEquals(a.substring(0, 6), b.substring(0, 6));
        assertNotEquals(a, b);
        assertNotEquals(hash(0.000001, 0.000001).charAt(0), hash(-0.000001, -0.000001).charAt(0));
    }
}
