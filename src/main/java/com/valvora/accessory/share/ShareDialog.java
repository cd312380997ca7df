/*
 * Shows a framed-less share board dialog with share targets in a two-column grid. The nested
 * Builder collects share contents and handlers into a ShareRegistry. On build,
 * ShareItem.buildItems pairs them into items, which are handed to a new dialog through setItems.
 * When the view is created, those items feed a ShareAdapter whose clicks come back to onItemClick.
 * A tap checks that the target platform is installed, passes the item's handler and content to
 * ShareManager, and dismisses the dialog. Otherwise it shows a toast. The window is resized and
 * dimmed each time the dialog starts.
 */
package com.valvora.accessory.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvora.accessory.R;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.share.CircleShareContent;
import app.share.CircleShareHandler;
import app.share.ShareCallback;
import app.share.ShareContent;
import app.share.ShareHandler;
import app.share.ShareItem;
import app.share.SharePlatformChecker;
import app.share.ShareManager;
import app.share.ShareRegistry;
import app.share.WeChatShareContent;
import app.share.WeChatShareHandler;

import java.util.List;

public class ShareDialog extends DialogFragment implements SuperBaseAdapter.OnItemClickListener {

    /**
     * Must be set before onViewCreated runs, because the adapter is built from this list there.
     */
    public List<ShareItem> items;

    /**
     * Optional hook forwarded from onDismiss; onDetach drops it.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Created in onViewCreated; onItemClick reads the tapped item from its dataList.
     */
    public ShareAdapter adapter;

    /**
     * The arguments bundle stays empty, so the items do not travel through it and must be supplied
     * with setItems.
     */
    public static ShareDialog newInstance() {
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, when the dialog window already exists, so the size and dim set here
        // take effect each time the dialog comes back.
        applyWindowLayout();

    }

    /**
     * Width is the screen width minus 80dp, height a fixed 165dp, dim 0.55. For example, on a
     * 1080px-wide screen where 1dp is 3px, the width is 1080 - 240 = 840px and the height is
     * 495px.
     */
    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not showing as a dialog, so there is no
        // window to size.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.width = DisplayUtil.getInstance().getScreenWidth(getActivity())
                - DisplayUtil.getInstance().dip2px(getActivity(), 80);
        layoutParams.height = DisplayUtil.getInstance().dip2px(getActivity(), 165);
        layoutParams.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position indexes the adapter's list, which is the same list given through setItems.
        ShareItem item = adapter.dataList.get(position);
        boolean isInstalled = SharePlatformChecker.getInstance().isInstalled(getContext(), item.content.platform);
        if (isInstalled) {
            // The dialog closes only after a share has been started. dismissAllowingStateLoss
            // avoids the exception a normal dismiss throws once the activity state has been saved.
            ShareManager.getInstance().share(item.handler, item.content);
            dismissAllowingStateLoss();
        } else {
            // The dialog stays open so the user can pick another target.
            Util.showToast(getContext(), "未安装微信");
        }
    }


    /**
     * Gathers contents and handlers in one ShareRegistry; each add method returns this for
     * chaining.
     */
    public static class Builder {
        public final ShareRegistry options;

        public Builder(Context context) {
            options = new ShareRegistry(context);
        }

        /**
         * Appends in argument order after anything already added.
         */
        public Builder addItems(ShareContent... contents) {
            for (int index = 0; index < contents.length; index++) {
                options.contents.add(contents[index]);
            }
            return this;
        }


        /**
         * Appends handlers in argument order, the same way addItems does for contents.
         */
        public Builder addEntries(ShareHandler... handlers) {
            for (int index = 0; index < handlers.length; index++) {
                options.handlers.add(handlers[index]);
            }
            return this;
        }

        /**
         * Each call makes a new dialog from the lists as they stand now. Calling build twice gives
         * two dialogs with the same items.
         */
        public ShareDialog build() {
            ShareDialog shareDialog = ShareDialog.newInstance();
            List<ShareItem> items = ShareItem.buildItems(options.handlers, options.contents);
            shareDialog.setItems(items);
            return shareDialog;
        }

        public Context getContext() {
            return options.context;
        }


        /**
         * Adds two contents for the same page: first the WeChat content, then the Circle content,
         * both built with the same text, URL and content builder.
         */
        public Builder addWebPage(String title, String desc, String webpageUrl, ShareContent.ShareContentBuilder contentBuilder) {
            options.contents.add(WeChatShareContent.create(options.context,
                    WeChatShareContent.WeChatShareContentType.WEBPAGE,
                    title, desc, webpageUrl, contentBuilder));
            options.contents.add(CircleShareContent.create(options.context,
                    CircleShareContent.CircleShareContentType.WEBPAGE,
                    title, desc, webpageUrl, contentBuilder));
            return this;
        }


        /**
         * Adds two handlers that share one callback, in the same WeChat-then-Circle order that
         * addWebPage uses for contents.
         */
        public Builder addShareCallback(ShareCallback shareCallback) {
            options.handlers.add(new WeChatShareHandler(options.context, shareCallback));
            options.handlers.add(new CircleShareHandler(options.context, shareCallback));
            return this;
        }


        /**
         * Tags the fragment with the activity's simple class name. If showing throws, the trace is
         * printed and the unshown dialog is still returned.
         */
        public ShareDialog show(FragmentActivity activity) {
            ShareDialog shareDialog = build();
            try {
                shareDialog.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return shareDialog;
        }
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while dropping the frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the view itself.
        return inflater.inflate(R.layout.share_board, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no caller listener after it leaves its activity.
        dismissListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base handling, and only if a listener was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SuperRecyclerView shareBoard = view.findViewById(R.id.rcy_view);
        // Two fixed columns. Refresh and load-more are turned off because the list is complete
        // when the dialog opens.
        shareBoard.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        shareBoard.setRefreshEnabled(false);
        shareBoard.setLoadMoreEnabled(false);

        adapter = new ShareAdapter(getActivity(), items);

        // The dialog itself receives clicks, so onItemClick runs for each tapped cell.
        adapter.setOnItemClickListener(this);
        shareBoard.setAdapter(adapter);

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
