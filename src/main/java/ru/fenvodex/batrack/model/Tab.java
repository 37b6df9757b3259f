/*
 * Tab record with content, instrument and tuning, printable as a short label.
 */
package ru.fenvodex.batrack.model;

public class Tab {

    public Integer id;
    public String content;
    public String instrument;
    public String tuning_desc;
    public String tuning_name;

    @Override
    public String toString() {
        // Only the first letter is capitalized, so instrument must be non-null and non-empty;
        // "bass" with "E A D G" gives "Bass tab  (E A D G)", with two spaces.
        String uppercaseString = instrument.substring(0, 1).toUpperCase() + instrument.substring(1);
        return uppercaseString + " tab " + " (" + tuning_desc + ")";
    }
}
