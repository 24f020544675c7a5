/*
 * Builds the home screen's tab pager from tab rows kept in a local database, then refreshes those
 * rows from a server navigation list. onCreate opens the database and registers for skin events.
 * onCreateView finds the arrow and popup views, builds the tabs from stored or default rows, and
 * sends the navigation request. NavCallback passes the server list to syncTabs, which updates the
 * stored rows and calls initTabs again when anything changed. The arrow toggles a popup with a
 * drag grid over a copy of the tab list, and MainActivity is told each time that popup opens or
 * closes.
 */
package com.eltevio.dgc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.activity.basic.AppBaseFragment;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.adapter.DragTabAdapter;
import com.eltevio.dgc.adapter.HomePagerAdapter;
import com.eltevio.dgc.adapter.HomeTabAdapter;
import com.eltevio.dgc.entity.NaviEntity;
import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.eltevio.dgc.entity.event.SkinEvent;
import com.eltevio.dgc.fragment.home.ActsListFragment;
import com.eltevio.dgc.fragment.home.HomeTabFragment;
import com.eltevio.dgc.fragment.home.HotAudioFragment;
import com.eltevio.dgc.fragment.home.HotFragment;
import com.eltevio.dgc.fragment.home.NewPostsFragment;
import com.eltevio.dgc.util.DrawableUtil;
import com.waychel.tools.http.HttpRequester;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.widget.ScrollingTabs;
import com.waychel.tools.widget.draggridview.DragGridView;

import de.greenrobot.event.EventBus;

