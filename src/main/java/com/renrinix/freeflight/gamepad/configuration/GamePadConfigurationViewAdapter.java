/*
 * Shows one row per command in a gamepad mapping list: the command's name, the one or two inputs
 * currently bound to it, and a hidden grid of inputs that can be picked for it. setInputsOwner
 * sorts the available inputs into buttons and joysticks, and setContent loads the commands and
 * indexes the mapping by command; both feed each row when it is bound. Tapping a row, allowed only
 * after setCanClick(true), reports that command to the IListener, opens its input grid and makes
 * the row blink. Tapping an input in the grid reports that input and clears the selection. Tapping
 * the same row again also clears it. Only one row is selected and blinking at a time, tracked by
 * mAnimatedPosition.
 */
package com.renrinix.freeflight.gamepad.configuration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePadConfigurationViewAdapter extends RecyclerView.Adapter<GamePadConfigurationViewAdapter.ConfigurationMappingViewHolder>
{
    private static final String TAG = "GamePadConfigurationViewAdapter";

    /**
     * Callbacks to the screen that owns the list. A selected command is reported first, and the
     * input later chosen for it is reported after.
     */
    public interface IListener
    {
        /**
         * Receives the tapped row's command, or null when the selection is cleared by a second tap
         * on the same row or by picking an input.
         */
        void onCommandSelected(@Nullable Command command);
        /**
         * Receives the input found by id through the inputs owner after a tap in a row's input
         * grid. It is not called when that id resolves to nothing.
         */
        void onInputSelected(@NonNull GamePad.Input input);
    }

    @NonNull
    private final Context mContext;

    @NonNull
    private final ItemDimensions mItemDimensions;

    /**
     * Current binding for each command, rebuilt by setContent. The holders get this same map
     * instance, so they see the new content on their next bind.
     */
    @NonNull
    private final Map<Command, GamePadAction> mHashMap;

    /**
     * Commands in display order; a row's adapter position is its index here. This list instance is
     * also shared with every holder, which is why setContent clears and refills it rather than
     * replacing it.
     */
    @NonNull
    private final List<Command> mCommands;

    @Nullable
    private IListener mListener;

    /**
     * Adapter position mapped to whether that row's input grid is shown. Positions never stored
     * read as false.
     */
    @NonNull
    private final SparseBooleanArray mOpenedInputLists;

    /**
     * Available inputs whose controlType is GamePad.BUTTON, sorted by name. Null until an inputs
     * owner is set, and while it is null no row builds an input grid.
     */
    @Nullable
    private List<GamePad.Input> mButtonsInput;

    @Nullable
    private List<GamePad.Input> mJoysticksInput;

    @Nullable
    private Handler mBackgroundAnimationHandler;

    @Nullable
    private GamePad.InputsOwner mInputsOwner;
    @Nullable
    private GamePad.InputResourceProvider mResourceDescriptor;

    // Used to animate only one position at a time
    private int mAnimatedPosition;
    private ConfigurationMappingViewHolder mAnimateViewHolder;

    /**
     * Kept only to ask whether a layout pass is running before stopBackgroundAnimation triggers a
     * full refresh.
     */
    private RecyclerView mRecyclerView;

    /**
     * Shared by every holder. It turns an input id from a grid tap into an Input, hands it to the
     * listener, and then ends the selection. Nothing happens unless both an inputs owner and a
     * listener are set.
     */
    @NonNull
    private final InputClickListener mInputClickListener  = new InputClickListener()
    {
        @Override
        public void onInputClick(int inputId)
        {
            if (mInputsOwner != null && mListener != null)
            {
                final GamePad.Input input = mInputsOwner.getInputById(inputId);
                if (input != null)
                {
                    mListener.onInputSelected(input);
                }
                // Runs even when the id matched no input, so the row stops blinking and every grid
                // is marked closed in either case.
                stopAnimation();
            }
        }
    };

    /**
     * Lets a holder report a grid tap by input id without holding a reference to the adapter.
     */
    public interface InputClickListener
    {
        void onInputClick(int inputId);
    }

    /**
     * Value of mAnimatedPosition when no row is selected. It can never equal a real adapter
     * position.
     */
    private static final int ANIMATION_STOP = -1;
    private static final int ANIMATION_START_DELAY = 100;
    /**
     * Duration of each of the two blink frames, so one full cycle takes 1000 ms.
     */
    private static final int BLINK_DELAY = 500;

    private static final String GRAPHICAL_CHAR_SEPARATOR = "+";
    /**
     * Button names of up to this many characters get a circular chip; longer names get a
     * rectangle. For example "LB" (2) is a circle and "Start" (5) is a rectangle.
     */
    private static final int NB_LETTERS_MAX_FOR_CIRCLE_BACKGROUND = 2;
    /**
     * Starts false, so row taps are ignored until the owner calls setCanClick(true).
     */
    private boolean canClick = false;

    /**
     * Starts with no selected row and reads the pixel sizes once. Commands, mapping and inputs
     * stay empty until the setters are called.
     */
    public GamePadConfigurationViewAdapter(@NonNull Context context, RecyclerView recyclerView)
    {
        mContext = context;
        mAnimatedPosition = ANIMATION_STOP;
        mItemDimensions = new ItemDimensions(mContext.getResources());
        mHashMap = new HashMap<>();
        mCommands = new ArrayList<>();
        mOpenedInputLists = new SparseBooleanArray();
        mRecyclerView = recyclerView;
    }

    public void registerListener(@NonNull IListener listener)
    {
        mListener = listener;
    }

    /**
     * Clears the listener only if the same instance is passed, so an unregister from an older
     * listener cannot drop a newer one.
     */
    public void unregisterListener(@NonNull IListener listener)
    {
        if (mListener == listener)
        {
            mListener = null;
        }
    }

    public void setResourceDescriptor(@Nullable GamePad.InputResourceProvider resourceDescriptor)
    {
        mResourceDescriptor = resourceDescriptor;
    }

    /**
     * Passing null clears both input lists, and rows then build no grid. This method does not
     * refresh the list; the new inputs appear when rows are next bound, for example after
     * setContent.
     */
    public void setInputsOwner(@Nullable GamePad.InputsOwner inputsOwner)
    {
        mInputsOwner = inputsOwner;
        mButtonsInput = null;
        mJoysticksInput = null;

        if (mInputsOwner != null)
        {
            mButtonsInput = new ArrayList<>();
            mJoysticksInput = new ArrayList<>();

            // Every input whose controlType is not GamePad.BUTTON goes to the joystick list, so
            // all non-button kinds are offered only to analog commands.
            for (GamePad.Input inputNode : mInputsOwner.getInputs())
            {
                // control type 0 is a button
                if (inputNode.controlType == GamePad.BUTTON)
                {
                    mButtonsInput.add(inputNode);
                }
                else
                {
                    mJoysticksInput.add(inputNode);
                }
            }
            sortInputList(mButtonsInput);
            sortInputList(mJoysticksInput);
        }
    }

    /**
     * A null command list gives an empty list. If the mapping holds two actions for the same
     * command, the later one wins in the map.
     */
    public void setContent(@Nullable List<Command> commands, @NonNull GamePadMapping gamePadMapping)
    {
        mCommands.clear();
        if (commands != null)
        {
            mCommands.addAll(commands);
        }

        mHashMap.clear();
        for (GamePadAction gamePadAction : gamePadMapping.getGamePadActions())
        {
            mHashMap.put(gamePadAction.command, gamePadAction);
        }
        // Clears any blinking row and, if one was active, refreshes. notifyDataSetChanged then
        // rebinds every row with the new content.
        stopBackgroundAnimation();
        notifyDataSetChanged();
    }

    /**
     * Orders inputs by String.compareTo on controlName, which is case-sensitive: "X", "A", "LB"
     * become "A", "LB", "X".
     */
    private void sortInputList(@NonNull List<GamePad.Input> inputs)
    {
        Collections.sort(inputs, new Comparator<GamePad.Input>()
        {
            @Override
            public int compare(GamePad.Input lhs, GamePad.Input rhs)
            {
                return lhs.controlName.compareTo(rhs.controlName);
            }
        });
    }

    /**
     * Called from a row tap on a position other than the current one. Nothing happens without a
     * listener, so the row neither opens nor blinks.
     */
    private void startAnimation(@NonNull ConfigurationMappingViewHolder holder, int newAnimatedPosition)
    {
        if (mListener != null)
        {
            mListener.onCommandSelected(mCommands.get(newAnimatedPosition));
            // Marks every previously open grid closed before opening this one, so at most one
            // position is stored as true.
            resetOpenedInputList();

            if (mInputsOwner != null)
            {
                // The flag is recorded so a rebind keeps the grid open, and the grid is shown at
                // once on this holder without waiting for a rebind.
                mOpenedInputLists.put(newAnimatedPosition, true);
                holder.displayInputList(true);
            }
            startBackgroundAnimation(holder, newAnimatedPosition);
        }
    }

    /**
     * Ends the current selection and, through stopBackgroundAnimation, refreshes rows so the
     * closed grid and normal background are drawn again.
     */
    private void stopAnimation()
    {
        if (mListener != null)
        {
            mListener.onCommandSelected(null);
            stopBackgroundAnimation();
            resetOpenedInputList();
        }
    }

    /**
     * Sets each stored key to false instead of removing it. Overwriting an existing key keeps the
     * size unchanged, so the loop bound stays valid.
     */
    public void resetOpenedInputList()
    {
        int size = mOpenedInputLists.size();
        for (int i = 0; i < size; i++)
        {
            mOpenedInputLists.put(mOpenedInputLists.keyAt(i), false);
        }
    }

    /**
     * Gates only row taps; taps inside an already open input grid are not affected.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public ConfigurationMappingViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mapping_command, parent, false);
        // Each holder gets the adapter's shared command list, mapping and dimensions, plus the
        // grid-tap callback.
        final ConfigurationMappingViewHolder viewHolder = new ConfigurationMappingViewHolder(
                itemView,
                parent.getContext(),
                mCommands,
                mInputClickListener,
                mHashMap,
                mItemDimensions);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //if we dont permit it dont start the animation so this wont call any listener   
                if (canClick == true) {
                    int position = viewHolder.getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION)
                    {
                        // A tap on the already selected row toggles the selection off; any other
                        // row takes over the selection. For example, with row 2 blinking, tapping
                        // row 5 moves the selection to 5, while tapping row 2 clears it.
                        if (position != mAnimatedPosition)
                        {
                            startAnimation(viewHolder, position);
                        } else
                        {
                            stopAnimation();
                        }
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ConfigurationMappingViewHolder holderImpl, int position)
    {
        if (holderImpl != null && position != RecyclerView.NO_POSITION)
        {
            // The grid flag from mOpenedInputLists decides whether this row's input choices are
            // visible after binding.
            holderImpl.updateView(position, mButtonsInput, mJoysticksInput, mOpenedInputLists.get(position), mResourceDescriptor);
        }
    }

    @Override
    public int getItemCount()
    {
        return mCommands.size();
    }

    /**
     * Start the background animation for a given ViewHolder
     *
     * @param holderToAnimate holder to animate
     * @param newAnimatedPosition position of the holder to animate
     */
    private void startBackgroundAnimation(@NonNull ConfigurationMappingViewHolder holderToAnimate, int newAnimatedPosition)
    {
        // Stop Last animations
        stopBackgroundAnimation();

        // Two frames looping forever: the pressed color, then the normal row color. The normal
        // frame matches the row's static background.
        final AnimationDrawable backgroundAnimationDrawable = new AnimationDrawable();
        backgroundAnimationDrawable.setOneShot(false);

        // Uses the same even/odd rule as updateView, so the blink alternates with the row's own
        // shade. For example, position 3 is odd and blinks between the light pressed and light
        // normal colors.
        if (newAnimatedPosition % 2 == 0)
        {
            // Add background and pressed colors + delays for dark background
            backgroundAnimationDrawable.addFrame(new ColorDrawable(ContextCompat.getColor(mContext, R.color.gamepad_mapping_item_background_color_dark_pressed)), BLINK_DELAY);
            backgroundAnimationDrawable.addFrame(new ColorDrawable(ContextCompat.getColor(mContext, R.color.gamepad_mapping_item_background_color_dark)), BLINK_DELAY);
        }
        else
        {
            // Add background and pressed colors + delays for light background
            backgroundAnimationDrawable.addFrame(new ColorDrawable(ContextCompat.getColor(mContext, R.color.gamepad_mapping_item_background_color_pressed)), BLINK_DELAY);
            backgroundAnimationDrawable.addFrame(new ColorDrawable(ContextCompat.getColor(mContext, R.color.gamepad_mapping_item_background_color)), BLINK_DELAY);
        }
        // Start runnable
        final Runnable mAnimatorRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                backgroundAnimationDrawable.start();
            }
        };
        // The drawable is attached first; start() only runs later from the posted Runnable.
        holderToAnimate.setActionLayoutBackground(backgroundAnimationDrawable);

        mAnimatedPosition = newAnimatedPosition;
        mAnimateViewHolder = holderToAnimate;
        // Start the background animation with a delay
        mBackgroundAnimationHandler = new Handler();
        mBackgroundAnimationHandler.postDelayed(mAnimatorRunnable, ANIMATION_START_DELAY);
    }

    /**
     * Runs before every new blink and on every deselect. A refresh happens only when a blink was
     * active. It rebinds the rows, and updateView's setBackgroundResource replaces the looping
     * drawable on the old row.
     */
    private void stopBackgroundAnimation()
    {
        if (mBackgroundAnimationHandler != null)
        {
            // Removes only the pending delayed start. A drawable that is already running keeps
            // going until the rebind swaps the row background.
            mBackgroundAnimationHandler.removeCallbacksAndMessages(null);
            mBackgroundAnimationHandler = null;
            // RecyclerView throws if notifyDataSetChanged is called during a layout pass. That can
            // happen when updateView restarts the blink while a row is being bound, so the refresh
            // is skipped in that case.
            if (!mRecyclerView.isComputingLayout()) {
            	notifyDataSetChanged();
            }
        }
        // Reset even when no Handler existed, so after this call no position counts as selected.
        mAnimatedPosition = ANIMATION_STOP;
    }

    /**
     * ViewHolder used to recycle view in the adapter.
     */
    protected class ConfigurationMappingViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Width of the input grid in cells; a row is closed and a new one started once it holds
         * this many.
         */
        private static final int MAX_INPUT_PER_ROW = 4;

        @Nullable
        private GamePad.InputResourceProvider mResourceDescriptor;

        @NonNull
        private final Map<Command, GamePadAction> mHashMap;

        @NonNull
        private final Context mContext;

        @NonNull
        private final List<Command> mCommands;

        @NonNull
        private final ItemDimensions mItemDimensions;

        @NonNull
        private final InputClickListener mInputClickListener;

        @NonNull
        private final View mGamePadActionLayout;

        @NonNull
        private final LinearLayout mInputChoiceListLayout;

        @NonNull
        private final TextView mCommandNameTextView;

        @NonNull
        private final LinearLayout mAssociatedButtonsLayout;

        /**
         * Looks up the child views once and keeps them, so updateView only changes their content.
         */
        public ConfigurationMappingViewHolder(View imageView, @NonNull Context context, @NonNull List<Command> commands, @NonNull InputClickListener inputClickListener, @NonNull Map<Command, GamePadAction> hashmap, @NonNull ItemDimensions itemDimensions)
        {
            super(imageView);
            mHashMap = hashmap;

            // Makes the whole row focusable and clickable so the adapter's click listener receives
            // taps anywhere on it.
            imageView.setFocusable(true);
            imageView.setClickable(true);
            mContext = context;
            mCommands = commands;
            mItemDimensions = itemDimensions;
            mInputClickListener = inputClickListener;

            mGamePadActionLayout = imageView.findViewById(R.id.layout_gamepad_action);
            mInputChoiceListLayout = (LinearLayout) imageView.findViewById(R.id.layout_input_choice_list);
            mCommandNameTextView = (TextView) imageView.findViewById(R.id.text_command_name);
            mAssociatedButtonsLayout = (LinearLayout) imageView.findViewById(R.id.layout_associated_buttons);

            FontUtils.applyFont(imageView.getContext(), mCommandNameTextView);
        }

        /**
         * Rebuilds the whole row for position pos from scratch: shading, name, bound inputs, input
         * grid and visibility. A recycled view keeps nothing from its last position. The resource
         * provider is stored first because createInputView reads it.
         */
        public void updateView(int pos, @Nullable List<GamePad.Input> buttons, @Nullable List<GamePad.Input> joysticks, boolean displayInputList, @Nullable GamePad.InputResourceProvider resourceDescriptor)
        {
            int backgroundColorResId;
            mResourceDescriptor = resourceDescriptor;
            // Even positions use the dark shade and odd ones the light shade. The grid behind the
            // row gets the matching flat color.
            if (pos % 2 == 0)
            {
                mGamePadActionLayout.setBackgroundResource(R.drawable.gamepad_mapping_item_background_dark);
                backgroundColorResId = R.color.gamepad_mapping_item_background_color_dark;
            }
            else
            {
                mGamePadActionLayout.setBackgroundResource(R.drawable.gamepad_mapping_item_background);
                backgroundColorResId = R.color.gamepad_mapping_item_background_color;
            }

            mInputChoiceListLayout.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColorResId));

            final Command command = mCommands.get(pos);
            mCommandNameTextView.setText(command.getResId());

            mAssociatedButtonsLayout.removeAllViews();

            // Commands without a binding show only their name, because the bound-inputs area was
            // emptied just above.
            final GamePadAction gamePadAction = mHashMap.get(command);
            if (gamePadAction != null)
            {
                List<GamePad.Input> associatedInputs = new ArrayList<>();
                // firstInput is always shown, and secondInput is added when present. So a row
                // shows one chip, or two chips with a "+" between them.
                associatedInputs.add(gamePadAction.firstInput);
                if (gamePadAction.secondInput != null)
                {
                    associatedInputs.add(gamePadAction.secondInput);
                }
                final int inputSize = associatedInputs.size();

                // The index is advanced when checking for a following separator
                for (int i = 0 ; i < inputSize; )
                {
                    GamePad.Input input = associatedInputs.get(i);
                    View button = createInputView(false, input.controlName, input.controlType == GamePad.BUTTON);
                    mAssociatedButtonsLayout.addView(button);

                    // Draw direction only for joystick
                    if (input.controlType != GamePad.BUTTON && button instanceof TextView)
                    {
                        ImageView inputDirectionView = createInputDirectionImageView(input.direction);
                        mAssociatedButtonsLayout.addView(inputDirectionView);
                    }

                    // Add separator
                    if (++i < inputSize)
                    {
                        View separatorTextView = createInputView(true, null, false);

                        // The separator gets controlPadding only on a side that faces a button
                        // chip, and 0 on a side facing a joystick. A button followed by a joystick
                        // gives left = controlPadding and right = 0.
                        int leftPadding = input.controlType == GamePad.BUTTON ? mItemDimensions.controlPadding : 0;
                        int rightPadding = associatedInputs.get(i).controlType == GamePad.BUTTON ? mItemDimensions.controlPadding : 0;
                        separatorTextView.setPadding(leftPadding, 0, rightPadding, 0);

                        mAssociatedButtonsLayout.addView(separatorTextView);
                    }
                }
            }

            // Populate possible input list
            if (buttons != null && joysticks != null)
            {
                // Needs both lists, which exist only once an inputs owner is set; otherwise the
                // grid keeps whatever it held before.
                populateInputChoiceListLayout(command, buttons, joysticks);
            }

            displayInputList(displayInputList);

            // Restart the background animation on the animated position
            if (mAnimatedPosition != ANIMATION_STOP && mAnimatedPosition == pos)
            {
                // After a full refresh this row has just lost its blinking drawable to
                // setBackgroundResource above, so the selected row is restarted here. The restart
                // sets mAnimatedPosition back to pos after stopBackgroundAnimation clears it.
                startBackgroundAnimation(this, pos);
            }
        }

        /**
         * Uses GONE rather than INVISIBLE, so a closed grid takes up no height in the row.
         */
        public void displayInputList(boolean display)
        {
            mInputChoiceListLayout.setVisibility(display ? View.VISIBLE : View.GONE);
        }

        public void setActionLayoutBackground(@NonNull AnimationDrawable animationDrawable)
        {
            mGamePadActionLayout.setBackground(animationDrawable);
        }

        private void populateInputChoiceListLayout(@NonNull final Command command, @NonNull final List<GamePad.Input> buttons, @NonNull final List<GamePad.Input> joysticks)
        {
            LinearLayout inputChoiceView;
            // Analog commands are offered only joystick inputs, and all other commands only button
            // inputs.
            final List<GamePad.Input> inputs = command.isAnalog() ? joysticks : buttons;

            // Clears the old grid so rebinding a recycled row does not add duplicate choices.
            mInputChoiceListLayout.removeAllViews();
            inputChoiceView = createRowLayout();

            // Fill input choice list
            for (GamePad.Input inputNode : inputs)
            {
                final boolean isButton = inputNode.controlType == GamePad.BUTTON;

                View button = createInputView(false, inputNode.controlName, isButton);
                LinearLayout rowLayout = createInputLayout();
                rowLayout.addView(button);

                // Draw direction only for joystick
                if (!isButton && button instanceof TextView)
                {
                    ImageView inputDirectionView = createInputDirectionImageView(inputNode.direction);
                    rowLayout.addView(inputDirectionView);
                }

                // On click on an horizontal linear layout container (Containing direction imageView and text input)
                rowLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicked so hide the input list
                        displayInputList(false);
                        // inputNode is the loop's own variable, so each cell reports the id of the
                        // input it shows. Hiding the grid here is a direct view change; the
                        // adapter's stored flag is cleared by the stopAnimation that follows.
                        mInputClickListener.onInputClick(inputNode.id);
                    }
                });

                inputChoiceView.addView(rowLayout);

                // Start a new row when the current one is full
                if (inputChoiceView.getChildCount() >= MAX_INPUT_PER_ROW)
                {
                    mInputChoiceListLayout.addView(inputChoiceView);
                    inputChoiceView = createRowLayout();
                }
            }
            // Adds the last partial row. With 10 inputs the grid gets rows of 4, 4 and 2. With no
            // inputs it stays empty.
            if (inputChoiceView.getChildCount() > 0)
            {
                mInputChoiceListLayout.addView(inputChoiceView);
            }
        }

        @NonNull
        private LinearLayout createInputLayout()
        {
            // One tappable cell: the input chip plus, for a joystick, its direction arrow. The
            // selector background and even padding give it a pressed look.
            LinearLayout inputLayout = new LinearLayout(mContext);
            inputLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputLayout.setLayoutParams(layoutParams);
            inputLayout.setBackgroundResource(R.drawable.gamepad_input_selector);
            inputLayout.setPadding(mItemDimensions.controlRowMargin, mItemDimensions.controlRowMargin, mItemDimensions.controlRowMargin, mItemDimensions.controlRowMargin);
            return inputLayout;
        }

        @NonNull
        private LinearLayout createRowLayout()
        {
            final LinearLayout row = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        @NonNull
        private ImageView createInputDirectionImageView(int direction)
        {
            final ImageView inputDirectionImageView = new ImageView(mContext);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Stays -1 for any direction outside the listed cases. The ImageView is then returned
            // with no image, layout params or padding.
            int imageDrawableResId = -1;
            switch (direction)
            {
                case 0: // up
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_up;
                    layoutParams.width = mItemDimensions.directionVerticalWidth;
                    break;
                case 1: // left
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_left;
                    layoutParams.width = mItemDimensions.directionHorizontalWidth;
                    break;
                case 2: // right
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_right;
                    layoutParams.width = mItemDimensions.directionHorizontalWidth;
                    break;
                case 3: // down
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_down;
                    layoutParams.width = mItemDimensions.directionVerticalWidth;
                    break;
                case 4: // horizontal
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_horizontal;
                    layoutParams.width = mItemDimensions.directionHorizontalWidth;
                    break;
                case 5: // vertical
                    imageDrawableResId = R.drawable.gamepad_mapping_direction_vertical;
                    layoutParams.width = mItemDimensions.directionVerticalWidth;
                    break;
            }

            // Up, down and vertical arrows get directionVerticalWidth; left, right and horizontal
            // arrows get directionHorizontalWidth. All are centered with controlPadding on the
            // right.
            if (imageDrawableResId != -1)
            {
                layoutParams.gravity = Gravity.CENTER;
                inputDirectionImageView.setLayoutParams(layoutParams);
                inputDirectionImageView.setImageResource(imageDrawableResId);
                inputDirectionImageView.setPadding(0, 0, mItemDimensions.controlPadding, 0);
            }

            return inputDirectionImageView;
        }

        @NonNull
        private View createInputView(boolean isSeparator, @Nullable String name, boolean isButton)
        {
            View inputView;
            // 0 means no image: no provider is set, the name is null (always so for separators),
            // or the provider returned 0. In that case the input is drawn as text.
            final int drawable = (mResourceDescriptor != null && name != null) ? mResourceDescriptor.getResourceForButton(name) : 0;

            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Only text views get a direction arrow in the callers, so an input drawn as an image
            // shows no arrow.
            if (drawable == 0)
            {
                TextView buttonTextView = new TextView(mContext);
                inputView = buttonTextView;
                buttonTextView.setTextColor(ContextCompat.getColor(mContext, R.color.gamepad_mapping_item_text_color));
                buttonTextView.setGravity(Gravity.CENTER);
                FontUtils.applyFont(mContext, buttonTextView);

                if (isSeparator)
                {
                    layoutParams.width = mItemDimensions.separatorWidth;
                    buttonTextView.setText("" + '+'); //NON-NLS
                    buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemDimensions.separatorTextSize);
                }
                else
                {
                    buttonTextView.setMinimumWidth(mItemDimensions.controlMinWidth);
                    buttonTextView.setText(name);

                    // Define background according to the number of characters for buttons
                    if (isButton)
                    {
                        // A null name falls into the circle branch.
                        if (name != null && name.length() > NB_LETTERS_MAX_FOR_CIRCLE_BACKGROUND)
                        {
                            buttonTextView.setBackgroundResource(R.drawable.item_mapping_button_control_rectangle_background);
                        }
                        else
                        {
                            buttonTextView.setBackgroundResource(R.drawable.item_mapping_button_control_circle_background);
                        }
                    }

                    buttonTextView.setPadding(
                            mItemDimensions.controlPadding, mItemDimensions.controlPadding,
                            mItemDimensions.controlPadding, mItemDimensions.controlPadding);
                }
                buttonTextView.setLayoutParams(layoutParams);
            }
            else
            {
                ImageView imageView = new ImageView(mContext);
                inputView = imageView;
                imageView.setImageResource(drawable);

                // An image chip is a fixed square with controlMinWidth on each side, unlike text
                // chips, which can grow past that width.
                TableRow.LayoutParams imageLayoutParams = new TableRow.LayoutParams(mItemDimensions.controlMinWidth, mItemDimensions.controlMinWidth);
                imageLayoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(imageLayoutParams);
            }
            return inputView;
        }
    }

    /**
     * Pixel sizes for the rows, read once per adapter from dimension resources and shared by all
     * holders.
     */
    private static class ItemDimensions
    {
        public final int controlPadding;
        public final int controlRowMargin;
        public final int controlRowBigMargin;
        public final int separatorWidth;
        public final int controlMinWidth;

        public final int separatorTextSize;

        public final int directionHorizontalWidth;
        public final int directionVerticalWidth;

        public ItemDimensions(@NonNull Resources resources)
        {
            // getDimension returns pixels as a float, and the cast drops the fraction, so 12.7 px
            // becomes 12.
            controlPadding = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_button_padding);
            controlRowMargin = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_row_margin);
            controlRowBigMargin = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_row_big_margin);
            separatorWidth = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_separator_width);
            controlMinWidth = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_button_width);
            separatorTextSize = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_separator_text_size);
            directionHorizontalWidth = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_direction_horizontal_width);
            directionVerticalWidth = (int) resources.getDimension(R.dimen.gamepad_mapping_item_control_direction_vertical_width);
        }
    }
}
