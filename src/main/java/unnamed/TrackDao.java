package unnamed;

import java.util.List;

/**
 * The Track table's queries (TrackDaoImpl holds them).
 */
public interface TrackDao {
    void insert(TrackEntity track);

    void delete(TrackEntity... track);

    void update(TrackEntity... track);

    int count();

    void deleteOld(int maxReTryCount, long expiredTime);

    void deleteOverflow(int keepingTrackCount);

    List<TrackEntity> queryByTypes(String... types);

    List<TrackEntity> queryByTypesNotIn(String... types);
}
