package com.google.android.gms.cast.framework.media.expanded;

import android.widget.ImageView;

/**
 * Implemented by an activity that hosts a fixed set of control buttons.
 */
public interface ControlButtonHost {

    /**
     * Returns the number of control buttons.
     */
    int getButtonCount();

    /**
     * Returns the button type resource ID of the button at the given index.
     *
     * @param i the index of the button in question.
     * @return the button type resource ID of the control button at index i.
     * @throws IndexOutOfBoundsException when i is out of range.
     */
    int getButtonId(int i) throws IndexOutOfBoundsException;

    /**
     * Returns the {@link ImageView} of the button at the given index.
     *
     * @param i the index of the button in question.
     * @throws IndexOutOfBoundsException when i is out of range.
     */
    ImageView getButtonView(int i) throws IndexOutOfBoundsException;

    /**
     * Returns the UI media controller the buttons are bound to.
     */
    com.google.android.gms.cast.framework.media.a.b_2 getUIMediaController();
}
