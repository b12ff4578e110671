/*
 * Hosts the app's four main tabs in fl_main_content and switches between them through the
 * rgMainTab radio group. Each selection calls showTab, which gets the chosen fragment, adds or
 * shows it, and hides the other tabs the fragment manager already holds. Fragments are cached in
 * an array and looked up by tag before being created, so the manager's existing ones are reused.
 * transfermsg lets a child fragment pass category parameters to the classify tab as arguments and
 * then select that tab. The activity registers itself in ActivityStack so goLogin can finish it.
 */
package com.raltetor.price.terminal;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltetor.price.terminal.UserCenter.UserCenterFragment;
import com.raltetor.price.terminal.classify.NewClassifyFragment;
import com.raltetor.price.terminal.home.HomeFragment;
import com.raltetor.price.terminal.second.SecondHandFragment;
import com.raltetor.price.terminal.utils.ActivityStack;

import java.util.Map;

public class MainActivity extends FragmentActivity implements FragmentCallListener {

    /**
     * Each index is tied to a radio button in the listener and to a fragment class in
     * getTabFragment, so the three must keep the same order.
     */
    private static final String[] TAGS = {"home", "classify", "second", "user"};
    /**
     * Per-tab cache, filled lazily by getTabFragment; it starts empty on every onCreate even when
     * the manager has restored fragments.
     */
    private Fragment[] fragments = new Fragment[TAGS.length];
    private RadioGroup rgMainTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 加入页面管理栈，退出登录时关闭
        ActivityStack.getScreenManager().pushActivity(this);
        rgMainTab = findViewById(R.id.rg_main_tab);
        rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_home:
                        showTab(0);
                        break;
                    case R.id.rb_main_classify:
                        showTab(1);
                        break;
                    case R.id.rb_main_second:
                        showTab(2);
                        break;
                    case R.id.rb_main_user:
                        showTab(3);
                        break;
                }
            }
        });
        // Checking home fires the listener set just above, so the home fragment is added during
        // onCreate; reversing these two steps would leave the content area empty.
        rgMainTab.check(R.id.rb_main_home);
    }

    /**
     * Lookup order is the cache, then the fragment manager by tag, and only then a new instance.
     * The tag lookup picks up fragments the manager restored, so they are not added a second time.
     * Index 3 and any other value fall to the default case and create a UserCenterFragment.
     */
    private Fragment getTabFragment(int index) {
        if (fragments[index] == null) {
            fragments[index] = getSupportFragmentManager().findFragmentByTag(TAGS[index]);
        }
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = new HomeFragment();
                    break;
                case 1:
                    fragments[index] = new NewClassifyFragment();
                    break;
                case 2:
                    fragments[index] = new SecondHandFragment();
                    break;
                default:
                    fragments[index] = new UserCenterFragment();
                    break;
            }
        }
        return fragments[index];
    }

    // 显示选中的tab，隐藏其他
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            if (i == index) {
                Fragment fragment = getTabFragment(i);
                // A fragment added before is only shown again, which keeps its state; a new one is
                // added with its tag so later tag lookups find it.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fl_main_content, fragment, TAGS[i]);
                }
            } else if (fm.findFragmentByTag(TAGS[i]) != null) {
                ft.hide(fm.findFragmentByTag(TAGS[i]));
            }
        }
        // commitNow applies the transaction at once, so isAdded and the tag lookups are up to date
        // on the next tab switch.
        ft.commitNow();
    }

    /**
     * 首页菜单切换到分类tab，params（FirstCateId、SecondCateId、BrandId）作为分类的参数
     */
    @Override
    public void transfermsg(int param, Map<String, String> params) {
        // Only code 1 (switch to classify) is handled; any other code is ignored.
        if (param == 1) {
            Bundle bundle = new Bundle();
            // A null map still gives an empty bundle, which replaces any earlier arguments.
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }
            // 分类页的preLoad读取参数：新建时在onResume，已添加时在onHiddenChanged
            getTabFragment(1).setArguments(bundle);
            rgMainTab.check(R.id.rb_main_classify);
        }
    }
}
