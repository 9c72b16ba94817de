package com.valrinix.license;

/**
 * The <code>LicenseDuration</code> class allows to choose license durations as
 * multiples of years months weeks and days instead of counting days all the time.
 */
public class LicenseDuration
{
    private final int unit;
    private final int count;
    private final String label;


    public LicenseDuration(int unit, int count, String label) {
        this.unit = unit;
        this.count = count;
        this.label = label;
    }


    public int getUnit() {
        return unit;
    }


    public int getCount() {
        return count;
    }


    public int getDays() {
        // units: 1 = years, 2 = months, 3 = weeks, 5 = days
        switch (unit) {
            case 1:
                return yearsToDays(count);
            case 2:
                return monthsToDays(count);
            case 3:
                return weeksToDays(count);
            case 5:
                return count;
            default:
                return 0;
        }
    }


    @Override
    public String toString() {
        return label;
    }


    private static int weeksToDays(int weeks) {
        return weeks * 7;
    }


    private static int monthsToDays(int months) {
        return months * 30;
    }


    private static int yearsToDays(int years) {
        return years * 365;
    }
}
