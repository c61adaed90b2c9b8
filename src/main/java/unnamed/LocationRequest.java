/*
 * Holds a location accuracy, a distance filter and a time interval; fromMap builds one from a map
 * of boxed values and turns an integer accuracy code into a LocationAccuracy constant.
 */
package unnamed;

import java.util.Map;

public class LocationRequest {

    public LocationAccuracy accuracy;

    public long distanceFilter;

    public long timeInterval;

    public LocationRequest(LocationAccuracy accuracy, long distanceFilter, long timeInterval) {
        this.accuracy = accuracy;
        this.distanceFilter = distanceFilter;
        this.timeInterval = timeInterval;
    }

    public LocationAccuracy getAccuracy() {
        return accuracy;
    }

    public long getDistanceFilter() {
        return distanceFilter;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * The map values must be Integers, because the (int) casts unbox them. A missing key or a null
     * accuracy throws instead of defaulting, and so does a value of another boxed type. Accuracy
     * codes 0 to 5 map to lowest through bestForNavigation. Any other code keeps the best default;
     * for example, 9 gives best.
     */
    public static LocationRequest fromMap(Map<String, Object> map) {
        Integer accuracy = (Integer) map.get("accuracy");
        long distanceFilter = (long) (int) map.get("distanceFilter");
        long timeInterval = (long) (int) map.get("timeInterval");

        LocationAccuracy locationAccuracy = LocationAccuracy.best;
        switch (accuracy) {
            case 0:
                locationAccuracy = LocationAccuracy.lowest;
                break;
            case 1:
                locationAccuracy = LocationAccuracy.low;
                break;
            case 2:
                locationAccuracy = LocationAccuracy.medium;
                break;
            case 3:
                locationAccuracy = LocationAccuracy.high;
                break;
            case 4:
                locationAccuracy = LocationAccuracy.best;
                break;
            case 5:
                locationAccuracy = LocationAccuracy.bestForNavigation;
                break;
        }
        return new LocationRequest(locationAccuracy, distanceFilter, timeInterval);
    }

}
