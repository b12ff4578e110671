/*
 * A cascading catalog picker: the user narrows a choice step by step through a left-hand list,
 * second-level category, brand, product, SKU and city, then opens a web listing for the chosen
 * SKU. The mode depends on the stored login's show type. Type 0 starts from categories and picks a
 * brand after the second-level category. Any other type, or no login, starts from brands, and the
 * brand fixes the category options. Each step sends a request whose response reaches
 * successCallBack by API name; the handler parses the list, auto-selects its first entry and
 * requests the next step. Popup pickers let the user change any level, and the Nodata methods
 * blank that level and every level below it.
 */
package com.raltetor.price.terminal.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.BaseFragment;
import com.raltetor.price.terminal.Model.BrandInfo;
import com.raltetor.price.terminal.Model.CateInfo;
import com.raltetor.price.terminal.Model.CityInfo;
import com.raltetor.price.terminal.Model.LoginInfo;
import com.raltetor.price.terminal.Model.ProductInfo;
import com.raltetor.price.terminal.Model.SkuInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.classify.AllBrandAdapter;
import com.raltetor.price.terminal.classify.AllCateAdapter;
import com.raltetor.price.terminal.classify.CityAdapter;
import com.raltetor.price.terminal.classify.ProductAdapter;
import com.raltetor.price.terminal.classify.RightBrandAdapter;
import com.raltetor.price.terminal.classify.RightCatesAdapter;
import com.raltetor.price.terminal.classify.SkuAdapter;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.ScreenUtil;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.views.MyGridView;
import com.raltetor.price.terminal.views.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the four selector rows and the search button.
 * Selection state is kept in fields so that the asynchronous HTTP callbacks can carry the chain
 * forward from wherever it stopped.
 */
