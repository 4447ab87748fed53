package com.valvatec.lock.presenter;

/**
 * Lets a screen take its title as text, or through setTitleRes as a string id (main screen) or a
 * selection count (media screens).
 */
public interface TitleCallback {

    void setTitleRes(final int titleRes);

    void setTitleText(final String title);

}
