/*
 * Mirrors only the nested path down to a result's location, so a name-matching JSON reader skips
 * every other key. lat and lng are doubles, unlike the string coordinates in the app's own
 * replies.
 */
package com.syralio.models;

import java.util.List;

/**
 * The part of a geocoding reply the app reads: results[].geometry.location.
 */
public class GoogleResponseModel {
    /**
     * results can be empty when nothing matches, so check its size before calling get(0).
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {
                private double lat, lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
