/*
 * Shows a three-way piloting style choice (values 0, 1 and 2) as a radio group, with a description
 * and one or two images, and keeps it in step with a PilotingStyleSettingsEntry. update() binds an
 * entry: prepareView runs only on the first bind, then updateView copies the entry's style into
 * viewState, the texts, the images and the checked button. A tap on a button sets viewState,
 * animates the second image and instruction line in or out when the panel must appear or
 * disappear, rewrites the text and image, writes the value back through the entry and notifies the
 * listener. While an animation runs, isAnimateState blocks taps and updateView, and endAnimate
 * calls updateView again so a value that arrived meanwhile is still applied.
 */
package com.renrinix.freeflight.settings.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.PilotingStyleSettingsEntry;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.util.ui.FontUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PilotingStyleViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<PilotingStyleSettingsEntry<T,U>> {

    private TextView mTitleText;
    private RadioGroup radio_group;
    private RadioButton radio_button_left;

    private ImageView imgFirst;
    private ImageView imgSecond;

    private TextView txtInstructions1;
    private TextView txtInstructions2;

    private Context mContext;

    private RadioButton radio_button_center;
    private RadioButton radio_button_right;

    /**
     * Style currently shown; -1 means nothing has been shown yet, so the first updateView with any
     * style from 0 to 2 goes ahead.
     */
    private int viewState = -1;
    /**
     * True from startAnimate until endAnimate; the click handlers, updateView, updateImage and
     * updateText all check it.
     */
    private boolean isAnimateState = false;


    /**
     * Null until the first update(); prepareView and doSendValue rely on that.
     */
    private PilotingStyleSettingsEntry<T, U> mSettingsEntry;
    private final String ARROW_UP;
    private final String ARROW_DOWN;
    private final String ARROW_LEFT;
    private final String ARROW_RIGHT;
    private final String BUTTON;
    private final String DRIFT;
    private final String RACING;
    private final String NORMAL;
    private final String instructions4;
    private final String instructions3;
    private final String instruction2;

    /**
     * The four arrow strings are assigned before getBUTTON because it appends them to the label it
     * builds. BUTTON is read from preferences only here, once per holder.
     */
    public PilotingStyleViewHolder(@NonNull View itemView, @NonNull ProductColor themeColor) {
        super(itemView);
        findViews(itemView, themeColor);
        setListeners();
        ARROW_UP = itemView.getContext().getString(R.string.arrow_up);;
        ARROW_DOWN = itemView.getContext().getString(R.string.arrow_down);
        ARROW_LEFT = itemView.getContext().getString(R.string.arrow_left);
        ARROW_RIGHT = itemView.getContext().getString(R.string.arrow_right);
        BUTTON = getBUTTON(itemView.getContext());
        DRIFT = itemView.getContext().getString(R.string.piloting_style_drift).toUpperCase();
        RACING = itemView.getContext().getString(R.string.piloting_style_racing).toUpperCase();
        NORMAL = itemView.getContext().getString(R.string.piloting_settings_piloting_type_normal).toUpperCase();;
        instructions4 = itemView.getContext().getString(R.string.piloting_settings_style_race_description);
        instructions3 = itemView.getContext().getString(R.string.piloting_settings_style_drift_description);
        instruction2 = itemView.getContext().getString(R.string.piloting_settings_style_normal_description);
    }


    private void findViews(View itemView, @NonNull ProductColor themeColor) {
        imgFirst = (ImageView) itemView.findViewById(R.id.imgFirst);
        imgSecond = (ImageView) itemView.findViewById(R.id.imgSecond);
        mTitleText = (TextView) itemView.findViewById(R.id.title_text_piloting_style);

        radio_group = (RadioGroup) itemView.findViewById(R.id.radio_group);

        txtInstructions1 = (TextView) itemView.findViewById(R.id.txtInstructions1);
        txtInstructions2 = (TextView) itemView.findViewById(R.id.txtInstructions2);
        radio_button_left = (RadioButton) itemView.findViewById(R.id.radio_button_left);
        radio_button_right = (RadioButton) itemView.findViewById(R.id.radio_button_right);
        radio_button_center = (RadioButton) itemView.findViewById(R.id.radio_button_center);
        mContext =itemView.getContext();
        themeColor.apply(radio_button_left);
        themeColor.apply(radio_button_right);
        themeColor.apply(radio_button_center);

        FontUtils.applyFont(mContext, mTitleText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, radio_button_left);
        FontUtils.applyFont(mContext, radio_button_right);
        FontUtils.applyFont(mContext, radio_button_center);
    }

    /**
     * Each handler ignores the tap while animating or when its style is already shown. An
     * animation starts only when the second panel's visibility has to change, so going from 1 to 2
     * or back just swaps text and image.
     */
    private void setListeners() {
        radio_button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimateState || viewState == 0) {
                    return;
                }
                viewState = 0;
                // startAnimate comes first so that updateText(0) and updateImage(0) see
                // isAnimateState true and leave the fading line and image alone; the animation end
                // hides them.
                if (imgSecond.getVisibility() == View.VISIBLE) {
                    startAnimate(radio_button_left);
                    doAnimation(false);
                }
                updateText(0);
                updateImage(0);
                doSendValue(0);
                onClickEvent();
            }
        });

        radio_button_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimateState || viewState == 1) {
                    return;
                }
                viewState = 1;
                if (imgSecond.getVisibility() == View.GONE) {
                    startAnimate(radio_button_center);
                    doAnimation(true);
                }
                updateText(1);
                updateImage(1);
                doSendValue(1);
                onClickEvent();
            }
        });

        radio_button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimateState || viewState == 2) {
                    return;
                }
                viewState = 2;
                if (imgSecond.getVisibility() == View.GONE) {
                    startAnimate(radio_button_right);
                    doAnimation( true);
                }
                updateText(2);
                updateImage(2);
                doSendValue(2);
                onClickEvent();
            }
        });
    }

    /**
     * Passes the adapter position to the listener set on the base class, if there is one.
     */
    private void onClickEvent(){
        if (listener!=null) {
            listener.onClick(getAdapterPosition());
        }
    }

    /**
     * Builds the label for the control bound to commandId 14 from a JSON mapping stored in
     * preferences. If nothing is stored, it returns the quoted literal "L2". For example,
     * controlName1 "4", controlType1 2, direction1 1 and controlName2 "3" give A, then ARROW_LEFT,
     * then " + B", all wrapped in double quotes. Only the first matching action is used, and any
     * other direction value adds no arrow.
     */
    private String getBUTTON(Context context) {
        String button =  "";
        String pilotingStyle = "";
        //get the current saved preferences settings
        SharedPreferences mPrefs1 = context.getSharedPreferences("PREF_GAMEPAD_TYPE_1", Context.MODE_PRIVATE);
        String mappingJSon = mPrefs1.getString("SHARED_PREF_MAPPING_Delos3 product_MODE_0", null);
        if (mappingJSon == null) return "\"L2\"";

        try {
            JSONObject gamePadMapping = new JSONObject(mappingJSon);
            JSONArray gamePadActions = gamePadMapping.getJSONArray("gamePadActions");
            for (int i = 0; i < gamePadActions.length(); i++) {
                if (gamePadActions.getJSONObject(i).getInt("commandId") == 14) {
                    pilotingStyle = checkKeyName(gamePadActions.getJSONObject(i).getString("controlName1"));
                    if (gamePadActions.getJSONObject(i).getInt("controlType1") == 2) {
                        switch (gamePadActions.getJSONObject(i).getInt("direction1")) {
                            case 0:
                                pilotingStyle = pilotingStyle + ARROW_UP;
                                break;
                            case 1:
                                pilotingStyle = pilotingStyle + ARROW_LEFT;
                                break;
                            case 2:
                                pilotingStyle = pilotingStyle + ARROW_RIGHT;
                                break;
                            case 3:
                                pilotingStyle = pilotingStyle + ARROW_DOWN;
                                break;
                        }
                    }
                    // An empty second control name adds nothing, so the label then holds only the
                    // first control.
                    button = checkKeyName(gamePadActions.getJSONObject(i).getString("controlName2"));
                    if (button != null && !button.equals("")) {
                        pilotingStyle = pilotingStyle + " + " + button;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            // On a parse error the method goes on with whatever was built before the error.
            e.printStackTrace();
        }
        // An empty result makes updateText pick the template without a button.
        return pilotingStyle.equals("") ? "" : "\"" +pilotingStyle + "\"";
    }

    /**
     * Replaces the codes "3" and "4" with "B" and "A"; any other name is returned unchanged.
     */
    private String checkKeyName(String checkBtn){
        if (checkBtn.equals("3")){
            return "B";
        } else if (checkBtn.equals("4")){
            return "A";
        }
        return checkBtn;
    }


    @Override
    public void update(@NonNull PilotingStyleSettingsEntry<T, U> settingsEntry) {
        // Must run before mSettingsEntry is set, because prepareView only acts while it is still
        // null.
        prepareView(settingsEntry);
        mSettingsEntry = settingsEntry;
        updateEnableState(mSettingsEntry.isEditable());
        updateView();
    }

    /**
     * Shows the entry's style without animation. When a style arrives during an animation, the
     * call returns early and endAnimate repeats it later.
     */
    private void updateView() {
        if (isAnimateState || viewState == mSettingsEntry.getValue().getPilotingStyle()) {
            return;
        }
        viewState = mSettingsEntry.getValue().getPilotingStyle();
        // Opening the panel directly shifts imgFirst left by half its width; for example, width
        // 301 gives 301 / 2 = 150 in integer math, so the translation is -150.
        if (viewState != 0 && imgSecond.getVisibility() == View.GONE) {
            txtInstructions1.setAlpha(1);
            imgSecond.setAlpha(1);
            txtInstructions1.setVisibility(View.VISIBLE);
            imgSecond.setVisibility(View.VISIBLE);
            imgFirst.setTranslationX(imgFirst.getWidth() / 2 * -1);
        }

        updateText(mSettingsEntry.getValue().getPilotingStyle());
        updateImage(mSettingsEntry.getValue().getPilotingStyle());
        updateRadioGroup(mSettingsEntry.getValue().getPilotingStyle());
    }


    /**
     * Locks all three buttons for the length of an animation and gives focus to the tapped one;
     * endAnimate undoes this.
     */
    private void startAnimate(View view) {
        isAnimateState = true;
        radio_button_left.setEnabled(false);
        radio_button_right.setEnabled(false);
        radio_button_center.setEnabled(false);
        radio_button_left.setClickable(false);
        radio_button_right.setClickable(false);
        radio_button_center.setClickable(false);
        radio_button_left.setSelected(false);
        radio_button_right.setSelected(false);
        radio_button_center.setSelected(false);
        view.requestFocus();
    }

    /**
     * Turns all three buttons on again, then calls updateView to apply any entry value that was
     * skipped while the animation ran.
     */
    private void endAnimate() {
        isAnimateState = false;
        radio_button_left.setEnabled(true);
        radio_button_right.setEnabled(true);
        radio_button_center.setEnabled(true);
        radio_button_left.setClickable(true);
        radio_button_right.setClickable(true);
        radio_button_center.setClickable(true);
        radio_button_left.setSelected(false);
        radio_button_right.setSelected(false);
        radio_button_center.setSelected(false);
        updateView();
    }


    @Override
    public void onDestroySettings() {
        super.onDestroySettings();
    }


    /**
     * true fades imgSecond and txtInstructions1 in and moves imgFirst left by half its width.
     * false fades them out and returns imgFirst to 0. The three animators run together, and
     * onAnimationEnd checks the button for viewState and then calls endAnimate.
     */
    private void doAnimation(final boolean show_view) {
        if (show_view) {
            ObjectAnimator alpha_img = ObjectAnimator.ofFloat(imgSecond, "alpha", 0.0F, 1.0F);
            ObjectAnimator y_text = ObjectAnimator.ofFloat(txtInstructions1, "alpha", 0.0F, 1.0F);
            ObjectAnimator translation = ObjectAnimator.ofFloat(imgFirst, "translationX", imgFirst.getWidth() / 2 * -1);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(alpha_img, y_text, translation);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The views are set to alpha 0 before they are made visible, so they do not
                    // flash at full opacity before the fade-in starts.
                    txtInstructions1.setAlpha(0);
                    imgSecond.setAlpha(0);
                    txtInstructions1.setVisibility(View.VISIBLE);
                    imgSecond.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    txtInstructions1.setVisibility(View.VISIBLE);
                    imgSecond.setVisibility(View.VISIBLE);
                    updateRadioGroup(viewState);
                    endAnimate();
                }


                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimatorSet.start();
        } else {
            ObjectAnimator alpha_img = ObjectAnimator.ofFloat(imgSecond, "alpha", 1.0F, 0.0F);
            ObjectAnimator y_text = ObjectAnimator.ofFloat(txtInstructions1, "alpha", 1.0F, 0.0F);
            ObjectAnimator translation = ObjectAnimator.ofFloat(imgFirst, "translationX", 0);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(alpha_img, y_text, translation);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The views become GONE only after the fade-out, which is the visibility the
                    // click handlers test next time.
                    imgSecond.setVisibility(View.GONE);
                    txtInstructions1.setVisibility(View.GONE);
                    updateRadioGroup(viewState);
                    endAnimate();
                }


                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimatorSet.start();
        }
    }


    /**
     * Sets the imgFirst drawable for the style. Only style 0 also closes the panel, and it does so
     * only when no animation will close it.
     */
    private void updateImage(int checked) {
        switch (checked) {
            case 0:
                imgFirst.setImageResource(R.drawable.img_drone_stab);
                if (!isAnimateState) {
                    imgSecond.setVisibility(View.GONE);
                    txtInstructions1.setVisibility(View.GONE);
                    imgFirst.setTranslationX(0);
                }
                break;
            case 1:
                imgFirst.setImageResource(R.drawable.img_drone_vert_stab);
                break;
            case 2:
                imgFirst.setImageResource(R.drawable.img_drone_no_stab);
                break;
        }
    }

    /**
     * Sets the description for the style. For styles 1 and 2 the extra line comes from a template:
     * {from_mode} becomes NORMAL, {to_mode} becomes DRIFT or RACING, and {button} becomes BUTTON
     * when a control label exists.
     */
    private void updateText(int checked) {
        Log.e("Piloting", "updateText text style = " + checked);
        switch (checked) {
            case 0:
                txtInstructions2.setText(instruction2);
                // While the panel fades out, the old line is kept so it stays readable until it
                // disappears.
                if (!isAnimateState) {
                    txtInstructions1.setText("");
                }
                break;
            case 1:
                txtInstructions2.setText(instructions3);
                if (!BUTTON.equals("")) {
                    String value_drift = mContext.getString(R.string.piloting_settings_tinos_style_button)
                            .replace("{from_mode}", NORMAL)
                            .replace("{to_mode}", DRIFT)
                            .replace("{button}",BUTTON);
                    txtInstructions1.setText(value_drift);
                } else {
                    String value_drift = mContext.getString(R.string.piloting_settings_tinos_style_no_button)
                            .replace("{from_mode}", NORMAL)
                            .replace("{to_mode}",DRIFT);
                    txtInstructions1.setText(value_drift);
                }
                break;
            case 2:
                txtInstructions2.setText(instructions4);
                if (!BUTTON.equals("")) {
                    String value_race = mContext.getString(R.string.piloting_settings_tinos_style_button)
                            .replace("{from_mode}", NORMAL)
                            .replace("{to_mode}", RACING)
                            .replace("{button}", BUTTON);
                    txtInstructions1.setText(value_race);
                } else {
                    String value_race = mContext.getString(R.string.piloting_settings_tinos_style_no_button)
                            .replace("{from_mode}", NORMAL)
                            .replace("{to_mode}", RACING);
                    txtInstructions1.setText(value_race);
                }
                break;
        }
    }

    /**
     * Changes the entry's current state object in place and sends it back. It does nothing before
     * the first update().
     */
    private void doSendValue(int checked) {
        if (mSettingsEntry != null) {
            PilotingStyleState pilotingStyleState = mSettingsEntry.getValue();
            pilotingStyleState.changePilotingStyle(checked);
            mSettingsEntry.sendValue(pilotingStyleState);
        }
    }

    /**
     * Checks the matching button through the group; any value other than 0, 1 or 2 leaves the
     * check unchanged.
     */
    private void updateRadioGroup(int checked) {
        switch (checked) {
            case 0:
                radio_group.check(radio_button_left.getId());
                break;
            case 1:
                radio_group.check(radio_button_center.getId());
                break;
            case 2:
                radio_group.check(radio_button_right.getId());
                break;
        }
    }


    /**
     * On the first bind with style 1 or 2 the panel is shown at once. The image shift waits for a
     * layout change, because imgFirst may not have a width yet. The listener removes itself so the
     * shift is applied a single time.
     */
    private void prepareView(@NonNull PilotingStyleSettingsEntry<T, U> settingsEntry) {
        if (mSettingsEntry == null) {
            if (settingsEntry.getValue().getPilotingStyle() == 1 || settingsEntry.getValue().getPilotingStyle() == 2) {
                imgFirst.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        imgFirst.setTranslationX(imgFirst.getWidth() / 2 * -1);
                        imgFirst.removeOnLayoutChangeListener(this);
                    }
                });
                txtInstructions1.setVisibility(View.VISIBLE);
                imgSecond.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Follows the entry's isEditable(); startAnimate and endAnimate change the same enabled flags.
     */
    private void updateEnableState(boolean enable) {
        radio_button_left.setEnabled(enable);
        radio_button_right.setEnabled(enable);
        radio_button_center.setEnabled(enable);
    }

}
