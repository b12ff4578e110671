/*
 * Walks the user through a cascading price lookup: a top-level list, then second category, brand,
 * product, SKU and city, and finally opens a detail page in AgentWebActivity. The stored login's
 * showType picks one of two chains. With 0, the left list holds categories: their children become
 * second categories, and each second category loads its brands. With any other value, the left
 * list holds brands, and each brand loads its second categories from the server. Each response
 * handler parses the list, selects its first entry and sends the next level's request, so a single
 * response can trigger the whole rest of the chain. All levels share the selection fields and
 * backing lists, which the popups reuse.
 */
package com.raltetor.price.terminal.classify;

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
 * Network results come back through successCallBack and failCallBack, which this class overrides
 * from BaseFragment. Row clicks are dispatched through onClick.
 */
public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.lv_category)
    MyListView lvCategory;

    @BindView(R.id.rl_second_cate)
    RelativeLayout rlSecondCate;

    @BindView(R.id.tv_second_cate)
    TextView tvSecondCate;

    @BindView(R.id.lv_brand)
    MyListView lvBrand;

    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;

    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;

    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.rl_sku)
    RelativeLayout rlSku;

    @BindView(R.id.tv_sku)
    TextView tvSku;

    @BindView(R.id.city_gridview)
    MyGridView cityGridview;

    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;

    @BindView(R.id.btn_search)
    Button btnSearch;

    @BindView(R.id.ll_data)
    LinearLayout llData;

    /**
     * Filled in onCreateView and released in onDestroyView, so the bound views are only valid
     * between those two calls.
     */
    Unbinder unbinder;

    /**
     * Parsed once in onAttach. If nothing is stored, initView issues no request and only binds the
     * adapters.
     */
    private LoginInfo loginInfo;
    private Context mContext;

    private AllCateAdapter allCateAdapter;
    /**
     * Backing lists are filled in place and never reassigned, because the adapters keep references
     * to these exact objects and notifyDataSetChanged relies on that.
     */
    private ArrayList<CateInfo> AllCates = new ArrayList<>();
    private CateInfo SelectLeftCate;

    private RightCatesAdapter rightCatesAdapter;
    /**
     * Shared with the popup adapters. Each popup wraps the current contents in a fresh adapter
     * when it opens.
     */
    private ArrayList<CateInfo> rightCates = new ArrayList<>();

    private AllBrandAdapter allBrandAdapter;
    private ArrayList<BrandInfo> AllBrands = new ArrayList<>();
    /**
     * In category mode this is the brand picked from the right-hand brand list. In brand mode it
     * is the left-hand brand, and getProducts reads it.
     */
    private BrandInfo SelectBrand;

    private RightBrandAdapter rightBrandAdapter;
    private ArrayList<BrandInfo> rightBrands = new ArrayList<>();

    private ProductAdapter productAdapter;
    private ArrayList<ProductInfo> rightProducts = new ArrayList<>();
    private ProductInfo SelectProduct;

    private SkuAdapter skuAdapter;
    private ArrayList<SkuInfo> rightSkus = new ArrayList<>();
    /**
     * Must be non-null for the search button to open the detail page. Every no-data reset clears
     * it.
     */
    private SkuInfo SelectSku;

    private CityAdapter cityAdapter;
    private ArrayList<CityInfo> Cities = new ArrayList<>();
    /**
     * The value -1 stands for the synthetic first city entry, and the search sends an empty cityId
     * for it.
     */
    private int SelectCityId = -1;
    private CateInfo SelectRightCate;


    /**
     * Arguments handed in by the host. preLoad reads them once and then clears them.
     */
    Bundle dataBundle;
    private String firstCateId;
    /**
     * Consumed by initRightCates to preselect a second category, then reset to an empty string so
     * later refreshes fall back to the first entry.
     */
    private String secondCateId;
    private String brandId;

    /**
     * Rebuilt on every row click. The other popup fields below always point at the latest popup's
     * views.
     */
    private PopupWindow popupWindow;
    private MyListView skuList;
    private ImageView img_close;
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold every id bound above, or ButterKnife.bind fails for that field.
        View view = inflater.inflate(R.layout.classify_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the application context so the stored login data, adapters and requests do not hold
        // on to the activity.
        mContext = activity.getApplicationContext();
        String loginStr = SharedPreferenceUtils.getInstance(mContext).getUserData();
        Gson gson = new Gson();
        // Gson returns null for a null string, so loginInfo stays null when no user data has been
        // saved.
        loginInfo = gson.fromJson(loginStr, LoginInfo.class);
    }

    private void initView() {
        // Visibility follows the mode. In category mode the brand row is shown, because brands are
        // chosen in a popup. In brand mode that row is hidden, because the left list already
        // chooses the brand.
        if (loginInfo != null){
            if (loginInfo.getLoginer().getShowType() == 0){
                lvCategory.setVisibility(View.VISIBLE);
                lvBrand.setVisibility(View.GONE);
                rlBrand.setVisibility(View.VISIBLE);
                getAllCates();
            }else {
                lvCategory.setVisibility(View.GONE);
                lvBrand.setVisibility(View.VISIBLE);
                rlBrand.setVisibility(View.GONE);
                getAllBrands();
            }
        }
        // Both left adapters are created whatever the mode. The list that stays hidden simply
        // keeps an empty backing list.
        allBrandAdapter = new AllBrandAdapter(mContext, AllBrands);
        lvBrand.setAdapter(allBrandAdapter);

        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every flag first so exactly one left entry is marked. The flag is what
                // the adapter reads when it redraws after notifyDataSetChanged.
                ClearLeftBrandSelect();
                AllBrands.get(i).setSelect(true);
                SelectBrand = AllBrands.get(i);
                ClickLeftBrands(SelectBrand);
                allBrandAdapter.notifyDataSetChanged();
            }
        });

        allCateAdapter = new AllCateAdapter(mContext, AllCates);
        lvCategory.setAdapter(allCateAdapter);

        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Category-mode counterpart of the brand click. Its right-hand categories come
                // from the clicked entry's children, with no request for that level.
                ClearLeftCateSelect();
                AllCates.get(i).setSelect(true);
                SelectLeftCate = AllCates.get(i);
                ClickLeftCates(SelectLeftCate);
                allCateAdapter.notifyDataSetChanged();
            }
        });

        rlSecondCate.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        rlProduct.setOnClickListener(this);
        rlSku.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void preLoad() {
        // Only acts in brand mode. A matching BrandId either re-runs the current brand or switches
        // to it, and SecondCateId is then applied when the categories response arrives.
        dataBundle = getArguments();
        if (dataBundle != null){
            firstCateId = dataBundle.getString("FirstCateId");
            secondCateId = dataBundle.getString("SecondCateId");
            brandId = dataBundle.getString("BrandId");
            if (loginInfo != null && loginInfo.getLoginer().getShowType() != 0){
                // Re-running the same brand refetches its categories, so a new SecondCateId can
                // take effect without changing the left selection.
                if (SelectBrand != null && SelectBrand.getId().equals(brandId)){
                    ClickLeftBrands(SelectBrand);
                }else {
                    // If AllBrands has not been loaded yet, or no id matches, nothing is selected.
                    // The arguments are still cleared below.
                    for (int i = 0; i < AllBrands.size(); i++) {
                        if (AllBrands.get(i).getId().equals(brandId)){
                            ClearLeftBrandSelect();
                            AllBrands.get(i).setSelect(true);
                            SelectBrand = AllBrands.get(i);
                            ClickLeftBrands(SelectBrand);
                            allBrandAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // Clearing the arguments keeps a later preLoad from reapplying the same deep link.
        setArguments(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
                // The search only runs with a SKU selected. Every no-data reset nulls SelectSku,
                // so an empty level blocks the search.
                if (SelectSku != null){
                    Intent intent = new Intent();
                    RequestParams requestParams = new RequestParams();
                    // The synthetic -1 entry is sent as an empty cityId rather than as the number.
                    if (SelectCityId == -1){
                        requestParams.put("cityId", "");
                    }else {
                        requestParams.put("cityId", SelectCityId);
                    }
                    requestParams.put("IsSku", true);
                    requestParams.put("skuId", SelectSku.getId() + "");

                    // The parameters are appended as a query string built from RequestParams. With
                    // city 12 and SKU 345, the query carries cityId=12, IsSku=true and skuId=345.
                    String url = "https://offer.pricing.example/Sort/ProductDetail?" + requestParams;

                    intent.putExtra("url", url);
                    intent.setClass(getActivity(), AgentWebActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }else {
                    CommonUtils.showToast(mContext, "请正确选择商品信息");
                }
                break;


            default:
                break;
        }
    }

    private void getAllCates(){
        // Only getAllCates, getAllBrands and getCatesByBrandId show the loading dialog.
        // successCallBack and failCallBack dismiss it on any response.
        showLoadingDialog("正在加载数据");
        // The path string passed here is the same method name that successCallBack matches on to
        // route the response.
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/product/category/navi", null,
                loginInfo.getLoginer().getToken(), null);
    }

    private void getBrandsByCate(String CateId){
        // The category id is passed in the argument slot where the brand-mode requests pass the
        // login's category id.
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/product/brands", null,
                loginInfo.getLoginer().getToken(), CateId);
    }

    private void getAllBrands(){
        showLoadingDialog("正在加载数据");
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/brands", null,
                loginInfo.getLoginer().getToken(), loginInfo.getLoginer().getCategoryId());
    }

    private void getCatesByBrandId(String brandId){
        showLoadingDialog("正在加载数据");
        Map<String, String>params = new HashMap<>();
        params.put("brandId", brandId);
        // The login's category id is sent alongside brandId, so the categories returned depend on
        // the logged-in user as well as the brand.
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/brands/category", params,
                loginInfo.getLoginer().getToken(), loginInfo.getLoginer().getCategoryId());
    }

    /**
     * Used by both modes. Category mode passes the right-hand brand, and brand mode passes the
     * left-hand brand.
     */
    private void getProducts(String CateId, String BrandId){
        Map<String, String>params = new HashMap<>();
        params.put("proCateId", CateId);
        params.put("brandId", BrandId);
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/products", params,
                loginInfo.getLoginer().getToken(), null);
    }

    private void getSkus(String ProductId){
        Map<String, String>params = new HashMap<>();
        params.put("productId", ProductId);
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/products/skus/info", params,
                loginInfo.getLoginer().getToken(), null);
    }
    //offer/products/cities/info
    private void getCities(String ProductId,String SkuId){
        // The only request sent with POST parameters. Its response is routed to initCities.
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", ProductId);
        requestParams.put("skuId", SkuId);

        HttpRequestUtils.PostParams(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/products/cities/info", requestParams, null,
                loginInfo.getLoginer().getToken());
    }

    @Override
    public void successCallBack(String method, String data) {
        // Dismisses before any routing, so the dialog also closes for responses that match no
        // branch. Unmatched methods are ignored.
        dismissLoadingDialog();
        super.successCallBack(method, data);
        if (method.equals("offer/brands")){
            initAllBrands(data);
        } else if (method.equals("offer/product/category/navi")){
            initAllCates(data);
        } else if (method.equals("offer/brands/category")){
            initRightCates(data);
        } else if (method.equals("offer/products")){
            initProducts(data);
        } else if (method.equals("offer/products/skus/info")){
            initSkus(data);
        }else if (method.equals("offer/product/brands")){
            initRightBrands(data);
        }else if (method.equals("offer/products/cities/info")){
            initCities(data);
        }
    }

    private void initAllBrands(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Every handler reads the list from the ReObj field. If building the JSONObject or
            // reading ReObj throws, the clear below is skipped and the previous list stays in
            // place.
            String json = jsonObject.getString("ReObj");
            AllBrands.clear();
            Gson gson = new Gson();
            List<BrandInfo> items = gson.fromJson(json, new TypeToken<ArrayList<BrandInfo>>(){}.getType());
            if (items != null) AllBrands.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Selecting the first brand starts the chain at once: categories, then products, SKUs and
        // cities, each picking its own first entry.
        if (AllBrands.size() > 0){
            AllBrands.get(0).setSelect(true);
            SelectBrand = AllBrands.get(0);
            ClickLeftBrands(SelectBrand);
        }
        allBrandAdapter.notifyDataSetChanged();
    }

    private void initAllCates(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            AllCates.clear();
            Gson gson = new Gson();
            List<CateInfo> items = gson.fromJson(json, new TypeToken<ArrayList<CateInfo>>(){}.getType());
            if (items != null) AllCates.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores the first category's id and expands its children locally. No second-level request
        // is made in this mode.
        if (AllCates.size() > 0){
            AllCates.get(0).setSelect(true);
            firstCateId = AllCates.get(0).getId();
            ClickLeftCates(AllCates.get(0));
        }
        allCateAdapter.notifyDataSetChanged();
    }

    private void initRightCates(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            rightCates.clear();
            Gson gson = new Gson();
            List<CateInfo> items = gson.fromJson(json, new TypeToken<ArrayList<CateInfo>>(){}.getType());
            if (items != null) rightCates.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty result re-shows the second-category row and hides the empty view that a
        // previous no-data reset may have left visible.
        if (rightCates.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlSecondCate.setVisibility(View.VISIBLE);
            SelectRightCate = null;
            // If an id is pending from preLoad, it is searched for. When nothing matches,
            // SelectRightCate stays null and the first entry is used below.
            if (!TextUtils.isEmpty(secondCateId)){
                    for (int i = 0; i < rightCates.size(); i++) {
                        if (rightCates.get(i).getId().equals(secondCateId)){
                            rightCates.get(i).setSelect(true);
                            SelectRightCate = rightCates.get(i);
                            tvSecondCate.setText(rightCates.get(i).getCategoryName()+"");
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so the id applies to one response
                    // only.
                    secondCateId = "";
            }
            if (SelectRightCate == null) {
                rightCates.get(0).setSelect(true);
                SelectRightCate = rightCates.get(0);
                tvSecondCate.setText(rightCates.get(0).getCategoryName()+"");
            }
            // The next request depends on the mode. Brand mode needs SelectBrand, which the
            // left-hand brand click set before the categories were requested.
            if (loginInfo.getLoginer().getShowType() == 0){
                getBrandsByCate(SelectRightCate.getId());
            }else {
                getProducts(SelectRightCate.getId(), SelectBrand.getId());
            }
        }else {
            // An empty list clears the second-category label. RightCatesNodata then resets brand,
            // product and SKU, but leaves rightCates itself untouched.
            SelectRightCate = null;
            tvSecondCate.setText("");
            RightCatesNodata();
        }
    }
    //offer/product/brands
    private void initRightBrands(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            rightBrands.clear();
            Gson gson = new Gson();
            List<BrandInfo> items = gson.fromJson(json, new TypeToken<ArrayList<BrandInfo>>(){}.getType());
            if (items != null) rightBrands.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first brand is auto-selected and SelectRightBrand requests its products under the
        // current second category.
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

    private void initProducts(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            rightProducts.clear();
            Gson gson = new Gson();
            List<ProductInfo> items = gson.fromJson(json, new TypeToken<ArrayList<ProductInfo>>(){}.getType());
            if (items != null) rightProducts.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first product is auto-selected, and its SKUs are requested straight away.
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

    private void initSkus(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            rightSkus.clear();
            Gson gson = new Gson();
            List<SkuInfo> items = gson.fromJson(json, new TypeToken<ArrayList<SkuInfo>>(){}.getType());
            if (items != null) rightSkus.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A SKU list is the last level before cities. Having one makes the city grid and search
        // button visible again.
        if (rightSkus.size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rlSku.setVisibility(View.VISIBLE);
            cityGridview.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            rightSkus.get(0).setSelect(true);
            SelectSku = rightSkus.get(0);
            tvSku.setText(SelectSku.getSkuName());
            // Requests cities for the selected product and this SKU, so SelectProduct must already
            // be set.
            SelectSku(SelectSku);
        }else {
            SelectSku = null;
            tvSku.setText("");
            RightSkuNodata();
        }
    }

    private void initCities(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String json = jsonObject.getString("ReObj");
            Cities.clear();
            // A synthetic entry with city id -1 is always placed first and marked selected, and
            // SelectCityId is reset to match. A new SKU therefore starts from that entry.
            CityInfo cityInfo = new CityInfo();
            cityInfo.setCityId(-1);
            cityInfo.setCityName("全国");
            cityInfo.setSelect(true);
            Cities.add(cityInfo);
            SelectCityId = -1;
            Gson gson = new Gson();
            List<CityInfo> items = gson.fromJson(json, new TypeToken<ArrayList<CityInfo>>(){}.getType());
            if (items != null) Cities.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter and click listener are rebuilt on every response, even when parsing failed.
        // The grid then shows whatever Cities holds.
        cityAdapter = new CityAdapter(mContext, Cities);
        cityGridview.setAdapter(cityAdapter);
        cityGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SelectCityId = Cities.get(i).getCityId();
                for (int j = 0; j < Cities.size(); j++) {
                    // Selection is matched by city id, not by position. Any entries sharing the
                    // tapped id are all marked.
                    if (SelectCityId == Cities.get(j).getCityId()){
                        Cities.get(j).setSelect(true);
                    }else {
                        Cities.get(j).setSelect(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void failCallBack(String method, String errMsg, String httpCode) {
        super.failCallBack(method, errMsg, httpCode);
        dismissLoadingDialog();
        // A failure only shows the error. The levels below keep their previous lists and
        // selections, because the next request is never sent.
        CommonUtils.showToast(mContext, errMsg);
    }

    private void ClickLeftBrands(BrandInfo info){
        getCatesByBrandId(info.getId());
    }

    private void ClickLeftCates(CateInfo info){
        // The children of the tapped category become the right-hand categories. With no children,
        // every row below is hidden and the empty view is shown.
        if (info.getChildren().size() > 0){
            llOrderEmpty.setVisibility(View.GONE);
            rightCates.clear();
            rightCates.addAll(info.getChildren());
            if (rightCates.size() > 0){
                rightCates.get(0).setSelect(true);
                SelectRightCate = rightCates.get(0);
                tvSecondCate.setText(rightCates.get(0).getCategoryName()+"");
                if (loginInfo.getLoginer().getShowType() == 0){
                    getBrandsByCate(SelectRightCate.getId());
                }else {
                    getProducts(SelectRightCate.getId(), SelectBrand.getId());
                }
            }
        }else {
            RightCatesNodata();
        }
    }

    /**
     * The argument is unused. The request reads the SelectRightCate field, so callers must set
     * that field first, as the popup click does.
     */
    private void SelectRightCate(CateInfo info){
        if (loginInfo.getLoginer().getShowType() == 0){
            getBrandsByCate(SelectRightCate.getId());
        }else {
            getProducts(SelectRightCate.getId(), SelectBrand.getId());
        }
    }

    private void SelectRightBrand(BrandInfo info){
        // Requires SelectRightCate to be set. It is set whenever a non-empty category list is
        // processed.
        getProducts(SelectRightCate.getId(), info.getId());
    }

    private void SelectProduct(ProductInfo info){
        getSkus(info.getId());
    }

    private void SelectSku(SkuInfo info){
        // Pairs the product and SKU ids. Changing the product re-runs getSkus, which eventually
        // replaces SelectSku and triggers this again.
        getCities(SelectProduct.getId(), info.getId());
    }

    private void initPopupWindow(int type){
        View contentView = getLayoutInflater().inflate(R.layout.select_classify_pop, null);
        // The popup is two-thirds of the screen width and 80 px shorter than the screen. On a 1080
        // by 1920 screen that gives 720 by 1840. The true flag makes it focusable.
        popupWindow = new PopupWindow(contentView, ScreenUtil.getScreenWidth(mContext) * 2 / 3, ScreenUtil.getScreenHeight(mContext)-80, true);
        skuList = contentView.findViewById(R.id.sku_list);
        tv_title = contentView.findViewById(R.id.tv_title);
        img_close = contentView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });
        // The type comes from onClick. 0 is second categories, 1 is brands, 2 is products and 3 is
        // SKUs, and any other value shows an empty popup.
        switch (type){
            case 0:
                rightCatesAdapter = new RightCatesAdapter(mContext, rightCates);
                skuList.setAdapter(rightCatesAdapter);
                tv_title.setText("请选择分类");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Compares the tapped id with the current selection's id using !=. When
                        // they differ, the selection moves and the next level is requested.
                        // Otherwise the popup just closes.
                        if (SelectRightCate.getId() != rightCates.get(i).getId()){
                            ClearRightCateSelect();
                            rightCates.get(i).setSelect(true);
                            SelectRightCate = rightCates.get(i);
                            SelectRightCate(rightCates.get(i));
                            // The label is updated after the request is sent. The request itself
                            // runs from the SelectRightCate field assigned just above.
                            tvSecondCate.setText(SelectRightCate.getCategoryName());
                            popupWindow.dismiss();
                        }else {
                            popupWindow.dismiss();
                        }

                    }
                });
                break;
            case 1:
                rightBrandAdapter = new RightBrandAdapter(mContext, rightBrands);
                skuList.setAdapter(rightBrandAdapter);
                tv_title.setText("请选择品牌");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking a different brand reloads products under the current second
                        // category, and the rest of the chain follows from the responses.
                        if (SelectBrand.getId() != rightBrands.get(i).getId()){
                            ClearRightBrandSelect();
                            rightBrands.get(i).setSelect(true);
                            SelectBrand = rightBrands.get(i);
                            SelectRightBrand(SelectBrand);
                            tvBrandName.setText(SelectBrand.getName());
                            popupWindow.dismiss();
                        }else {
                            popupWindow.dismiss();
                        }

                    }
                });
                break;
            case 2:
                productAdapter = new ProductAdapter(mContext, rightProducts);
                skuList.setAdapter(productAdapter);
                tv_title.setText("请选择商品");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking a different product reloads its SKUs, and the cities follow when
                        // the SKU response arrives.
                        if (SelectProduct.getId() != rightProducts.get(i).getId()){
                            ClearProductSelect();
                            rightProducts.get(i).setSelect(true);
                            SelectProduct = rightProducts.get(i);
                            SelectProduct(SelectProduct);
                            tvProductName.setText(SelectProduct.getName());
                            popupWindow.dismiss();
                        }else {
                            popupWindow.dismiss();
                        }

                    }
                });
                break;
            case 3:
                skuAdapter = new SkuAdapter(mContext, rightSkus);
                skuList.setAdapter(skuAdapter);
                tv_title.setText("请选择SKU");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking a different SKU only reloads the city grid, which resets the
                        // city choice to the synthetic entry.
                        if (SelectSku.getId() != rightSkus.get(i).getId()){
                            ClearSkuSelect();
                            rightSkus.get(i).setSelect(true);
                            SelectSku = rightSkus.get(i);
                            SelectSku(SelectSku);
                            tvSku.setText(SelectSku.getSkuName());
                            popupWindow.dismiss();
                        }else {
                            popupWindow.dismiss();
                        }

                    }
                });
                break;
            default:
                break;
        }
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // Passes a freshly inflated layout as the anchor for showAtLocation. Gravity.RIGHT places
        // the popup against the right edge.
        View rootview = getLayoutInflater().inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.RIGHT, 0, 0);
        // Dims the activity while the popup is open. The dismiss listener set below restores full
        // opacity, whether the close icon, an item or an outside touch closed it.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Resets the window alpha to 1 on every dismiss, pairing with the 0.5 set when the popup
     * opens.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. After this the bound view fields must not be touched
        // until onCreateView binds them again.
        unbinder.unbind();
    }

    /**
     * The widest reset. It hides every row from the second category down, shows the empty view and
     * clears the brand, product and SKU state.
     */
    private void RightCatesNodata(){
        rlSecondCate.setVisibility(View.GONE);
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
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

    /**
     * Same cascade starting one level lower. It leaves the second-category row and its selection
     * as they are.
     */
    private void RightBrandsNodata(){
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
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

    /**
     * Resets product and SKU state only. Brand and category selections survive, so a new choice
     * there can refill these levels.
     */
    private void RightProductNodata(){
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        SelectProduct = null;
        tvProductName.setText("");
        rightProducts.clear();
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }

    /**
     * Resets just the SKU level and hides the city grid and search. Cities is left as it was.
     */
    private void RightSkuNodata(){
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }

    /**
     * The Clear helpers only reset the select flags. The selected field and the adapter refresh
     * are left to the caller.
     */
    private void ClearLeftBrandSelect(){
        for (int i = 0; i < AllBrands.size(); i++) {
            AllBrands.get(i).setSelect(false);
        }
    }

    private void ClearLeftCateSelect(){
        for (int i = 0; i < AllCates.size(); i++) {
            AllCates.get(i).setSelect(false);
        }
    }

    private void ClearRightCateSelect(){
        for (int i = 0; i < rightCates.size(); i++) {
            rightCates.get(i).setSelect(false);
        }
    }

    private void ClearRightBrandSelect(){
        for (int i = 0; i < rightBrands.size(); i++) {
            rightBrands.get(i).setSelect(false);
        }
    }

    private void ClearProductSelect(){
        for (int i = 0; i < rightProducts.size(); i++) {
            rightProducts.get(i).setSelect(false);
        }
    }

    private void ClearSkuSelect(){
        for (int i = 0; i < rightSkus.size(); i++) {
            rightSkus.get(i).setSelect(false);
        }
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha){
        // Changes the alpha of the whole activity window. The value runs from 0.0 (fully
        // transparent) to 1.0, and this code only uses 0.5 and 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
}
