/*
 * Holds an extras object whose one field is a route string. Both classes are Serializable, so the
 * whole payload can travel in an Intent extra or a Bundle.
 */
package com.pridetro.dance.push.bean;

import java.io.Serializable;

/**
 * Payload of a tapped notification (JMessageExtra); n_extras.routeUrl is where it leads.
 */
public class PushDispatchBean implements Serializable {

    /**
     * Null until set, so a caller reading n_extras.routeUrl has to check both levels.
     */
    private NExtrasBean n_extras;

    public NExtrasBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(NExtrasBean n_extras) {
        this.n_extras = n_extras;
    }

    public static class NExtrasBean implements Serializable {

        private String routeUrl;

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }
    }
}
