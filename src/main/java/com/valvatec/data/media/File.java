package com.valvatec.data.media;

/**
 * One photo or video, in the gallery or in the vault.
 */
public class File {
    /** Key of the file within its folder (the same as path). */
    public String id;
    /** Where the bytes are: the gallery file, or the vault file while hidden. */
    public String path;
    /** The original file name. */
    public String name;
    /** 0 image, 1 video. */
    public int type;
    /** True while the file is hidden in the vault. */
    public boolean encrypted;
}
