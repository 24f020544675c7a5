/*
 * Profile tab that shows the user name, uid, phone and head image from UserSession, or login hints
 * when there is no non-empty user name. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy; a LoginStatusEvent redraws the user info, and a DynamicInfoEvent
 * toggles the new-version badge. onCreateView inflates the layout and fills the views, and
 * onViewCreated then attaches listener classes, several of which read the package-private userName
 * and uid fields. A head photo picked in AddPhotosActivity returns through onActivityResult, where
 * the chosen file is uploaded.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.fjrl.R;
import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.MainApplication;
import com.eltevio.dgc.activity.basic.AppBaseFragment;
import com.eltevio.dgc.c.a.ImageUploader;
import com.eltevio.dgc.c.c.HeadImageCallback;
import com.eltevio.dgc.entity.event.DynamicInfoEvent;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.util.DrawableUtil;
import com.waychel.tools.http.HttpRequester;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.ConfirmDialog;
import com.waychel.tools.activity.AddPhotosActivity;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtils;

import de.greenrobot.event.EventBus;

public class MeFragment extends AppBaseFragment {

    private LinearLayout rootLayout;

    private ImageView headImage;

    private TextView nickText;

    private TextView uidText;

    private TextView phoneText;

    private Button logoutButton;

    private RelativeLayout infoLayout;

    private RelativeLayout personalBtn, cardBtn, historyBtn, aboutBtn, setBtn;

    private ImageView newAppImage;

    private ImageLoader imageLoader;

    /**
     * Package-private so the click listeners can read it; a null value sends those listeners to
     * the login screen.
     */
    String userName;

    /**
     * Session uid copied in refreshUserInfo; the listeners pass it as an extra to the activities
     * they open.
     */
    String uid;
    private String phone;
    private String headUrl;

    protected ImageLoader avatarLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so events arrive for the whole
        // fragment lifetime, including times when its view does not exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_me_new, container, false);
        // Tapping the empty background reposts the channel and login events through
        // RefreshClickListener, which makes this screen and other subscribers refresh.
        rootLayout.setOnClickListener(new RefreshClickListener(this));
        imageLoader = new ImageLoader(getActivity());
        avatarLoader = new ImageLoader(getActivity());

        // initViews needs rootLayout to be inflated first and fills the views at once, so
        // onViewCreated finds non-null views to attach listeners to.
        initViews();
        return rootLayout;
    }

    private void initViews() {
        //头像
        headImage = (ImageView) rootLayout.findViewById(R.id.touxiang);

        //用户名
        nickText = (TextView) rootLayout.findViewById(R.id.me_nick);

        //uid
        uidText = (TextView) rootLayout.findViewById(R.id.me_uid);

        //phone
        phoneText = (TextView) rootLayout.findViewById(R.id.me_phone);

        //登出
        logoutButton = (Button) rootLayout.findViewById(R.id.user_home_logout_btn);
        logoutButton.setBackgroundDrawable(DrawableUtil.getDrawable("oc_logout_btn_selector"));

        //info
        infoLayout = (RelativeLayout) rootLayout.findViewById(R.id.me_info);

        personalBtn = (RelativeLayout) rootLayout.findViewById(R.id.me_personal_btn);
        cardBtn = (RelativeLayout) rootLayout.findViewById(R.id.me_card_btn);
        historyBtn = (RelativeLayout) rootLayout.findViewById(R.id.me_history_btn);
        aboutBtn = (RelativeLayout) rootLayout.findViewById(R.id.me_about_btn);
        setBtn = (RelativeLayout) rootLayout.findViewById(R.id.me_set_btn);
        newAppImage = (ImageView) rootLayout.findViewById(R.id.new_app_img);

        // The event handler is called directly so the new-version badge matches the stored version
        // codes before any event arrives.
        onEventMainThread(new DynamicInfoEvent());
        refreshUserInfo(true);


        // A stored phone is taken as a sign of a logged-in session, so the user info is fetched
        // from the server for that uid.
        if (UserSession.getInstance().getPhone() != null) {
            loadUserInfo(UserSession.getInstance().getUid());
        }
    }

    /**
     * Copies the four user fields from UserSession into this fragment and redraws. With a
     * non-empty user name it formats uid and phone into their string resources and shows the
     * logout label; otherwise it shows both login hints, clears the uid text, shows the login
     * label and resets the default head. Passing false for loadHead skips reloading the head
     * image.
     */
    public void refreshUserInfo(boolean loadHead) {
        //用户名
        userName = UserSession.getInstance().getUserName();
        uid = UserSession.getInstance().getUid();
        phone = UserSession.getInstance().getPhone();
        headUrl = UserSession.getInstance().getHeadUrl();

        if (userName != null && userName.length() > 0) {
            // An absent phone becomes an empty string so String.format does not print the word
            // null.
            userName = userName == null ? "" : userName;
            phone = phone == null ? "" : phone;

            nickText.setText(userName);
            uidText.setText("" + String.format(getString(R.string.oc_me_login_uid), uid));
            phoneText.setText("" + String.format(getString(R.string.oc_me_login_phone), phone));
            logoutButton.setText(getString(R.string.oc_me_logout));

            if (loadHead) {
                loadHeadImage(headUrl);
            }
        } else {
            UserSession.getInstance().getSession();
            nickText.setText(getString(R.string.oc_me_un_login_hint_one));
            phoneText.setText(getString(R.string.oc_me_un_login_hint_two));
            uidText.setText("");
            logoutButton.setText(getString(R.string.oc_me_login));

            headImage.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
        }
    }

    /**
     * An empty url or the value "0" gives the default head; any other value is joined with the
     * comm_cut_img_url resource into a full url for imageLoader.
     */
    private void loadHeadImage(String headImgUrl) {
        if (TextUtils.isEmpty(headImgUrl) || headImgUrl.equals("0")) {
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
        } else {
            String url = ImageUrls.getUrl(getFragmentContext(), R.string.comm_cut_img_url, headImgUrl);
            imageLoader.display(headImage, url);
        }
    }


    /**
     * Posts the uid to the user info url; UserInfoCallback receives this fragment and the uid to
     * handle the reply.
     */
    private void loadUserInfo(String uid) {
        HttpRequester apiClient = new HttpRequester();
        RequestParams requestParams = new RequestParams();
        // Sends phone_uid together with the flag all_info=not as one add call.
        requestParams.add("phone_uid", uid, "all_info", "not");
        String url = ImageUrls.getUrl(MainApplication.getContext(), R.string.get_user_info_url);
        UserInfoCallback callback = new UserInfoCallback(this, uid);
        apiClient.request(HttpRequest.HttpMethod.POST, url, requestParams, callback);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener holds this fragment and reads its fields at click time, so it sees the
        // values from the most recent refresh.
        logoutButton.setOnClickListener(new LogoutButtonClickListener(this));
        infoLayout.setOnClickListener(new PersonalClickListener(this));
        headImage.setOnClickListener(new HeadClickListener(this));
        personalBtn.setOnClickListener(new ActsClickListener(this));

        cardBtn.setOnClickListener(new CardClickListener(this));
        historyBtn.setOnClickListener(new HistoryClickListener(this));
        aboutBtn.setOnClickListener(new AboutClickListener(this));
        aboutBtn.setOnLongClickListener(new AboutLongClickListener(this));
        setBtn.setOnClickListener(new MeSettingClickListener(this));
        setBtn.setOnLongClickListener(new SetLongClickListener(this));
    }


    /**
     * Builds a ConfirmDialog whose confirm action is LogoutClickListener; the dialog itself is
     * passed in so the listener can dismiss it.
     */
    public void showLogoutDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmListener(new LogoutClickListener(this, dialog));
    }

    /**
     * Opens AddPhotosActivity in head-image mode with request code 1; the result comes back to
     * onActivityResult.
     */
    void pickAvatar() {
        Intent addIntent = new Intent();
        addIntent.setClass(getActivity(), AddPhotosActivity.class);
        addIntent.putExtra("add_head_img_action", 1);
        startActivityForResult(addIntent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws user info on every login change; for the register_event action it also fetches user
     * info from the server for the new session uid.
     */
    public void onEventMainThread(LoginStatusEvent event) {
        LogUtils.debug("-LoginStatusEvent" + event);
        refreshUserInfo(true);
        if (event.action != null && event.action.equals("register_event")) {
            LogUtils.debug("-LoginStatusEvent" + event.action);
            loadUserInfo(UserSession.getInstance().getUid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only request code 1 from pickAvatar combined with result code 79 carries a chosen head
        // photo; any other result is ignored.
        if ((requestCode == 1)
                && resultCode == 79) {
            // upload the head photo chosen in AddPhotosActivity
            String filePath = data.getStringExtra("chosen_head_photo_data");

            HeadImageCallback headImageCallback = new HeadImageCallback(getFragmentContext(), headImage);
            ImageUploader uploader = new ImageUploader(getActivity(), headImageCallback);
            uploader.upload(filePath, "user", false);
        }
    }

    /**
     * Shows the badge only when both stored version codes are positive and the remote one is
     * greater: local 12 with remote 13 shows it, while 13 with 13 or a remote of 0 hides it.
     * newAppImage is null-checked because this can run before initViews sets it, and any exception
     * is only printed.
     */
    public void onEventMainThread(DynamicInfoEvent event) {
        try {
            int versionCode = UserSession.getInstance().getAppVersion();
            int remoteCode = UserSession.getInstance().getRemoteAppVersion();

            LogUtils.debug("接收应用版本：" + remoteCode + " 应用版本：" + versionCode);
            if (versionCode > 0 && remoteCode > 0) {
                if (remoteCode > versionCode) {
                    if (newAppImage != null) {
                        newAppImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (newAppImage != null) {
                        newAppImage.setVisibility(View.GONE);
                    }
                }
            } else {

                if (newAppImage != null) {
                    newAppImage.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
