/*
 * Serializable named collection with an image, a track count and a list of Track objects.
 */
package ru.fenvodex.batrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Collection implements Serializable {

    public Integer id;
    public String name;
    public String image;

    public Integer tracks_count;

    public ArrayList<Track> tracks;
}
