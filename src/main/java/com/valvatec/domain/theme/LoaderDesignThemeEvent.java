/*
 * Carries a designer-pack request out, and its results back: package names, themes, previews,
 * likes, background image and large icon.
 */
package com.valvatec.domain.theme;

import java.util.ArrayList;
import java.util.HashMap;

public class LoaderDesignThemeEvent {

    public String backgroundImage;
    public String largeIcon;
    public ArrayList packageNames;
    public HashMap likes;
    public ArrayList themeNames;
    public ArrayList previewPaths;

}
