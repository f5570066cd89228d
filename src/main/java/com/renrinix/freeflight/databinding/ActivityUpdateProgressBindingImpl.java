/*
 * Keeps the update-progress screen's views in step with one observed UpdateProgressModel.
 * setViewModel and model change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, calls only the getters whose
 * bits are set, and writes the results into the views. In onChangeViewModel each model field id
 * maps to its own bit; bit 1 marks a new model and bit 4194304 is set by invalidateAll. Every
 * update mask contains both of those bits, so either one refreshes every view.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.OnboardUiModel;
import com.renrinix.freeflight.ui.update.UpdateProgressModel;
import com.renrinix.freeflight.update.view.CircularSlider;

public class ActivityUpdateProgressBindingImpl extends ActivityUpdateProgressBinding {
    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id; these are slots
     * 18 to 25, and the views in slots 0 to 17 are the bound ones.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * One bit per pending change. It is only read or written inside synchronized(this), because
     * change callbacks may arrive while executeBindings is running.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.txtTitle, 18);
        sViewsWithIds.put(R.id.guideline4, 19);
        sViewsWithIds.put(R.id.guideline5, 20);
        sViewsWithIds.put(R.id.imgFrame1, 21);
        sViewsWithIds.put(R.id.imgFrame2, 22);
        sViewsWithIds.put(R.id.imgFrame3, 23);
        sViewsWithIds.put(R.id.imgFrame4, 24);
        sViewsWithIds.put(R.id.textView2, 25);
    }

    public ActivityUpdateProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 26 slots, one for each index 0 to 25 used by the private constructor's casts;
        // a mismatch would leave a field null or throw on the cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private ActivityUpdateProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indices must match the layout's slot numbering; for example, slot 0 is the
        // root ConstraintLayout and slot 17 is the slider.
        super(bindingComponent, root, 1, (Guideline)bindings[19], (Guideline)bindings[20], (ImageView)bindings[1], (ImageView)bindings[10], (ImageView)bindings[11], (ImageView)bindings[15], (ImageView)bindings[3], (ImageView)bindings[21], (ImageView)bindings[22], (ImageView)bindings[23], (ImageView)bindings[24], (ProgressBar)bindings[12], (ProgressBar)bindings[13], (ProgressBar)bindings[14], (ConstraintLayout)bindings[0], (CircularSlider)bindings[17], (TextView)bindings[25], (TextView)bindings[8], (TextView)bindings[7], (TextView)bindings[9], (TextView)bindings[4], (TextView)bindings[6], (TextView)bindings[5], (TextView)bindings[18], (TextView)bindings[2], (TextView)bindings[16]);
        this.mDirtyFlags = -1L;
        // Clears the tags on the 18 bound views (slots 0 to 17) now that mapping has located them,
        // so the tags do not linger on the views.
        this.imgBack.setTag((Object)null);
        this.imgCheckStep1.setTag((Object)null);
        this.imgCheckStep2.setTag((Object)null);
        this.imgCheckStep3.setTag((Object)null);
        this.imgDrone.setTag((Object)null);
        this.pbStep1.setTag((Object)null);
        this.pbStep2.setTag((Object)null);
        this.pbStep3.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
        this.sliderUpdateProgress.setTag((Object)null);
        this.txtAdviceMessage.setTag((Object)null);
        this.txtAdviceTitle.setTag((Object)null);
        this.txtFinishMessage.setTag((Object)null);
        this.txtFirstStep.setTag((Object)null);
        this.txtSecondStep.setTag((Object)null);
        this.txtThirdStep.setTag((Object)null);
        this.txtTitleMessage.setTag((Object)null);
        this.txtUpdateProgress.setTag((Object)null);
        this.setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the views are filled
        // even before any model is set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns the flags instead of OR-ing them: bit 4194304 alone is in every update mask,
            // so it forces a full refresh on its own.
            this.mDirtyFlags = 4194304L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; the flags return to 0 only
            // after executeBindings clears them.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 126 is accepted; it is routed to setViewModel, and any other id leaves
        // the binding unchanged and reports false.
        if (126 == variableId) {
            this.setViewModel((UpdateProgressModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable UpdateProgressModel ViewModel) {
        // Moves change-callback registration for local field 0 to the new model, so later property
        // changes on it reach onFieldChange and changes on the old model stop arriving.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 is in every mask of executeBindings, so replacing the model refreshes every
            // view, including the case where the new model is null.
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id that setVariable accepts, so observers of this binding learn the model
        // was swapped.
        this.notifyPropertyChanged(126);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only registered observable, which matches the localFieldCount of 1; a
     * true result tells the base class the change needs a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeViewModel((UpdateProgressModel)object, fieldId);
        default:
            return false;
        }
    }

    /**
     * Converts a model property id into its dirty bit. For example, id 25 sets 2097152, and the
     * slider's mask 6291457 = 4194304 + 2097152 + 1, so only the slider value is recomputed. Id 0
     * sets bit 1, which refreshes every view. Unknown ids return false and trigger nothing.
     */
    private boolean onChangeViewModel(UpdateProgressModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == 4) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else if (fieldId == 159) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else if (fieldId == 121) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else if (fieldId == 70) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else if (fieldId == 68) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        } else if (fieldId == 139) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else if (fieldId == 84) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        } else if (fieldId == 22) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        } else if (fieldId == 30) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        } else if (fieldId == 106) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
                return true;
            }
        } else if (fieldId == 164) {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
                return true;
            }
        } else if (fieldId == 73) {
            synchronized(this) {
                this.mDirtyFlags |= 4096L;
                return true;
            }
        } else if (fieldId == 133) {
            synchronized(this) {
                this.mDirtyFlags |= 8192L;
                return true;
            }
        } else if (fieldId == 21) {
            synchronized(this) {
                this.mDirtyFlags |= 16384L;
                return true;
            }
        } else if (fieldId == 103) {
            synchronized(this) {
                this.mDirtyFlags |= 32768L;
                return true;
            }
        } else if (fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 65536L;
                return true;
            }
        } else if (fieldId == 176) {
            synchronized(this) {
                this.mDirtyFlags |= 131072L;
                return true;
            }
        } else if (fieldId == 109) {
            synchronized(this) {
                this.mDirtyFlags |= 262144L;
                return true;
            }
        } else if (fieldId == 64) {
            synchronized(this) {
                this.mDirtyFlags |= 524288L;
                return true;
            }
        } else if (fieldId == 129) {
            synchronized(this) {
                this.mDirtyFlags |= 1048576L;
                return true;
            }
        } else if (fieldId == 25) {
            synchronized(this) {
                this.mDirtyFlags |= 2097152L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are read and zeroed under the lock, so a change arriving after this point sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read once so the whole pass uses the same model, even if setViewModel runs concurrently.
        // When it is null every value keeps its default: 0, null or false.
        UpdateProgressModel viewModel = this.mViewModel;
        int viewModelDrone = 0;
        int viewModelThirdStepColor = 0;
        int viewModelBackVisibility = 0;
        String viewModelSecondStep = null;
        int viewModelThirdStepProgressVisible = 0;
        float viewModelUpdateProgress = 0.0F;
        String viewModelUpdateProgressText = null;
        int viewModelFirstStepColor = 0;
        String viewModelAdviceMessage = null;
        int viewModelSecondStepColor = 0;
        int thirdStepCheckVisibility = 0;
        int firstStepCheckVisibility = 0;
        int adviceMessageVisibility = 0;
        int finishMessageVisibility = 0;
        String viewModelFirstStep = null;
        int viewModelSecondStepProgressVisible = 0;
        int secondStepCheckVisibility = 0;
        int viewModelFirstStepProgressVisible = 0;
        int adviceTitleVisibility = 0;
        String viewModelThirdStep = null;
        String viewModelTitleMessage = null;
        // 8388607 = 2^23 - 1 covers bits 1 through 4194304, so this skips all model reads when
        // nothing is dirty.
        if ((dirtyFlags & 8388607L) != 0L) {
            // 4194313 = 4194304 + 8 + 1: recomputed on a full refresh, a model swap, or a change
            // to field id 121.
            if ((dirtyFlags & 4194313L) != 0L && viewModel != null) {
                viewModelDrone = viewModel.getDrone();
            }

            if ((dirtyFlags & 4194433L) != 0L && viewModel != null) {
                viewModelThirdStepColor = viewModel.getThirdStepColor();
            }

            if ((dirtyFlags & 4194307L) != 0L && viewModel != null) {
                viewModelBackVisibility = viewModel.getBackVisibility();
            }

            if ((dirtyFlags & 4194561L) != 0L && viewModel != null) {
                viewModelSecondStep = viewModel.getSecondStep();
            }

            if ((dirtyFlags & 4456449L) != 0L && viewModel != null) {
                viewModelThirdStepProgressVisible = viewModel.getThirdStepProgressVisible();
            }

            if ((dirtyFlags & 6291457L) != 0L && viewModel != null) {
                viewModelUpdateProgress = viewModel.getUpdateProgress();
            }

            if ((dirtyFlags & 5242881L) != 0L && viewModel != null) {
                viewModelUpdateProgressText = viewModel.getUpdateProgressText();
            }

            if ((dirtyFlags & 4194337L) != 0L && viewModel != null) {
                viewModelFirstStepColor = viewModel.getFirstStepColor();
            }

            if ((dirtyFlags & 4196353L) != 0L && viewModel != null) {
                viewModelAdviceMessage = viewModel.getAdviceMessage();
            }

            if ((dirtyFlags & 4194817L) != 0L && viewModel != null) {
                viewModelSecondStepColor = viewModel.getSecondStepColor();
            }

            // 4718593 = 4194304 + 524288 + 1, tied to field id 64. The flag is turned into a
            // visibility value here because the model supplies a boolean, not a visibility
            // constant.
            if ((dirtyFlags & 4718593L) != 0L) {
                boolean thirdStepFinished = false;
                if (viewModel != null) {
                    thirdStepFinished = viewModel.isThirdStepFinished();
                }

                if (thirdStepFinished) {
                    dirtyFlags |= 4294967296L;
                } else {
                    dirtyFlags |= 2147483648L;
                }

                // Uses INVISIBLE (4), not GONE: the check image keeps its space in the layout
                // while the step is unfinished.
                thirdStepCheckVisibility = thirdStepFinished ? 0 : 4;
            }

            if ((dirtyFlags & 4210689L) != 0L) {
                boolean firstStepFinished = false;
                if (viewModel != null) {
                    firstStepFinished = viewModel.isFirstStepFinished();
                }

                if (firstStepFinished) {
                    dirtyFlags |= 268435456L;
                } else {
                    dirtyFlags |= 134217728L;
                }

                firstStepCheckVisibility = firstStepFinished ? 0 : 4;
            }

            if ((dirtyFlags & 4198401L) != 0L) {
                boolean adviceMessageVisible = false;
                if (viewModel != null) {
                    adviceMessageVisible = viewModel.isAdviceMessageVisibility();
                }

                if (adviceMessageVisible) {
                    dirtyFlags |= 17179869184L;
                } else {
                    dirtyFlags |= 8589934592L;
                }

                // Uses GONE (8): a hidden advice message takes no space, so neighbouring views can
                // move into its place.
                adviceMessageVisibility = adviceMessageVisible ? 0 : 8;
            }

            if ((dirtyFlags & 4202497L) != 0L) {
                boolean finalMessageVisible = false;
                if (viewModel != null) {
                    finalMessageVisible = viewModel.isFinalMessageVisibility();
                }

                if (finalMessageVisible) {
                    dirtyFlags |= 1073741824L;
                } else {
                    dirtyFlags |= 536870912L;
                }

                finishMessageVisibility = finalMessageVisible ? 0 : 8;
            }

            if ((dirtyFlags & 4194321L) != 0L && viewModel != null) {
                viewModelFirstStep = viewModel.getFirstStep();
            }

            if ((dirtyFlags & 4325377L) != 0L && viewModel != null) {
                viewModelSecondStepProgressVisible = viewModel.getSecondStepProgressVisible();
            }

            if ((dirtyFlags & 4227073L) != 0L) {
                boolean secondStepFinished = false;
                if (viewModel != null) {
                    secondStepFinished = viewModel.isSecondStepFinished();
                }

                if (secondStepFinished) {
                    dirtyFlags |= 16777216L;
                } else {
                    dirtyFlags |= 8388608L;
                }

                secondStepCheckVisibility = secondStepFinished ? 0 : 4;
            }

            if ((dirtyFlags & 4259841L) != 0L && viewModel != null) {
                viewModelFirstStepProgressVisible = viewModel.getFirstStepProgressVisible();
            }

            if ((dirtyFlags & 4195329L) != 0L) {
                boolean adviceTitleVisible = false;
                if (viewModel != null) {
                    adviceTitleVisible = viewModel.isAdviceTitleVisibility();
                }

                if (adviceTitleVisible) {
                    dirtyFlags |= 67108864L;
                } else {
                    dirtyFlags |= 33554432L;
                }

                adviceTitleVisibility = adviceTitleVisible ? 0 : 8;
            }

            if ((dirtyFlags & 4194369L) != 0L && viewModel != null) {
                viewModelThirdStep = viewModel.getThirdStep();
            }

            if ((dirtyFlags & 4194309L) != 0L && viewModel != null) {
                viewModelTitleMessage = viewModel.getTitleMessage();
            }
        }

        // Each view is updated only when its own mask matches. The same masks gate both the reads
        // above and these writes, so a value is never written without having been read in this
        // pass.
        if ((dirtyFlags & 4194307L) != 0L) {
            this.imgBack.setVisibility(viewModelBackVisibility);
        }

        if ((dirtyFlags & 4210689L) != 0L) {
            this.imgCheckStep1.setVisibility(firstStepCheckVisibility);
        }

        if ((dirtyFlags & 4227073L) != 0L) {
            this.imgCheckStep2.setVisibility(secondStepCheckVisibility);
        }

        if ((dirtyFlags & 4718593L) != 0L) {
            this.imgCheckStep3.setVisibility(thirdStepCheckVisibility);
        }

        if ((dirtyFlags & 4194313L) != 0L) {
            // The drone image goes through OnboardUiModel.setImageResource with the int from
            // getDrone, not through a direct ImageView call.
            OnboardUiModel.setImageResource(this.imgDrone, viewModelDrone);
        }

        if ((dirtyFlags & 4259841L) != 0L) {
            this.pbStep1.setVisibility(viewModelFirstStepProgressVisible);
        }

        if ((dirtyFlags & 4325377L) != 0L) {
            this.pbStep2.setVisibility(viewModelSecondStepProgressVisible);
        }

        if ((dirtyFlags & 4456449L) != 0L) {
            this.pbStep3.setVisibility(viewModelThirdStepProgressVisible);
        }

        if ((dirtyFlags & 6291457L) != 0L) {
            // With a null model this resets the slider to 0.0.
            this.sliderUpdateProgress.setValue(viewModelUpdateProgress);
        }

        if ((dirtyFlags & 4196353L) != 0L) {
            // TextViewBindingAdapter.setText is given null when the model is null.
            TextViewBindingAdapter.setText(this.txtAdviceMessage, viewModelAdviceMessage);
        }

        if ((dirtyFlags & 4198401L) != 0L) {
            this.txtAdviceMessage.setVisibility(adviceMessageVisibility);
        }

        if ((dirtyFlags & 4195329L) != 0L) {
            this.txtAdviceTitle.setVisibility(adviceTitleVisibility);
        }

        if ((dirtyFlags & 4202497L) != 0L) {
            this.txtFinishMessage.setVisibility(finishMessageVisibility);
        }

        if ((dirtyFlags & 4194321L) != 0L) {
            TextViewBindingAdapter.setText(this.txtFirstStep, viewModelFirstStep);
        }

        if ((dirtyFlags & 4194337L) != 0L) {
            this.txtFirstStep.setTextColor(viewModelFirstStepColor);
        }

        if ((dirtyFlags & 4194561L) != 0L) {
            TextViewBindingAdapter.setText(this.txtSecondStep, viewModelSecondStep);
        }

        if ((dirtyFlags & 4194817L) != 0L) {
            this.txtSecondStep.setTextColor(viewModelSecondStepColor);
        }

        if ((dirtyFlags & 4194369L) != 0L) {
            TextViewBindingAdapter.setText(this.txtThirdStep, viewModelThirdStep);
        }

        if ((dirtyFlags & 4194433L) != 0L) {
            this.txtThirdStep.setTextColor(viewModelThirdStepColor);
        }

        if ((dirtyFlags & 4194309L) != 0L) {
            TextViewBindingAdapter.setText(this.txtTitleMessage, viewModelTitleMessage);
        }

        if ((dirtyFlags & 5242881L) != 0L) {
            TextViewBindingAdapter.setText(this.txtUpdateProgress, viewModelUpdateProgressText);
        }

    }
}
