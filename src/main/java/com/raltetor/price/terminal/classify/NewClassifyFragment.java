/*
 * Lets a user drill down through a cached product catalogue to one SKU and an optional city, then
 * opens a price-detail page for that choice in a web activity. The catalogue tree arrives as JSON,
 * is written by XmlHelper to an XML file in the cache directory, and is read back with a SAX
 * handler; a version endpoint decides whether the tree must be fetched again. The user's show type
 * picks the tree shape: type 0 walks left category, second category, brand, product, while any
 * other type, or no login at all, walks left brand, category, product. Each level selects either a
 * requested id or its first entry and cascades downward, ending in asynchronous requests for SKUs
 * and then cities whose replies come back through successCallBack. The Select* fields and the
 * right-side lists hold the current path and are shared by the side lists, the popup pickers and
 * the empty-state resets.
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
import com.raltetor.price.terminal.BaseFragment;
import com.raltetor.price.terminal.Model.CityInfo;
import com.raltetor.price.terminal.Model.LoginInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.database.BrandModel;
import com.raltetor.price.terminal.database.CateModel;
import com.raltetor.price.terminal.database.CategoryInfo;
import com.raltetor.price.terminal.database.ComputerXmlParserHandler;
import com.raltetor.price.terminal.database.LeftCateModel;
import com.raltetor.price.terminal.database.MobileXmlParserHandler;
import com.raltetor.price.terminal.database.ProductModel;
import com.raltetor.price.terminal.database.RightBrandModel;
import com.raltetor.price.terminal.database.SecondCateModel;
import com.raltetor.price.terminal.database.SkuModel;
import com.raltetor.price.terminal.database.XmlHelper;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.ScreenUtil;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.views.MyGridView;
import com.raltetor.price.terminal.views.MyListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClassifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onHiddenChanged uses its null state to skip version checks before a
     * view exists.
     */
    private View fragmentView;
    private Context mContext;
    private MyListView skuList;
    private PopupWindow popupWindow;
    private ImageView img_close;
    private TextView tv_title;
    private NewAllBrandAdapter allBrandAdapter;
    private NewAllCateAdapter allCateAdapter;
    private NewProductAdapter productAdapter;
    private NewSkuAdapter skuAdapter;
    private NewRightBrandAdapter rightBrandAdapter;
    /**
     * Parsed in onAttach from the stored user JSON and may be null, in which case the code falls
     * back to brand mode and sends no token.
     */
    private LoginInfo loginInfo;
    private NewRightCatesAdapter rightCatesAdapter;
    private NewRightSecondCateAdapter rightSecondCateAdapter;
    /**
     * Left list in brand mode; initMobileData swaps in a new list from the parser, so adapters
     * built on the old list must be rebuilt, as that method does.
     */
    private ArrayList<BrandModel> AllBrands = new ArrayList<>();
    /**
     * Left list in category mode, replaced wholesale by initComputerData in the same way.
     */
    private ArrayList<LeftCateModel> AllCates = new ArrayList<>();
    /**
     * Top-level catalogue nodes from the last category_data reply, handed to XmlHelper to rewrite
     * the cached XML.
     */
    private ArrayList<CategoryInfo> serviceList = new ArrayList<>();
    /**
     * These right-side lists are assigned straight from the selected model's getters, so they
     * point at lists inside the parsed tree rather than holding copies.
     */
    private ArrayList<CateModel> rightCates = new ArrayList<>();
    private ArrayList<SecondCateModel> secondCates = new ArrayList<>();
    private ArrayList<ProductModel> rightProducts = new ArrayList<>();
    /**
     * Unlike the lists above, this one belongs to the fragment: initSkus clears it and copies the
     * parsed SKUs into it.
     */
    private ArrayList<SkuModel> rightSkus = new ArrayList<>();
    private ArrayList<RightBrandModel> rightBrands = new ArrayList<>();
    private BrandModel SelectBrand;
    private RightBrandModel SelectRightBrand;
    private ProductModel SelectProduct;
    private SkuModel SelectSku;
    private CateModel SelectRightCate;
    private LeftCateModel SelectLeftCate;
    private SecondCateModel SelectSecondRightCate;
    /**
     * Local catalogue version read in preLoad and compared with the server's number in
     * successCallBack; until preLoad runs it keeps the int default of 0.
     */
    private int dataVersion;
    private Bundle dataBundle;
    /**
     * Ids taken from the fragment arguments; they say which entries to select in place of the
     * first ones.
     */
    private String firstCateId;
    /**
     * One-shot: ClickLeftBrands and ClickLeftCates blank it after their first use, so later clicks
     * fall back to the first second-level entry.
     */
    private String SecondCateId;
    private String BrandId;
    /**
     * City chosen in the grid; -1 stands for the synthetic all-country entry that initCities puts
     * first, and the search sends an empty cityId for it.
     */
    private int SelectCityId = -1;
    private ArrayList<CityInfo> Cities = new ArrayList<>();
    private CityAdapter cityAdapter;
    Unbinder unbinder;
    @BindView(R.id.city_gridview)
    MyGridView cityGridview;
    @BindView(R.id.btn_search)
    Button btnSearch;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_second_cate)
    RelativeLayout rlSecondCate;
    @BindView(R.id.tv_second_cate)
    TextView tvSecondCate;
    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.rl_sku)
    RelativeLayout rlSku;
    @BindView(R.id.tv_sku)
    TextView tvSku;
    @BindView(R.id.lv_brand)
    MyListView lvBrand;
    @BindView(R.id.lv_category)
    MyListView lvCategory;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    @BindView(R.id.ll_data)
    LinearLayout llData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classify_fragment, container,
                false);
        // ButterKnife fills the @BindView fields from the inflated view; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        fragmentView = view;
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
        // Keeps the application context so that later requests and adapters do not hold on to the
        // activity.
        mContext = activity.getApplicationContext();
        String loginInfoStr = SharedPreferenceUtils.getInstance(mContext).getUserData();
        Gson gson = new Gson();
        // Without stored user data, Gson returns null here and loginInfo stays null.
        loginInfo = gson.fromJson(loginInfoStr, LoginInfo.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is requested while the fragment is hidden or before its view exists; each time
        // it becomes visible again, the server version is checked anew.
        if (fragmentView == null || hidden) {
            return;
        }
        getDataVersion();
    }

    @Override
    protected void preLoad() {
        // Refreshes the local version from preferences, which successCallBack updates after every
        // catalogue download.
        dataVersion = SharedPreferenceUtils.getInstance(getActivity()).getDataVersion();
        dataBundle = getArguments();
        if (dataBundle != null) {
            firstCateId = dataBundle.getString("FirstCateId");
            SecondCateId = dataBundle.getString("SecondCateId");
            BrandId = dataBundle.getString("BrandId");
        }
        if (loginInfo != null) {
            if (loginInfo.getLoginer().getShowType() == 0) {
                // The search runs only when the requested left category differs from the current
                // one; otherwise the current one is re-clicked, which walks the cascade again and
                // refetches its SKUs.
                if (SelectLeftCate == null || !SelectLeftCate.getId().equals(firstCateId)) {
                    // When no entry matches firstCateId, the current selection and the right side
                    // stay as they were.
                    for (int i = 0; i < AllCates.size(); i++) {
                        if (AllCates.get(i).getId().equals(firstCateId)) {
                            ClearLeftCateSelect();
                            AllCates.get(i).setSelect(true);
                            SelectLeftCate = AllCates.get(i);
                            ClickLeftCates(SelectLeftCate);
                            allCateAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else {
                    ClickLeftCates(SelectLeftCate);
                }
            } else {
                // In brand mode the same reselect-or-refresh logic runs against BrandId.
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

                } else {
                    ClickLeftBrands(SelectBrand);
                }
            }
        } else {
            // With no login the fragment is in brand mode, so this repeats the brand branch.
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

            } else {
                ClickLeftBrands(SelectBrand);
            }
        }
        // Clears the arguments so that the same requested ids are not applied again the next time
        // preLoad runs.
        setArguments(null);
    }

    private void initView() {
        rlSecondCate.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        rlProduct.setOnClickListener(this);
        rlSku.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // A tap on a left brand clears the old flags, marks the new one, and rebuilds the whole
        // right side from that brand.
        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClearLeftBrandSelect();
                AllBrands.get(position).setSelect(true);
                SelectBrand = AllBrands.get(position);
                ClickLeftBrands(SelectBrand);
                allBrandAdapter.notifyDataSetChanged();

            }
        });
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClearLeftCateSelect();
                AllCates.get(position).setSelect(true);
                SelectLeftCate = AllCates.get(position);
                ClickLeftCates(SelectLeftCate);
                allCateAdapter.notifyDataSetChanged();
            }
        });
        // Show type 0 shows the category list and the brand row and loads the computer XML; any
        // other show type shows the brand list, hides the brand row (brand mode has no right-side
        // brand level) and loads the mobile XML.
        if (loginInfo != null) {
            if (loginInfo.getLoginer().getShowType() == 0) {
                lvCategory.setVisibility(View.VISIBLE);
                lvBrand.setVisibility(View.GONE);
                rlBrand.setVisibility(View.VISIBLE);
                initComputerData();
            } else {
                lvCategory.setVisibility(View.GONE);
                lvBrand.setVisibility(View.VISIBLE);
                rlBrand.setVisibility(View.GONE);
                initMobileData();
            }
            // The cached XML is shown first; the version check that follows may trigger a download
            // that overwrites it and reloads the lists.
            getDataVersion();
        } else {
            lvCategory.setVisibility(View.GONE);
            lvBrand.setVisibility(View.VISIBLE);
            rlBrand.setVisibility(View.GONE);
            initMobileData();
            getDataVersion();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_second_cate:
                // The argument picks the popup content: 0 second-level categories, 1 right brands,
                // 2 products, 3 SKUs.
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
                // A search needs a SKU; SelectSku becomes non-null only after a SKU reply holds at
                // least one entry.
                if (SelectSku != null) {
                    Intent webIntent = new Intent();
                    RequestParams params = new RequestParams();
                    if (SelectCityId == -1) {
                        params.put("cityId", "");
                    } else {
                        // Example: city 12 and SKU 345 give a query holding cityId=12, IsSku=true
                        // and skuId=345; the all-country choice sends cityId with an empty value.
                        params.put("cityId", SelectCityId);
                    }
                    params.put("IsSku", true);
                    params.put("skuId", "" + SelectSku.getId());
                    // RequestParams is turned into its query-string text by string concatenation.
                    webIntent.putExtra("url", "https://offer.pricing.example/Sort/ProductDetail?" + params);
                    webIntent.setClass(getActivity(), AgentWebActivity.class);
                    getActivity().startActivity(webIntent);
                } else {
                    CommonUtils.showToast(mContext, "请正确选择商品信息");
                }
                break;
            case R.id.ll_search:
                CommonUtils.goToMiste(mContext, "/Search/index", null);
                break;

        }
    }

    /**
     * The reply is handled in successCallBack under the category_version name; the token and
     * categoryId are sent only when a user is logged in.
     */
    private void getDataVersion() {
        Map<String, String> params = new HashMap<>();
        if (loginInfo != null) {
            params.put("categoryId", loginInfo.getLoginer().getCategoryId());
            HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/search/category_version", params, loginInfo.getLoginer().getToken(), null);
        } else {
            HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/search/category_version", params, null, null);
        }
    }

    /**
     * Shows a loading dialog, which successCallBack or failCallBack dismisses when the reply comes
     * in.
     */
    private void getDataFromService() {
        showLoadingDialog("正在加载数据");
        Map<String, String> params = new HashMap<>();
        if (loginInfo != null) {
            params.put("categoryId", loginInfo.getLoginer().getCategoryId());
            HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/search/category_data", params, loginInfo.getLoginer().getToken(), null);
        } else {
            HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/search/category_data", params, null, null);
        }
    }

    /**
     * The SKU reply feeds initSkus, which goes on to request cities for the first SKU.
     */
    private void getSkus(String ProductId) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", ProductId);
        HttpRequestUtils.Get(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/search/category_skus", params, loginInfo != null ? loginInfo.getLoginer().getToken() : null, null);
    }

    private void getCities(String ProductId, String skuId) {
        RequestParams params = new RequestParams();
        params.put("productId", ProductId);
        params.put("skuId", skuId);
        // Sent as a POST with form parameters, unlike the GET requests above.
        HttpRequestUtils.PostParams(mContext, baseHandler, "https://api.pricing.example/api/v1/", "offer/products/cities/info", params, null, loginInfo != null ? loginInfo.getLoginer().getToken() : null);
    }

    @Override
    public void successCallBack(String apiName, String Result) {
        super.successCallBack(apiName, Result);
        // Runs for every reply, including the version check, which shows no dialog of its own.
        dismissLoadingDialog();
        if (apiName.equals("offer/search/category_version")) {
            //获取version
            CommonUtils.DebugLog(getActivity(), "获取版本号==" + Result + "本地版本号==" + dataVersion);
            try {
                JSONObject jsonObject = new JSONObject(Result);
                // ReObj holds the server's version number here; any difference, higher or lower,
                // starts a full catalogue download.
                int versionServer = jsonObject.getInt("ReObj");
                if (dataVersion != versionServer) {
                    //更新本地数据
                    getDataFromService();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("offer/search/category_data")) {
            //获取树状结构
            CommonUtils.DebugLog(getActivity(), "获取树状信息==" + Result);
            try {
                JSONObject jsonObject = new JSONObject(Result);
                JSONObject obj = jsonObject.getJSONObject("ReObj");
                String Data = obj.getString("Data");
                int Version = obj.getInt("Version");
                // The new version is stored before the data is parsed or saved, so if parsing
                // below fails the next check will not refetch.
                SharedPreferenceUtils.getInstance(getActivity()).setDataVersion(Version);
                serviceList.clear();
                Gson gson = new Gson();
                List<CategoryInfo> datas = gson.fromJson(Data,
                        new TypeToken<ArrayList<CategoryInfo>>() {
                        }.getType());
                // Gson returns null when Data is the JSON literal null; the guard leaves
                // serviceList empty, which leads to the error toast.
                if (datas != null) serviceList.addAll(datas);
                if (serviceList.size() > 0) {
                    // Only a non-empty tree is written to XML and reloaded into the lists.
                    saveLocalData();
                } else {
                    CommonUtils.showToast(getActivity(), "数据有误，请联系管理员处理！");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("offer/search/category_skus")) {
            //获取商品下面的SKU
            CommonUtils.DebugLog(getActivity(), "获取SKU信息==" + Result);
            initSkus(Result);
        }else if (apiName.equals("offer/products/cities/info")) {
            initCities(Result);
        }
    }

    @Override
    public void failCallBack(String apiName, String message, String code) {
        super.failCallBack(apiName, message, code);
        dismissLoadingDialog();
        // Every failed request, whatever its API, ends here with the message shown as a toast.
        CommonUtils.showToast(getActivity(), "" + message);
    }

    private void saveLocalData() {
        if (loginInfo != null) {
            if (loginInfo.getLoginer().getShowType() == 0) {
                // The matching list is reloaded from the rewritten file only when the update
                // reports success.
                if (XmlHelper.UpdateComputerXml(getActivity(), serviceList)) {
                    initComputerData();
                }
            } else {
                if (XmlHelper.UpdateMobileXml(getActivity(), serviceList)) {
                    initMobileData();
                }
            }
        } else {
            if (XmlHelper.UpdateMobileXml(getActivity(), serviceList)) {
                initMobileData();
            }
        }
    }

    private void initMobileData() {
        try {
            File categoryFile = new File(mContext.getCacheDir(),
                    "moblie_cate.xml");
            // With no cache file, the stored version is set to 0 so that, once preLoad has read
            // it, the next version check refetches unless the server also reports 0.
            if (categoryFile.exists()) {
                InputStream inputStream = new FileInputStream(categoryFile);
                //获得解析器
                SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                //得到解析的规则
                MobileXmlParserHandler handler = new MobileXmlParserHandler();
                //开始解析
                parser.parse(inputStream, handler);
                // The stream is closed only on the success path; an exception thrown by the parser
                // skips this line and goes to the catch.
                inputStream.close();
                AllBrands = handler.getDataList();
                // The selection is reset because the parser returned new model objects, so the old
                // SelectBrand no longer refers to an entry in the list.
                SelectBrand = null;
                allBrandAdapter = new NewAllBrandAdapter(mContext, AllBrands);
                lvBrand.setAdapter(allBrandAdapter);
                if (AllBrands.size() > 0) {
                    if (SelectBrand == null || !SelectBrand.getId().equals(BrandId)) {
                        for (int i = 0; i < AllBrands.size(); i++) {
                            // Example: with BrandId "7" the brand whose id is "7" is selected;
                            // with BrandId null no id equals it, the loop finds nothing, and the
                            // first brand is selected below.
                            if (AllBrands.get(i).getId().equals(BrandId)) {
                                AllBrands.get(i).setSelect(true);
                                SelectBrand = AllBrands.get(i);
                                ClickLeftBrands(SelectBrand);
                                allBrandAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (SelectBrand == null) {
                            AllBrands.get(0).setSelect(true);
                            SelectBrand = AllBrands.get(0);
                            ClickLeftBrands(SelectBrand);
                            allBrandAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ClickLeftBrands(SelectBrand);
                    }
                }
            } else {
                SharedPreferenceUtils.getInstance(getActivity()).setDataVersion(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CommonUtils.DebugLog(getActivity(), "解析异常");
        }
    }

    private void initComputerData() {
        try {
            File categoryFile = new File(mContext.getCacheDir(),
                    "computer_cate.xml");
            if (categoryFile.exists()) {
                InputStream inputStream = new FileInputStream(categoryFile);
                //获得解析器
                SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                //得到解析的规则
                ComputerXmlParserHandler handler = new ComputerXmlParserHandler();
                //开始解析
                parser.parse(inputStream, handler);
                inputStream.close();
                // Category-mode version of the loading above, using the computer XML and its
                // handler.
                AllCates = handler.getDataList();
                SelectLeftCate = null;
                allCateAdapter = new NewAllCateAdapter(mContext, AllCates);
                lvCategory.setAdapter(allCateAdapter);
                if (AllCates.size() > 0) {
                    if (SelectLeftCate == null || !SelectLeftCate.getId().equals(firstCateId)) {
                        for (int i = 0; i < AllCates.size(); i++) {
                            if (AllCates.get(i).getId().equals(firstCateId)) {
                                AllCates.get(i).setSelect(true);
                                SelectLeftCate = AllCates.get(i);
                                ClickLeftCates(SelectLeftCate);
                                allCateAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // Falls back to the first category when firstCateId is absent or matches
                        // no entry.
                        if (SelectLeftCate == null) {
                            AllCates.get(0).setSelect(true);
                            SelectLeftCate = AllCates.get(0);
                            ClickLeftCates(SelectLeftCate);
                            allCateAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ClickLeftCates(SelectLeftCate);
                    }
                }
            } else {
                SharedPreferenceUtils.getInstance(getActivity()).setDataVersion(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CommonUtils.DebugLog(getActivity(), "解析异常");
        }
    }

    /**
     * Brand mode, second level: picks the category named by SecondCateId or else the first one,
     * shows its name, and cascades to its products.
     */
    private void ClickLeftBrands(BrandModel model) {
        rightCates = model.getCates();
        if (rightCates.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlSecondCate.setVisibility(View.VISIBLE);
            SelectRightCate = null;
            if (!TextUtils.isEmpty(SecondCateId)) {
                for (int k = 0; k < rightCates.size(); k++) {
                    if (rightCates.get(k).getId().equals(SecondCateId)) {
                        rightCates.get(k).setSelect(true);
                        SelectRightCate = rightCates.get(k);
                        tvSecondCate.setText("" + rightCates.get(k).getName());
                        break;
                    }
                }
                // Consuming the requested id here means it applies only to the first cascade after
                // the arguments were read.
                SecondCateId = "";
            }
            if (SelectRightCate == null) {
                rightCates.get(0).setSelect(true);
                SelectRightCate = rightCates.get(0);
                tvSecondCate.setText("" + rightCates.get(0).getName());
            }
            SelectRightCateByBrand(SelectRightCate);
        } else {
            SelectRightCate = null;
            tvSecondCate.setText("");
            // A brand with no categories hides every right-side row and clears all lower
            // selections.
            RightCatesNodata();
        }
    }

    /**
     * Always selects the first product of the chosen category and then requests its SKUs.
     */
    private void SelectRightCateByBrand(CateModel model) {
        rightProducts = model.getProducts();
        if (rightProducts.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlProduct.setVisibility(View.VISIBLE);
            // Selection flags are only set here, not cleared; ClearProductSelect runs only from
            // the product popup.
            rightProducts.get(0).setSelect(true);
            SelectProduct = rightProducts.get(0);
            tvProductName.setText("" + SelectProduct.getName());
            SelectProduct(SelectProduct);
        } else {
            SelectProduct = null;
            tvProductName.setText("");
            RightProductNodata();
        }
    }

    /**
     * Category mode, second level: the same requested-id-or-first rule as ClickLeftBrands, applied
     * to the left category's second-level categories.
     */
    private void ClickLeftCates(LeftCateModel model) {
        secondCates = model.getCates();
        if (secondCates.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlSecondCate.setVisibility(View.VISIBLE);
            SelectSecondRightCate = null;
            if (!TextUtils.isEmpty(SecondCateId)) {
                for (int k = 0; k < secondCates.size(); k++) {
                    if (secondCates.get(k).getId().equals(SecondCateId)) {
                        secondCates.get(k).setSelect(true);
                        SelectSecondRightCate = secondCates.get(k);
                        tvSecondCate.setText("" + secondCates.get(k).getName());
                        break;
                    }
                }
                SecondCateId = "";
            }
            if (SelectSecondRightCate == null) {
                secondCates.get(0).setSelect(true);
                SelectSecondRightCate = secondCates.get(0);
                tvSecondCate.setText("" + secondCates.get(0).getName());
            }
            SelectRightCateByCate(SelectSecondRightCate);
        } else {
            // In this mode the empty case resets SelectRightCate (the brand-mode field) and leaves
            // SelectSecondRightCate holding its previous value.
            SelectRightCate = null;
            tvSecondCate.setText("");
            RightCatesNodata();
        }
    }

    /**
     * Category mode, third level: always selects the first brand of the chosen second-level
     * category and shows the brand row.
     */
    private void SelectRightCateByCate(SecondCateModel model) {
        rightBrands = model.getBrands();
        if (rightBrands.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlBrand.setVisibility(View.VISIBLE);
            rightBrands.get(0).setSelect(true);
            SelectRightBrand = rightBrands.get(0);
            tvBrandName.setText(SelectRightBrand.getName());
            SelectRightBrandByCate(SelectRightBrand);
        } else {
            SelectRightBrand = null;
            tvBrandName.setText("");
            RightBrandsNodata();
        }
    }

    /**
     * Category mode, fourth level: the same first-product rule as SelectRightCateByBrand, applied
     * to the brand's products.
     */
    private void SelectRightBrandByCate(RightBrandModel model) {
        rightProducts = model.getProducts();
        if (rightProducts.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlProduct.setVisibility(View.VISIBLE);
            rightProducts.get(0).setSelect(true);
            SelectProduct = rightProducts.get(0);
            tvProductName.setText("" + SelectProduct.getName());
            SelectProduct(SelectProduct);
        } else {
            SelectProduct = null;
            tvProductName.setText("");
            RightProductNodata();
        }
    }

    /**
     * The only link from a product to the network; the SKU reply arrives later through
     * successCallBack.
     */
    private void SelectProduct(ProductModel model) {
        getSkus(model.getId());
    }

    private void ClearLeftCateSelect() {
        for (int i = 0; i < AllCates.size(); i++) {
            AllCates.get(i).setSelect(false);
        }
    }

    private void ClearLeftBrandSelect() {
        for (int i = 0; i < AllBrands.size(); i++) {
            AllBrands.get(i).setSelect(false);
        }
    }

    /**
     * Clears the flags on whichever second-level list the current mode uses: secondCates for show
     * type 0, rightCates otherwise.
     */
    private void ClearRightCateSelect() {
        if (loginInfo != null) {
            if (loginInfo.getLoginer().getShowType() == 0) {
                for (int i = 0; i < secondCates.size(); i++) {
                    secondCates.get(i).setSelect(false);
                }
            } else {
                for (int i = 0; i < rightCates.size(); i++) {
                    rightCates.get(i).setSelect(false);
                }
            }
        } else {
            for (int i = 0; i < rightCates.size(); i++) {
                rightCates.get(i).setSelect(false);
            }
        }
    }

    private void ClearSkuSelect() {
        for (int i = 0; i < rightSkus.size(); i++) {
            rightSkus.get(i).setSelect(false);
        }
    }

    private void ClearProductSelect() {
        for (int i = 0; i < rightProducts.size(); i++) {
            rightProducts.get(i).setSelect(false);
        }
    }

    private void ClearRightBrandSelect() {

        for (int i = 0; i < rightBrands.size(); i++) {
            rightBrands.get(i).setSelect(false);
        }
    }

    private void initSkus(String Result) {
        try {
            // If the reply is not valid JSON or lacks ReObj, the exception fires before the clear,
            // so rightSkus keeps its earlier entries and the code below works on those.
            JSONObject jsonObject = new JSONObject(Result);
            String JsonContents = jsonObject.getString("ReObj");
            rightSkus.clear();
            Gson gson = new Gson();
            List<SkuModel> skus = gson.fromJson(JsonContents,
                    new TypeToken<ArrayList<SkuModel>>() {
                    }.getType());
            if (skus != null) rightSkus.addAll(skus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty list shows the SKU row, the search button and the city grid, selects the
        // first SKU, and requests its cities.
        if (rightSkus.size() > 0) {
            llOrderEmpty.setVisibility(View.GONE);
            rlSku.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            cityGridview.setVisibility(View.VISIBLE);
            rightSkus.get(0).setSelect(true);
            SelectSku = rightSkus.get(0);
            tvSku.setText(SelectSku.getName());
            SelectSku(SelectSku);
        } else {
            SelectSku = null;
            tvSku.setText("");
            RightSkuNodata();
        }
    }

    private void initCities(String Result){
        try {
            // As in initSkus, a parse failure before the clear leaves the earlier city list in
            // place, and the grid is rebuilt from it.
            JSONObject jsonObject = new JSONObject(Result);
            String JsonContents = jsonObject.getString("ReObj");
            Cities.clear();
            // The all-country entry is always inserted first and selected, and SelectCityId is
            // reset to match, so each new SKU starts out with no city filter.
            CityInfo city = new CityInfo();
            city.setCityId(-1);
            city.setCityName("全国");
            city.setSelect(true);
            Cities.add(city);
            SelectCityId = -1;
            Gson gson = new Gson();
            List<CityInfo> cityList = gson.fromJson(JsonContents,
                    new TypeToken<ArrayList<CityInfo>>() {
                    }.getType());
            if (cityList != null) Cities.addAll(cityList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter and a new click listener are attached on every city reply.
        cityAdapter=new CityAdapter(mContext,Cities);
        cityGridview.setAdapter(cityAdapter);
        cityGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks every entry whose id equals the tapped one and unmarks the rest; since the
                // all-country entry uses -1, a city with id -1 would be marked along with it.
                SelectCityId=Cities.get(position).getCityId();
                for (int i = 0; i <  Cities.size(); i++) {
                    if (SelectCityId==Cities.get(i).getCityId()) {
                        Cities.get(i).setSelect(true);
                    } else {
                        Cities.get(i).setSelect(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
            }
        });
    }

    private void SelectSku(SkuModel model) {
        // Uses the current product together with the SKU, so SelectProduct must already be set
        // when a SKU is chosen.
        getCities(SelectProduct.getId(), model.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are nulled, so callbacks that arrive later must not
        // touch them.
        unbinder.unbind();
    }

    private void initPopupWindow(int Types) {
        View contentView = getLayoutInflater().inflate(R.layout.select_classify_pop, null);
        // Width is two thirds of the screen and height is the screen height minus 80 pixels; the
        // true flag makes the popup focusable so it takes touches and the back key.
        popupWindow = new PopupWindow(contentView,
                ScreenUtil.getScreenWidth(mContext) * 2 / 3, ScreenUtil.getScreenHeight(mContext)
                - 80, true);

        skuList = contentView.findViewById(R.id.sku_list);
        tv_title = contentView.findViewById(R.id.tv_title);
        img_close = contentView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        switch (Types) {
            case 0:
                if (loginInfo != null) {
                    if (loginInfo.getLoginer().getShowType() == 0) {
                        rightSecondCateAdapter = new NewRightSecondCateAdapter(mContext, secondCates);
                        skuList.setAdapter(rightSecondCateAdapter);
                        tv_title.setText("请选择分类");
                        skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Ids are compared with ==; when the tapped entry counts as the
                                // current one, the popup closes without recomputing anything below
                                // it.
                                if (SelectSecondRightCate.getId() == secondCates.get(position).getId()) {
                                    popupWindow.dismiss();
                                    return;
                                }
                                // Clears the old flags before marking the new entry, so the
                                // adapter shows only one entry as selected.
                                ClearRightCateSelect();
                                secondCates.get(position).setSelect(true);
                                SelectSecondRightCate = secondCates.get(position);
                                // Cascades to the first brand, product and SKU of the new
                                // second-level category, which ends in new SKU and city requests.
                                SelectRightCateByCate(secondCates.get(position));
                                tvSecondCate.setText(SelectSecondRightCate.getName());
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        rightCatesAdapter = new NewRightCatesAdapter(mContext, rightCates);
                        skuList.setAdapter(rightCatesAdapter);
                        tv_title.setText("请选择分类");
                        skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Brand-mode picker: changing the category reselects its first
                                // product and refetches SKUs.
                                if (SelectRightCate.getId() == rightCates.get(position).getId()) {
                                    popupWindow.dismiss();
                                    return;
                                }
                                ClearRightCateSelect();
                                rightCates.get(position).setSelect(true);
                                SelectRightCate = rightCates.get(position);
                                SelectRightCateByBrand(rightCates.get(position));
                                tvSecondCate.setText(SelectRightCate.getName());
                                popupWindow.dismiss();
                            }
                        });
                    }
                } else {
                    rightCatesAdapter = new NewRightCatesAdapter(mContext, rightCates);
                    skuList.setAdapter(rightCatesAdapter);
                    tv_title.setText("请选择分类");
                    skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            if (SelectRightCate.getId() == rightCates.get(position).getId()) {
                                popupWindow.dismiss();
                                return;
                            }
                            ClearRightCateSelect();
                            rightCates.get(position).setSelect(true);
                            SelectRightCate = rightCates.get(position);
                            SelectRightCateByBrand(rightCates.get(position));
                            tvSecondCate.setText(SelectRightCate.getName());
                            popupWindow.dismiss();
                        }
                    });
                }
                break;
            case 1:
                rightBrandAdapter = new NewRightBrandAdapter(mContext, rightBrands);
                skuList.setAdapter(rightBrandAdapter);
                tv_title.setText("请选择品牌");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Brand picker, used in category mode: the new brand's first product is
                        // selected and its SKUs are requested.
                        if (SelectRightBrand.getId() == rightBrands.get(position).getId()) {
                            popupWindow.dismiss();
                            return;
                        }
                        ClearRightBrandSelect();
                        rightBrands.get(position).setSelect(true);
                        SelectRightBrand = rightBrands.get(position);
                        SelectRightBrandByCate(SelectRightBrand);
                        tvBrandName.setText(SelectRightBrand.getName());
                        popupWindow.dismiss();
                    }
                });
                break;
            case 2:
                productAdapter = new NewProductAdapter(mContext, rightProducts);
                skuList.setAdapter(productAdapter);
                tv_title.setText("请选择商品");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Product picker: a different product triggers a fresh SKU request, whose
                        // reply selects the first SKU and reloads the cities.
                        if (SelectProduct.getId() == rightProducts.get(position).getId()) {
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
                skuAdapter = new NewSkuAdapter(mContext, rightSkus);
                skuList.setAdapter(skuAdapter);
                tv_title.setText("请选择SKU");
                skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // SKU picker: a different SKU requests that SKU's cities, which resets the
                        // city choice to all-country.
                        if (SelectSku.getId() == rightSkus.get(position).getId()) {
                            popupWindow.dismiss();
                            return;
                        }
                        ClearSkuSelect();
                        rightSkus.get(position).setSelect(true);
                        SelectSku = rightSkus.get(position);
                        SelectSku(SelectSku);
                        tvSku.setText(SelectSku.getName());
                        popupWindow.dismiss();
                    }
                });
                break;
        }
        // Every popup gets the same slide animation, a white background, and a dimmed activity
        // window.
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        // A separate activity layout is inflated here only to serve as the parent view passed to
        // showAtLocation.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.NO_GRAVITY, 0, 0);
        // Dims the activity to half opacity; popupDismissListener restores full opacity when the
        // popup closes.
        backgroundAlpha(0.5f);
        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Set after the popup is already showing, so it applies to touches from then on.
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 无分类，无品牌，无商品，无SKU
     */
    private void RightCatesNodata() {
        // Hides the second-level row and every row below it, and shows the empty-state view in
        // their place.
        rlSecondCate.setVisibility(View.GONE);
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        // Clears every selection below the left side, SelectBrand included, so the left brand list
        // no longer has a selected model even though its flag stays set.
        SelectBrand = null;
        SelectRightBrand = null;
        tvBrandName.setText("");
        // Assigns fresh lists rather than clearing, since these fields may still point at lists
        // inside another model of the tree and clearing them would empty that model's data.
        rightBrands = new ArrayList<>();
        SelectProduct = null;
        tvProductName.setText("");
        rightProducts = new ArrayList<>();
        SelectSku = null;
        tvSku.setText("");
        // rightSkus belongs to the fragment, so clearing it in place removes nothing from the
        // tree.
        rightSkus.clear();
    }

    /**
     * 无品牌，无商品，无SKU
     */
    private void RightBrandsNodata() {
        // Used in category mode when a second-level category has no brands; everything from the
        // brand row down is hidden and reset.
        rlBrand.setVisibility(View.GONE);
        rlProduct.setVisibility(View.GONE);
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        SelectBrand = null;
        SelectRightBrand = null;
        tvBrandName.setText("");
        // Clearing is harmless here, since this list was just taken from a model whose brand list
        // is already empty.
        rightBrands.clear();
        SelectProduct = null;
        tvProductName.setText("");
        // rightProducts may still point at a product list inside another brand, so it is replaced
        // rather than cleared.
        rightProducts = new ArrayList<>();
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }

    /**
     * 无商品，无SKU
     */
    private void RightProductNodata() {
        // Reached only right after rightProducts has been set to an empty list from the current
        // model, so this clear removes nothing from the tree.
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
     * Reached when a product has no SKUs; the product row stays visible so another product can
     * still be picked.
     */
    private void RightSkuNodata() {
        rlSku.setVisibility(View.GONE);
        cityGridview.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        llOrderEmpty.setVisibility(View.VISIBLE);
        SelectSku = null;
        tvSku.setText("");
        rightSkus.clear();
    }

    /**
     * Attached to each popup so that the dimming from backgroundAlpha is undone however the popup
     * is closed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment's view; it needs
        // the fragment to still be attached, since getActivity() would otherwise return null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
