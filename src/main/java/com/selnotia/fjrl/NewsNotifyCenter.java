/*
 * Polls a user-status endpoint and turns the replies into badge counts. startRefresh starts or
 * re-arms a daemon NewsThread, which calls requestStatus repeatedly. ApiRequest hands each reply
 * to onResult, which caches good replies, fills the counts slots, publishes this instance through
 * SideMenuState and broadcasts notify-center:action so listening screens refresh. loadCachedStatus
 * lets a screen read the last cached reply without a request.
 */
package com.selnotia.fjrl;

import android.content.Context;
import android.content.Intent;

import com.selnotia.ApiRequest;

import selnotia.cache.LocalStore;
import selnotia.fjrl.R;
import selnotia.util.LogUtil;

import org.json.JSONObject;

public class NewsNotifyCenter  implements ApiRequest.Listener{

	
	Context  context;

	NewsThread  newsThread;
	
	/**
	 * Sixteen slots. onResult writes slots 0, 1, 2, 11, 13 and 15; the rest stay 0. hasNewCounts
	 * is true if any slot is above zero, so a pending update in slot 13 also counts.
	 */
	int  counts[];
	JSONObject  userStatus;
	
	LocalStore  cacheStore;
	
	/**
	 * The status is asked for on a background thread, at most six times a minute apart per
	 * startRefresh.
	 */
	public NewsNotifyCenter(Context context) {
		this.context = context;
		cacheStore = new LocalStore(context);
		counts = new int[16];
		requestSender = new ApiRequest(context, this);
		newsThread = new NewsThread();
		newsThread.notifyCenter = this;
		newsThread.intervalMs = 60000;
		newsThread.setDaemon(true);
	}
	
	public  synchronized void  startRefresh()
	{
		try{
			// A thread that is not alive yet is started, a finished one first replaced by a new one;
			// otherwise startQuery re-arms the running thread.
			if(newsThread != null
					&& !newsThread.isAlive())
			{
				// A Java Thread cannot be started twice, which is why a terminated one is replaced
				// before start is called.
				if(newsThread.getState() == Thread.State.TERMINATED)
				{
					NewsThread next = new NewsThread();
					next.notifyCenter = this;
					next.intervalMs = newsThread.intervalMs;
					next.setDaemon(true);
					newsThread = next;
				}
				newsThread.start();
			}else{
				
				// Resets remaining to 6 on the live thread. For example, a thread with 2 polls
				// left gets 6 again.
				newsThread.startQuery();
			}
		}catch(Exception e){
			
			e.printStackTrace();

		}
	}
	
	public synchronized  boolean  hasNewCounts(){
		
		boolean  res = false;
		
		for(int i = 0; i<  counts.length; i++)
		{
			if(counts[i] > 0) 
			{
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	/**
	 * Returns null for a null context, a missing cache entry or unparsable JSON; parse errors are
	 * swallowed.
	 */
	public static  JSONObject  loadCachedStatus(Context context){
		
		JSONObject  res = null;

		if(context != null )
		{
			String  cachedJson = new LocalStore(context).get("user-status-all-json");
			
			try{
				res =  new JSONObject(cachedJson);
			}catch(Exception e){
			}
		}
		
		return res;
	}
	
	public  void   requestStatus()
	{
		String udid = cacheStore.get("ibg_udid");
		
		// The uid comes from the stored ibg_udid, and the app kind from R.string.ibg_kind.
		requestSender.send(R.string.user_status_all_url, new Object[]{"uid", udid,"app", context.getString(R.string.ibg_kind)});
	}
	

	ApiRequest requestSender;
	
	@Override
	public boolean onCacheResult(JSONObject res) {
		return false;
	}
	
	@Override
	public boolean onResult(JSONObject res) {
		
		userStatus = res;
		
		SideMenuState.notifyCenter = this;
		
		if(res!=null)
		{
			try{
				// Replies flagged connect_failed or session_failed are not cached, so
				// loadCachedStatus keeps returning the last good status.
				if(!res.has("connect_failed") && !res.has("session_failed"))
				{
					cacheStore.put("user-status-all-json", ""+res,"");
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		LogUtil.debug("HuashuoNotifyCenter-TAG", "getUserFeedsCnt-json:"+res);
		
		if(res !=null ){
			try{
				//消息
				if(res!=null && res.getBoolean("ret"))
				{
					counts[0] = res.has("umsg_new")?res.getInt("umsg_new"):0;
					counts[1] = res.has("freq_cnt")?res.getInt("freq_cnt"):0;
					counts[2] = res.has("circle_cnt")?res.getInt("circle_cnt"):0;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				if(res!=null && res.has("feed_cnt"))
				{
					// feed_cnt overwrites slot 11 only when the key is present.
					counts[11] = res.getInt("feed_cnt");
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				// A missing or non-int pd_new throws here and is silently ignored, leaving slot 15
				// unchanged.
				counts[15] = res.getInt("pd_new");
				
			}catch(Exception e)
			{
			}
			
			//检测应用升级
			try{
				if(res!=null && res.has("app_ver"))
				{
			        int  verNum=res.getInt("app_ver");
					
			        // For example, app_ver 120 against version "118" stores 120; app_ver 118
			        // stores 0.
			        if(verNum > Integer.parseInt(context.getString(R.string.version)))
			        {
			        	counts[13] = verNum;
			        }else{
			        	
			        	counts[13] = 0;
			        }
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// Sent for every non-null reply, including failed ones, so receivers re-read counts
			// even when nothing changed.
			sendNewsBroadcast(context);
		}
		
		return false;
	}

	@Override
	public void onPreRequest() {
	}

	public  static  void sendNewsBroadcast(Context context)
	{
		LogUtil.debug("HuashuoNotifyCenter-TAG", "into sendNewsNotifyBroadcast!");

		Intent  broadCastIntent = new Intent("notify-center:action");

		context.sendBroadcast(broadCastIntent);
	}
	
	class NewsThread  extends Thread
	{
		
		long intervalMs;
		
		/**
		 * Volatile because startQuery is called from startRefresh's thread while run reads these
		 * fields in the loop.
		 */
		volatile boolean running;
		volatile int remaining = 0;
		
		NewsNotifyCenter notifyCenter;
		
		public  void    startQuery(){
			
			running = true;

			remaining = 6;
			
			LogUtil.info("HuashuoNotifyCenter-TAG", "into GetNewsThread-refreshQuery()");
		}
		
		@Override
		public  void  run()
		{
			LogUtil.debug("HuashuoNotifyCenter-TAG", "NewsThread-run");
			
			// A fresh thread arms itself, so start alone gives six polls.
			startQuery();
			
            // Each pass sends one request, then sleeps intervalMs. With the 60000 ms default, six
            // requests go out a minute apart and the thread exits after the last sleep. A
            // startRefresh during that final sleep re-arms it and the loop continues. Interrupts
            // are swallowed.
            while(running  && remaining > 0){

            	notifyCenter.requestStatus();

            	remaining --;
            	
            	try{
            		sleep(intervalMs);
            	}catch(Exception e){
            	}
            }
            
            return ;
		}

	}

}
