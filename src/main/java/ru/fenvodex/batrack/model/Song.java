/*
 * Plain data holder for a song: its id, name, author name and the tracks made from it, with one
 * getter and one setter per field.
 */
package ru.fenvodex.batrack.model;

import java.util.ArrayList;

/**
 * A song with the tracks made from it.
 */
public class Song {

    private int id;
    private String name;
    /**
     * Reached through getAuthorName and setAuthorName despite its underscore name.
     */
    private String author_name;
    private ArrayList<Track> tracks;

    public int getId() { return this.id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return this.name; }

    public void setName(String name) { this.name = name; }

    public String getAuthorName() { return this.author_name; }

    public void setAuthorName(String author_name) { this.author_name = author_name; }

    /**
     * Returns the stored list itself, so changes to it change the song; it is null until setTracks
     * is called.
     */
    public ArrayList<Track> getTracks() { return this.tracks; }

    public void setTracks(ArrayList<Track> tracks) { this.tracks = tracks; }
}
