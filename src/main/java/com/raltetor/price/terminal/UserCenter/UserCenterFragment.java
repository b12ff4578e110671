/*
 * Builds the signed-in user's account page: it shows either a logged-out or a logged-in panel
 * depending on the stored token, fetches the user's profile, and fills in counts, avatar and store
 * status from the parsed result. Every click goes through one onClick, which lets only the login
 * button through while no token is held and otherwise opens an activity or a path through
 * CommonUtils.goToMiste. Offer upload runs showDialog, then the picture selector, then
 * onActivityResult, which uploads the picked image and appends its URL to imgs, then UploadOffer,
 * which posts the joined list. Server replies come back through successCallBack and failCallBack,
 * which compare the tag against the same path strings that were passed to HttpRequestUtils.
 */
package com.raltetor.price.terminal.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.BaseFragment;
import com.raltetor.price.terminal.Model.UserInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.DateUtils;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.ImageUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.utils.UploadCallback;
import com.raltetor.price.terminal.utils.UploadUtils;
import com.raltetor.price.terminal.views.MyDialog;
import com.raltetor.price.terminal.views.MyGridView;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that initView can register the fragment itself on every
 * clickable view. Implements DelImgListener so the upload grid adapter, which receives it through
 * setDelListener, can report removals through delimg.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, DelImgListener {


    /**
     * Logged-in panel. checkLogin keeps it and rlNoLogin mutually exclusive: when one is VISIBLE
     * the other is GONE.
     */
    @BindView(R.id.rl_login_after)
    RelativeLayout rlLoginAfter;


    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;

    @BindView(R.id.tv_recharge)
    TextView tvRecharge;


    @BindView(R.id.tv_creat_store)
    TextView tvCreatStore;


    @BindView(R.id.ll_my_img)
    LinearLayout llMyImg;

    @BindView(R.id.ll_my_offer)
    LinearLayout llMyOffer;


    @BindView(R.id.ll_my_store)
    LinearLayout llMyStore;


    @BindView(R.id.rl_jifen)
    RelativeLayout rlJifen;


    @BindView(R.id.rl_ziliao)
    RelativeLayout rlZiliao;


    @BindView(R.id.rl_praise)
    RelativeLayout rlPraise;


    @BindView(R.id.rl_customer_service)
    RelativeLayout rlCustomerService;

    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;

    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;


    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;

    @BindView(R.id.ll_add_offer)
    LinearLayout llAddOffer;

    @BindView(R.id.ll_sign)
    LinearLayout llSign;

    @BindView(R.id.ll_my_integral)
    LinearLayout llMyIntegral;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @BindView(R.id.tv_product)
    TextView tvProduct;

    @BindView(R.id.tv_store)
    TextView tvStoreNumber;

    @BindView(R.id.ll_focus_product)
    LinearLayout llFocusProduct;

    @BindView(R.id.ll_focus_store)
    LinearLayout llFocusStore;

    /**
     * imgState and tvState show the store's review or expiry status inside llState. Only
     * setUserData sets them.
     */
    @BindView(R.id.img_state)
    ImageView imgState;

    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.iv_store_image)
    ImageView ivStoreImage;

    @BindView(R.id.iv_user_image)
    ImageView ivUserImage;

    @BindView(R.id.ll_state)
    LinearLayout llState;

    /**
     * Visible whenever the user has no active, unexpired store. setUserData toggles it against
     * llCredit and rlTime.
     */
    @BindView(R.id.ll_no_store)
    LinearLayout llNoStore;

    @BindView(R.id.ll_has_store)
    LinearLayout llHasStore;
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.ll_credit)
    LinearLayout llCredit;
    @BindView(R.id.tv_customer_service_num)
    TextView tvCustomerServiceNum;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_login_mobile)
    TextView tvLoginMobile;
    /**
     * Shown only for an active store whose due date has not passed. Clicking it opens the store
     * settings page with the store id.
     */
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
   @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Not bound by ButterKnife. showDialog finds it inside the inflated upload dialog each time
     * that dialog is built.
     */
    private ImageView img_close;

    @BindView(R.id.rl_evaluate)
    RelativeLayout rlEvaluate;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.iv_biaoyang)
    ImageView ivBiaoyang;
    @BindView(R.id.iv_pinglun)
    ImageView ivPinglun;
    @BindView(R.id.iv_customer_service_next)
    ImageView ivCustomerServiceNext;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_right_integral)
    ImageView ivRightIntegral;
    @BindView(R.id.iv_customer_service)
    ImageView ivCustomerService;
    @BindView(R.id.iv_dongtai)
    ImageView ivDongtai;

    @BindView(R.id.rl_assets)
    RelativeLayout rlAssets;

    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.ll_store_order)
    LinearLayout llStoreOrder;



    /**
     * Application context taken in onAttach and used for preferences, toasts and navigation.
     * Dialogs and Glide are given getActivity() instead, because a dialog needs an activity
     * context.
     */
    private Context mContext;
    /**
     * Set in onCreateView. onHiddenChanged treats a non-null value as proof that the bound views
     * exist.
     */
    private View fragmentView;

    Unbinder unbinder;

    /**
     * Null until the first successful info response, then replaced by each later one. Store
     * actions check it before they read the store id.
     */
    private UserInfo userInfo;

    private View contentView;
    private MyGridView gridView;

    /**
     * Created in showDialog. The handler and delimg call it, so they depend on the dialog having
     * been opened at least once.
     */
    private UploadGridAdapter uploadGridAdapter;

    /**
     * URLs of the images uploaded for the current offer. The adapter is given this same list
     * instance, so adds and removes show up after notifyDataSetChanged. showDialog clears it, the
     * upload callback appends to it, delimg removes from it, and UploadOffer joins it.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    /**
     * Built at field initialisation with the looper of the creating thread. The upload callback
     * posts here instead of touching views directly. what 0 shows a failure toast and what 1
     * refreshes the image grid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    CommonUtils.showToast(getActivity(), "上传失败");
                    break;
                }
                case 1: {
                    uploadGridAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    private TextView tvSubmit;
    /**
     * Null until showDialog first runs. It is dismissed on upload success, on any request failure,
     * or by its close button.
     */
    private MyDialog uploadOfferDialog;
    private Dialog uploadImageDialog;
    /**
     * Cached login token; an empty value means logged out. It is re-read in onAttach and
     * checkLogin, and it is sent with both server requests.
     */
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment, container, false);

        // Binding has to happen here, before onActivityCreated calls initView, which dereferences
        // the bound fields.
        unbinder = ButterKnife.bind(this, view);
        fragmentView = view;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    /**
     * Reads the token at attach time so that onClick and getUserData have a value even before
     * checkLogin first runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
        token = SharedPreferenceUtils.getInstance(mContext).getUserToken();
    }

    /**
     * Nothing is loaded ahead of time here. Data is fetched in onResume and whenever the fragment
     * is shown again.
     */
    @Override
    protected void preLoad() {

    }


    /**
     * Called when a hide/show transaction changes this fragment. Coming back into view refreshes
     * the profile and the login panels, but only after the view has been created.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (fragmentView != null) {
            if (!hidden) {
                getUserData();
                checkLogin();
            }
        }
    }

    /**
     * Registers this fragment as the single click handler for every interactive view, then sets
     * the first login panel.
     */
    private void initView() {
        rlLoginAfter.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        llMyImg.setOnClickListener(this);
        llMyOffer.setOnClickListener(this);
        llMyStore.setOnClickListener(this);
        rlJifen.setOnClickListener(this);
        rlZiliao.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        rlCustomerService.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        llAddOffer.setOnClickListener(this);
        tvCreatStore.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llMyIntegral.setOnClickListener(this);
        llFocusProduct.setOnClickListener(this);
        llFocusStore.setOnClickListener(this);

        rlEvaluate.setOnClickListener(this);
        llCredit.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlAssets.setOnClickListener(this);
        llStoreOrder.setOnClickListener(this);
        checkLogin();
    }

    /**
     * Re-reads the token from preferences each time, so a login or logout done in another screen
     * shows up here on the next resume.
     */
    private void checkLogin() {
        token = SharedPreferenceUtils.getInstance(mContext).getUserToken();
        if (token.isEmpty()) {
            rlNoLogin.setVisibility(View.VISIBLE);
            rlLoginAfter.setVisibility(View.GONE);
        } else {

            rlNoLogin.setVisibility(View.GONE);
            rlLoginAfter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // With no token, every click except the login button only shows a toast asking the user to
        // log in. For example, tapping rl_jifen while logged out opens nothing.
        if((token.isEmpty() &&v.getId()!=R.id.tv_login)){
            CommonUtils.showToast(getActivity(),"请先登录");
        }else{


            switch (v.getId()) {
                // Logging in goes to a native activity, while most other entries open a path
                // through goToMiste.
                case R.id.tv_login:
                    Intent intentlogin = new Intent();
                    intentlogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentlogin);
                break;
                case R.id.tv_recharge: {
                    CommonUtils.goToMiste(mContext, "UserCenter/Recharge",null);
                    break;
                }
                case R.id.tv_creat_store: {
                    CommonUtils.goToMiste(mContext, "UserCenter/CreateStore",null);
                    break;
                }
                case R.id.ll_my_img: {
                    // userInfo is assigned only in the success callback of the info request.
                    // Store-dependent actions do nothing before it arrives and for users without a store.
                    if (userInfo != null && userInfo.getStore() != null) {
                        showDialog();
                    }
                    break;
                }
                // ll_my_offer and ll_my_store open the same OfferList path and differ only in the
                // type parameter: "0" for ll_my_offer and "1" for ll_my_store.
                case R.id.ll_my_offer: {
                    if (userInfo != null && userInfo.getStore() != null) {
                        RequestParams params = new RequestParams();
                        params.put("StoreId", userInfo.getStore().getStoreId());
                        params.put("type", "0");
                        CommonUtils.goToMiste(mContext, "OfferSheet/OfferList", params);
                    }
                    break;
                }
                case R.id.ll_my_store: {
                    if (userInfo != null && userInfo.getStore() != null) {
                        RequestParams params = new RequestParams();
                        params.put("StoreId", userInfo.getStore().getStoreId());
                        params.put("type", "1");
                        CommonUtils.goToMiste(mContext, "OfferSheet/OfferList", params);
                    }
                    break;
                }
                // Unlike the other store entries, this one puts the store id straight into the
                // path's query string instead of into RequestParams.
                case R.id.ll_credit: {
                        CommonUtils.goToMiste(mContext, "/Business/BusinessEvaluation?StoreId=" + userInfo.getStore().getStoreId(), null);
                    break;
                }
                case R.id.ll_add_offer: {
                    if(userInfo != null && userInfo.getStore() != null) {
                        RequestParams params=new RequestParams();
                        params.put("StoreId", userInfo.getStore().getStoreId());
                        CommonUtils.goToMiste(mContext, "OfferSheet/AddOffer",params);
                    }
                    break;
                }

                case R.id.rl_address:{
                    CommonUtils.goToMiste(mContext, "UserCenter/MyAddress",null);
                    break;
                }
                // rl_praise, ll_focus_product and ll_focus_store all open the same MyConcerns
                // page.
                case R.id.rl_praise:{
                    CommonUtils.goToMiste(mContext, "UserCenter/MyConcerns",null);
                    break;
                }
                case R.id.ll_focus_product: {
                    CommonUtils.goToMiste(mContext, "UserCenter/MyConcerns",null);
                    break;
                }
                case R.id.ll_focus_store: {
                    CommonUtils.goToMiste(mContext, "UserCenter/MyConcerns",null);
                    break;
                }
                //积分
                case R.id.ll_my_integral:
                // ll_my_integral falls through to this case, so both views open MyIntegral.
                case R.id.rl_jifen: {
                    CommonUtils.goToMiste(mContext, "Integral/MyIntegral",null);
                    break;
                }
                //签到
                case R.id.ll_sign:{
                        CommonUtils.goToMiste(mContext, "Integral/SignIn",null);
                    break;
                }
                case R.id.rl_time:{
                    if(userInfo != null && userInfo.getStore()!=null) {
                        RequestParams params = new RequestParams();
                        params.put("StoreId", userInfo.getStore().getStoreId());
                        CommonUtils.goToMiste(mContext, "UserCenter/StoreSet", params);
                    }
                    break;
                }
                case R.id.rl_ziliao:{
                        CommonUtils.goToMiste(mContext, "UserCenter/AccountSecurity",null);
                    break;
                }
                case R.id.rl_customer_service: {
                    CommonUtils.goToMiste(mContext, "UserCenter/Customer",null);
                    break;
                }
                // The mobile number is passed under the extra key spelled "moblie", so
                // SettingActivity has to read that exact key. An empty string is sent if no
                // profile has loaded yet.
                case R.id.rl_setting: {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SettingActivity.class);
                            intent.putExtra("moblie", userInfo != null ? userInfo.getMobile() : "");
                            startActivity(intent);


                    break;
                }
                case R.id.rl_help: {
                    CommonUtils.goToMiste(mContext, "Help/HelpList",null);
                    break;
                }
                case R.id.rl_evaluate: {
                        CommonUtils.goToMiste(mContext, "UserCenter/MyEvaluate",null);
                    break;
                }
                case R.id.rl_order:{
                    CommonUtils.goToMiste(mContext, "Order/Index",null);
                    break;
                }
                case R.id.rl_assets:{
                    CommonUtils.goToMiste(mContext, "Money/MyMoney",null);
                    break;
                }
                case R.id.ll_store_order:{
                    CommonUtils.goToMiste(mContext, "Order/ShopOrder",null);
                    break;
                }
                default:
                    break;

            }
        }

    }

    /**
     * Runs checkLogin before getUserData so that the fetch uses a freshly read token, for example
     * on return from LoginActivity after a successful login.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLogin();
        getUserData();
    }

    /**
     * Does nothing while logged out. Otherwise it shows a loading dialog and sends a GET with the
     * token; the reply arrives in successCallBack under the tag "offer/users/info".
     */
    private void getUserData() {
        if (token.isEmpty()) {
            return;
        }
        showLoadingDialog("正在加载。。");
        HttpRequestUtils.Get(mContext,baseHandler, "https://api.offerapp.example/api/v1/", "offer/users/info", null, token, null);

    }

    /**
     * Refuses to submit with no uploaded images and shows a toast instead.
     */
    private void UploadOffer() {
        if (imgs.size() <= 0) {
            CommonUtils.showToast(getActivity(), "请上传报价图片");
            return;
        }
        // The joined URL list is wrapped in one pair of double quotes so that the posted body is a
        // single JSON string. If the join yields a.jpg,b.jpg, the body is "a.jpg,b.jpg" with the
        // quotes included.
        String urls = "\"" + CommonUtils.arrayToStrWithComma(imgs) + "\"";
        showLoadingDialog( "正在上传报价信息");
        HttpRequestUtils.PostJSON(getActivity(), baseHandler, "https://api.offerapp.example/api/v1/", "offer/info/upload_offer", urls, token);
    }

    /**
     * Dismisses the loading dialog for every tag before branching, since both requests open it.
     */
    @Override
    public void successCallBack(String tag, String rs) {
        super.successCallBack(tag, rs);
        dismissLoadingDialog();
        if (tag.equals("offer/users/info")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(rs);
                // ReObj holds the user object. getString returns its JSON text, which Gson then
                // maps onto UserInfo.
                String data=jsonObject.getString("ReObj");
                Gson gson = new Gson();
                userInfo= gson.fromJson(data, UserInfo.class);
                setUserData();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (tag.equals("offer/info/upload_offer")) {
            // The image list is not cleared here; showDialog clears it the next time the dialog
            // opens.
            if (uploadOfferDialog != null && uploadOfferDialog.isShowing()) uploadOfferDialog.dismiss();
            CommonUtils.showToast(mContext, "上传成功");
        }
    }

    /**
     * Applies the same cleanup whichever request failed, including closing the upload dialog when
     * the info request is the one that failed, and shows the server's message.
     */
    @Override
    public void failCallBack(String tag, String errMsg, String httpCode) {
        super.failCallBack(tag, errMsg, httpCode);
        dismissLoadingDialog();
        if (uploadOfferDialog != null && uploadOfferDialog.isShowing()) uploadOfferDialog.dismiss();
        CommonUtils.showToast(mContext, errMsg);
    }

    /**
     * Requires a non-null userInfo and runs only right after a successful parse. The store branch
     * depends on the store state: no store, 1 (active), 0 (not created), 4 (under review) and 5
     * (refused). Any other state only hides the credit and time rows.
     */
    private void setUserData() {
        if (userInfo.getVipExpireTime() != null) {
            tvVipTime.setText(DateUtils.TimeStrFormat("yyyy-MM-dd", userInfo.getVipExpireTime()));
        }

        // Crops the avatar to a circle and shows the my placeholder while loading or when no logo
        // is given.
        Glide.with(getActivity()).load(userInfo.getLogo()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.my)).into(ivUserImage);

        tvLoginMobile.setText(userInfo.getMobile());
        tvLoginName.setText(userInfo.getCompanyName());

        // Appending "" turns the numeric values into text, because setText with an int would be
        // treated as a resource id.
        tvIntegral.setText(userInfo.getIntegral()+"");
       tvProduct.setText(userInfo.getFocusProducts()+"");
        tvStoreNumber.setText(userInfo.getFocusStores()+"");

        if (userInfo.getStore() != null) {

            // State 1 means an active store: the credit row replaces the no-store panel and the
            // store name and logo are shown.
            if (userInfo.getStore().getState() == 1) {
                llNoStore.setVisibility(View.GONE);
                llCredit.setVisibility(View.VISIBLE);
                tvCredit.setText(userInfo.getStore().getCreditScore() + "");
                tvStoreName.setText(userInfo.getStore().getStoreName() + "");
                Glide.with(getActivity()).load(userInfo.getStore().getLogo()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.load_error)).into(ivStoreImage);
                if (userInfo.getStore().getDueDate() != null) {
                    // Store has expired when today's date is not before the due date
                    if (!CommonUtils.compareDate(DateUtils.dateToStrFormat("yyyy-MM-dd",new Date()),userInfo.getStore().getDueDate())){

                        // An expired store goes back to the no-store panel, with the status text
                        // in gray and no create button or status icon.
                        llNoStore.setVisibility(View.VISIBLE);
                        llCredit.setVisibility(View.GONE);
                        tvTime.setText("");
                        rlTime.setVisibility(View.GONE);
                        llState.setVisibility(View.VISIBLE);
                        tvCreatStore.setVisibility(View.GONE);
                        imgState.setVisibility(View.GONE);
                        tvState.setText(Html.fromHtml("<font color=\"#6e6e6e\">店铺已过期<br/>请联系客服或管理员</font>"));
                    }else{
                        // A store that has not expired shows its due date reformatted as
                        // yyyy-MM-dd after a label, for example a due date displayed as
                        // 2030-01-31.
                        rlTime.setVisibility(View.VISIBLE);
                        llNoStore.setVisibility(View.GONE);
                        String time=DateUtils.TimeStrFormat("yyyy-MM-dd",userInfo.getStore().getDueDate());
                        String timeText="<font color=\"#919396\">有效期：</font>"+"<font color=\"#FEB754\">"+time+"</font>";
                        tvTime.setText(Html.fromHtml(timeText));
                    }
                }else{
                    // An active store with no due date just shows a fixed status text in the time
                    // view.
                    tvTime.setText("正常");
                }
            }else{
                // Any non-active state first resets to the no-store layout. The sub-branches below
                // then choose between the create button and the status panel.
                llNoStore.setVisibility(View.VISIBLE);
                llCredit.setVisibility(View.GONE);
                tvTime.setText("");
                rlTime.setVisibility(View.GONE);

                // State 0 means no store has been created yet, so only the create button is shown.
                if (userInfo.getStore().getState() == 0) {
                    tvCreatStore.setVisibility(View.VISIBLE);
                    tvCreatStore.setText("创建店铺");
                    llState.setVisibility(View.GONE);

                } else if (userInfo.getStore().getState() == 4) {
                    llState.setVisibility(View.VISIBLE);
                    tvCreatStore.setVisibility(View.GONE);
                    imgState.setBackgroundResource(R.mipmap.icon_waiting);
                    tvState.setText("店铺审核中");
                    tvState.setTextColor(getActivity().getResources().getColor(R.color.green_logo));
                } else if (userInfo.getStore().getState() == 5) {
                    llState.setVisibility(View.VISIBLE);
                    tvCreatStore.setVisibility(View.VISIBLE);
                    imgState.setBackgroundResource(R.mipmap.icon_refuse);
                    tvState.setTextColor(getActivity().getResources().getColor(R.color.gray));
                    if (userInfo.getExamineResult() != null) {
                        tvState.setText(userInfo.getExamineResult() + "");
                    } else {
                        tvState.setText("店铺审核未通过");
                    }
                    tvCreatStore.setText("再次创建");
                }
            }
        } else {
            // Without any store object, only the no-store panel remains visible.
            llCredit.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
            llNoStore.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Releases the ButterKnife bindings. After this, setUserData and checkLogin must not run,
     * because they write to the bound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds a new upload dialog on every call, so the grid, adapter and buttons belong only to
     * the latest dialog.
     */
    private void showDialog() {
        uploadOfferDialog = new MyDialog(getActivity(), R.style.GoodDialog);
        uploadOfferDialog.outDuration(100);
        uploadOfferDialog.inDuration(100);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The dialog is sized to half the display height; for example, a 1920 px tall display
        // gives a 960 px dialog.
        int height = wm.getDefaultDisplay().getHeight();
        uploadOfferDialog.heightParam(height / 2);

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_uploadoffer, null);
        gridView = contentView.findViewById(R.id.gv_gridview);
        tvSubmit = contentView.findViewById(R.id.tv_summit);
        img_close = contentView.findViewById(R.id.img_close);
        uploadOfferDialog.setContentView(contentView);
        uploadOfferDialog.setCanceledOnTouchOutside(true);
        // Clearing before creating the adapter makes every opening start with an empty offer, even
        // if the previous one was never submitted.
        imgs.clear();
        uploadGridAdapter = new UploadGridAdapter(mContext, imgs);
        gridView.setAdapter(uploadGridAdapter);
        uploadGridAdapter.setDelListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item after the last image is the "add picture" cell
                if (position == imgs.size()) {
                    // Request code 21 has to match the check in onActivityResult, or the picked
                    // image is ignored.
                    PictureSelector
                            .create(UserCenterFragment.this, 21)
                            .selectPicture(false);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadOffer();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadOfferDialog.dismiss();
            }
        });

        uploadOfferDialog.show();
    }


    /**
     * Handles the picture selector's result: it compresses the image if it can, uploads it, and
     * adds the returned URL to the offer grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果回调
        if (requestCode == 21) {
            // A null intent carries no picture, so nothing is uploaded.
            if (data != null) {
                //获取选择器返回的数据
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                File[] files = new File[1];
                String tempPath;
                // compressUpImage returns an empty string when it produces no compressed copy; in
                // that case the original path is uploaded instead.
                tempPath = ImageUtils.compressUpImage(pictureBean.getPath());
                if (tempPath.equals("")) {
                    tempPath = pictureBean.getPath();
                }
                File file = new File(tempPath);
                files[0] = file;
                // This progress dialog stays open until the upload callback fires, whether the
                // upload succeeded or failed.
                uploadImageDialog = CommonUtils.LoadingProcess(getActivity(),"正在上传图片");
                UploadUtils.UploadFile(getActivity(), files, new UploadCallback() {
                    @Override
                    public void setUrl(String url) {
                        uploadImageDialog.dismiss();
                        if (url != null && !url.equals("")) {
                            // Quotes in the returned URL are stripped before it is stored, because
                            // UploadOffer adds one pair around the whole joined list. For example, "x.jpg"
                            // with quotes becomes x.jpg.
                            imgs.add(url.replace("\"", ""));
                            // Success sends what 1 so that the handler refreshes the grid with the
                            // new URL.
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // An empty or null URL counts as failure and sends what 0, which makes
                            // the handler show a toast.
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                        }

                    }
                },"Offer");

            }

        }

    }

    /**
     * Removes the URL at the given position from the shared list and redraws the grid. Nothing
     * happens when the list is already empty.
     */
    @Override
    public void delimg(int position) {
        if(imgs.size()>0){
            imgs.remove(position);
            uploadGridAdapter.notifyDataSetChanged();
        }


    }
}
