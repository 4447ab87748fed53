package com.valvatec.domain.media;

/**
 * The vault jobs for common files, with their own staged files.
 */
public class CommonFileAPI extends FileAPI {
    private static final CommonFileAPI instance = new CommonFileAPI();

    public static CommonFileAPI getInstance() {
        return instance;
    }
}