import selnotia.fjrl.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends AppBaseFragment {
    private ViewPager viewPager;
    private ScrollingTabs tabStrip;
    private HomePagerAdapter pagerAdapter;
    private List<Fragment> tabFragments = new ArrayList<Fragment>();
    /**
     * initTabs replaces this with the number of tab rows, and setupViewPager sizes the tab bar and
     * arrow from it.
     */
    private int tabCount=8;
    private LinearLayout rootView;
    /**
     * Tab rows in display order. Each row's flag picks the page type in initTabs and is matched in
     * selectTab; onDestroy sets the list to null.
     */
    List<ScrollTabsEntity> tabEntities;
    private LinearLayout navArrowLayout;
    RelativeLayout popupHintLayout;
    ImageView navArrowView;
    private PopupWindow popupWindow;
    private  TextView popupHintFinish;
    /**
     * Opened in onCreate. initTabs reads it and syncTabs writes it, each first creating the table
     * if it does not exist.
     */
    DbManager tabDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus delivers each posted SkinEvent to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);

        // The database is named by the ibg_kind string, at version 1, with TabDbCallback as its
        // callback.
        tabDb = DbManager.create(getAppContext(), getAppContext().getString(R.string.ibg_kind), 1, new TabDbCallback(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_home,container,false);
        initNavViews();
        initTabs();
        // The request goes out only after the tabs are built from local rows, so stored or default
        // tabs show until the reply arrives.
        loadNavigation();
        return rootView;
    }

    private void loadNavigation(){
        // POSTs the ibg_kind string as s_ibg_kind to the navigation URL; NavCallback handles the
        // reply.
        HttpRequester apiClient = new HttpRequester();
        RequestParams params = new RequestParams();
        params.add("s_ibg_kind", getString(R.string.ibg_kind));
        String url = ImageUrls.getUrl(getActivity(), R.string.pindao_navigation_url);
        apiClient.request(HttpRequest.HttpMethod.POST, url, params, new NavCallback(this));
    }

    /**
     * Runs from onCreateView and again from syncTabs after a change, each time rereading every row
     * and rebuilding the page list from scratch.
     */
    final void initTabs(){
        try {
            tabDb.createTableIfNotExist(ScrollTabsEntity.class);
            tabEntities = tabDb.findAll(ScrollTabsEntity.class);
        }catch(DbException e){

            // On a database error the rows stay as they were; on the first call that is null, so
            // the defaults below are used.
            LogUtils.error(e.getMessage(), e);
        }

        // Defaults are held only in memory and not saved here, so the first syncTabs finds an
        // empty table and inserts every server entry.
        if (tabEntities == null || tabEntities.size()<=0) {
            tabEntities = new ArrayList<ScrollTabsEntity>();

            // Default flags pair by index with the names in oc_home_navigation_tab, so the array
            // needs at least five names.
            String[] globalTabs = new String[]{"1","2","3","0","-1"};
            String[] globalTabNames =
                    getResources().getStringArray(R.array.oc_home_navigation_tab);

            for (int i=0;i<globalTabs.length;i++) {
                ScrollTabsEntity entity = new ScrollTabsEntity();
                entity.setFlag(globalTabs[i]);
                entity.setTab_name(globalTabNames[i]);
                tabEntities.add(entity);
            }
        }

        LogUtils.debug(tabEntities.size()+"-------------tabs------------------");
            tabCount = tabEntities.size();
            tabFragments.clear();
            // Each page gets its row's flag as home_tab_id. Example: flag 1 gives a HotFragment,
            // while flag 27 matches no fixed case and gives a KindListFragment whose kind_id is
            // also 27.
            for (int i=0;i<tabCount;i++) {
                AppBaseFragment fragment = null;
                Bundle bundle = new Bundle();
                bundle.putString("home_tab_id",tabEntities.get(i).getFlag());
                String kindID = tabEntities.get(i).getFlag();

                // A row with a null flag gets no page but still counts in tabCount and stays in
                // tabEntities.
                if(kindID==null) continue;

                if(kindID.equals("1")) {
                    fragment = new HotFragment();
                }else if(kindID.equals("3")){
                    fragment = new HotAudioFragment();
                }else if(kindID.equals("2")) {
                    fragment = new NewPostsFragment();
                }else if(kindID.equals("0")) {
                    fragment = new HomeTabFragment();
                }else if(kindID.equals("-1")) {
                    fragment = new ActsListFragment();
                }else {
                    fragment = new KindListFragment();
                    bundle.putString("kind_id", tabEntities.get(i).getFlag());
                }

                fragment.setArguments(bundle);
                tabFragments.add(fragment);
            }

        setupViewPager();
    }

    private void setupViewPager(){

        // Views are looked up on each call, but the adapter is made once and reused, so a rebuild
        // only swaps its fragment list.
        tabStrip = (ScrollingTabs) rootView.findViewById(R.id.scrolling_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        if(pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        }

        pagerAdapter.setFragments(tabFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(20);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        tabStrip.setViewPager(viewPager);
        ViewGroup tabContainer = (ViewGroup) tabStrip.getParent();
        // With one tab or none, the whole tab bar is hidden; with up to three, tabs get equal
        // widths and the arrow is hidden. With the five default tabs, both the bar and the arrow
        // show and widths are not forced equal.
        tabContainer.setVisibility(tabCount <= 1 ? View.GONE : View.VISIBLE);

        tabStrip.setTabWidth(0);
        tabStrip.setEqualWidth(tabCount<=3);

        if (navArrowLayout != null) {
            navArrowLayout.setVisibility(tabCount<=3?View.GONE:View.VISIBLE);
        }

        // Tab labels come from the row names in tabEntities.
        tabStrip.setTabAdapter(new HomeTabAdapter(getActivity(),tabEntities));
    }

    private void initNavViews(){

            popupHintLayout = (RelativeLayout) rootView.findViewById(R.id.pop_win_hint);
            popupHintFinish = (TextView) rootView.findViewById(R.id.pop_win_hint_finish);
            // This is the same drawable that onEventMainThread applies again after a skin change.
            popupHintFinish.setBackgroundDrawable(
                    DrawableUtil.getDrawable("oc_hot_top_nav_item_selected"));
            popupHintFinish.setOnClickListener(new PopupFinishClickListener(this));


        navArrowLayout = (LinearLayout) rootView.findViewById(R.id.home_nav_jt_ll);

        navArrowView = (ImageView) rootView.findViewById(R.id.home_nav_jt_iv);

        navArrowLayout.setOnClickListener(new NavToggleClickListener(this));
    }

    /**
     * NavToggleClickListener calls this after switching the arrow drawable and showing the hint
     * layer. The popup fills the screen, drops below the tab strip, and is handed to MainActivity
     * before it is shown.
     */
    final void showPopup(){
        View popView = LayoutInflater.from(getAppContext())
                .inflate(R.layout.home_popupwindow_layout, null);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((MainActivity)getActivity()).onHomePopupChanged(true, popupWindow);

        DragGridView dragGridView = (DragGridView) popView.findViewById(R.id.dragGridView);
        dragGridView.setDragResponseMS(500);

        // The grid works on its own list, cleared first so repeated openings do not pile up; the
        // row objects in it are the same ones tabEntities holds.
        dragTabEntities.clear();
        dragTabEntities.addAll(tabEntities);
        dragGridView.setAdapter(new DragTabAdapter(getAppContext(),
                dragTabEntities,this, dragGridView));

        popupWindow.showAsDropDown(tabStrip);
    }

    /**
     * Backing list for DragTabAdapter, refilled from tabEntities on each showPopup.
     */
    List<ScrollTabsEntity> dragTabEntities = new ArrayList<ScrollTabsEntity>();

    final boolean isPopupShowing(){
        // False before the first popup and after hidePopup, which drops the reference.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void hidePopup(){
        // Does nothing unless the popup is showing. Otherwise it undoes what
        // NavToggleClickListener set up (the arrow drawable and the hint layer), dismisses the
        // popup and tells MainActivity it is gone.
        if (isPopupShowing()) {
            navArrowView.setBackgroundResource(R.drawable.
                    home_tab_pop_jt);
            popupHintLayout.setVisibility(View.GONE);
            popupWindow.dismiss();
            popupWindow = null;
            ((MainActivity)getActivity()).onHomePopupChanged(false,null);
        }
    }


    /**
     * Moves the pager to the first row whose flag matches, using the row index as the page index;
     * with no match the page stays.
     */
    public void selectTab(String flag){
        for (int i=0;i<tabEntities.size();i++) {
            if (tabEntities.get(i).getFlag().equals(flag)){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Merges the server navigation into the stored tabs and rebuilds the pager if anything changed
    void syncTabs(List<NaviEntity> navis){
        // Set when a row is renamed, deleted or inserted; only then are the tabs rebuilt.
        boolean needRefresh = false;

        // Keyed by kind_id in server order; a repeated id keeps its first position but takes the
        // last name.
        LinkedHashMap<String,String> serverKindNames = new LinkedHashMap<String,String>();

        for (int i=0;navis != null&&i<navis.size();i++) {
            // An entry without a kind id gets no tab, as no page could show it.
            if(navis.get(i).getKind_id() == null) continue;
            String kindName = navis.get(i).getKind();
            // A missing or empty kind name falls back to oc_unknown_name.
            if(kindName == null || kindName.equals(""))
                kindName = this.getString(R.string.oc_unknown_name);

            serverKindNames.put(navis.get(i).getKind_id(), kindName);
        }

        try {
            tabDb.createTableIfNotExist(ScrollTabsEntity.class);
            List<ScrollTabsEntity> localTabEntities = tabDb.findAll(ScrollTabsEntity.class);

            // Each stored row is checked against the server map. A row the server still lists is
            // renamed only if its name differs, and is then removed from the map; a row the server
            // no longer lists is deleted. Whatever is left in the map is new. Example: stored 1
            // Hot and 2 New, server 2 Newest and 5 Art; row 1 is deleted, row 2 is renamed and row
            // 5 is inserted.
            for (int i=0;localTabEntities != null&&i<localTabEntities.size();i++) {
                if (serverKindNames.get(localTabEntities.get(i).getFlag()) != null) {
                    String kindName = null;
                    {
                        kindName = serverKindNames.
                                get(localTabEntities.get(i).getFlag());

                        if(kindName.equals(localTabEntities.get(i).getTab_name())) {
                            serverKindNames.remove(localTabEntities.
                                    get(i).getFlag());

                            continue;
                        }
                        localTabEntities.get(i).setTab_name(kindName);
                        needRefresh = true;
                        tabDb.saveOrUpdate(localTabEntities.get(i));
                        serverKindNames.remove(localTabEntities.
                                get(i).getFlag());
                    }

                } else {
                    needRefresh = true;
                    tabDb.delete(localTabEntities.get(i));
                }
            }

            Set<java.util.Map.Entry<String, String>> naviSet = serverKindNames.entrySet();

            // New rows are saved in the server's order.
            for(Map.Entry<String, String> entry: naviSet){
                ScrollTabsEntity entity = new ScrollTabsEntity();
                entity.setFlag(entry.getKey());
                entity.setTab_name(entry.getValue());
                tabDb.saveOrUpdate(entity);
                needRefresh = true;
            } } catch (DbException e) {
            // A database error stops the merge partway; changes saved before it stay, and a
            // rebuild still runs if any were made.
            e.printStackTrace(); }

        // initTabs needs resources and the child fragment manager, so the rebuild runs only while
        // the fragment is attached.
        if(needRefresh&&isAdded()&&getActivity()!= null) {
            initTabs();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After the normal detach, clears the private mChildFragmentManager field of the support
        // Fragment by reflection. Any failure, including a missing field, is only logged.
        try {
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }catch(NoSuchFieldException e){
            LogUtils.error(e.getMessage(), e);
        }catch(IllegalAccessException e){
            LogUtils.error(e.getMessage(), e);
        }catch(Throwable e ){
            LogUtils.error(e.getMessage(), e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // tabEntities is dropped here, so selectTab must not be called after destroy.
        tabEntities = null;
    }

    public void refreshCurrentTab() {
        // Nothing happens before the pager is set up. The current page is scrolled to the top only
        // if it is visible to the user and is a BaseFragment, and any exception is logged.
        if(pagerAdapter!=null) {
            try {
                Fragment item = pagerAdapter.getItem(viewPager.getCurrentItem());
                if(item != null && item.getUserVisibleHint() && (item instanceof BaseFragment))
                    ((BaseFragment) item).scrollToTop();
            }
            catch(Exception exception) {
                LogUtils.error(exception.getMessage(), exception);
            }
        }
    }

    /**
     * Applies the skin drawable to the finish button again and passes the current page to the tab
     * strip's onPageSelected. Each step is skipped while its views are not yet created.
     */
    public void onEventMainThread(SkinEvent event) {
        if(popupHintFinish!=null){
                    popupHintFinish.setBackgroundDrawable(
                            DrawableUtil.getDrawable("oc_hot_top_nav_item_selected"));
        }
        if(tabStrip!=null&&viewPager!=null){
            tabStrip.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
