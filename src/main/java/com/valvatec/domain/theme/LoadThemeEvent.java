package com.valvatec.domain.theme;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Result of one theme load. packageNames are the installed themes, starting with "default"; the
 * catalogue lists (themeNames, previewPaths, designerNames, designerIcons) are aligned by index, as
 * are the header pages (viewPagerThemes, viewPagerDesigners).
 */
public class LoadThemeEvent {

    public ArrayList packageNames;
    public ArrayList themeNames;
    public ArrayList previewPaths;
    public ArrayList designerNames;
    public ArrayList designerIcons;
    public ArrayList viewPagerThemes;
    public ArrayList viewPagerDesigners;
    public HashMap likes;

}
