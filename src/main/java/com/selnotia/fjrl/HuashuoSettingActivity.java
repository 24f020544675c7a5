/*
 * Settings screen. onCreate inflates the layout and wires each row to a small listener class that
 * calls back into this activity. It then fills the language spinner, shows either the logged-in
 * user or a login prompt, and checks the cached status for an update badge. onResume reloads the
 * user info, so a login made on another screen shows on return. Cache clears go through a confirm
 * dialog whose listener starts a background task; those tasks post their UI work back through the
 * handler field. Picking a different language stores it, finishes this screen and restarts
 * MainActivity.
 */
package com.selnotia.fjrl;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnotia.image.ImageCache;
import com.selnotia.image.ImageConfig;
import com.selnotia.image.ImageDrawable;
import com.selnotia.image.ImageLoadListener;
import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.util.language.LanguageType;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.OCTitleLayout;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.UserRegistShareAppActivity;
import selnotia.fjrl.R;
import selnotia.util.LogUtil;
import selnotia.util.NetUtil;
import selnotia.widget.ConfirmDialog;
import selnotia.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuashuoSettingActivity  extends SelnotiaBaseActivity {

	View shareArea = null;
	View checkUpdateArea = null;
	View  clearImgCache = null;
	View  clearAudioCache = null;
	View  userProtocolTips = null;
	View  moreInfoArea = null;
	
	View  languageSettingLayout;
	
	String userName;
	
	/**
	 * Public because ClearCacheResultTask logs under this tag.
	 */
	public String logTag = "HuashuoSettingActivity-TAG";
	
	ImageView avatar = null;
	TextView nameText = null;
	View userInfoArea = null;
	View appNews = null;
	CheckBox phoneDownImgCheckbox = null;
	/**
	 * "0" (or null) means no custom avatar; loadAvatar then shows the default drawable.
	 * loadUserInfo overwrites this value from the local store.
	 */
	String userImgId = "0";
	ImageCache  imageCache = null;
	

	List<LanguageType> languages;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huashuo_setting);		
		
		imageCache = new ImageCache(this);
		// Set before any load, so every load through this cache uses this fallback image.
		imageCache.defaultImageRes = R.drawable.nm;
		
		initTitle();
		initViews();
		
		loadUserInfo();
		loadAppVersion();
	}
	
	void  initTitle(){
        OCTitleLayout titleLayout = (OCTitleLayout) findViewById(R.id.custom_title_layout);
        titleLayout.setTitleText(getString(R.string.oc_opt_title));
	}
	
	
	void  initViews(){
		avatar = (ImageView)findViewById(R.id.touxiang);
		nameText = (TextView)findViewById(R.id.name);
		userInfoArea = findViewById(R.id.user_info_area);
		
		shareArea = findViewById(R.id.share);
		shareArea.setOnClickListener(new ShareClickListener(this));
		
		checkUpdateArea = findViewById(R.id.check_update_area);

		checkUpdateArea.setOnClickListener(new NetworkCheckClickListener(this));
		
		clearImgCache = findViewById(R.id.clear_img_cache);
		clearImgCache.setOnClickListener(new ClearImageRowClickListener(this));
		
		clearAudioCache = findViewById(R.id.clear_audio_cache);
		clearAudioCache.setOnClickListener(new ClearAudioRowClickListener(this));
		
		userProtocolTips = findViewById(R.id.user_protocol_tips);
		userProtocolTips.setOnClickListener(new UserProtocolClickListener(this));
		
		moreInfoArea = findViewById(R.id.more_info_area);  
		moreInfoArea.setOnClickListener(new MoreInfoClickListener(this));		
        
		phoneDownImgCheckbox = (CheckBox)findViewById(R.id.phone_down_img_checkbox);
		ImageConfig imageConfig = new ImageConfig(this);
		boolean downImg = imageConfig.isPhoneDownImg();
		// The checkbox starts from ImageConfig's stored flag. Taps are handled by
		// PhoneDownImgClickListener, which flips the image cache's own flag.
		phoneDownImgCheckbox.setChecked(downImg);
		
		phoneDownImgCheckbox.setOnClickListener(new PhoneDownImgClickListener(this));

		appNews = findViewById(R.id.app_news);
		// Hidden until showAppUpdateBadge finds a newer server version.
		appNews.setVisibility(View.GONE);
		
		languageSettingLayout = findViewById(R.id.language_setting_layout);
        //多国语言
    	languageSpinner = (Spinner)findViewById(R.id.setting_tv);
    	String languageCodes =getString(R.string.oc_custom_language);
    	languages = new ArrayList<>();
        // The current language goes to index 0; any other language is kept only if its code occurs
        // as a substring of oc_custom_language. For example, with the current id matching one
        // entry and two codes listed, the spinner has three items with the current one first.
        for (LanguageType lang:LanguageType.values()){
            if(lang.getId() == UserSession.getInstance().getLanguageId()){
                // Being first makes it the spinner's initial selection. The spinner also reports
                // that initial selection to the listener, and switchLanguage ignores it because
                // the id matches.
                languages.add(0,lang);
            }else     if(languageCodes.contains(lang.getCode())){
                    languages.add(lang);
            }

        }
        // With zero or one entry there is nothing to choose, so the row is hidden; the adapter is
        // still attached.
        if(languages.size()<= 1){
            languageSettingLayout.setVisibility(View.GONE);
        }
        
    	ArrayAdapter<LanguageType> adapter = new ArrayAdapter<LanguageType>(this,android.R.layout.simple_spinner_item,languages);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        languageSpinner.setAdapter(adapter);
        languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener());
	}
	
	void    loadUserInfo(){	
		userName = localStore.get("user-name");
		// Normalised to an empty string so setText never receives null.
		userName = userName == null?"":userName;

		udid = localStore.get("ibg_udid");
		
		// May become null if nothing is stored; loadAvatar treats null like "0".
		userImgId = localStore.get("user-img-id");

		// Chooses both the header content and what tapping the user area does: the personal page
		// when logged in, the login screen otherwise.
		if(isLoggedIn())
		{
			loadAvatar();
			nameText.setText(userName);
			
			userInfoArea.setOnClickListener(new PersonalMainClickListener(this));
		}else{
			avatar.setBackgroundResource(R.drawable.nm);
			nameText.setText(getString(R.string.user_unlogin_tips));
			
			userInfoArea.setOnClickListener(new  UserLoginClickListener(this));
			
		}
	}

	/**
	 * Logged in only when a stored login_phone exists and equals the stored ibg_udid. A missing
	 * login_phone returns false. The call also refreshes the udid field as a side effect.
	 */
	boolean isLoggedIn() {
		String loginPhone = localStore.get("login_phone");
		udid = localStore.get("ibg_udid");

		LogUtil.debug(logTag, "udid:"+loginPhone+" ibg_udid:"+udid);
		
		if(loginPhone == null) return false;

		return loginPhone.equals(udid);
	}
	
	/**
	 * Uses the default drawable for a null or "0" id. Otherwise it wraps whatever loadBitmap
	 * returns right away, and BitmapCallback replaces the background once the loader reports a
	 * bitmap.
	 */
	void   loadAvatar(){
		Drawable  avatarDrawable = null;
		if(userImgId == null || userImgId.equals("0"))
		{
			avatarDrawable = getResources().getDrawable(R.drawable.nm);
		}else{
			Bitmap bitmap = imageCache.loadBitmap(userImgId, new BitmapCallback(avatar));
			
			avatarDrawable = new ImageDrawable(bitmap);

		}

		if(avatarDrawable!=null) avatar.setBackgroundDrawable(avatarDrawable);
	}
	
    @Override
    public  void onResume(){
    	super.onResume();

    	// On first launch this runs after onCreate's call as well. Reloading here picks up a login
    	// or profile change made while another screen was on top.
    	loadUserInfo();
    }
    
    void   loadAppVersion(){
        showAppUpdateBadge(NewsNotifyCenter.loadCachedStatus(this));
    }
    
    /**
     * Shows the update badge when cached app_ver is greater than R.string.version parsed as an
     * int. For example, 120 against "118" makes it visible. A missing key or a non-numeric version
     * string is caught and leaves the badge hidden.
     */
    void    showAppUpdateBadge(JSONObject cachedStatus){
    	
    	if(cachedStatus!=null) {
    		try{
    			int appVer = cachedStatus.getInt("app_ver");
    			
    			LogUtil.debug(logTag, "user-status-app-ver:"+appVer);
    			
    
    			if(appVer > Integer.parseInt(this.getString(R.string.version))) 
    			{
    				appNews.setVisibility(View.VISIBLE);
    			}	
    			
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    void   openShareApp(){
        Intent intent = new Intent(this,UserRegistShareAppActivity.class);
        // The share_app extra is set to true for UserRegistShareAppActivity.
        intent.putExtra("share_app", true);
        startActivity(intent);
    }
    
    
    void   showClearImageDialog(){
    	
    	// A new loading dialog per confirm dialog, handed to the confirm listener so the
    	// background task's posted steps show and hide this same instance.
    	final LoadingDialog  progressDlg = LoadingDialog.create(this,null);
    	
    	ConfirmDialog.create(this).setTitle(this.getString(R.string.oc_opt_clear_img_cache_ensure)).setMessage(getResources().getString(R.string.oc_clear_cache_tips)).setConfirmButton(1,new ClearImageConfirmListener(this,progressDlg)).show();
    	
    }
    
void   showClearAudioDialog(){
    	
    	// Same pattern as showClearImageDialog, but for the audio cache and
    	// ClearAudioConfirmListener.
    	final LoadingDialog  progressDlg = LoadingDialog.create(this,null);
    	
    	ConfirmDialog.create(this).setTitle(this.getString(R.string.oc_opt_clear_audio_cache_ensure)).setMessage(getResources().getString(R.string.oc_clear_audio_cache_tips)).setConfirmButton(1,new ClearAudioConfirmListener(this,progressDlg)).show();
       	
    }

    void    openMoreInfo(){
    	Intent intent = new Intent(this,MoreInfoWebViewActivity.class);
    	startActivity(intent);
    }
    
    void shareApp(){
    	openShareApp();

    }

   /**
    * Writes the flag to the image cache; the checkbox's visual state is left to the checkbox
    * itself.
    */
   void setPhoneDownImg(boolean down){
	   imageCache.setPhoneDownImg(down);
   }
   
   void   checkNetwork(){
	   
 	  // Only a type of -1 opens the dialog, whose custom button leads to wireless settings; any
 	  // other value does nothing.
 	  int type = NetUtil.getNetworkType(this);
 	   
       if(-1 == type )
       {
          ConfirmDialog.create(this).setTitle("无法联网").setMessage("无法联网，请设置网络连接").setCustomButton("设置", 1, new WirelessSettingsClickListener(this)).show();
          
       }
   }
   

    /**
     * 切换语言
     *
     * @param languageBean
     */
    void switchLanguage(LanguageType languageBean) {
        com.waychel.tools.util.LogUtils.debug("localeLanguage:" + languageBean.getLocale().toString());
        // Acts only when the chosen id differs from the stored one. Reselecting the current
        // language, including the spinner's initial report, does nothing.
        if(UserSession.getInstance().getLanguageId() != languageBean.getId()){
            /**切换语言*/
            Configuration configuration = getResources().getConfiguration();
            configuration.locale = languageBean.getLocale();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Pushes the new locale into the app resources before the id is stored and the app
            // restarts.
            getResources().updateConfiguration(configuration, metrics);
            /**保存语言*/
            UserSession.getInstance().setLanguageId(languageBean.getId());

            // Finishes this screen, then starts MainActivity from a copy of this intent marked
            // RESTART_APP_AS_LANGUAGE. Both transitions use overridePendingTransition(0,0) so the
            // swap runs without animation.
            finish();
            overridePendingTransition(0,0);
            Intent intent = new Intent(getIntent());
            intent.setClass(this, MainActivity.class);
            intent.putExtra("RESTART_APP_AS_LANGUAGE",true);
            startActivity(intent);
            overridePendingTransition(0,0);
        }
    }
   
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. The clear
     * tasks post their UI steps here from their background threads.
     */
    Handler handler = new Handler();
   
    public class BitmapCallback implements ImageLoadListener{
        
        View target = null;
        
        public BitmapCallback(View target){
            this.target = target;
        }
        
        
		@Override
		public void onImageLoaded(Bitmap bitmap) {
			// Ignores a null target or bitmap, so a failed load leaves the current background in
			// place.
			if(target!=null && bitmap!=null)
			{
				target.setBackgroundDrawable(new ImageDrawable(bitmap));
			}
		}

    }

    /**
     * 语言设置spinner
     */
    Spinner languageSpinner;

    class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from the adapter, so positions match the ordered languages list built
            // in initViews.
            LanguageType languageBean = (LanguageType) parent.getAdapter().getItem(position);
            switchLanguage(languageBean);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // No selection only logs; the current language stays as it is.
            Log.e("多语言设置", "请选择您的语言！");
        }
    }

}
