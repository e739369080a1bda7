/*
 * Lets a presenter ask its screen to show a short text message.
 */
package com.obdera.accmobile.newplayer.base;

/**
 * The screen side of a player presenter.
 */
public interface BaseView {

    void showToast(String message);
}
