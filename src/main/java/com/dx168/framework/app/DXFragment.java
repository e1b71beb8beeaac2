/*
 * Fragment base that runs attached ControllerHelpers alongside its own lifecycle, sends every
 * activity launch through ActivityCheckerManager, and tracks Rx subscribers so they are torn down
 * with the view. Helpers receive the fragment and run init in onActivityCreated, follow onResume
 * and onPause, and are destroyed in onDestroyView. onDestroyView also unsubscribes each tracked
 * subscriber and clears pending handler work. View lookups go through the root view set by
 * obtainContentView, and progress calls go to the host DXActivity.
 */
package com.dx168.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dx168.framework.activitychecker.ActivityCheckerManager;
import com.dx168.framework.dxrpc.DXSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

/**
 * <p>
 * Fragment基本逻辑
 * <p/>
 */

public class DXFragment extends Fragment implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    protected View mRootView;
    /**
     * Helpers added after onActivityCreated receive neither setFragment nor init from this class.
     */
    private List<ControllerHelper> controllerHelperList = new ArrayList<>();
    protected Handler mHandler = new Handler();
    private List<SubscriberWrapper> subscribers = new CopyOnWriteArrayList<>();// entries are removed while iterating

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so setFragment can read getActivity and cast it to
        // DXActivity.
        for (ControllerHelper controllerHelper : controllerHelperList) {
            controllerHelper.setFragment(this);
            controllerHelper.init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subclass hook runs before the helpers resume.
        onResumeOrHiddenChanged();
        for (ControllerHelper controllerHelper : controllerHelperList) {
            controllerHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ControllerHelper controllerHelper : controllerHelperList) {
            controllerHelper.onPause();
        }
    }

    public void onResumeOrHiddenChanged() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onResumeOrHiddenChanged();
    }

    /**
     * 给Fragment添加子布局
     */
    public View obtainContentView(int layoutId) {
        // Inflated without a parent; the returned view becomes the root that findViewById
        // searches.
        mRootView = View.inflate(getActivity(), layoutId, null);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public void showShortToast(String msg) {
        if (!TextUtils.isEmpty(msg) && getActivity()!=null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    public void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg) && getActivity()!=null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    /**
     * Needs a DXActivity host; when no activity is attached, getActivity is null and this throws.
     */
    public void showProgress() {
        ((DXActivity) getActivity()).showProgress();
    }

    public void hideProgress() {
        ((DXActivity) getActivity()).hideProgress();
    }

    public View findViewById(int id) {
        // mRootView is null until obtainContentView has run, so calls made before that throw.
        return mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    public void startActivity(Class<? extends Activity> clazz) {
        // Goes through the overridden startActivity, so launch checks apply here too.
        startActivity(new Intent(getActivity(), clazz));
    }

    public void startActivity(Class<? extends Activity> clazz, int requestCode) {
        // Goes through the overridden startActivityForResult, so the checker sees this request
        // code.
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // A request code of -1 marks a plain launch; when the manager returns true, it has taken
        // over the launch and the framework call is skipped.
        boolean intercept = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, -1);
        if (!intercept) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        boolean intercept = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, requestCode);
        if (!intercept) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void addControllerHelper(ControllerHelper controllerHelper) {
        controllerHelperList.add(controllerHelper);
    }

    public void removeControllerHelper(ControllerHelper controllerHelper) {
        controllerHelperList.remove(controllerHelper);
    }

    @Override
    public void onDestroyView() {
        // Helpers are torn down first, then subscribers, then this fragment's own handler, all
        // before super.
        for (ControllerHelper controllerHelper : controllerHelperList) {
            destroyControllerHelper(controllerHelper);
        }

        for (SubscriberWrapper wrapper : subscribers) {
            wrapper.subscriber.unsubscribe();
            Subscriber subscriber = wrapper.subscriber;
            subscriber.unsubscribe();
            if (subscriber instanceof DXSubscriber) {
                // A DXSubscriber may carry its own handler, whose queued callbacks are cleared so
                // nothing runs after the view is gone.
                Handler handler = ((DXSubscriber) subscriber).getHandler();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            // Removing inside the loop works because the copy-on-write list iterates over a
            // snapshot.
            subscribers.remove(wrapper);
        }

        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void destroyControllerHelper(ControllerHelper controllerHelper) {
        if (controllerHelper != null) {
            controllerHelper.onDestroy();
        }
    }

    public void hideKeyboard() {
        // Skipped when the window's soft input mode is exactly state-hidden, or when no view holds
        // focus, since the window token comes from the focused view.
        if (getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void addSubscriber(Subscriber subscriber, FragmentLifecycle unsubscribeOn) {
        // Locking makes pruning and appending a single step with respect to other addSubscriber
        // calls.
        synchronized (subscribers) {
            for (SubscriberWrapper wrapper : subscribers) {
                // Subscribers that are already unsubscribed are pruned on each add, so the list
                // does not grow with dead entries.
                if (wrapper.subscriber.isUnsubscribed()) {
                    subscribers.remove(wrapper);
                }
            }
            subscribers.add(new SubscriberWrapper(subscriber, unsubscribeOn));
        }
    }


    /**
     * Pairs a subscriber with the fragment lifecycle stage given for it.
     */
    private static class SubscriberWrapper {
        Subscriber subscriber;
        FragmentLifecycle unsubscribeOn;

        public SubscriberWrapper(Subscriber subscriber, FragmentLifecycle unsubscribeOn) {
            this.subscriber = subscriber;
            this.unsubscribeOn = unsubscribeOn;
        }
    }
}
