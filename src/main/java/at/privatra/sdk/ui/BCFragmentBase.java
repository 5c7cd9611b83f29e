package at.privatra.sdk.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sjl.util.Foreground;

import java.util.ArrayList;
import java.util.List;

public class BCFragmentBase extends Fragment {

    public TransitionListener transitionListener;

    /**
     * Call if you want to enlarge the clickable area of the close button. It will add a security margin in every direction.
     *
     * @param button   The ImageButton which has to be enlarged.
     * @param security The value which shall be added on every side of the button.
     */
    public void enlargeClickArea(final ImageButton button, final int security) {
        final View parent = (View) button.getParent();
        parent.post(new Runnable() {
            // Post in the parent's message queue to make sure the parent
            // lays out its children before we call getHitRect()
            public void run() {
                final Rect r = new Rect();
                button.getHitRect(r);
                r.top -= security;
                r.left -= security;
                r.bottom += security;
                r.right += security;
                parent.setTouchDelegate(new TouchDelegate(r, button));
            }
        });
    }

    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Checks if the current activity is visible, if called before onResume and after onPause this method will return false.
     * <p>
     * Hint: This is normally available for Activities but appears as missing in fragments.
     */
    public boolean isActivityActive() {
        boolean result = false;
        try {
            if (Foreground.get().isBackground()) {
                return false;
            }
        } catch (IllegalStateException e) {
            /* Do nothing */
        }
        // Create a list to store the current task stack
        try {
            List<String> taskList = new ArrayList<>();
            if (getActivity() != null) {
                // Get the activity manager object
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(Integer.MAX_VALUE);
                for (int i = 0; i < task.size(); i++) {
                    taskList.add(0, task.get(i).topActivity.getClassName());
                }
                result = taskList.contains(getActivity().getClass().getName());
            }
        } catch (IllegalStateException e) {
			/* Do nothing */
        }
        return result;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;

        if (nextAnim != 0) {
            a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (transitionListener != null) {
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        transitionListener.completed();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            return a;
        } else if (transitionListener != null) {
            transitionListener.completed();
        }
        return null;
    }

    public void setTransitionListener(TransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    public interface TransitionListener {
        void completed();
    }

    public void showAlert(int iconRes, String title, String message, String positiveTitle,
                          DialogInterface.OnClickListener positiveHandler, String negativeTitle,
                          DialogInterface.OnClickListener negativeHandler) {
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title);
            builder.setMessage(message);

            if (positiveTitle != null && !positiveTitle.isEmpty()) {
                builder.setPositiveButton(positiveTitle, positiveHandler);
            }
            if (negativeTitle != null && !negativeTitle.isEmpty()) {
                builder.setNegativeButton(negativeTitle, negativeHandler);
            }

            if (iconRes > 0) {
                builder.setIcon(iconRes);
            }

            builder.show();
        }
    }

}
