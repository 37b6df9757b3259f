package ru.fenvodex.batrack.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ru.fenvodex.batrack.model.Track;

/**
 * Данный класс позволяет производить все операции хранения
 * треков Track в базе на устроиствое
 *
 */
public class TrackDao extends BaseDaoImpl<Track, Integer> {
    /**
     * Integer is the id type of Track. All queries come from BaseDaoImpl.
     */
    public TrackDao(ConnectionSource connectionSource, Class<Track> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
