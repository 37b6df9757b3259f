/*
 * Subclass of Track that adds no fields or behavior.
 */
package ru.fenvodex.batrack.model;

public class TrackExtended extends Track {

}
