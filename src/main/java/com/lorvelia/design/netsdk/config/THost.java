package com.lorvelia.design.netsdk.config;

public interface THost {
    /**
     * Base address for all requests, GET URLs built from parameters and POSTs alike; query strings
     * are appended after a question mark. The system property bieshupic.host points it elsewhere.
     */
    String HOST = System.getProperty("bieshupic.host", "https://mobileapi.homedecor.example/smallapp.php");
}
