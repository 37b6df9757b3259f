/*
 * Serializable artist record with public fields, including song and track counts and a list of
 * Track objects.
 */
package ru.fenvodex.batrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Artist implements Serializable {
    public Integer id;
    public String image;
    public String name;
    public Integer song_count;
    public Integer tracks_count;

    public ArrayList<Track> tracks;
}
