/*
 * Shows a Baidu map with the user's position and finds places of a chosen service near that
 * position. initUI sets things up in this order: the view holder, the shared MapModuleManager, the
 * map view, a location client that gives a fix about every 1000 ms, the map event listener, the
 * location overlay, the POI search listener, and the button and popup listeners. Picking a service
 * in the popup sends a nearby search around the last fix. onGetPoiResult receives the results,
 * draws markers, fills a list of names and addresses, and opens a sliding drawer. Lifecycle events
 * are passed on to the map view.
 */
package com.app.baidumapapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类的目标是根据选择的服务给出推荐
 */
public class MapServicesProvider extends Activity {

	/**
	 * 服务列表
	 * services数据封装
	 */
	private List<Map<String, Object>> list=null;
	
	/**
	 * 被选择做查询条件的服务
	 */
	private String serviceSelected="";
	
	/**
	 * 所有的View
	 */
	private AdapterView.OnItemClickListener detailItemListener=null;
	/**
	 * Holds the main-layout views found in initContentArea and the popup views from
	 * createPopupWin. The listener steps that run later read their buttons from it, so it must be
	 * filled first.
	 */
	private MapServicesViewHolder holder=null;
	
	/**
	 * 地图管理模块
	 */
	private MapModuleManager mModuleManager=null;
	
	/**
	 * Counts the map pans still left for MyLocationListener. It starts at 1 and is never reset, so
	 * only the first fix moves the map and later fixes leave the view where it is.
	 */
	private int LOCATION=1;
	/**
	 * 交通服务状态标志
	 */
	private boolean TRAFFIC_STATE=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化UI
		initUI();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI(){
		//展示内容布局
		setContentView(R.layout.activity_poisearch);
		
		//获取控件
		initContentArea();
		
		//初始化地图模块
		mModuleManager=new MapModuleManager();
		//初始化地图视图，获得地图控制器
		initMapView();
		//定位客户端控制
		locClientManager();
		//地图事件监听
		regMEventListener();
		//定位图层显示
		locOverlayPrint();
		//搜索监听
		initSearchListener();
		//监听所有地图服务
		registerMapServiceListener();
		
		//创建一个popwindow
		createPopupWin();
	}
	
	/**
	 * 获取页面上的所有布局文件
	 */
	private void initContentArea(){
		// initUI calls this first because registerMapServiceListener and createPopupWin set
		// listeners on these buttons. The ids come from activity_poisearch, which is set just
		// before.
		holder=new MapServicesViewHolder();
		holder.mBtnSearch=(ImageButton) findViewById(R.id.search);
    	holder.locationBtn=(ImageButton) findViewById(R.id.mylocation);
    	holder.trafficBtn=(ImageButton) findViewById(R.id.trafficSevice);
    
    	holder.detailsList=(ListView)findViewById(R.id.planResults);
	}
	
	/**
	 * 管理定位客户端
	 */
	private void locClientManager(){
		// The client is kept in mModuleManager so that onDestroy can stop it. The listener is
		// registered before start, so the first fix already has a receiver.
		mModuleManager.mlocClient=new LocationClient(getApplicationContext());
	    mModuleManager.mListener=new MyLocationListener();
	    mModuleManager.mlocClient.registerLocationListener(mModuleManager.mListener);
		mModuleManager.mNotifier=new NotifyListener();
		// Sets a reminder at a fixed point with radius 3000 in bd09ll coordinates.
		// NotifyListener.onNotify is empty, so reaching that point has no visible effect.
		mModuleManager.mNotifier.SetNotifyLocation(42.03249652949337, 113.3129895882556,3000,"bd09ll");
		mModuleManager.mlocClient.registerNotify(mModuleManager.mNotifier); //注册位置提醒
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开GPS
		// Fixes come back as bd09ll latitude and longitude. With a scan span of 1000 ms, a fix
		// reaches MyLocationListener about once a second.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mModuleManager.mlocClient.setLocOption(option);
		mModuleManager.mlocClient.start();
	}
	
	/**
	 * 地图初始化
	 */
	private void initMapView(){
		// This must run after mModuleManager exists and before any step that touches mMapView. It
		// turns on long click, tap handling, zoom buttons and double-tap zoom, at zoom level 14.
		mModuleManager.mMapView=(MapView) findViewById(R.id.bmapView);
		mModuleManager.mMapView.setLongClickable(true);
		mModuleManager.mMapView.getController().setZoom(14);
		mModuleManager.mMapView.getController().enableClick(true);
        mModuleManager.mMapView.displayZoomControls(true);
        mModuleManager.mMapView.setDoubleClickZooming(true);
		mModuleManager.mMapView.getController().setZoom(14);
	}


