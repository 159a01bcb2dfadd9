/*
 * Encodes a latitude and longitude into a fixed 12-character geohash string, which toString
 * returns. Instances come only from fromCoordinates, and each one holds a single finished string.
 */
package com.seltavel.chatty.geohash;

// Standard base-32 geohash of a point: bits alternate longitude/latitude, starting with longitude.
public class GeoHash {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int PRECISION = 12;

    private final String hash;

    private GeoHash(String hash) {
        this.hash = hash;
    }

    public static GeoHash fromCoordinates(double latitude, double longitude) {
        // Each step halves one axis range and keeps the half that holds the value. The arrays are
        // changed in place, so both ranges narrow as bits are produced.
        double[] latRange = {-90.0, 90.0};
        double[] lngRange = {-180.0, 180.0};
        StringBuilder builder = new StringBuilder(PRECISION);
        boolean evenBit = true;
        int bit = 0;
        int charIndex = 0;
        // Twelve characters at 5 bits each give 60 bits, 30 for each axis.
        while (builder.length() < PRECISION) {
            double[] range = evenBit ? lngRange : latRange;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            charIndex <<= 1;
            // A value equal to the midpoint goes to the upper half. Values outside ±90 or ±180 are
            // not rejected; they land in the cell on the nearest edge.
            if (value >= mid) {
                charIndex |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            // Trace for latitude 50, longitude 10: the first five bits are lng 1, lat 1, lng 0,
            // lat 1, lng 0, which is 11010 = 26. BASE32.charAt(26) gives 'u', and then both the
            // bit count and the index restart for the next character.
            if (++bit == 5) {
                builder.append(BASE32.charAt(charIndex));
                bit = 0;
                charIndex = 0;
            }
        }
        return new GeoHash(builder.toString());
    }

    @Override
    public String toString() {
        return hash;
    }
}
