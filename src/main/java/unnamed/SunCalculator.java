/*
 * Computes one day's sunrise and sunset for a date in epoch milliseconds and a latitude and
 * longitude, then sets a day or night flag for that moment. Results are left in the public fields
 * of a shared instance, so callers run computeSunTimes first and read sunrise, sunset and status
 * afterwards.
 */
package unnamed;

/**
 * This class calculates sunrise and sunset times for a location and date and whether it is day or night
 */
public class SunCalculator {

    public static SunCalculator instance;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every caller shares one set of result fields that the latest computeSunTimes call
     * overwrites.
     */
    public static SunCalculator getInstance() {
        if (instance == null)
            instance = new SunCalculator();
        return instance;
    }

    /* Time of local sunset in Milliseconds. Returns -1 if no sunset computable (eg near to poles) */
    public long sunset;

    /* Time of local sunrise in Milliseconds. Returns -1 if no sunrise computable (eg near to poles) */
    public long sunrise;

    /*
     *  0 for Day
     *  1 for Night
     */
    public int status = 0;

    /*
     * Calculates the sunset & sunrise based on @param latitude & @param longitude on @param date
     * Status can be checked after calling this function
     */
    public void computeSunTimes(long date, double latitude, double longitude) {
        // Days elapsed since a fixed millisecond offset, fractional and as a float; the same
        // offset is added back when sunrise and sunset are turned into milliseconds.
        float shit = (date - 946728000000l) / 86400000f;
        float g = 0.01720197f * shit + 6.24006f;
        double l = g + 0.03341960161924362 * Math.sin(g) + 0.00034906598739326 * Math.sin(2 * g) + 0.000005236000106378924 * Math.sin(3 * g) + 1.796593063 + Math.PI;
        // Rounds the day count, shifted by longitude/360, to a whole day and then re-adds the
        // small fraction, so j below is anchored to that single day.
        float n = Math.round(shit - 0.0009f + longitude / 360) + 0.0009f;
        double jStar = n + -longitude / 360;
        double j = jStar + 0.0053 * Math.sin(g) + -0.0069 * Math.sin(2 * l);
        double declination = Math.asin(Math.sin(l) * Math.sin(0.4092797040939331));
        // Latitude is rescaled only here, after longitude has already been used unscaled for n and
        // jStar; longitude is never rescaled.
        latitude *= 0.01745329238474369;
        double hourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latitude) * Math.sin(declination)) / (Math.cos(latitude) * Math.cos(declination));
        // acos is defined only on [-1, 1]; at or above 1 the result is night (status 1), at or
        // below -1 it is day (status 0), and both times become -1.
        if (hourAngle >= 1) {
            status = 1;
            sunset = -1;
            sunrise = -1;
        } else if (hourAngle <= -1) {
            status = 0;
            sunset = -1;
            sunrise = -1;
        } else {
            // The arc is turned into a fraction of a day, so 0.25 puts sunset 6 hours after j and
            // sunrise 6 hours before it.
            hourAngle = (float) (Math.acos(hourAngle) / (2 * Math.PI));
            sunset = Math.round(86400000l * (j + hourAngle)) + 946728000000l;
            sunrise = Math.round(86400000l * (j - hourAngle)) + 946728000000l;
            // Strict comparisons: a date exactly equal to sunrise or sunset counts as night.
            if (sunrise < date && sunset > date) {
                status = 0;
            } else {
                status = 1;
            }
        }
    }
}