	/**
	 * 地图事件
	 * 监听地图事件处理：如点击哪个地方标志，显示不同结果
	 */
	private void regMEventListener(){
		// mEventListener must run first because it builds mMapListener; registering before that
		// would pass null. Registration uses the app-wide BMapManager from MapApplication.
		mEventListener();
		mModuleManager.mMapView.regMapViewListener(MapApplication.getInstance().mBMapManager,
				mModuleManager.mMapListener);
	}
	
	/**
	 * 定位图层显示
	 */
	private void locOverlayPrint(){
		// Creates the overlay and the LocationData that MyLocationListener and the result item
		// click read. The overlay starts with empty data and its compass on.
		mModuleManager.myLocationOverlay=new MyLocationOverlay(mModuleManager.mMapView);
		mModuleManager.locData=new LocationData();
		mModuleManager.myLocationOverlay.setData(mModuleManager.locData);
		mModuleManager.mMapView.getOverlays().add(mModuleManager.myLocationOverlay);
		mModuleManager.myLocationOverlay.enableCompass();
		mModuleManager.mMapView.refresh();
	}
	
	/**
     * 搜索监听
     */
    private void initSearchListener(){
    	// One MKSearch serves every search. init ties it to the shared BMapManager and to the
    	// listener below, which receives each result when it arrives.
    	mModuleManager.mSearch=new MKSearch();
    	mModuleManager.mSearch.init(MapApplication.getInstance().mBMapManager,new MKSearchListener(){

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
				
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
				
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {
				// A nonzero iError means no detail was found. In both cases only a toast is shown.
				if (iError != 0) {
					Toast.makeText(MapServicesProvider.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					Toast.makeText(MapServicesProvider.this, "成功，查看详情页面", Toast.LENGTH_SHORT)
							.show();
					
				}
				
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (error != 0 || res == null) {
					// On an error, the earlier list, markers and drawer stay as they were.
					Toast.makeText(MapServicesProvider.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				// 找到地点时，定位到地点所在的地点区域
				if (res.getCurrentNumPois() > 0 ) {
					
					//自定义地图显示浮层，显示所搜索信息
					// Markers of an earlier search go; the location layer stays.
					mModuleManager.mMapView.getOverlays().clear();
					mModuleManager.mMapView.getOverlays().add(mModuleManager.myLocationOverlay);
					// The new overlay gets this activity, the map and the search object, and
					// setData gives it every POI in the result.
					MyPoiOverlay poiOverlay = new MyPoiOverlay(MapServicesProvider.this, mModuleManager.mMapView, mModuleManager.mSearch);
					poiOverlay.setData(res.getAllPoi());
					//添加ItemizedOverlay实例到mMapView
					mModuleManager.mMapView.getOverlays().add(poiOverlay);
					mModuleManager.mMapView.refresh();
					//当ePoiType为2（公交线路）或4（地铁线路）时， poi坐标为空
					for( MKPoiInfo info : res.getAllPoi() ){
						// The map pans to the first POI that has a point. If no POI has one, the
						// map does not move.
						if ( info.pt != null ){
							mModuleManager.mMapView.getController().animateTo(info.pt);
							break;
						}
					}
			    } 
				
				else if (res.getCityListNum() > 0) {
					// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
					String strInfo = "在";
					// Builds the message from the city list. For cities A and B it reads
					// 在A,B,找到结果, with a comma after each city, including the last.
					for (int i = 0; i < res.getCityListNum(); i++) {
						strInfo += res.getCityListInfo(i).city;
						strInfo += ",";
					}
					strInfo += "找到结果";
					Toast.makeText(MapServicesProvider.this, strInfo, Toast.LENGTH_LONG).show();
				}
				
				// The list is rebuilt for every result that is not an error. In the city-list case
				// getCurrentNumPois is not above 0, so the list stays empty and the drawer still
				// opens with no rows.
				list = new ArrayList<Map<String, Object>>();
				for (int i=0; i<res.getCurrentNumPois(); i++)
				  {
				    Map<String, Object> map = new HashMap<String, Object>();
				    // The keys poiName and poiAddr must match the from-keys of the SimpleAdapter
				    // in showDetailItems.
				    map.put("poiName", res.getPoi(i).name);
				    map.put("poiAddr", res.getPoi(i).address);
				    list.add(map);
				    
				  }
				showDetailItems();
				
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
				
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}}
    		);
    }
    
    public void showDetailItems()
	{
    	// Called by the search listener right after list is rebuilt. list must not be null here,
    	// and only onGetPoiResult assigns it.
    	holder.detailsList=(ListView)findViewById(R.id.planResults);
    	final SlidingDrawer sd = (SlidingDrawer) findViewById(R.id.sliding);
	    // Maps poiName to R.id.poiName and poiAddr to R.id.poiAddr, by position in the two arrays.
	    // A new adapter is made on each call.
	    SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.detailsitem,
	    		new String[]{"poiName", "poiAddr"}, new int[]{R.id.poiName, R.id.poiAddr});
	    holder.detailsList.setAdapter(adapter);
	    // Opening the drawer shows the results at once. The item listener is replaced on each
	    // call.
	    sd.open();
	    holder.detailsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				// pos indexes list directly, which holds because the adapter shows list in order.
				// The start is the last fix as lat,lon; for example 22.5 and 114.1 give
				// 起点：22.5,114.1.
				String detailAddress = list.get(pos).get("poiAddr").toString();
				LocationData mlocData=mModuleManager.locData;
				String srcPos = mlocData.latitude+","+mlocData.longitude;
				Toast.makeText(MapServicesProvider.this, "起点："+srcPos+" 终点： "+detailAddress,
						Toast.LENGTH_SHORT).show();
				
			}			
		});
	}

    /**
     * 监听地图服务
     */
    private void registerMapServiceListener(){
    	
    	View.OnClickListener locationClickListener=new View.OnClickListener(){
    		/**
    		 * 定位服务监听
    		 */
			@Override
			public void onClick(View v) {
				// point is set only by MyLocationListener, so before the first fix the map stays.
				if (mModuleManager.point != null) {
					mModuleManager.mMapView.getController().animateTo(mModuleManager.point);
				}
			}
    	};
    	holder.locationBtn.setOnClickListener(locationClickListener);
    	View.OnClickListener trafficClickListener=new View.OnClickListener(){
    		/**
    		 * 路况服务监听
    		 */
			@Override
			public void onClick(View arg0) {
				// Off to on sets the trafficlight background and turns traffic on. On to off
				// restores trafficlight1 and turns it off. setTraffic always gets the new state.
				if(!TRAFFIC_STATE){
					TRAFFIC_STATE=true;
					holder.trafficBtn.setBackgroundResource(R.drawable.trafficlight);
					mModuleManager.mMapView.setTraffic(TRAFFIC_STATE);
				}else{
					TRAFFIC_STATE=false;
					holder.trafficBtn.setBackgroundResource(R.drawable.trafficlight1);
					mModuleManager.mMapView.setTraffic(TRAFFIC_STATE);
				}				
			}
    	};
    	holder.trafficBtn.setOnClickListener(trafficClickListener);
    	
    }
    
	
    /**
     * 地图事件监听填充，地图事件监听在这里只是做了事件响应处理
     */
    private void mEventListener(){
    	// Only onClickMapPoi does anything: it shows the tapped base-map label as a toast. The
    	// listener is stored so that regMEventListener can register it.
    	mModuleManager.mMapListener=new MKMapViewListener(){

			@Override
			public void onMapMoveFinish() {
				
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				if(mapPoiInfo != null){
	    			String title = mapPoiInfo.strText;
	    			
	    			Toast.makeText(MapServicesProvider.this, title, Toast.LENGTH_SHORT).show();
	    		}
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
				
			}

			@Override
			public void onMapAnimationFinish() {
				
			}
    	};
    }
    /**
     * 服务选择可视化
     */
    void createPopupWin(){
    	//获取XML文件转化为View
    	holder.contentView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.services,null);
		//创建一个PupopWindow对象
		final PopupWindow pop=new PopupWindow(holder.contentView.findViewById(R.id.mainlayout),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		//使其聚集
		pop.setFocusable(true);
		//设置允许在外点击消失
		pop.setOutsideTouchable(true);
		//设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		/**
		 * 加载弹窗的布局
		 */
		pop.setContentView(holder.contentView);
		
		/**
		 * 搜索按钮点击事件监听
		 */
		holder.mBtnSearch.setOnClickListener(new View.OnClickListener() {				
			// The search button toggles the popup. A tap while it is showing closes it; otherwise
			// the popup opens below the button.
			@Override
			public void onClick(View v) {
				if(pop.isShowing()){
					pop.dismiss();
				}else{
					pop.showAsDropDown(v);
				}
					
			}
		});
		// The group is looked up in the popup's content view, which comes from the services
		// layout, not in the activity layout.
		holder.serviceGroup=(RadioGroup) pop.getContentView().findViewById(R.id.radioGroup);
		
		holder.serviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The label of the checked button becomes the search keyword. An empty label or a
				// single space keeps the popup open and asks again.
				int radioButtonId=group.getCheckedRadioButtonId();
				RadioButton rb=(RadioButton) holder.contentView.findViewById(radioButtonId);
				Toast.makeText(MapServicesProvider.this, "选择服务!", Toast.LENGTH_SHORT).show();
				/**
				 * 得到被选择做为搜索条件的服务
				 */
				serviceSelected=rb.getText().toString();
				if(!" ".equals(serviceSelected)&&serviceSelected.length()!=0){
					//服务被选择后就开始查询了
					SearchButtonProcess();
					// The popup closes after the search is sent, or after the not-yet-located
					// toast when there is no fix.
					pop.dismiss();
				}else{
					Toast.makeText(MapServicesProvider.this, "请选择服务!", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
	

    @Override
	protected void onPause() {
		// The map view gets the activity's pause, resume, save and restore events, each passed on
		// from the matching callback.
		mModuleManager.mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		mModuleManager.mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState ( Bundle outState) {
	    super.onSaveInstanceState(outState);
	    mModuleManager.mMapView.onSaveInstanceState(outState);
	}
    
	@Override
	protected void onRestoreInstanceState ( Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    mModuleManager.mMapView.onRestoreInstanceState(savedInstanceState);
	}
    
	@Override
	protected void onDestroy() {
		// Fixes stop first, so none reaches the destroyed map view.
		mModuleManager.mlocClient.stop();
		mModuleManager.mMapView.destroy();
		
		super.onDestroy();
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}
    
	/**
	 * Receives the reminder set in locClientManager. onNotify does nothing.
	 */
	public class NotifyListener extends BDNotifyListener{
		/**
		 * 提醒位置监听
		 */
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
			
		}
	}
	
	public class MyLocationListener implements BDLocationListener {

		/**
		 * 定位监听
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so point and the overlay keep the last good position.
			if (location != null) {
				mModuleManager.locData.latitude = location.getLatitude();
				mModuleManager.locData.longitude = location.getLongitude();
				// point holds the fix in microdegrees; for example, a latitude of 22.5 becomes
				// 22500000. The location button and SearchButtonProcess read it.
				mModuleManager.point = new GeoPoint((int) (mModuleManager.locData.latitude * 1E6),
						(int) (mModuleManager.locData.longitude * 1E6));
				mModuleManager.locData.direction = 2.0f;
				mModuleManager.locData.accuracy = location.getRadius();
				mModuleManager.locData.direction = location.getDerect();
				mModuleManager.myLocationOverlay.setData(mModuleManager.locData);
				mModuleManager.mMapView.refresh();
				if (LOCATION!=0) {
					mModuleManager.mMapView.getController().animateTo(
							new GeoPoint(
									(int) (mModuleManager.locData.latitude * 1e6),
									(int) (mModuleManager.locData.longitude * 1e6)), null);
					LOCATION--;
			    }

			}

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}
	 /**
     * 查询方法
     */
    void SearchButtonProcess(){
		// The search uses serviceSelected as the keyword and a radius of 3000 around point. point
		// is null until the first fix, and then no search goes out.
		if (mModuleManager.point == null) {
			Toast.makeText(MapServicesProvider.this, "尚未定位，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Results arrive later in onGetPoiResult of the listener set in initSearchListener. In the
		// meantime the map pans to the user's position.
		mModuleManager.mSearch.poiSearchNearBy(serviceSelected, mModuleManager.point, 3000);
		mModuleManager.mMapView.getController().animateTo(mModuleManager.point);	
    }
    
    /**
     * MapActivity使用的地图管理模块
     * 用来管理地图层的所有工具
     */
    public class MapModuleManager{
    	/**
    	 * All fields start null. Most are set by the initUI steps, and point is set only by
    	 * MyLocationListener.
    	 */
    	public MapView mMapView=null;
    	public MapController mMapController=null;
    	/**
    	 * MKMapViewListener 用于对一些操作比如(单击，长按)给出回调信息
		 * onMapMoveFinish() 地图移动完成回调函数
		 * onClickMapPoi(MapPoi mapPoiInfo) 点中底图标注后会回调此接口
		 * onGetCurrentMap(Bitmap b) 当调用过 getCurrentMap后此回调会被触发
		 * onMapAnimationFinish() 地图完成带动画的操作（如: animationTo()）后，此回调被触发
		 */
    	public MKMapViewListener mMapListener=null;
    	public NotifyListener mNotifier=null;
    	public MKSearch mSearch=null;
    	public LocationClient mlocClient=null;
    	public MyLocationOverlay myLocationOverlay=null;
    	public MyLocationListener mListener=null;
    	public LocationData locData=null;
    	/**
    	 * The last fix in microdegrees. It stays null until the first non-null fix, which the
    	 * location button and SearchButtonProcess check for.
    	 */
    	public GeoPoint point=null;
    }
    
    /**
     * MapActivity使用的界面ViewHolder
     * 包含地图上布局的所有View
     */
    public class MapServicesViewHolder{
    	/**
    	 * The main-layout buttons and list are set in initContentArea. serviceGroup and
    	 * contentView come from the popup in createPopupWin.
    	 */
    	public ImageButton mBtnSearch=null;
    	public ImageButton locationBtn=null;
    	public ImageButton trafficBtn=null;
    	public RadioGroup serviceGroup=null;
    	public ListView detailsList=null;
    	public View contentView=null;
    }
    
    
}
