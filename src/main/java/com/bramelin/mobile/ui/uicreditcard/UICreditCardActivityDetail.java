/*
 * Shows one credit-card promotion, lets the user switch its reminder on or off, and starts the
 * card-payment flow. Each onResume requests the promotion detail and the bound-device list. The
 * detail and reminder observers post Message objects (what 3200/-3200 for the detail, 3300/-3300
 * for the toggle) to EventBus, and onMessage applies them on the main thread while the activity is
 * registered between onStart and onStop. The reminder state lives in the static alertStatus and
 * flips only when a toggle succeeds. Tapping go-swipe runs login, settle-card and device checks
 * that rely on isHasDevice and devizeInfo from mFindObserver, then checkVip, whose result reaches
 * the Handler that opens UIConsume.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvito.base.A;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.model.timeoutrepo.MESRepo;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CreditActivityDetailBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.responseBean.VIPWrapperBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信用卡活动详情
 */
public class UICreditCardActivityDetail extends BaseActivity{

	/**
	 * Read from the "activityId" intent extra. It is the detail request's only parameter when no
	 * params map was passed, and reqAlertState refuses to run while it is empty.
	 */
	private String activityId;
	
	private TextView tv_activity_remind;
	private TextView tv_activity_notice;
	private TextView tv_card_type;
	private TextView tv_swip_rule;
	private TextView tv_avtivity_prize;
	private TextView tv_activity_detail_rule;
	private TextView tv_avtivity_title;
	private TextView tv_go_swip;
	
	/** 活动详情提醒，前端对应是否选中 */
	private static boolean alertStatus=false;
	/**
	 * Confirmation dialog built when a reminder is switched on; it is dismissed by its OK button,
	 * in onStop and in destroy.
	 */
	private RigntsHintDialog dialogRight;
	/**
	 * Date part of the promotion's end time, kept across responses; if a later response has an
	 * empty end time, the previous value is shown again.
	 */
	private String endDate;
	private String startDate;
	
	private String content;
	
	/**
	 * getCreditCardDetail and reqAlertState both dereference this, so it must be assigned in
	 * initViews before any request runs.
	 */
	private MobileExtraserverModel mExtraserverModel;
	
	@Override
	public int layoutResId() {
		return R.layout.credit_activity_detail;
	}

	/**
	 * Target of the Glide load of bigImgUrl in onMessage 3200.
	 */
	ImageView simpleDraweeView;
	
	/**
	 * Optional map from the "params" extra; when it is non-empty it is sent as the detail request
	 * body instead of the activityId map.
	 */
	Map<String,String> nofiParams;
	@Override
	public void initViews() {
		mExtraserverModel = MobileExtraserverModel.getInstance();
		setTitle("信用卡活动");
		
		Tools.figureCount(this,"load_credit_activity_detail");
		findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
		simpleDraweeView=(ImageView) findViewById(R.id.image_view);
		tv_avtivity_title=(TextView) findViewById(R.id.tv_avtivity_title);
		tv_activity_notice=(TextView) findViewById(R.id.tv_activity_notice);
		tv_card_type=(TextView) findViewById(R.id.tv_card_type);
		tv_swip_rule=(TextView) findViewById(R.id.tv_swip_rule);
		tv_avtivity_prize=(TextView) findViewById(R.id.tv_avtivity_prize);
		tv_activity_detail_rule=(TextView) findViewById(R.id.tv_activity_detail_rule);
		tv_activity_remind=(TextView) findViewById(R.id.tv_activity_remind);
		tv_activity_remind.setOnClickListener(this);
		tv_go_swip=(TextView) findViewById(R.id.tv_go_swip);
		tv_go_swip.setOnClickListener(this);
		
		activityId=getIntent().getStringExtra("activityId");
		
		// Unchecked cast; a missing extra yields null, which getCreditCardDetail treats like an
		// empty map.
		nofiParams=(Map<String, String>) getIntent().getSerializableExtra("params");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run again on every resume, so coming back from the device list or the
		// payment page refreshes the detail and the device binding state.
		getCreditCardDetail();
		
		// Until this response arrives, isHasDevice stays at its initial 0 and devizeInfo stays
		// null, so an early go-swipe tap is handled as "no device bound".
		addSubscription(CatRepo
				.getInstance()
				.findDeviceInfo(mFindObserver));
	}
	