public class SecondHandFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_category)
    MyListView lvCategory;
    @BindView(R.id.lv_brand)
    MyListView lvBrand;
    @BindView(R.id.tv_second_cate)
    TextView tvSecondCate;
    @BindView(R.id.rl_second_cate)
    RelativeLayout rlSecondCate;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R.id.tv_sku)
    TextView tvSku;
    @BindView(R.id.rl_sku)
    RelativeLayout rlSku;
    @BindView(R.id.city_gridview)
    MyGridView cityGridview;
    @BindView(R.id.btn_search)
    Button btnSearch;
    /**
     * Set in onCreateView and released in onDestroyView; the bound views are unusable outside that
     * span.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;

    /**
     * Stays null until the view is inflated, so onHiddenChanged can skip reloading before there is
     * a layout to fill.
     */
    private View fragmentView;
    /**
     * Application context taken in onAttach; used for adapters, requests and toasts rather than
     * the activity.
     */
    private Context mContext;
    /**
     * Replaced with a new window on every initPopupWindow call; the item listeners and the close
     * button dismiss whichever one is current.
     */
    private PopupWindow popupWindow;
    private MyListView skuList;
    private TextView tv_title;
    private ImageView img_close;
    /**
     * The chosen second-level category. Its id is sent to getBrandsByCate in category mode and to
     * getProducts in both modes.
     */
    private CateInfo SelectRightCate;
    /**
     * In brand mode this is the entry picked in the left list; in category mode it is the entry
     * picked from rightBrands. Either way its id is the brandId for product requests.
     */
    private BrandInfo SelectBrand;
    private ProductInfo SelectProduct;
    /**
     * The search button does nothing but show a toast while this is null.
     */
    private SkuInfo SelectSku;
    /**
     * -1 marks the synthetic nationwide entry added in initCities, and the search sends it as an
     * empty cityId.
     */
    private int SelectCityId =-1;

    /**
     * Left-column data. These lists are never reassigned; each response clears and refills them in
     * place before notifying the adapter built over them.
     */
    private ArrayList<CateInfo> AllCates = new ArrayList<>();
    private ArrayList<BrandInfo> AllBrands = new ArrayList<>();

    /**
     * Options for the four popup pickers and the city grid. Each is cleared whenever a level above
     * it comes back empty.
     */
    private ArrayList<CateInfo> rightCates = new ArrayList<>();
    private ArrayList<BrandInfo> rightBrands = new ArrayList<>();
    private ArrayList<ProductInfo> rightProducts = new ArrayList<>();
    private ArrayList<SkuInfo> rightSkus = new ArrayList<>();
    private ArrayList<CityInfo> Cities = new ArrayList<>();

    private AllBrandAdapter allBrandAdapter;
    private AllCateAdapter allCateAdapter;
    private RightCatesAdapter rightCatesAdapter;
    private RightBrandAdapter rightBrandAdapter;
    private ProductAdapter productAdapter;
    private SkuAdapter skuAdapter;
    private CityAdapter cityAdapter;

    /**
     * Parsed from the stored user JSON in onAttach. When null, the fragment uses brand mode, sends
     * a null token and sends "3" in place of the login's category id.
     */
    private LoginInfo loginInfo ;
    /**
     * Filled from the fragment arguments in preLoad, then matched against AllBrands to preselect a
     * brand.
     */
    private String BrandId;          //要取的品牌id
    private CateInfo SelectLeftCate;
    /**
     * Pending second-level category from the arguments. initRightCates applies it once and then
     * blanks it, so later reloads fall back to the first entry.
     */
    private String SecondCateId; //要取的二级分类id
    private String firstCateId;

    Bundle dataBundle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before any request is sent, because every response handler writes to
        // bound views.
        View view=inflater.inflate(R.layout.classify_fragment, container, false);
        unbinder = ButterKnife.bind(this,view);
        fragmentView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach, so loginInfo is already parsed when initView picks the mode.
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the application context is kept from the activity.
        mContext = activity.getApplicationContext();
        String data = SharedPreferenceUtils.getInstance(mContext).getUserData();
        Gson gson = new Gson();
        // If no user data is stored, Gson returns null for a null or empty string, so loginInfo
        // stays null and brand mode applies.
        loginInfo = gson.fromJson(data, LoginInfo.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again. Fetching the top list restarts the
        // whole cascade, which resets every level to its first entry.
        if (fragmentView != null && !hidden){
            if (loginInfo != null) {
                // Show type 0 puts categories on the left and keeps the brand row, since a brand
                // is chosen after the category. Other values put brands on the left and hide the
                // brand row, because the left list already fixes the brand.
                if(loginInfo.getLoginer().getShowType() == 0){
                    lvCategory.setVisibility(View.VISIBLE);
                    lvBrand.setVisibility(View.GONE);
                    rlBrand.setVisibility(View.VISIBLE);
                    getAllCates();
                }else{
                    lvCategory.setVisibility(View.GONE);
                    lvBrand.setVisibility(View.VISIBLE);
                    rlBrand.setVisibility(View.GONE);
                    getAllBrands();
                }
            }else{
                lvCategory.setVisibility(View.GONE);
                lvBrand.setVisibility(View.VISIBLE);
                rlBrand.setVisibility(View.GONE);
                getAllBrands();
            }
        }
    }

    private void initView() {
        tvTitle.setText("资源二手");
        // The search bar from the shared layout is not used on this screen.
        llSearch.setVisibility(View.GONE);
        if (loginInfo != null) {
            // Same mode choice as onHiddenChanged; the matching fetch starts the cascade for the
            // first display.
            if(loginInfo.getLoginer().getShowType() == 0){
                lvCategory.setVisibility(View.VISIBLE);
                lvBrand.setVisibility(View.GONE);
                rlBrand.setVisibility(View.VISIBLE);
                getAllCates();
            }else{
                lvCategory.setVisibility(View.GONE);
                lvBrand.setVisibility(View.VISIBLE);
                rlBrand.setVisibility(View.GONE);
                getAllBrands();
            }
        }else{
            lvCategory.setVisibility(View.GONE);
            lvBrand.setVisibility(View.VISIBLE);
            rlBrand.setVisibility(View.GONE);
            getAllBrands();
        }

        // Both left adapters are created whatever the mode; only the visible list's data ever gets
        // loaded.
        allBrandAdapter = new AllBrandAdapter(mContext,AllBrands);
        lvBrand.setAdapter(allBrandAdapter);

        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps exactly one brand marked. The tap then requests
                // that brand's categories, which rebuilds every level to its right.
                ClearLeftBrandSelect();
                AllBrands.get(position).setSelect(true);
                SelectBrand = AllBrands.get(position);
                ClickLeftBrands(SelectBrand);
                allBrandAdapter.notifyDataSetChanged();
            }
        });

        allCateAdapter = new AllCateAdapter(mContext,AllCates);
        lvCategory.setAdapter(allCateAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike a brand tap, this sends no request for the second level, because
                // ClickLeftCates reads the category's embedded children.
                ClearLeftCateSelect();
                AllCates.get(position).setSelect(true);
                SelectLeftCate = AllCates.get(position);
                ClickLeftCates(SelectLeftCate);
                allCateAdapter.notifyDataSetChanged();
            }
        });

        // All four selector rows and the search button go through onClick.
        rlSecondCate.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        rlProduct.setOnClickListener(this);
        rlSku.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void preLoad() {
        // Applies a brand, and a pending second-level category, passed in through the arguments.
        dataBundle = getArguments();
        if (dataBundle != null){
            firstCateId = dataBundle.getString("FirstCateId");
            SecondCateId = dataBundle.getString("SecondCateId");
            BrandId = dataBundle.getString("BrandId");
            if (loginInfo != null) {
                // Only brand mode acts on the arguments; in category mode the ids are stored, but
                // this method selects nothing.
                if(loginInfo.getLoginer().getShowType() != 0){
                    // If a different brand is wanted, it is looked up in AllBrands by id. When
                    // AllBrands is not loaded yet or has no match, nothing is selected and the
                    // current cascade stays.
                    if (SelectBrand == null || !SelectBrand.getId().equals(BrandId)) {
                        for (int i = 0; i < AllBrands.size(); i++) {
                            if (AllBrands.get(i).getId().equals(BrandId)) {
                                ClearLeftBrandSelect();
                                AllBrands.get(i).setSelect(true);
                                SelectBrand = AllBrands.get(i);
                                ClickLeftBrands(SelectBrand);
                                allBrandAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }else {
                        // The brand is already selected, but its categories are requested again so
                        // initRightCates can apply the new SecondCateId.
                        ClickLeftBrands(SelectBrand);
                    }
                }
            }else{
                if (SelectBrand == null || !SelectBrand.getId().equals(BrandId)) {
                    for (int i = 0; i < AllBrands.size(); i++) {
                        if (AllBrands.get(i).getId().equals(BrandId)) {
                            ClearLeftBrandSelect();
                            AllBrands.get(i).setSelect(true);
                            SelectBrand = AllBrands.get(i);
                            ClickLeftBrands(SelectBrand);
                            allBrandAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }else{
                    ClickLeftBrands(SelectBrand);
                }
            }
        }
        // Dropping the arguments stops the same preselection from being applied again the next
        // time preLoad runs.
        setArguments(null);
    }

    @Override
    public void onClick(View v) {
        // Row clicks open the picker with types 0 to 3, which match the switch cases in
        // initPopupWindow: category, brand, product, SKU.
        switch (v.getId()){
            case R.id.rl_second_cate:
                initPopupWindow(0);
                break;
            case R.id.rl_brand:
                initPopupWindow(1);
                break;
            case R.id.rl_product:
                initPopupWindow(2);
                break;
            case R.id.rl_sku:
                initPopupWindow(3);
                break;

            case R.id.btn_search:
                // A SKU is only selected after the whole chain has loaded, so this check also
                // covers the category, brand and product levels.
                if (SelectSku != null) {
                    Intent intent = new Intent();
                    RequestParams params = new RequestParams();
                    // The nationwide entry (-1) is sent as an empty cityId rather than as -1.
                    if (SelectCityId == -1){
                        params.put("cityId", "");
                    }else{
                        params.put("cityId", SelectCityId);
                    }
                    params.put("IsSku",true);
                    // Ids are turned into strings by concatenating an empty string.
                    params.put("skuId",SelectSku.getId()+"");
                    if (SelectProduct != null) {
                        params.put("productId",SelectProduct.getId()+"");
                    }
                    // The string form of RequestParams, as key=value pairs joined by &, becomes
                    // the query string of the page opened in AgentWebActivity.
                    intent.putExtra("url", "https://www.pricing.example/Sort/SecondProductList?" + params);
                    CommonUtils.DebugLog(getActivity(), "传递的参数===" + params);
                    intent.setClass(getActivity(), AgentWebActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    CommonUtils.showToast(mContext, "请正确选择商品信息");
                }
                break;
        }
    }

    /**
     * This is one of only three requests that show the loading dialog. Chained requests fired from
     * response handlers show none, because successCallBack dismisses the dialog on every response.
     */
    private void getAllCates(){
        showLoadingDialog("正在加载数据");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // The endpoint path given here must match the apiName string checked in successCallBack,
        // or the response is ignored.
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/product/category/navi", params, loginInfo != null ? loginInfo.getLoginer().getToken() : null, null);
    }

    /**
     * Category mode only: it fetches brands for the selected second-level category. The id goes in
     * the last argument of Get instead of params.
     */
    private void getBrandsByCate(String catesId ){
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/product/brands", params, loginInfo != null ? loginInfo.getLoginer().getToken() : null, catesId);

    }

    private void getAllBrands(){
        showLoadingDialog("正在加载数据");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // Without a login, the literal "3" goes in the last argument.
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/brands", params,loginInfo!=null?loginInfo.getLoginer().getToken():null, loginInfo!=null?loginInfo.getLoginer().getCategoryId():"3");

    }

    /**
     * Brand mode: it fetches the second-level categories for the given brand. The response is
     * handled by initRightCates.
     */
    private void getCatesByBrandId(String brandId){
        showLoadingDialog("正在加载数据");
        Map<String, String> params = new HashMap<String, String>();
        params.put("brandId", brandId);
        params.put("type", "1");
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/brands/category", params, loginInfo!=null?loginInfo.getLoginer().getToken():null, loginInfo!=null?loginInfo.getLoginer().getCategoryId():"3");

    }


    /**
     * Needs both a category id and a brand id. Callers take them from SelectRightCate and
     * SelectBrand (or the brand just picked), so both must already be set.
     */
    private void getProducts(String cateId,String brandId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("proCateId", cateId);
        params.put("brandId", brandId);
        params.put("type", "1");
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/products", params,  loginInfo != null ? loginInfo.getLoginer().getToken() : null, null);
    }

    /**
     * Called once a product is chosen; the response fills rightSkus in initSkus.
     */
    private void getSkus(String productId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("type", "1");
        HttpRequestUtils.Get(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/products/skus/info", params,  loginInfo != null ? loginInfo.getLoginer().getToken() : null, null);
    }

    /**
     * Unlike the other calls this is a POST with RequestParams, and the token is passed in the
     * last argument instead of the one before it.
     */
    private void getCities(String productId, String skuId){
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("skuId", skuId);
        params.put("type", "1");
        HttpRequestUtils.PostParams(mContext, baseHandler,
                "https://api.pricing.example/api/v1/", "offer/products/cities/info", params, null, loginInfo!=null?loginInfo.getLoginer().getToken():null);
    }




    @Override
    public void successCallBack(String apiName, String response) {
        // The dialog is dismissed before dispatching, so every response, chained or not, closes
        // it.
        dismissLoadingDialog();
        super.successCallBack(apiName, response);
        // Dispatch compares apiName with the path strings used in the request methods. Each
        // handler parses the list and starts the next request, so one response can set off the
        // rest of the chain.
        if(apiName.equals("offer/brands")){
            initAllBrands(response);
        }else if(apiName.equals("offer/product/category/navi")){
            initAllCates(response);
        }else if(apiName.equals("offer/brands/category")){
            initRightCates(response);
        }else if(apiName.equals("offer/products")){
            initProducts(response);
        }else if(apiName.equals("offer/products/skus/info")){
            initSkus(response);
        }else if(apiName.equals("offer/product/brands")){
            initRightBrands(response);
        }else if(apiName.equals("offer/products/cities/info")){
            initCities(response);
        }
    }

    private void initAllBrands(String response){
        try {
            // The payload is the ReObj field holding a JSON array. If the response is not valid
            // JSON, the exception is thrown before clear(), so the old list is kept.
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            AllBrands.clear();
            Gson gson = new Gson();
            List<BrandInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<BrandInfo>>(){}.getType());
            if (list != null) AllBrands.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty list selects its first brand and fetches that brand's categories. An empty
        // list hides every selector and the search button and shows the empty view.
        if (AllBrands.size() > 0) {
            AllBrands.get(0).setSelect(true);
            SelectBrand = AllBrands.get(0);
            ClickLeftBrands(SelectBrand);
        }else{
            rlSecondCate.setVisibility(View.GONE);
            rlBrand.setVisibility(View.GONE);
            rlProduct.setVisibility(View.GONE);
            rlSku.setVisibility(View.GONE);
            cityGridview.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            llOrderEmpty.setVisibility(View.VISIBLE);
        }
        allBrandAdapter.notifyDataSetChanged();
    }

    private void initAllCates(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            AllCates.clear();
            Gson gson = new Gson();
            List<CateInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<CateInfo>>(){}.getType());
            if (list != null) AllCates.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first category is selected. Its children fill the second level locally, so the next
        // request is for brands, not for categories.
        if (AllCates.size() > 0) {
            AllCates.get(0).setSelect(true);
            firstCateId = AllCates.get(0).getId();
            ClickLeftCates(AllCates.get(0));
        }else{
            rlSecondCate.setVisibility(View.GONE);
            rlBrand.setVisibility(View.GONE);
            rlProduct.setVisibility(View.GONE);
            rlSku.setVisibility(View.GONE);
            cityGridview.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            llOrderEmpty.setVisibility(View.VISIBLE);
        }
        allCateAdapter.notifyDataSetChanged();
    }

    /**
     * The response to offer/brands/category in brand mode. It refills rightCates and then chooses
     * which entry to select.
     */
    private void initRightCates(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            rightCates.clear();
            Gson gson = new Gson();
            List<CateInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<CateInfo>>(){}.getType());
            if (list != null) rightCates.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (rightCates.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlSecondCate.setVisibility(View.VISIBLE);
            SelectRightCate = null;
            // A SecondCateId from the arguments wins if it matches an entry. It is blanked whether
            // or not it matched, so it applies only to this one response.
            if (!TextUtils.isEmpty(SecondCateId)) {
                for (int i = 0; i < rightCates.size(); i++) {
                    if (rightCates.get(i).getId().equals(SecondCateId)) {
                        rightCates.get(i).setSelect(true);
                        SelectRightCate = rightCates.get(i);
                        tvSecondCate.setText(rightCates.get(i).getCategoryName()+"");
                        break;
                    }
                }
                SecondCateId = "";  //清空二级分类
            }
            // With no pending id, or no match, the first entry is used. For example, ids [7, 9]
            // with a pending 9 select 9, and with a pending 4 they select 7.
            if (SelectRightCate == null) {
                rightCates.get(0).setSelect(true);
                SelectRightCate = rightCates.get(0);
                tvSecondCate.setText(rightCates.get(0).getCategoryName()+"");
            }
            // Category mode asks for brands next; otherwise products are fetched directly with the
            // brand picked in the left list.
            if(loginInfo!=null&&loginInfo.getLoginer().getShowType() == 0){
                getBrandsByCate(SelectRightCate.getId());
            }else {
                getProducts(SelectRightCate.getId(),SelectBrand.getId());
            }
        }else {
            // An empty result blanks the category label and every level below it.
            SelectRightCate = null;
            tvSecondCate.setText("");
            RightCatesNodata();
        }
    }

    private void initRightBrands(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            rightBrands.clear();
            Gson gson = new Gson();
            List<BrandInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<BrandInfo>>(){}.getType());
            if (list != null) rightBrands.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first brand is selected automatically and its products are requested for the current
        // second-level category.
        if (rightBrands.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlBrand.setVisibility(View.VISIBLE);
            rightBrands.get(0).setSelect(true);
            SelectBrand = rightBrands.get(0);
            tvBrandName.setText(SelectBrand.getName());
            SelectRightBrand(SelectBrand);

        }else {
            SelectBrand = null;
            tvBrandName.setText("");
            RightBrandsNodata();
        }
    }

    private void initProducts(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            rightProducts.clear();
            Gson gson = new Gson();
            List<ProductInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<ProductInfo>>(){}.getType());
            if (list != null) rightProducts.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first product is auto-selected and its SKUs are requested; if there are none, the
        // product level and everything below it are blanked.
        if (rightProducts.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlProduct.setVisibility(View.VISIBLE);
            rightProducts.get(0).setSelect(true);
            SelectProduct = rightProducts.get(0);
            tvProductName.setText(SelectProduct.getName()+"");
            SelectProduct(SelectProduct);

        }else {
            SelectProduct = null;
            tvProductName.setText("");
            RightProductNodata();
        }
    }

    private void initSkus(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            rightSkus.clear();
            Gson gson = new Gson();
            List<SkuInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<SkuInfo>>(){}.getType());
            if (list != null) rightSkus.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only here do the city grid and the search button become visible, since a SKU now exists
        // to search for.
        if (rightSkus.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlSku.setVisibility(View.VISIBLE);
            cityGridview.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            rightSkus.get(0).setSelect(true);
            SelectSku = rightSkus.get(0);
            tvSku.setText(SelectSku.getSkuName());
            SelectSku(SelectSku);

        }else {
            SelectSku = null;
            tvSku.setText("");
            RightSkuNodata();
        }
    }

    private void initCities(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String reObj = jsonObject.getString("ReObj");
            Cities.clear();
            // A synthetic nationwide entry with id -1 always comes first and starts selected.
            // SelectCityId is reset to match, so every new SKU defaults to a nationwide search.
            CityInfo cityinfo = new CityInfo();
            cityinfo.setCityId(-1);
            cityinfo.setCityName("全国");
            cityinfo.setSelect(true);
            Cities.add(cityinfo);
            SelectCityId = -1;
            Gson gson = new Gson();
            List<CityInfo> list = gson.fromJson(reObj, new TypeToken<ArrayList<CityInfo>>(){}.getType());
            if (list != null) Cities.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter and listener are set on every city response. This still happens after a
        // JSON error, so the grid then shows whatever Cities holds.
        cityAdapter = new CityAdapter(mContext,Cities);
        cityGridview.setAdapter(cityAdapter);
        cityGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection flags are reset so that only entries with the tapped id stay
                // marked. For example, tapping a city with id 5 sets SelectCityId to 5, marks that
                // entry and unmarks the -1 nationwide entry.
                SelectCityId = Cities.get(position).getCityId();
                for (int i=0;i<Cities.size();i++){
                    if (SelectCityId == Cities.get(i).getCityId()){
                        Cities.get(i).setSelect(true);
                    }else {
                        Cities.get(i).setSelect(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void failCallBack(String apiName, String errorMsg, String httpCode) {
        // A failed step only shows a toast. The chain stops there, and the levels below keep their
        // previous labels and lists.
        super.failCallBack(apiName, errorMsg, httpCode);
        dismissLoadingDialog();
        CommonUtils.showToast(mContext, errorMsg);
    }


    /**
     * A left-brand selection always goes through a server request for that brand's categories.
     */
    private void ClickLeftBrands(BrandInfo brandInfo){
        getCatesByBrandId(brandInfo.getId());
    }

    private void ClickLeftCates(CateInfo left){
        // The second level comes from the category's embedded children, not from a request. The
        // first child is selected, and its brands (category mode) or products are requested next.
        if (left.getChildren().size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rightCates.clear();
            rightCates.addAll(left.getChildren());
            if (rightCates.size() > 0){
                rightCates.get(0).setSelect(true);
                SelectRightCate = rightCates.get(0);
                tvSecondCate.setText(rightCates.get(0).getCategoryName()+"");
                if(loginInfo.getLoginer().getShowType() == 0){
                    getBrandsByCate(SelectRightCate.getId());
                }else {
                    getProducts(SelectRightCate.getId(),SelectBrand.getId());
                }
            }

        }else {
            // A category without children blanks the second level and every level below it.
            RightCatesNodata();
        }
    }

    /**
     * The argument is not used; the method reads the SelectRightCate field, so callers must assign
     * the field before calling it.
     */
    private void SelectRightCate(CateInfo cateInfo){
        if(loginInfo!=null&&loginInfo.getLoginer().getShowType() == 0){
            getBrandsByCate(SelectRightCate.getId());
        }else {
            getProducts(SelectRightCate.getId(),SelectBrand.getId());
        }
    }
    private void SelectRightBrand(BrandInfo brandInfo){
        // The category comes from the SelectRightCate field and the brand from the argument.
        getProducts(SelectRightCate.getId(),brandInfo.getId());

    }
    private void SelectProduct(ProductInfo productInfo){
        getSkus(productInfo.getId());
    }
    private void SelectSku(SkuInfo skuInfo){
        // The product id comes from the SelectProduct field, which is set whenever SKUs have been
        // loaded for it.
        getCities(SelectProduct.getId(),skuInfo.getId());
    }


    /**
     * A new popup is built on every call. It is two thirds of the screen wide, for example 720 px
     * on a 1080 px screen, and the screen height minus 80 px tall. The last argument true makes it
     * focusable.
     */
    private void initPopupWindow(int type) {
        View view = getLayoutInflater().inflate(R.layout.select_classify_pop, null);
        popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(mContext)*2/3, ScreenUtil.getScreenHeight(mContext)-80,
                true);
        skuList = view.findViewById(R.id.sku_list);
        tv_title = view.findViewById(R.id.tv_title);
        img_close = view.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        switch (type){
            case 0:
                rightCatesAdapter = new RightCatesAdapter(mContext,rightCates);
                skuList.setAdapter(rightCatesAdapter);
                tv_title.setText("请选择分类");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // On a new choice, every flag in the list is cleared, the tapped entry is
                        // marked and stored, and the next level is requested. The stored field
                        // must be set before SelectRightCate runs, because that method reads it.
                        if (SelectRightCate.getId() == rightCates.get(position).getId()){
                            popupWindow.dismiss();
                            return;
                        }
                        ClearRightCateSelect();
                        rightCates.get(position).setSelect(true);
                        SelectRightCate = rightCates.get(position);
                        SelectRightCate(rightCates.get(position));
                        tvSecondCate.setText(SelectRightCate.getCategoryName());
                        popupWindow.dismiss();
                    }
                });
                break;
            case 1:
                rightBrandAdapter = new RightBrandAdapter(mContext,rightBrands);
                skuList.setAdapter(rightBrandAdapter);
                tv_title.setText("请选择品牌");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a brand refetches products for the current category and that
                        // brand; SKUs and cities then follow through the response chain.
                        if (SelectBrand.getId() == rightBrands.get(position).getId()){
                            popupWindow.dismiss();
                            return;
                        }
                        ClearRightBrandSelect();
                        rightBrands.get(position).setSelect(true);
                        SelectBrand = rightBrands.get(position);
                        SelectRightBrand(SelectBrand);
                        tvBrandName.setText(SelectBrand.getName());
                        popupWindow.dismiss();
                    }
                });
                break;
            case 2:
                productAdapter = new ProductAdapter(mContext,rightProducts);
                skuList.setAdapter(productAdapter);
                tv_title.setText("请选择商品");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a product requests its SKUs; the response auto-selects the first
                        // SKU and reloads the city grid.
                        if (SelectProduct.getId() == rightProducts.get(position).getId()){
                            popupWindow.dismiss();
                            return;
                        }
                        ClearProductSelect();
                        rightProducts.get(position).setSelect(true);
                        SelectProduct = rightProducts.get(position);
                        SelectProduct(SelectProduct);
                        tvProductName.setText(SelectProduct.getName());
                        popupWindow.dismiss();
                    }
                });
                break;

            case 3:
                skuAdapter = new SkuAdapter(mContext,rightSkus);
                skuList.setAdapter(skuAdapter);
                tv_title.setText("请选择SKU");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a SKU only reloads the cities for the current product and that
                        // SKU; the search then uses this SKU.
                        if (SelectSku.getId() == rightSkus.get(position).getId()){
                            popupWindow.dismiss();
                            return;
                        }
                        ClearSkuSelect();
                        rightSkus.get(position).setSelect(true);
                        SelectSku = rightSkus.get(position);
                        SelectSku(SelectSku);
                        tvSku.setText(SelectSku.getSkuName());
                        popupWindow.dismiss();
                    }
                });
                break;
        }
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        // A separate copy of the main layout is inflated just to serve as the parent for
        // showAtLocation, which puts the popup at the right edge.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        // 靠右显示
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        // 设置背景变暗
        backgroundAlpha(0.5f);
        // The listener undoes the dimming on every way the popup closes: the close button, an item
        // tap or an outside touch.
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Restores full window opacity on every dismiss, pairing with the backgroundAlpha(0.5f) call
     * made when the popup is shown.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复亮度
            backgroundAlpha(1f);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    //无二级分类数据时，整体清空
    private void RightCatesNodata(){
        rlSecondCate.setVisibility(View.GONE);
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch
                .setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);

        // The brand, product and SKU levels are reset. rightCates itself is left to the caller.
        SelectBrand = null;
        tvBrandName.setText("");
        rightBrands.clear();
        SelectProduct = null;
        tvProductName.setText("");
        rightProducts.clear();
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }
    //无品牌数据时，整体清空
    private void RightBrandsNodata(){
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch
                .setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);

        // Identical to RightCatesNodata except that the second-level category row stays visible.
        SelectBrand = null;
        tvBrandName.setText("");
        rightBrands.clear();
        SelectProduct = null;
        tvProductName.setText("");
        rightProducts.clear();
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }
    //无商品数据时，整体清空
    private void RightProductNodata(){

        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch
                .setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);

        // The category and brand levels are kept; only the product and SKU levels, and the city
        // grid, are reset.
        SelectProduct = null;
        tvProductName.setText("");
        rightProducts.clear();
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }
    //无规格数据时，清空规格
    private void RightSkuNodata(){

        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch
                .setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        // Only the SKU level is reset; the product label and list stay.
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }

    /**
     * Each Clear helper unmarks a whole list. Callers then mark a single entry, which keeps
     * exactly one item selected per level.
     */
    private void ClearLeftBrandSelect(){
        for (int i =0;i<AllBrands.size();i++){
            AllBrands.get(i).setSelect(false);
        }
    }
    private void ClearLeftCateSelect(){
        for (int i =0;i<AllCates.size();i++){
            AllCates.get(i).setSelect(false);
        }
    }

    private void ClearRightCateSelect(){
        for (int i =0;i<rightCates.size();i++){
            rightCates.get(i).setSelect(false);
        }
    }
    private void ClearRightBrandSelect(){
        for (int i =0;i<rightBrands.size();i++){
            rightBrands.get(i).setSelect(false);
        }
    }
    private void ClearProductSelect(){
        for (int i =0;i<rightProducts.size();i++){
            rightProducts.get(i).setSelect(false);
        }
    }
    private void ClearSkuSelect(){
        for (int i =0;i<rightSkus.size();i++){
            rightSkus.get(i).setSelect(false);
        }
    }

    /**
     * Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup and
     * 1 restores it. It needs the fragment to be attached, since getActivity() is used.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


}
