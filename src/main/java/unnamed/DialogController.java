/*
 * Holds the state of one dialog: the views found in an inflated layout, window settings (size,
 * gravity, dim, animation, offset) and listeners. Builder.apply drives it: it inflates or reuses
 * the root view, calls bindViews first so later setters have views to fill, then sets the title, a
 * list or content, and the buttons. It then turns each SizeMode into a pixel or LayoutParams size
 * and copies the remaining options and listeners across. The dialog is held only weakly and handed
 * to button and list-item callbacks, and every setter that fills a view does nothing when that
 * view was not found in the layout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zdialog.R;
import com.brivitro.framework.zdialog.ZTPDialogListAdapter;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class DialogController {

    /**
     * A weak reference keeps the controller from holding the dialog alive, so dialogRef.get()
     * passed to callbacks can be null once the dialog has been collected.
     */
    public WeakReference<ZDialog> dialogRef;
    public View rootView;
    public TextView titleView;
    public TextView contentText;
    public FrameLayout contentContainer;
    public LinearLayout bottomLayout;
    public Button negativeButton;
    public Button positiveButton;
    /**
     * One Point shared by every instance and overwritten on each getScreenHeight call, whereas
     * getScreenWidth allocates its own.
     */
    public static Point POINT = new Point();
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public float dimAmount;
    public int gravity;
    public int windowAnimations;
    public int offset;
    public ZDialog.OnBindChildViewListener onBindChildViewListener;
    public ZDialog.OnItemChildClickListener onItemChildClickListener;
    public ZDialog.OnShowListener onShowListener;
    public ZDialog.OnDismissListener onDismissListener;
    /**
     * Either a pixel size or LayoutParams.WRAP_CONTENT / MATCH_PARENT, as chosen by Builder.apply;
     * height follows the same rule.
     */
    public int width;
    public int height;

    //retrieve screen height
    public int getScreenHeight(Activity activity) {
        // Usable height is the display height minus the status bar, e.g. 1920 - 63 = 1857 px;
        // without a display the result is 0.
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            display.getSize(POINT);
            return POINT.y - getStatusBarHeight(activity);
        }
        return 0;
    }
    //retrieve screen width
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            display.getSize(outSize);
            return outSize.x;
        }
        return 0;
    }

    public int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's own "status_bar_height" dimension by name in the "android"
        // package and returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    public View getRootView() {
        return rootView;
    }


    /**
     * Shows the bottom bar and, when exactly one button is GONE, gives the other the single-button
     * background; if both are visible nothing changes, and if both are GONE the first branch
     * restyles the positive button.
     */
    public void adjustButtons() {
        if (negativeButton == null || positiveButton == null) {
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.GONE) {
            positiveButton.setBackgroundResource(R.drawable.bg_dialog_bottom_selector_only);
        } else if (positiveButton.getVisibility() == View.GONE) {
            negativeButton.setBackgroundResource(R.drawable.bg_dialog_bottom_selector_only);
        }
    }

    public DialogController(ZDialog dialog) {
        dialogRef = new WeakReference<>(dialog);
    }

    /**
     * Must run before the view setters; any id absent from the layout leaves its field null, which
     * turns the matching setter into a no-op.
     */
    public void bindViews(View root) {
        rootView = root;
        titleView = rootView.findViewById(R.id.dialog_title);
        contentText = rootView.findViewById(R.id.dialog_content);
        contentContainer = rootView.findViewById(R.id.dialog_content_view);
        bottomLayout = rootView.findViewById(R.id.dialog_bottom);
        negativeButton = rootView.findViewById(R.id.dialog_negative);
        positiveButton = rootView.findViewById(R.id.dialog_positive);
    }

    public void setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setContent(CharSequence message) {
        if (contentText != null) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(message);
            // ScrollingMovementMethod lets a message longer than the TextView scroll inside it.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * listView must contain rv_ztp_dialog_list; item taps are forwarded with the dialog and
     * position, and the listener field is read at tap time, so one set after this call still
     * receives clicks.
     */
    public void setListItems(View listView, CharSequence[] items) {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            RecyclerView mRecyclerView = listView.findViewById(R.id.rv_ztp_dialog_list);
            mRecyclerView.setAdapter(new ZTPDialogListAdapter(Arrays.asList(items), new ZTPDialogListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(dialogRef.get(), position);
                    }
                }
            }));
            contentContainer.addView(listView);
        }
    }

    public void setContentView(View view) {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.addView(view);
        }
    }

    /**
     * The click handler does not dismiss the dialog; the listener receives dialogRef.get() and
     * must do that itself, and a null listener makes the button inert.
     */
    public void setNegativeButton(CharSequence name, final ZDialog.DialogButtonListener listener) {
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(name);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogRef == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(dialogRef.get());
                    }
                }
            });
        }
    }

    /**
     * Same wiring as setNegativeButton, applied to the positive button.
     */
    public void setPositiveButton(CharSequence name, final ZDialog.DialogButtonListener listener) {
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(name);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogRef == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(dialogRef.get());
                    }
                }
            });
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setOnBindChildViewListener(ZDialog.OnBindChildViewListener listener) {
        this.onBindChildViewListener = listener;
    }

    public void setOnShowListener(ZDialog.OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void setOnDismissListener(ZDialog.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnItemChildClickListener(ZDialog.OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Collects options in public fields; apply copies them into a controller, mutating some of its
     * own fields along the way.
     */
    public static class Builder {
        public ZDialog.OnDismissListener onDismissListener;
        public ZDialog.OnItemChildClickListener onItemChildClickListener;
        public ZDialog.OnBindChildViewListener onBindChildViewListener;
        public ZDialog.OnShowListener onShowListener;
        public int layoutResId;
        public int contentLayoutResId;
        public int windowAnimations;
        public int gravity;
        public int width;
        public int height;
        public float widthRatio;
        public float heightRatio;
        public SizeMode widthMode;
        public SizeMode heightMode;
        public boolean cancelable;
        public boolean cancelOnTouchOutside;
        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeText;
        public CharSequence positiveText;
        public View view;
        public View customView;
        public CharSequence[] listItems;
        public int offset;
        public float dimAmount;
        public ZDialog.DialogButtonListener negativeListener;
        public ZDialog.DialogButtonListener positiveListener;
        @SuppressLint("WrongConstant")
        public Builder(Context context) {
            this.context = context;
            this.layoutResId = R.layout.ztp_dialog2_layout;
            this.inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            this.heightMode = SizeMode.PRRCENTAGE;
            this.heightRatio = 0.65f;
            this.widthMode = SizeMode.WRAP_CONTENT;
            this.widthRatio = 0.65f;
            this.cancelable = true;
            this.cancelOnTouchOutside = true;
            this.gravity = Gravity.CENTER;
            this.dimAmount = 0.5f;
        }

        /**
         * Order matters: bindViews must precede the content and button setters, and the height is
         * computed after the list branch because that branch can change heightRatio.
         */
        public void apply(DialogController dialogController) {
            //setup root view
            if (customView == null) {
                // Inflated with a null parent, so layout_* attributes on the root are not applied;
                // the result is stored, so a second apply reuses the same root view.
                customView = this.inflater.inflate(this.layoutResId, null);
            }
            dialogController.bindViews(customView);
            //setup title

            if (title != null) {
                dialogController.setTitle(title);
            }
            //setup view
            if (listItems != null) {
                // Content priority is list, then contentLayoutResId or view, then message. The
                // list forces heightRatio to 0.8, which affects only PRRCENTAGE height and
                // persists in the builder.
                heightRatio = 0.8f;
                // This local shadows the view field, so a list never touches the view set on the
                // builder.
                View view = this.inflater.inflate(R.layout.ztp_dialog2_list_layout, null);
                dialogController.setListItems(view, listItems);
            } else {
                // A positive contentLayoutResId replaces any view already assigned to the field.
                if (contentLayoutResId > 0) {
                    view = this.inflater.inflate(contentLayoutResId, null);
                }
                if (view != null) {
                    dialogController.setContentView(view);
                } else if (message != null) {
                    dialogController.setContent(message);
                }
            }
            //setup buttons
            if (positiveText != null) {
                dialogController.setPositiveButton(positiveText, positiveListener);
            }

            if (negativeText != null) {
                dialogController.setNegativeButton(negativeText, negativeListener);
            }

            //custom height
            if (heightMode == SizeMode.WRAP_CONTENT) {
                this.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (heightMode == SizeMode.MATCH_PARENT) {
                this.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                // context must be an Activity for this cast; e.g. 1857 * 0.65 = 1207.05, truncated
                // to 1207 px.
                this.height = (int)(dialogController.getScreenHeight((Activity) context) * heightRatio);
            }
            dialogController.setHeight(this.height);
            //custom width
            if (widthMode == SizeMode.WRAP_CONTENT) {
                this.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (widthMode == SizeMode.MATCH_PARENT) {
                this.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                // e.g. a 1080 px wide screen at 0.65 gives 702 px.
                this.width = (int)(dialogController.getScreenWidth((Activity) context) * widthRatio);
            }
            dialogController.setWidth(this.width);
            dialogController.setCancelable(cancelable);
            dialogController.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialogController.setDimAmount(dimAmount);
            dialogController.setGravity(gravity);
            dialogController.setWindowAnimations(windowAnimations);
            dialogController.setOffset(offset);
            dialogController.setOnShowListener(onShowListener);
            dialogController.setOnBindChildViewListener(onBindChildViewListener);
            dialogController.setOnDismissListener(onDismissListener);
            dialogController.setOnItemChildClickListener(onItemChildClickListener);

        }

        /**
         * Kept for the inflater and for the Activity casts in apply.
         */
        public final Context context;
        public final LayoutInflater inflater;



    }


}
