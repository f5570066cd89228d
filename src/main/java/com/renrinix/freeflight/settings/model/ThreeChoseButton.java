/*
 * Abstract three-choice toggle entry whose value is an Integer from the LEFT, CENTER and RIGHT
 * codes, starting at LEFT. It stores a label for each choice, an optional tip text and optional
 * help texts for each choice; the three constructors differ only in how many of these they fill.
 * Subclasses must supply getValue, readValue and hasChanged, while sendValue does nothing here.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ThreeChoseButton<V extends Model, U extends Model>
        extends SettingsEntry<Integer, Integer, V, U> {

    /**
     * Source-retained, so this constraint is checked only at compile time.
     */
    @IntDef({
            LEFT,
            RIGHT,
            CENTER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThreeChoseState {};

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * CENTER is 2, not 1, so the numeric order LEFT, RIGHT, CENTER differs from the left, center,
     * right order of the constructor labels.
     */
    public static final int CENTER = 2;

    public ThreeChoseButton(@NonNull String name,
                            @NonNull String leftStateName,
                            @NonNull String centerStateName,
                            @NonNull String rightStateName) {
        super(TOGGLE_SETTINGS_VALUE_ONE_IN_THREE, name, LEFT);

        // This constructor gives no tip text and leaves all three help texts null.
        mText = null;

        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
        mCenterStateName = centerStateName;
    }

    public ThreeChoseButton(@NonNull String name,
                             @NonNull String text,
                             @NonNull String leftStateName,
                             @NonNull String centerStateName,
                             @NonNull String rightStateName) {
        super(TOGGLE_SETTINGS_VALUE_ONE_IN_THREE, name, LEFT);

        // Here the tip is set but the help texts stay null.
        mText = text;

        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
        mCenterStateName = centerStateName;
    }

    public ThreeChoseButton(@NonNull String name,
                            @Nullable String text,
                            @NonNull String leftStateName,
                            @NonNull String centerStateName,
                            @NonNull String rightStateName,
                            @NonNull String helpAboutTextLeftState,
                            @NonNull String helpAboutTextCenterState,
                            @NonNull String helpAboutTextRightState) {
        // Only this constructor fills the help texts, and it accepts a null tip text.
        super(TOGGLE_SETTINGS_VALUE_ONE_IN_THREE, name, LEFT);

        mText = text;

        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
        mCenterStateName = centerStateName;

        mHelpAboutTextLeftState = helpAboutTextLeftState;
        mHelpAboutTextCenterState = helpAboutTextCenterState;
        mHelpAboutTextRightState = helpAboutTextRightState;
    }

    @NonNull
    public String getLeftStateName() {
        return mLeftStateName;
    }

    @NonNull
    public String getRightStateName() {
        return mRightStateName;
    }

    @NonNull
    public String getCenterStateName() {
        return mCenterStateName;
    }

    @Nullable
    public String getTipText() {
        return mText;
    }

    @Nullable
    public String getHelpAboutTextLeftState() {
        return mHelpAboutTextLeftState;
    }

    @Nullable
    public String getHelpAboutTextCenterState() {
        return mHelpAboutTextCenterState;
    }

    @Nullable
    public String getHelpAboutTextRightState() {
        return mHelpAboutTextRightState;
    }

    /**
     * Redeclared abstract, so the value reported comes from the subclass rather than from the
     * mValue set to LEFT at construction.
     */
    @NonNull
    @Override
    public abstract Integer getValue();

    /**
     * The body is empty, so a selection passed here has no effect unless a subclass overrides it.
     */
    @Override
    public void sendValue(@NonNull Integer value) {

    }

    private final @Nullable String mText;

    private final @NonNull String mLeftStateName;
    private final @NonNull String mRightStateName;
    private final @NonNull String mCenterStateName;

    private @Nullable String mHelpAboutTextLeftState;
    private @Nullable String mHelpAboutTextCenterState;
    private @Nullable String mHelpAboutTextRightState;
}
