/*
 * Builds the home screen: a rounded ad banner, a grid of category menus, a horizontal strip of
 * recommended stores, and a product list that switches between hot products and followed products.
 * onAttach reads the user token before onActivityCreated calls initView, which wires every click
 * listener and then sends four GET requests through HttpRequestUtils with baseHandler. Each reply
 * comes back to successCallBack, which picks a branch by comparing the tag with the request path,
 * parses the JSON with Gson into one of the backing lists and refreshes the matching view. The
 * lists are handed to the adapters by reference, so they are cleared and refilled in place rather
 * than replaced. HotProductList is shared by both product tabs, and whichever reply arrives last
 * decides what the list shows.
 */
package com.raltetor.price.terminal.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.BaseFragment;
import com.raltetor.price.terminal.FragmentCallListener;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.Model.AdsInfo;
import com.raltetor.price.terminal.Model.HotProducts;
import com.raltetor.price.terminal.Model.MenusInfo;
import com.raltetor.price.terminal.Model.StoreInfos;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.views.MyGridView;
import com.raltetor.price.terminal.views.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements RecyclerViewOnItemClickListener {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they may only be used between those two calls.
     */
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.home_gridview)
    MyGridView homeGridview;
    @BindView(R.id.cover_recycler)
    RecyclerView coverRecycler;
    @BindView(R.id.rl_mid_ads)
    RelativeLayout rlMidAds;
    @BindView(R.id.list_product)
    MyListView listProducts;
    @BindView(R.id.rb_hot)
    RadioButton rbHot;
    @BindView(R.id.rb_concern)
    RadioButton rbConcern;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    /**
     * Kept so onDestroyView can release the view references taken in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    /**
     * Ad records in banner order; a banner click uses its position as an index here, so this list
     * must stay in step with ImgUrls.
     */
    private ArrayList<AdsInfo> TopImgs = new ArrayList<>();
    /**
     * Image URLs rebuilt from TopImgs by initTopBanner, one per ad, in the same order.
     */
    private ArrayList<String> ImgUrls = new ArrayList<>();
    /**
     * Shared with menusAdapter; the grid click handler indexes it by the clicked position.
     */
    private ArrayList<MenusInfo> MenusList = new ArrayList<>();
    private MenusAdapter menusAdapter;
    /**
     * Shared with HomeRecyclerAdapter; store clicks index it by position.
     */
    private ArrayList<StoreInfos> StoreLists = new ArrayList<>();
    /**
     * Holds the rows of whichever tab loaded last, because both the hot and the followed replies
     * overwrite it; hotProductAdapter and the list click handler read it.
     */
    private ArrayList<HotProducts> HotProductList = new ArrayList<>();
    private HotProductAdapter hotProductAdapter;//热门推荐adapter
    /**
     * Read once in onAttach and sent with every request below.
     */
    private String token;
    private Context mContext;
    /**
     * The hosting activity, cast in initView; it receives the tab-switch request when a menu
     * points at MainActivity.
     */
    private FragmentCallListener callListener;
    /**
     * Replaced by a new instance each time the store list arrives.
     */
    private HomeRecyclerAdapter homeRecyclerAdapter;

    @Override
    protected void preLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here, not in onCreateView, because initView needs both the bound views and
        // getActivity for the listener cast.
        initView();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is stored and then used for the adapters, the requests and the
        // navigation helpers.
        mContext = activity.getApplicationContext();
        SharedPreferenceUtils util = SharedPreferenceUtils.getInstance(mContext);
        token = util.getUserToken();
    }

    private void initView() {
        // Each banner page receives one URL string from ImgUrls and loads it stretched to fill the
        // page.
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(HomeFragment.this.getActivity())
                        .load(model)
                        .apply(CommonUtils.getRequestOptions())
                        .into(itemView);
            }
        });
        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The position can index TopImgs directly because initTopBanner builds ImgUrls
                // from TopImgs in the same order.
                final AdsInfo adsinfo = TopImgs.get(position);
                // AdType 0 opens the ad detail page, keyed by the ad id; any other type opens the
                // ad's own link.
                if (adsinfo.getAdType() == 0) {
                    //跳转专区详情
                    RequestParams param = new RequestParams();
                    param.put("AdsId", "" + adsinfo.getId());

                    CommonUtils.goToMiste(mContext, "Ad/AdDetail", param);
                } else {
                    // 地址链接
                    CommonUtils.goToMisteLink(mContext, adsinfo.getAdLink());
                }
            }
        });
        // Outline with 30-pixel corner radius; setClipToOutline on the next line makes the banner
        // content follow these rounded corners.
        bannerGuideContent.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30f);
            }
        });
        bannerGuideContent.setClipToOutline(true);
        // The adapters are created over the still-empty shared lists, so the grid and product list
        // draw nothing until their replies arrive.
        menusAdapter = new MenusAdapter(mContext, MenusList);
        homeGridview.setAdapter(menusAdapter);

        hotProductAdapter = new HotProductAdapter(mContext, HotProductList);
        listProducts.setAdapter(hotProductAdapter);

        listProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the product detail page as a SKU lookup with an empty cityId; the position
                // indexes HotProductList, which holds whichever tab is currently shown.
                RequestParams requestParams = new RequestParams();
                requestParams.put("cityId", "");
                requestParams.put("IsSku", true);
                requestParams.put("skuId", "" + HotProductList.get(position).getSkuId());

                CommonUtils.goToMiste(mContext, "Sort/ProductDetail", requestParams);
            }
        });
        homeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null when the menu entry has no Paras, and both redirect branches check
                // for that.
                Map<String, String> parameters = null;
                if (MenusList.get(position).getParas() != null) {
                    parameters = CommonUtils.getParams(MenusList.get(position).getParas());
                }


                // RedirectType 0 opens a web page: the entry's Link is appended to a fixed base,
                // and any parameters are added after "?" in the form RequestParams.toString
                // produces, e.g. {a=1} gives base + Link + "?a=1".
                if (MenusList.get(position).getRedirectType() == 0) {
                    //跳转外链
                    String linkUrl = "https://offer.example/" + MenusList.get(position).getLink();
                    if (parameters != null && parameters.size() > 0) {
                        RequestParams requestParams = new RequestParams();
                        for (String key : parameters.keySet()) {
                            requestParams.put(key, parameters.get(key));
                        }
                        linkUrl = linkUrl + "?" + requestParams;
                    }
                    Intent intent = new Intent();

                    intent.putExtra("url", linkUrl);
                    intent.setClass(getActivity(), AgentWebActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    //跳转本地界面
                    try {


                        // Other redirect types name a screen by fully qualified class name in
                        // AndroidLink; the parameters are copied as string extras.
                        Class appClass = Class.forName(MenusList.get(position).getAndroidLink());
                        Intent realIntent = new Intent();
                        if (parameters != null && parameters.size() > 0) {
                            for (String key : parameters.keySet()) {
                                realIntent.putExtra(key, parameters.get(key));
                            }
                        }
                        // When the target is MainActivity no new screen is started; the host is
                        // asked instead to switch tabs with code 1, and parameters may be null
                        // here.
                        if (appClass == MainActivity.class) {
                            //回调切换tab
                            callListener.transfermsg(1, parameters);
                        } else {
                            realIntent.setClass(getActivity(), appClass);
                            getActivity().startActivity(realIntent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CommonUtils.showToast(getActivity(), "配置错误，请联系管理员处理");
                    }
                }
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selected label grows to 24 and the other shrinks to 16, then that tab's data
                // is fetched into the shared HotProductList.
                switch (checkedId) {
                    case R.id.rb_concern:
                        rbHot.setTextSize(16);
                        rbConcern.setTextSize(24);
                        getMyConcern();
                        break;
                    case R.id.rb_hot:
                        rbConcern.setTextSize(16);
                        rbHot.setTextSize(24);
                        gethotProducts();
                        break;
                }
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.goToMiste(mContext, "Business/BusinessList",null);
            }
        });
        // Sets the hot label to its selected size, matching the hot products requested at the end
        // of this method.
        rbHot.setTextSize(24);

        // The cast throws ClassCastException if the host activity does not implement
        // FragmentCallListener.
        callListener = (FragmentCallListener) getActivity();
        // The four requests run together; only the banner request shows the loading dialog, and
        // successCallBack or failCallBack hides it when the first reply of any kind comes back.
        getTopBanners();
        getMenus();
        getHotStores();
        gethotProducts();
    }

    private void getTopBanners() {
        showLoadingDialog("加载中。。。");
        Map<String, String> params=new HashMap<String, String>();
        params.put("position","300");
        // successCallBack recognises the reply by this same path string.
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.express.example/api/v1/", "offer/ads/system",params, token, null);
    }

    private void getMenus() {
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.express.example/api/v1/", "offer/category/curr", null, token, null);
    }

    private void getHotStores() {
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.express.example/api/v1/", "offer/recommend_stores", null, token, null);
    }

    private void gethotProducts() {
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.express.example/api/v1/", "recommend_products", null, token, null);
    }

    private void getMyConcern() {
        // The followed-products reply is matched on this path and read from its top-level "List"
        // field.
        HttpRequestUtils.GetConcern(mContext, baseHandler, "https://api.express.example/api/v1/", "offer/focus_products/paged_list", token,  "1/20");
    }

    @Override
    public void successCallBack(String url_tag, String resultStr) {
        super.successCallBack(url_tag, resultStr);
        // Called for every reply, so the dialog opened in getTopBanners closes on whichever reply
        // arrives first.
        dismissLoadingDialog();

        if (url_tag.equals("offer/ads/system")) {
            //顶部广告位
            CommonUtils.DebugLog(getActivity(), "广告数据===" + resultStr);
            try {
                JSONObject object = new JSONObject(resultStr);
                String bannerDatas = object.getString("ReObj");
                // The list is cleared before parsing, so if Gson returns null the banner is
                // rebuilt with no images.
                TopImgs.clear();
                Gson gson = new Gson();
                ArrayList<AdsInfo> adslist = gson.fromJson(bannerDatas, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                if (adslist != null) TopImgs.addAll(adslist);
                // The banner reads ImgUrls, not TopImgs, so the URL list must be rebuilt after
                // every ad reply.
                initTopBanner();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url_tag.equals("offer/category/curr")) {
            //分类数据

            try {
                JSONObject object = new JSONObject(resultStr);
                // Categories sit one level deeper than the other replies, under ReObj.Navis.
                JSONObject jsonObject = object.getJSONObject("ReObj");
                String navis = jsonObject.getString("Navis");

                MenusList.clear();
                Gson gson = new Gson();
                ArrayList<MenusInfo> menuList = gson.fromJson(navis, new TypeToken<ArrayList<MenusInfo>>() {
                }.getType());

                if (menuList != null) MenusList.addAll(menuList);

                menusAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url_tag.equals("offer/recommend_stores")) {
//            热门推荐商户
            try {
                JSONObject object = new JSONObject(resultStr);
                String stores = object.getString("ReObj");
                StoreLists.clear();
                Gson gson = new Gson();
                ArrayList<StoreInfos> storeList = gson.fromJson(stores, new TypeToken<ArrayList<StoreInfos>>() {
                }.getType());
                if (storeList != null) StoreLists.addAll(storeList);
                // Store item widths depend on the store count when items are created, so a new
                // adapter and layout manager are built on each reply.
                initStoreBanner();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url_tag.equals("recommend_products")) {
            try {
                JSONObject object = new JSONObject(resultStr);
                String products = object.getString("ReObj");
                HotProductList.clear();
                Gson gson = new Gson();
                ArrayList<HotProducts> productList = gson.fromJson(products, new TypeToken<ArrayList<HotProducts>>() {
                }.getType());
                if (productList != null) HotProductList.addAll(productList);
                hotProductAdapter.notifyDataSetChanged();
                // With no rows the list is hidden and the empty panel shows a "no recommended
                // products" message; the followed branch below does the same with its own text.
                if (HotProductList.size() > 0) {
                    llOrderEmpty.setVisibility(View.GONE);
                    listProducts.setVisibility(View.VISIBLE);
                } else {
                    llOrderEmpty.setVisibility(View.VISIBLE);
                    listProducts.setVisibility(View.GONE);
                    tvNoData.setText("暂无推荐商品");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url_tag.equals("offer/focus_products/paged_list")) {
            CommonUtils.DebugLog(mContext, "我的关注==" + resultStr);
            try {
                JSONObject object = new JSONObject(resultStr);
                // Unlike the other replies, this one carries its rows in a top-level "List" field
                // rather than ReObj.
                String products = object.getString("List");
                HotProductList.clear();
                Gson gson = new Gson();
                ArrayList<HotProducts> productList = gson.fromJson(products, new TypeToken<ArrayList<HotProducts>>() {
                }.getType());
                if (productList != null) HotProductList.addAll(productList);
                hotProductAdapter.notifyDataSetChanged();
                if (HotProductList.size() > 0) {
                    llOrderEmpty.setVisibility(View.GONE);
                    listProducts.setVisibility(View.VISIBLE);
                } else {
                    llOrderEmpty.setVisibility(View.VISIBLE);
                    listProducts.setVisibility(View.GONE);
                    tvNoData.setText("您还没关注商品");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Any failed request shows its message as a toast; the lists are left unchanged, so views keep
     * their previous data.
     */
    @Override
    public void failCallBack(String url_tag, String errMsg, String httpCode) {
        super.failCallBack(url_tag, errMsg, httpCode);
        dismissLoadingDialog();
        CommonUtils.showToast(mContext, "" + errMsg);
        CommonUtils.DebugLog(mContext, "错误数据==" + errMsg);
    }

    /**
     * Autoplay turns on only with more than one image; with one ad, or none, the banner stays
     * still.
     */
    private void initTopBanner() {
        ImgUrls.clear();
        if (TopImgs.size() > 0) {
            for (int i = 0; i < TopImgs.size(); i++) {
                ImgUrls.add(TopImgs.get(i).getImage());
            }
        }
        if (ImgUrls.size() > 1) {
            bannerGuideContent.setAutoPlayAble(true);
        } else {
            bannerGuideContent.setAutoPlayAble(false);
        }
        // The second argument is null, so the pages carry no captions.
        bannerGuideContent.setData(ImgUrls, null);
    }

    private void initStoreBanner() {
        homeRecyclerAdapter = new HomeRecyclerAdapter(getActivity(), StoreLists);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecycler.setLayoutManager(manager);
        coverRecycler.setAdapter(homeRecyclerAdapter);
        homeRecyclerAdapter.notifyDataSetChanged();
        // The fragment itself handles store clicks through onRecyclerViewItemClick.
        homeRecyclerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * The position is the adapter's index into StoreLists, and it opens that store's detail page.
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {//推荐商户点击
        RequestParams params = new RequestParams();
        params.put("StoreId", "" + StoreLists.get(position).getStoreId());

        CommonUtils.goToMiste(mContext, "Business/BusinessDetail", params);
    }

}
