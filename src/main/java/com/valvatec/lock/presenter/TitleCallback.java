package com.valvatec.lock.presenter;

/**
 * Lets a screen take its title as a resource id or as text.
 */
public interface TitleCallback {

    void setTitleRes(final int titleRes);

    void setTitle2(final String title);

}
