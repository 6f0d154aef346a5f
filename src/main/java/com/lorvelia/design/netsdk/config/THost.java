package com.lorvelia.design.netsdk.config;

public interface THost {
    /**
     * Base address for all GET URLs built from parameters; query strings are appended after a
     * question mark.
     */
    String HOST = "https://mobileapi.homedecor.example/smallapp.php";
}
