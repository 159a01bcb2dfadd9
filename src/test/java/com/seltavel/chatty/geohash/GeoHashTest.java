/*
 * Checks that GeoHash.fromCoordinates encodes two fixed coordinate pairs, one positive and one
 * negative in both values, to expected twelve-character strings.
 */
package com.seltavel.chatty.geohash;

import static org.junit.Assert.assertEquals;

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
}