	private void getCreditCardDetail(){
		// When offline, only a notice is shown: no progress indicator and no request.
		if(!Tools.isNetAvail(this)){
			Tools.showNotify(this,getResources().getString(R.string.no_net));
		}else{//有网络
			showProgress();
			// A non-empty params map is sent exactly as passed, with no activityId added;
			// otherwise the body is the single pair activityId → activityId, which may be null if
			// the extra was missing.
			if(nofiParams!=null&&nofiParams.size()>0){
				addSubscription(mExtraserverModel.getCreditActivityDetailData(nofiParams,mActivityDetailObserver));
			}else{
				Map<String,String> params=new HashMap<String,String>();
				params.put("activityId", activityId);
				addSubscription(mExtraserverModel.getCreditActivityDetailData(params,mActivityDetailObserver));
			}
		}
	}
	
	/**
	 * Event id reported by Tools.dataCount when go-swipe passes its checks.
	 */
	private String event_id="creditCardActivityDetail_page";
	
	/** 活动详情observer */
	private SimpleObserver<CreditActivityDetailBean> mActivityDetailObserver = new SimpleObserver<CreditActivityDetailBean>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			Tools.showNotify(UICreditCardActivityDetail.this,getResources().getString(R.string.creditcard_activity_search_failed));
			EventBus.getDefault().post(HandlerUtils.obtainMessage(-3200));
		}
		
		@Override
		public void onParse(CreditActivityDetailBean response) {
			hideProgress();
			// Example: " 0000 " passes because of the trim; a null or empty code goes to the
			// failure branch.
			if (!TextUtils.isEmpty(response.code) && response.code.trim().equals("0000")) {
				EventBus.getDefault().post(HandlerUtils.obtainMessage(3200, response));
			} else {
				if(TextUtils.isEmpty(response.msg)) {
					Tools.showNotify(UICreditCardActivityDetail.this,getResources().getString(R.string.creditcard_activity_search_failed));
				} else {
					Tools.showNotify(UICreditCardActivityDetail.this,response.msg);
				}
				// onMessage ignores -3200, so the notice shown above is the only visible effect of
				// a failed load.
				EventBus.getDefault().post(HandlerUtils.obtainMessage(-3200, response.code));
			}
		}
	};
	
	/** 活动详情提醒observer */
	private SimpleObserver<BaseResponseBean> mActivityDetailAlertObserver=new SimpleObserver<BaseResponseBean>() {
		@Override
		public void onError(Throwable e) {
			Logger.i("---------------------------- UICreditCardActivityDetail  mActivityDetailAlertObserver  -->  onError "+e.toString());
			super.onError(e);
			Tools.showNotify(UICreditCardActivityDetail.this,getResources().getString(R.string.creditcard_activity_search_failed));
			EventBus.getDefault().post(HandlerUtils.obtainMessage(-3300));
		}

		@Override
		public void onParse(BaseResponseBean response) {
			hideProgress();
			if (!TextUtils.isEmpty(response.code) && response.code.trim().equals("0000")) {
				Logger.i("---------------------------- UICreditCardActivityDetail  mActivityDetailAlertObserver   -->  onNext "+response.code);
				EventBus.getDefault().post(HandlerUtils.obtainMessage(3300, response));
			} else {
				if(TextUtils.isEmpty(response.msg)) {
					Tools.showNotify(UICreditCardActivityDetail.this,getResources().getString(R.string.creditcard_activity_search_failed));
				} else {
					Tools.showNotify(UICreditCardActivityDetail.this,response.msg);
				}
				EventBus.getDefault().post(HandlerUtils.obtainMessage(-3300, response.code));
			}
		}
	};
	
	/**
	 * Runs on the main thread and only receives posts while registered (onStart to onStop), so
	 * results posted after onStop are dropped. Codes 3200/-3200 and 3300/-3300 come from this
	 * class's observers; the remaining cases show device or sign-in failure text built from
	 * msg.obj.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 3200:
			CreditActivityDetailBean bean=(CreditActivityDetailBean) msg.obj;
			// A null bean or payload only reveals the empty layout; the views filled by an earlier
			// response keep their content.
			if(bean==null||bean.object==null){
				findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
				return;
			}
			else{
				findViewById(R.id.ll_empty).setVisibility(View.GONE);
				CreditActivityDetailBean.CreditDetailData data=bean.object;
				// The image load is skipped for an empty URL; img_interest is shown while loading
				// and if the load fails.
				if(!TextUtils.isEmpty(data.bigImgUrl))
					Glide.with(this).load(data.bigImgUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest)
						.into(simpleDraweeView);
				tv_avtivity_title.setText(data.title);
				
				try {
					if(!TextUtils.isEmpty(data.startTime)){
						// Keeps the text before the first space, e.g. "yyyy-MM-dd HH:mm:ss"
						// becomes "yyyy-MM-dd"; a value without a space is kept whole.
						startDate=data.startTime.split("\\ ")[0];
					}
				} catch (Exception e) {
					startDate=data.startTime;
				}
				
				try {
					if(!TextUtils.isEmpty(data.endTime)){
						endDate=data.endTime.split("\\ ")[0];
					}
				} catch (Exception e) {
					endDate=data.endTime;
				}
				
				tv_activity_notice.setText("有效期: "+startDate+" 至 "+endDate);
				// An empty section hides both its title and its body with GONE, so it takes no
				// space.
				if(TextUtils.isEmpty(data.activityObject))
				{
					findViewById(R.id.tv_card_type_title).setVisibility(View.GONE);
					tv_card_type.setVisibility(View.GONE);
				}
				else
					tv_card_type.setText(data.activityObject);
				if(TextUtils.isEmpty(data.activityContent))
				{
					findViewById(R.id.tv_swip_rule_title).setVisibility(View.GONE);
					tv_swip_rule.setVisibility(View.GONE);
				}
				else
					tv_swip_rule.setText(data.activityContent);
				if(TextUtils.isEmpty(data.prizeContent))
				{
					findViewById(R.id.tv_avtivity_prize_title).setVisibility(View.GONE);
					tv_avtivity_prize.setVisibility(View.GONE);
				}
				else
					tv_avtivity_prize.setText(data.prizeContent);
				// Whitespace-only text also counts as empty here, and INVISIBLE keeps the
				// section's space in the layout, unlike the GONE used for the sections above.
				if(TextUtils.isEmpty(data.activityAlert) || TextUtils.isEmpty(data.activityAlert.trim()))
				{
					findViewById(R.id.tv_activity_detail_rule_title).setVisibility(View.INVISIBLE);
					tv_activity_detail_rule.setVisibility(View.INVISIBLE);
				}else
					tv_activity_detail_rule.setText(data.activityAlert);
				
				// Only "OPEN" means the reminder is on, and any other non-empty value means off.
				// An empty value leaves alertStatus and the button as they were; because
				// alertStatus is static, that may be a value left by another instance of this
				// screen.
				if(!TextUtils.isEmpty(data.alertStatus)){
					if(TextUtils.equals(data.alertStatus, "OPEN")){
						alertStatus=true;
						tv_activity_remind.setText("取消活动提醒");
						Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx_selected);
						//这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
					}else{
						alertStatus=false;
						Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx);
						//这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
						tv_activity_remind.setText("开启活动提醒");
					}
				}
			}
			break;
		// The toggle failed and alertStatus was not changed, so the button is redrawn to match the
		// unchanged state.
		case -3300:
			if (alertStatus) {
				tv_activity_remind.setText("取消活动提醒");
				Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx_selected);
				//这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
			} else {
				Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx);
				//这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
				tv_activity_remind.setText("开启活动提醒");
			}
			break;
			
		// The server accepted the toggle, so alertStatus is flipped here rather than at click
		// time. Only the off-to-on direction shows the explanatory dialog.
		case 3300:
			if (alertStatus) {//开启--->取消活动提醒
				alertStatus=false;
				Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx);
				//这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
				tv_activity_remind.setText("开启活动提醒");
			} else {//取消--->开启活动提醒
				alertStatus=true;
				dialogRight = new RigntsHintDialog(this, "TWO");
	        	Window window = dialogRight.getWindow();
            	TextView alertContent = (TextView) window.findViewById(R.id.tv_alert_content);
            	alertContent.setText("在活动期间内，我们每天会通过消息推送提醒您做任务");
            	Button okButton = (Button) window.findViewById(R.id.dialog_handler_cancel_ok);
            	okButton.setText("确定");
            	// Because the activity is the listener, the OK tap arrives in onClick's
            	// dialog_handler_cancel_ok case, which dismisses dialogRight.
            	okButton.setOnClickListener(this);
            	dialogRight.show();
				tv_activity_remind.setText("取消活动提醒");
				Drawable drawable= getResources().getDrawable(R.drawable.icon_hdtx_selected);
				//这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_activity_remind.setCompoundDrawables(null, drawable,null,null);
			}
			break;
		case -3200:
			break;
		case -300:
			Tools.showFailed(this, "设备打开失败，原因："+(String) msg.obj);
			break;
		case -100:
			AppContext.setInitSuccess(UICreditCardActivityDetail.this, false);
			Tools.showFailed(this, "设备初始化失败，原因："+(String) msg.obj);
			break;
		case -2:
			
			AppContext.setInitSuccess(UICreditCardActivityDetail.this, false);
			Tools.showFailed(this,"签到失败原因"+(String) msg.obj);
			break;
		case 818:
			Tools.showFailed(this, "蓝牙连接失败，原因："+(String) msg.obj);
			break;
		case 100:
			Tools.showSuc(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Settle-card prompt created by showAddSettleCard.
	 */
	private RigntsHintDialog dialog;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.tv_header_left_btn:
			finish();
			break;
		case R.id.dialog_handler_cancel_ok:
			if(dialogRight!=null){
				dialogRight.dismiss();
			}
			break;
		case R.id.tv_go_swip://去刷卡
			{
				// Ends the tap here when Tools.checkIsBindCustomer returns false.
				boolean isLogin = Tools.checkIsBindCustomer(this);
				if(!isLogin){
					return;
				}
				
				// A TRANS_CUS customer who is flagged as unable to trade without a settle card
				// gets the add-settle-card prompt instead of the payment flow.
				if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
					showAddSettleCard();
					return;
				} 
				
				Tools.dataCount(this, event_id, "creditcardretail",
						"刷卡支付");

				AppContext.initDevice(this, AppContext.getCurrDevizeType());
				// The && chain short-circuits: initSuccess may already have opened the device
				// list, and IsInitialize and IsCheck run only after it passes. checkVip runs only
				// when all three pass and no sign-ins are pending.
				if (initSuccess() && Tools.IsInitialize(this,devizeInfo) &&  Tools.IsCheck(this,devizeInfo)) {
					if(AppContext.getUnSignCount() > 0){
						Tools.showNotify(this, getString(R.string.check_sign_tips));
					}else{
						checkVip();
					}
				}
			}
			break;
			
			
		case R.id.tv_activity_remind:

			//检验用户信息
			boolean isLogin = Tools.checkIsBindCustomer(this);
			if(!isLogin) return;

			// Requests the opposite of the current state; alertStatus itself changes only when the
			// 3300 success message arrives.
			if(alertStatus){//开启--->取消活动提醒
				reqAlertState("CLOSE");

				Tools.figureCount(this,"click_credit_activity_hint_close");
			}else {//取消--->开启活动提醒
				reqAlertState("OPEN");

				Tools.figureCount(this,"click_credit_activity_hint_open");
			}
			
			break;

			default:
				break;
		}
	
	}
	
	/**
	 * 修改信用卡活动提醒状态
	 */
	private void reqAlertState(String state) {
		
		// The checks run in order and the first that fails shows a notice and sends no request;
		// "noCustomerNo" is the customer number that blocks the request.
		if(!Tools.isNetAvail(this)){
			Tools.showNotify(this,getResources().getString(R.string.no_net));
		}else if("noCustomerNo".equals(AppContext.getCustomerNo())){
			Tools.showNotify(this,getResources().getString(R.string.ui_empty_customer_no));
		}else if (TextUtils.isEmpty(activityId)) {
			Tools.showNotify(this,"校验数据失败");
		} else if(TextUtils.isEmpty(state)){
			Tools.showNotify(this,"校验数据失败");
		}else{
			Logger.i("请求信用卡活动提醒");
			showProgress();
			addSubscription(mExtraserverModel.changeCreditActivityDetailAlertData(activityId, state,mActivityDetailAlertObserver));
		}
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
    	// Registration is paired with the unregister in onStop, so onMessage never runs while the
    	// activity is stopped.
    	EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	EventBus.getDefault().unregister(this);
    	// The reminder dialog is closed whenever the activity stops.
    	if(dialogRight!=null){
			dialogRight.dismiss();
		}
    }
    
    @Override
    public void destroy() {
		if(dialogRight!=null)
		{
			dialogRight.dismiss();
		}
	}
    
	/**
	 * Device list from the last successful lookup.
	 */
	private ArrayList<FindDeviceInfoBean> mDeviceList;
	
	/**
	 * Built by mFindObserver from the first device that has a MAC, and passed to
	 * Tools.IsInitialize and Tools.IsCheck.
	 */
	private DeviceInfo2 devizeInfo;
	/**
	 * Set while a checkVip request is outstanding; blocks a second request until the Handler
	 * clears it.
	 */
	private boolean isSending=false;
    
    /**
     * 判断设备是否可用, 不可用时跳转到机具列表页面
     */
    private boolean initSuccess() {

        // Checks, via initDevice, that a device is bound, then requires isHasDevice == 1. When
        // isHasDevice is -1 (devices found but none with a Bluetooth address), UIDeviceList opens
        // with isShow true. When it is 0 (no devices), the device is marked unbound and
        // UIDeviceList opens with isShow false. Returns true only in the usable case.
        A.e("AppContext.isDeviceIsBind()====="
                + AppContext.isDeviceIsBind());
        A.e("isHasDevice=====" + isHasDevice);
        // 未绑定机具--->跳到机具列表页面
        if (!initDevice()) {
            return false;
        }

        if (initDevice() && isHasDevice != 1) {
            Intent txtResult = new Intent();
            txtResult.setClass(this, UIDeviceList.class);
            if (isHasDevice == -1) {// 查询到的机具没有蓝牙地址
                txtResult.putExtra("isShow", true);
            } else if (isHasDevice == 0) {// 查询到的机具绑定数量为0
                AppContext.setDeviceIsBind(this, false);
                txtResult.putExtra("isShow", false);
            }
			startActivity(txtResult);
            return false;
        }
        return true;
    }
    
    /**
     * 检查是否已绑定机具, 未绑定时跳转到机具列表页面
     */
    private boolean initDevice() {

		// Passes only when AppContext says a device is bound and the user device type is not "N";
		// otherwise it opens UIDeviceList and returns false. The comma-split result is only
		// logged.
		A.e("AppContext.getUserDevizeType()======"
					+ AppContext.getUserDevizeType());
        if (AppContext.isDeviceIsBind() && !"N".equals(AppContext.getUserDevizeType())) {//获取目前绑定设备类型
            String[] split = AppContext.getUserDevizeType().split(",");
            if (split.length == 1) {//只做如下打印,没有实际作用
                String devizeName = split[0];
                A.i("only one device:" + devizeName);
            }

        } else {
            A.e("未绑定机具");
            Intent txtResult = new Intent(this, UIDeviceList.class);
			this.startActivity(txtResult);
            return false;
        }

        return true;
    }
    
    /** 提示添加结算卡 */
    private void showAddSettleCard()
    {
        // "14" selects the settle-card hint variant of RigntsHintDialog.
        dialog = new RigntsHintDialog(this, "14");
        dialog.show();
    }
    
    /**
     * 0 means none bound (also the initial value), 1 means a device with a MAC was found, and -1
     * means the last device examined had no MAC.
     */
    private int isHasDevice = 0;
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>(){

		@Override
		public void onParse(JSONEntity<DeviceInfoListBean> response) {
			A.e("onResume-----closeDialog");
			hideProgress();
			// Any code other than "0000" leaves every device flag and field untouched.
			if ("0000".equals(response.getCode())) {
				DeviceInfoListBean data = response.getData();
				// An empty or missing list resets all device state in AppContext, marks nothing as
				// initialised, and leaves devizeInfo as it was.
				if(data.getPosList()==null||data.getPosList().isEmpty()){
					A.e("设置成未绑定机具");
					AppContext.setDeviceIsBind(UICreditCardActivityDetail.this, false);
					isHasDevice = 0;
					AppContext.setDeviceAmount(UICreditCardActivityDetail.this, 0);
					
					AppContext.setInitSuccess(UICreditCardActivityDetail.this, false);
					AppContext.setActivityDevice(UICreditCardActivityDetail.this, false);
					AppContext.setCurrDevizeType(UICreditCardActivityDetail.this, DeviceType.NULL);
					return;
				}else{
					AppContext.setDeviceIsBind(UICreditCardActivityDetail.this, true);
				}
				
				mDeviceList = data.getPosList();
				// Each device examined overwrites the stored sn and device type, and the loop
				// stops at the first device with a MAC. Example: for [no MAC, MAC] the result is
				// isHasDevice 1 with the second device's sn; if no device has a MAC, it ends at -1
				// with the last device's sn and type.
				for (final FindDeviceInfoBean bean : mDeviceList) {
					// The activity-device flag is only ever set to true inside this loop; it is
					// reset to false only in the empty-list branch.
					if ("Y".equals(bean.getIsActivitySn()))
						AppContext.setActivityDevice(UICreditCardActivityDetail.this, true);
					AppContext.setSn(UICreditCardActivityDetail.this, bean.getPosSn());
					AppContext.setCurrDevizeType(UICreditCardActivityDetail.this,DeviceType.getDevizeTypeFromName(bean
							.getType()));
					// 此处在绑定成功时按接口顺序初始化了一个DevizeInfo对象
					A.e("bean.getUuid()======"+bean.getPosMac());
					A.e("bean.getPosName()======="+bean.getPosName());
					if (!TextUtils.isEmpty(bean.getPosMac())) {
						AppContext.setMachineUniqueID(UICreditCardActivityDetail.this, bean
								.getPosMac());
						AppContext.setDevName(UICreditCardActivityDetail.this, bean.getPosName());
						// The device info uses a Bluetooth connection and takes its name and id
						// back from AppContext right after they are stored.
						devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(),
								ConnectType.BLUETOOTH);
						devizeInfo.setName(AppContext.getDevName());
						devizeInfo.setId(AppContext.getPosMac());
						AppContext.setDeviceInfo(false, devizeInfo, UICreditCardActivityDetail.this);
						isHasDevice = 1;
						AppContext.setDeviceAmount(UICreditCardActivityDetail.this, isHasDevice);
						return;
					}else{
						isHasDevice = -1;
						AppContext.setDeviceAmount(UICreditCardActivityDetail.this, isHasDevice);
					}
				}
			}
		}
    };
    
    /**
     * 优惠活动检测
     */
    private void checkVip() 
    {
    	// Offline taps stop before showProgress; a tap while a request is outstanding still calls
    	// showProgress but sends nothing.
    	if (!Tools.isNetAvail(this))
    	{
    		Tools.showNotify(this, getString(R.string.network_not_connected));
    		return;
    	}
		showProgress();
    	if (!isSending)
    	{
    		isSending = true;
    		// Parameters come from the stored session values and the sn chosen by mFindObserver;
    		// appType is fixed.
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("phoneMAC", AppContext.getDevUniqueID());
    		params.put("operatorCode", AppContext.getOperatorCode());
    		params.put("loginKey", AppContext.getLoginKey());
    		params.put("customerNo", AppContext.getCustomerNo());
    		params.put("posSn", AppContext.getSn());
    		
    		params.put("appType", "ishua");
    		
    		MESRepo.getInstance().checkCustomerNew(params, mCheckCustomerObserverNew);
    	}
    }
    
    /** 优惠活动检测observer */
	private SimpleObserver<VIPWrapperBean> mCheckCustomerObserverNew = new SimpleObserver<VIPWrapperBean>() {
		// Maps the status to a Handler message. TRUE with isAct "Y" stores the trimmed mcc and
		// sends success; TRUE with "N" clears the flag and sends success; TRUE with any other
		// isAct clears it and sends failure; FALSE shows msgStr and sends failure. Any other
		// status sends nothing, so isSending stays true.
		@Override
		public void onParse(VIPWrapperBean response) {
			String status = response.status;
			if (TextUtils.equals(status, "TRUE"))
			{
				VIPWrapperBean.ContentData data = response.content;
				String isAct = data.isAct;
				if (TextUtils.equals(isAct, "Y"))
				{
					A.e("检测成功--S");
					AppContext.setActFlag(UICreditCardActivityDetail.this, data.mcc.trim());
					HandlerUtils.sendMessage(handler, CHECK_VIP_SUCC);
				}
				else if (TextUtils.equals(isAct, "N"))
				{
					A.e("检测成功--Y");
					AppContext.setActFlag(UICreditCardActivityDetail.this, "");
					HandlerUtils.sendMessage(handler, CHECK_VIP_SUCC);
					
				}
				else 
				{
					AppContext.setActFlag(UICreditCardActivityDetail.this, "");
					HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
				}
			}
			else if (TextUtils.equals(status, "FALSE"))
			{
				A.e("检测失败");
				Tools.showNotify(getApplicationContext(), response.msgStr);
				AppContext.setActFlag(UICreditCardActivityDetail.this, "");
				HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
			}
		}
		
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			Tools.showNotify(getApplicationContext(), e.getMessage());
			HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
		}
	};
    
    /**
     * Handler message codes; the success code re-initialises the device before opening the payment
     * page.
     */
    private final static int CHECK_VIP_SUCC = 8199;
    private final static int CHECK_VIP_FAIL = 8200;
    
    private final static int LOGIN_OUT_DATE = 8201;
    
    /**
     * Created with the no-argument constructor during activity construction, so it uses that
     * thread's looper. Every message hides progress and clears isSending before the switch.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		hideProgress();
        	isSending = false;
        	switch (msg.what)
        	{
        	case CHECK_VIP_SUCC:// 优惠活动检测成功
        		{
        			A.e("checkVip-----closeDialog");
        			isSending = false;
        			AppContext.initDevice(UICreditCardActivityDetail.this, AppContext.getCurrDevizeType());
        			UICreditCardActivityDetail.this.startActivity(new Intent(UICreditCardActivityDetail.this, UIConsume.class));
        		}
        		break;
        	case CHECK_VIP_FAIL:// 优惠活动检测失败
        		isSending = false;
        		// Failure opens the same payment page as success, but without re-running
        		// AppContext.initDevice first.
        		UICreditCardActivityDetail.this.startActivity(new Intent(UICreditCardActivityDetail.this, UIConsume.class));
        		break;
        	// Logs out, opens the login page and finishes this screen so it is not left on the
        	// back stack.
        	case LOGIN_OUT_DATE:
        		{
        			isSending = false;
        			Tools.showNotify(UICreditCardActivityDetail.this, "登录超时，请重新登陆");
        			AppContext.logout(UICreditCardActivityDetail.this);
        			UICreditCardActivityDetail.this.startActivity(new Intent(UICreditCardActivityDetail.this, UILogin.class));
        			finish();
        		}
        		break;
            }
        }
    };
}
