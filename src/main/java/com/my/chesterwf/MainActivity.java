/*
 * Main screen of a watch-face catalogue that downloads one combined server response, splits it
 * into "tizen" and "wearos" face lists plus version, user and country lists, and shows the list
 * for the chosen OS in a grid. initialize binds the views and wires the listeners. initializeLogic
 * then registers with OneSignal and posts the push id and token to the main endpoint. The response
 * handler fills the lists, the country spinner and the push checkboxes, then fades out the splash.
 * A drawer switches OS and model, toggles a dark palette, edits push subscriptions and picks the
 * country that coupon requests need.
 */
package com.my.chesterwf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One shared Timer runs every delayed task on its own background thread, so each task below
	 * goes through runOnUiThread before it touches a view or the flags the UI thread reads.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Local app version, set to 5 in initializeLogic and compared with the "ver" field of the
	 * first entry of down_ver in the main response handler.
	 */
	private double ver = 0;
	private HashMap<String, Object> ver_map = new HashMap<>();
	/**
	 * Double-press-to-exit flag read by onBackPressed: 0 means the next back press only warns, 1
	 * means it finishes the activity.
	 */
	private double back = 0;
	/**
	 * POST parameters (push user id and token) for the main request. It is rebuilt in
	 * initializeLogic and reused unchanged by the refresh button and by swipe-to-refresh.
	 */
	private HashMap<String, Object> reg = new HashMap<>();
	private String id_user = "";
	private String token = "";
	/**
	 * Drawer accordion flags, one per section (huawei, tizen, wearos, contact, notifications). The
	 * meaning is inverted: true means the section is collapsed and the next tap expands it, false
	 * means it is expanded. Expanding one section sets every other flag back to true, so at most
	 * one section is open at a time.
	 */
	private boolean open_huawei = false;
	private boolean open_panel = false;
	private boolean open_tizen = false;
	private boolean open_wearos = false;
	private boolean open_contact = false;
	private boolean open_notifications = false;
	/**
	 * Same inverted rule for the tag panel under the search bar: true means teg is hidden and the
	 * next tap on linear_open_search shows it.
	 */
	private boolean open_tegs = false;
	/**
	 * Loop bounds used to copy country_list into list_country in reverse order. country_index
	 * starts at the list size and is decremented before each read, so it visits size - 1 down to
	 * 0.
	 */
	private double country_count = 0;
	private double country_index = 0;
	/**
	 * Grid position of the face whose coupon was last requested. It is stored before the coupon
	 * request so the response dialog can open that face's store link after the asynchronous reply.
	 */
	private double pos = 0;
	private double dark = 0;
	private String push_on = "";
	private String face = "";
	/**
	 * POST parameters for the subscription request. The same map is reused by both push
	 * checkboxes, and each handler overwrites all three keys before sending.
	 */
	private HashMap<String, Object> push_on2 = new HashMap<>();
	/**
	 * POST parameters for a coupon request (face id, country name, OS). It is rebuilt on each
	 * coupon tap.
	 */
	private HashMap<String, Object> face2 = new HashMap<>();
	private boolean permission = false;

	private Toolbar _toolbar;
	private DrawerLayout _drawer;
	
	/**
	 * Version list parsed from the segment between "^2&" and "^3&" of the main response. Only its
	 * first entry's "ver" and "prov" are read.
	 */
	private ArrayList<HashMap<String, Object>> down_ver = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> watchfaces = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> lang = new ArrayList<>();
	/**
	 * Face lists for each OS, replaced wholesale on each successful main response. The grid
	 * adapter, grid item clicks and coupon dialogs all index into whichever of these two matches
	 * settings "os".
	 */
	private ArrayList<HashMap<String, Object>> wf_tizen = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> wf_wearos = new ArrayList<>();
	/**
	 * Per-user push flags from the server. The main response and the subscription response both
	 * replace it, and only element 0 with keys "tizen" and "wearos" is read.
	 */
	private ArrayList<HashMap<String, Object>> user_data = new ArrayList<>();
	/**
	 * country_list holds the raw server entries. list_country holds the spinner labels: a
	 * placeholder at index 0 followed by the country names in reverse server order.
	 */
	private ArrayList<HashMap<String, Object>> country_list = new ArrayList<>();
	private ArrayList<String> list_country = new ArrayList<>();
	/**
	 * Parsed coupon response. Element 0 supplies "id_wf" (the cache key) and "coupons" (the code
	 * shown and copied).
	 */
	private ArrayList<HashMap<String, Object>> coupon = new ArrayList<>();
	
	private Intent update_link = new Intent();
	/**
	 * A single Intent reused by every link handler. Each handler resets the action and data before
	 * startActivity, so no earlier link leaks into the next one.
	 */
	private Intent intent = new Intent();
	private Intent glav = new Intent();
	/**
	 * Refreshed with Calendar.getInstance() in each getView call before the sale window check, so
	 * each row compares against the current clock.
	 */
	private Calendar time = Calendar.getInstance();
	private Calendar show_coupons = Calendar.getInstance();
	/**
	 * One animator object reused by the splash fade. Its target, property, values and duration are
	 * all set again before each start.
	 */
	private ObjectAnimator splash_fade = new ObjectAnimator();
	private Intent int_instr = new Intent();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private ScrollView vscroll2;
	private LinearLayout linear42;
	private LinearLayout linear1;
	private LinearLayout all_content;
	private ImageView logo_load;
	private ProgressBar progressbar1;
	private LinearLayout load;
	private TextView internet_error;
	private Button refresh;
	private LinearLayout linear38;
	private LinearLayout line_center;
	private LinearLayout search;
	private LinearLayout teg;
	private LinearLayout linear24;
	private LinearLayout linear21;
	private LinearLayout linear23;
	private LinearLayout linear39;
	private ImageView imageview_store;
	private TextView Title_page;
	private ImageView imageview6;
	private LinearLayout linear12;
	private LinearLayout linear_open_search;
	private EditText edittext2;
	private ImageView imageview4;
	private ImageView open_teg;
	private LinearLayout linear17;
	private LinearLayout linear18;
	private LinearLayout linear19;
	private LinearLayout linear20;
	private LinearLayout linear25;
	private LinearLayout linear26;
	private LinearLayout linear27;
	private TextView digital;
	private TextView analog;
	private TextView hybrids;
	private LinearLayout linear28;
	private LinearLayout linear29;
	private LinearLayout linear31;
	private TextView fitness;
	private TextView weather;
	private TextView other;
	private LinearLayout linear30;
	private TextView fitness_and_weather;
	private LinearLayout linear35;
	private LinearLayout linear36;
	private LinearLayout linear37;
	private TextView coupons;
	private TextView free;
	private TextView paid;
	private SwipeRefreshLayout swiperefreshlayout1;
	private GridView gridview1;
	
	private LinearLayout _drawer_linear1;
	private ScrollView _drawer_vscroll1;
	private LinearLayout _drawer_linear30;
	private LinearLayout _drawer_linear16;
	private ImageView _drawer_logo;
	private LinearLayout _drawer_linear31;
	private ImageView _drawer_dark_mod;
	private LinearLayout _drawer_linear34;
	private LinearLayout _drawer_linear35;
	private ImageView _drawer_inst;
	private ImageView _drawer_fb;
	private ImageView _drawer_teleg;
	private LinearLayout _drawer_linear36;
	private LinearLayout _drawer_linear33;
	private LinearLayout _drawer_linear15;
	private LinearLayout _drawer_linear_pushtext;
	private LinearLayout _drawer_linear_head;
	private LinearLayout _drawer_linear_body;
	private TextView _drawer_textview15;
	private ImageView _drawer_image_countr;
	private LinearLayout _drawer_linear_country;
	private TextView _drawer_you_country;
	private Spinner _drawer_spinner1;
	private ImageView _drawer_image_contact;
	private LinearLayout _drawer_linear_contact;
	private TextView _drawer_contact;
	private LinearLayout _drawer_linear_hide_contact;
	private LinearLayout _drawer_linear_watch3;
	private LinearLayout _drawer_linear_band;
	private ImageView _drawer_open_contact;
	private LinearLayout _drawer_linear_telegram;
	private ImageView _drawer_teleg_me;
	private TextView _drawer_my_teleg;
	private LinearLayout _drawer_linear_email;
	private ImageView _drawer_imagemail;
	private TextView _drawer_my_mail;
	private LinearLayout _drawer_linear_instruction;
	private ImageView _drawer_imageview4;
	private TextView _drawer_instruction;
	private LinearLayout _drawer_linear_tizen;
	private LinearLayout _drawer_linear_wearos;
	private LinearLayout _drawer_linear_huawei;
	private LinearLayout _drawer_linear_notifications;
	private ImageView _drawer_image_notif;
	private TextView _drawer_notification;
	private LinearLayout _drawer_linear_hide_notificotions;
	private ImageView _drawer_open_notifications;
	private LinearLayout _drawer_linear_push_tizen;
	private LinearLayout _drawer_linear_push_wearos;
	private TextView _drawer_restart_app;
	private CheckBox _drawer_tizen_push;
	private CheckBox _drawer_wearos_push;
	private LinearLayout _drawer_linear_gt2;
	private TextView _drawer_gt2;
	private TextView _drawer_watch3;
	private TextView _drawer_band;
	private LinearLayout _drawer_linear_huawei_all;
	private LinearLayout _drawer_linear_wearos_all;
	private LinearLayout _drawer_linear_contact_all;
	private LinearLayout _drawer_linear_push_all;
	private LinearLayout _drawer_linear_tizen_all;
	private ImageView _drawer_open_tizen;
	private ImageView _drawer_imageview1;
	private TextView _drawer_tizen;
	private TextView _drawer_textview23;
	private LinearLayout _drawer_linear_hide_tizen;
	private LinearLayout _drawer_linear_g3f;
	private LinearLayout _drawer_linear_gw;
	private LinearLayout _drawer_linear_gwa2;
	private LinearLayout _drawer_linear_gw3;
	private LinearLayout _drawer_linear_gw3t;
	private TextView _drawer_p_g3f;
	private TextView _drawer_g3f;
	private TextView _drawer_p_gw;
	private TextView _drawer_gw;
	private TextView _drawer_p_gwa2;
	private TextView _drawer_gwa2;
	private TextView _drawer_p_gw3;
	private TextView _drawer_gw3;
	private TextView _drawer_p_gw3t;
	private TextView _drawer_gw3t;
	private ImageView _drawer_imageview2;
	private TextView _drawer_wearos;
	private TextView _drawer_textview25;
	private LinearLayout _drawer_linear_hide_wearos;
	private ImageView _drawer_open_wearos;
	private LinearLayout _drawer_linear_tw;
	private LinearLayout _drawer_linear_gw4cw;
	private LinearLayout _drawer_linear_gw4cb;
	private LinearLayout _drawer_linear_gw4w;
	private LinearLayout _drawer_linear_gw4b;
	private LinearLayout _drawer_linear_gw5pw;
	private LinearLayout _drawer_linear_gw5pb;
	private TextView _drawer_p_tw;
	private TextView _drawer_tw;
	private TextView _drawer_p_gw4cw;
	private TextView _drawer_gw4cw;
	private TextView _drawer_p_gw4cb;
	private TextView _drawer_gw4cb;
	private TextView _drawer_p_gw4w;
	private TextView _drawer_gw4w;
	private TextView _drawer_p_gw4b;
	private TextView _drawer_gw4b;
	private TextView _drawer_p_gw5pw;
	private TextView _drawer_textview22;
	private TextView _drawer_p_gw5pb;
	private TextView _drawer_textview19;
	private ImageView _drawer_imageview3;
	private TextView _drawer_huawei;
	private TextView _drawer_textview26;
	private LinearLayout _drawer_linear_hide_huawei;
	private ImageView _drawer_huawei_open;
	
	/**
	 * "push" preferences hold the last known subscription flags under "tizen" and "wearos" ("1"
	 * means subscribed), plus the push "id_user" and "token" written in initializeLogic.
	 */
	private SharedPreferences push;
	/**
	 * "settings" preferences hold the chosen OS under "os" and the chosen model under a key equal
	 * to that OS name (for example "tizen" -> "gw3t"). They also hold "dark_mod", the spinner
	 * index "id_country", the country label "country" and "id_dev".
	 */
	private SharedPreferences settings;
	/**
	 * Request object for the main catalogue endpoint, used by initializeLogic, the refresh button
	 * and swipe-to-refresh. All three share _down_all_request_listener.
	 */
	private RequestNetwork down_all;
	private RequestNetwork.RequestListener _down_all_request_listener;
	private AlertDialog.Builder update;
	/**
	 * Request object for the subscription endpoint. Either push checkbox triggers it, and its
	 * listener re-enables both boxes.
	 */
	private RequestNetwork subs;
	private RequestNetwork.RequestListener _subs_request_listener;
	/**
	 * Builder shared by every coupon dialog. The cached-coupon path and the response path set
	 * title, message and buttons on it before each create(), except the "no" branch, which swaps
	 * in a fresh builder.
	 */
	private AlertDialog.Builder dialog_coup;
	/**
	 * Request object for the coupon endpoints. The "tizen" and "wearos" grids post face2 to
	 * different endpoints, and both use one listener.
	 */
	private RequestNetwork coupon_down;
	private RequestNetwork.RequestListener _coupon_down_request_listener;
	/**
	 * Coupon caches, one per OS, keyed by the face "id" and holding the coupon code. A face whose
	 * code is cached shows the dialog without any network request.
	 */
	private SharedPreferences coupons_tizen;
	private SharedPreferences coupons_wearos;
	private Notification notifications;
	private OnCompleteListener cm_onCompleteListener;
	private OSSubscriptionObserver os;
	/**
	 * Pending timer tasks. Each new schedule reassigns the field, so it only ever refers to the
	 * most recently scheduled task.
	 */
	private TimerTask back_time;
	private TimerTask loading_time;
	
	/**
	 * Views are bound and listeners wired before any network work. initializeLogic runs either
	 * right away, if notifications are already allowed, or once the permission request has been
	 * answered.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Request code 1000 ties this request to the check in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1000);
		} else {
			initializeLogic();
		}
	}
	
	/**
	 * initializeLogic runs for request 1000 whatever is in grantResults, so the catalogue loads
	 * whether or not the user granted notifications.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Looks up every view and creates the preferences, request objects and listeners. It does no
	 * network work itself, which lets initializeLogic choose when the first request starts.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's navigation icon is routed to onBackPressed, so it follows the same
		// double-press-to-exit rule as the hardware back key.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() { public void onClick(View v){onBackPressed();}});
		_drawer = findViewById(R.id._drawer);
		// The toggle links the drawer to the toolbar icon, and syncState draws the icon for the
		// drawer's current open or closed state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		vscroll2 = findViewById(R.id.vscroll2);
		linear42 = findViewById(R.id.linear42);
		linear1 = findViewById(R.id.linear1);
		all_content = findViewById(R.id.all_content);
		logo_load = findViewById(R.id.logo_load);
		progressbar1 = findViewById(R.id.progressbar1);
		load = findViewById(R.id.load);
		internet_error = findViewById(R.id.internet_error);
		refresh = findViewById(R.id.refresh);
		linear38 = findViewById(R.id.linear38);
		line_center = findViewById(R.id.line_center);
		search = findViewById(R.id.search);
		teg = findViewById(R.id.teg);
		linear24 = findViewById(R.id.linear24);
		linear21 = findViewById(R.id.linear21);
		linear23 = findViewById(R.id.linear23);
		linear39 = findViewById(R.id.linear39);
		imageview_store = findViewById(R.id.imageview_store);
		Title_page = findViewById(R.id.Title_page);
		imageview6 = findViewById(R.id.imageview6);
		linear12 = findViewById(R.id.linear12);
		linear_open_search = findViewById(R.id.linear_open_search);
		edittext2 = findViewById(R.id.edittext2);
		imageview4 = findViewById(R.id.imageview4);
		open_teg = findViewById(R.id.open_teg);
		linear17 = findViewById(R.id.linear17);
		linear18 = findViewById(R.id.linear18);
		linear19 = findViewById(R.id.linear19);
		linear20 = findViewById(R.id.linear20);
		linear25 = findViewById(R.id.linear25);
		linear26 = findViewById(R.id.linear26);
		linear27 = findViewById(R.id.linear27);
		digital = findViewById(R.id.digital);
		analog = findViewById(R.id.analog);
		hybrids = findViewById(R.id.hybrids);
		linear28 = findViewById(R.id.linear28);
		linear29 = findViewById(R.id.linear29);
		linear31 = findViewById(R.id.linear31);
		fitness = findViewById(R.id.fitness);
		weather = findViewById(R.id.weather);
		other = findViewById(R.id.other);
		linear30 = findViewById(R.id.linear30);
		fitness_and_weather = findViewById(R.id.fitness_and_weather);
		linear35 = findViewById(R.id.linear35);
		linear36 = findViewById(R.id.linear36);
		linear37 = findViewById(R.id.linear37);
		coupons = findViewById(R.id.coupons);
		free = findViewById(R.id.free);
		paid = findViewById(R.id.paid);
		swiperefreshlayout1 = findViewById(R.id.swiperefreshlayout1);
		gridview1 = findViewById(R.id.gridview1);
		
		// Drawer views are looked up on _nav_view rather than on the activity. Ids such as linear1
		// and imageview4 also exist in the main layout, and a lookup on the activity would return
		// the main-layout view instead.
		_drawer_vscroll1 = _nav_view.findViewById(R.id.vscroll1);
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_linear_head = _nav_view.findViewById(R.id.linear_head);
		_drawer_linear_body = _nav_view.findViewById(R.id.linear_body);
		_drawer_linear30 = _nav_view.findViewById(R.id.linear30);
		_drawer_linear16 = _nav_view.findViewById(R.id.linear16);
		_drawer_logo = _nav_view.findViewById(R.id.logo);
		_drawer_linear31 = _nav_view.findViewById(R.id.linear31);
		_drawer_dark_mod = _nav_view.findViewById(R.id.dark_mod);
		_drawer_linear36 = _nav_view.findViewById(R.id.linear36);
		_drawer_linear34 = _nav_view.findViewById(R.id.linear34);
		_drawer_linear35 = _nav_view.findViewById(R.id.linear35);
		_drawer_inst = _nav_view.findViewById(R.id.inst);
		_drawer_fb = _nav_view.findViewById(R.id.fb);
		_drawer_teleg = _nav_view.findViewById(R.id.teleg);
		_drawer_linear33 = _nav_view.findViewById(R.id.linear33);
		_drawer_linear15 = _nav_view.findViewById(R.id.linear15);
		_drawer_linear_tizen = _nav_view.findViewById(R.id.linear_tizen);
		_drawer_linear_tizen_all = _nav_view.findViewById(R.id.linear_tizen_all);
		_drawer_linear_wearos = _nav_view.findViewById(R.id.linear_wearos);
		_drawer_linear_wearos_all = _nav_view.findViewById(R.id.linear_wearos_all);
		_drawer_linear_huawei = _nav_view.findViewById(R.id.linear_huawei);
		_drawer_linear_huawei_all = _nav_view.findViewById(R.id.linear_huawei_all);
		_drawer_linear_notifications = _nav_view.findViewById(R.id.linear_notifications);
		_drawer_linear_push_all = _nav_view.findViewById(R.id.linear_push_all);
		_drawer_linear_contact = _nav_view.findViewById(R.id.linear_contact);
		_drawer_linear_contact_all = _nav_view.findViewById(R.id.linear_contact_all);
		_drawer_linear_instruction = _nav_view.findViewById(R.id.linear_instruction);
		_drawer_linear_country = _nav_view.findViewById(R.id.linear_country);
		_drawer_imageview1 = _nav_view.findViewById(R.id.imageview1);
		_drawer_tizen = _nav_view.findViewById(R.id.tizen);
		_drawer_textview23 = _nav_view.findViewById(R.id.textview23);
		_drawer_linear_hide_tizen = _nav_view.findViewById(R.id.linear_hide_tizen);
		_drawer_open_tizen = _nav_view.findViewById(R.id.open_tizen);
		_drawer_linear_g3f = _nav_view.findViewById(R.id.linear_g3f);
		_drawer_linear_gw = _nav_view.findViewById(R.id.linear_gw);
		_drawer_linear_gwa2 = _nav_view.findViewById(R.id.linear_gwa2);
		_drawer_linear_gw3 = _nav_view.findViewById(R.id.linear_gw3);
		_drawer_linear_gw3t = _nav_view.findViewById(R.id.linear_gw3t);
		_drawer_p_g3f = _nav_view.findViewById(R.id.p_g3f);
		_drawer_g3f = _nav_view.findViewById(R.id.g3f);
		_drawer_p_gw = _nav_view.findViewById(R.id.p_gw);
		_drawer_gw = _nav_view.findViewById(R.id.gw);
		_drawer_p_gwa2 = _nav_view.findViewById(R.id.p_gwa2);
		_drawer_gwa2 = _nav_view.findViewById(R.id.gwa2);
		_drawer_p_gw3 = _nav_view.findViewById(R.id.p_gw3);
		_drawer_gw3 = _nav_view.findViewById(R.id.gw3);
		_drawer_p_gw3t = _nav_view.findViewById(R.id.p_gw3t);
		_drawer_gw3t = _nav_view.findViewById(R.id.gw3t);
		_drawer_imageview2 = _nav_view.findViewById(R.id.imageview2);
		_drawer_wearos = _nav_view.findViewById(R.id.wearos);
		_drawer_textview25 = _nav_view.findViewById(R.id.textview25);
		_drawer_linear_hide_wearos = _nav_view.findViewById(R.id.linear_hide_wearos);
		_drawer_open_wearos = _nav_view.findViewById(R.id.open_wearos);
		_drawer_linear_tw = _nav_view.findViewById(R.id.linear_tw);
		_drawer_linear_gw4cw = _nav_view.findViewById(R.id.linear_gw4cw);
		_drawer_linear_gw4cb = _nav_view.findViewById(R.id.linear_gw4cb);
		_drawer_linear_gw4w = _nav_view.findViewById(R.id.linear_gw4w);
		_drawer_linear_gw4b = _nav_view.findViewById(R.id.linear_gw4b);
		_drawer_linear_gw5pw = _nav_view.findViewById(R.id.linear_gw5pw);
		_drawer_linear_gw5pb = _nav_view.findViewById(R.id.linear_gw5pb);
		_drawer_p_tw = _nav_view.findViewById(R.id.p_tw);
		_drawer_tw = _nav_view.findViewById(R.id.tw);
		_drawer_p_gw4cw = _nav_view.findViewById(R.id.p_gw4cw);
		_drawer_gw4cw = _nav_view.findViewById(R.id.gw4cw);
		_drawer_p_gw4cb = _nav_view.findViewById(R.id.p_gw4cb);
		_drawer_gw4cb = _nav_view.findViewById(R.id.gw4cb);
		_drawer_p_gw4w = _nav_view.findViewById(R.id.p_gw4w);
		_drawer_gw4w = _nav_view.findViewById(R.id.gw4w);
		_drawer_p_gw4b = _nav_view.findViewById(R.id.p_gw4b);
		_drawer_gw4b = _nav_view.findViewById(R.id.gw4b);
		_drawer_p_gw5pw = _nav_view.findViewById(R.id.p_gw5pw);
		_drawer_textview22 = _nav_view.findViewById(R.id.textview22);
		_drawer_p_gw5pb = _nav_view.findViewById(R.id.p_gw5pb);
		_drawer_textview19 = _nav_view.findViewById(R.id.textview19);
		_drawer_imageview3 = _nav_view.findViewById(R.id.imageview3);
		_drawer_huawei = _nav_view.findViewById(R.id.huawei);
		_drawer_textview26 = _nav_view.findViewById(R.id.textview26);
		_drawer_linear_hide_huawei = _nav_view.findViewById(R.id.linear_hide_huawei);
		_drawer_huawei_open = _nav_view.findViewById(R.id.huawei_open);
		_drawer_linear_gt2 = _nav_view.findViewById(R.id.linear_gt2);
		_drawer_linear_watch3 = _nav_view.findViewById(R.id.linear_watch3);
		_drawer_linear_band = _nav_view.findViewById(R.id.linear_band);
		_drawer_gt2 = _nav_view.findViewById(R.id.gt2);
		_drawer_watch3 = _nav_view.findViewById(R.id.watch3);
		_drawer_band = _nav_view.findViewById(R.id.band);
		_drawer_image_notif = _nav_view.findViewById(R.id.image_notif);
		_drawer_notification = _nav_view.findViewById(R.id.notification);
		_drawer_linear_hide_notificotions = _nav_view.findViewById(R.id.linear_hide_notificotions);
		_drawer_open_notifications = _nav_view.findViewById(R.id.open_notifications);
		_drawer_linear_pushtext = _nav_view.findViewById(R.id.linear_pushtext);
		_drawer_linear_push_tizen = _nav_view.findViewById(R.id.linear_push_tizen);
		_drawer_linear_push_wearos = _nav_view.findViewById(R.id.linear_push_wearos);
		_drawer_restart_app = _nav_view.findViewById(R.id.restart_app);
		_drawer_textview15 = _nav_view.findViewById(R.id.textview15);
		_drawer_tizen_push = _nav_view.findViewById(R.id.tizen_push);
		_drawer_wearos_push = _nav_view.findViewById(R.id.wearos_push);
		_drawer_image_contact = _nav_view.findViewById(R.id.image_contact);
		_drawer_contact = _nav_view.findViewById(R.id.contact);
		_drawer_linear_hide_contact = _nav_view.findViewById(R.id.linear_hide_contact);
		_drawer_open_contact = _nav_view.findViewById(R.id.open_contact);
		_drawer_linear_telegram = _nav_view.findViewById(R.id.linear_telegram);
		_drawer_linear_email = _nav_view.findViewById(R.id.linear_email);
		_drawer_teleg_me = _nav_view.findViewById(R.id.teleg_me);
		_drawer_my_teleg = _nav_view.findViewById(R.id.my_teleg);
		_drawer_imagemail = _nav_view.findViewById(R.id.imagemail);
		_drawer_my_mail = _nav_view.findViewById(R.id.my_mail);
		_drawer_imageview4 = _nav_view.findViewById(R.id.imageview4);
		_drawer_instruction = _nav_view.findViewById(R.id.instruction);
		_drawer_image_countr = _nav_view.findViewById(R.id.image_countr);
		_drawer_you_country = _nav_view.findViewById(R.id.you_country);
		_drawer_spinner1 = _nav_view.findViewById(R.id.spinner1);
		// All four SharedPreferences files are private to the app, and the request objects are
		// bound to this activity.
		update = new AlertDialog.Builder(this);
		down_all = new RequestNetwork(this);
		push = getSharedPreferences("push", Activity.MODE_PRIVATE);
		settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		subs = new RequestNetwork(this);
		dialog_coup = new AlertDialog.Builder(this);
		coupon_down = new RequestNetwork(this);
		coupons_tizen = getSharedPreferences("coupons_tizen", Activity.MODE_PRIVATE);
		coupons_wearos = getSharedPreferences("coupons_wearos", Activity.MODE_PRIVATE);
		
		// Hides the error panel, shows the progress bar and repeats the main request with the same
		// reg map. The listener field is read when the button is clicked, so its assignment
		// further down has already run.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				progressbar1.setVisibility(View.VISIBLE);
				load.setVisibility(View.GONE);
				down_all.setParams(reg, 0);
				down_all.startRequestNetwork("POST", "https://watchfaces.example/app/general2.php", "", _down_all_request_listener);
			}
		});
		
		linear39.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.openDrawer(Gravity.START);
			}
		});
		
		// Toggles the tag panel and its arrow icon following the inverted open_tegs rule. The main
		// response resets open_tegs to true and hides teg, so the first tap after loading shows
		// the panel.
		linear_open_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_tegs) {
					teg.setVisibility(View.VISIBLE);
					open_tegs = false;
					open_teg.setImageResource(R.drawable.ic_expand_less_black);
				}
				else {
					teg.setVisibility(View.GONE);
					open_teg.setImageResource(R.drawable.ic_expand_more_black);
					open_tegs = true;
				}
			}
		});
		
		// Pull-to-refresh resends the main request. Both the success and error handlers call
		// setRefreshing(false), which ends the spinner either way.
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				down_all.setParams(reg, 0);
				down_all.startRequestNetwork("POST", "https://watchfaces.example/app/general2.php", "", _down_all_request_listener);
			}
		});
		
		// The clicked position indexes the list for the current "os", the same list the OS
		// handlers hand to the adapter. Any value other than "tizen" falls back to wf_wearos.
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				intent.setAction(Intent.ACTION_VIEW);
				if (settings.getString("os", "").equals("tizen")) {
					intent.setData(Uri.parse(wf_tizen.get(_position).get("link_wf").toString()));
				}
				else {
					intent.setData(Uri.parse(wf_wearos.get(_position).get("link_wf").toString()));
				}
				startActivity(intent);
			}
		});
		
		// Handles the main catalogue response. A body longer than two characters is split and
		// parsed, and the drawer is reset to a collapsed state. The grid and push boxes are then
		// refreshed from the current lists, whatever the length was, and the splash is scheduled
		// to fade out.
		_down_all_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Bodies of two characters or fewer (for example "[]") are treated as no data. The
				// handler then shows the error panel and keeps whatever lists were loaded before.
				if (_response.length() > 2) {
					// the response holds several JSON lists separated by the markers ^1& to ^6&
					down_ver = new Gson().fromJson(_response.substring(_response.indexOf("^2&") + 3, _response.indexOf("^3&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (down_ver.size() > 0) {
						// Example: the server sends ver 6.0, which differs from the local 5, and
						// prov 1, so the dialog fragment is shown under tag "1". When ver equals
						// 5, or prov is anything but 1, nothing is shown.
						if (Double.parseDouble(down_ver.get(0).get("ver").toString()) != ver) {
							if (Double.parseDouble(down_ver.get(0).get("prov").toString()) == 1) {
								new PermissionsDialogFragmentActivity().show(getSupportFragmentManager(), "1");
							}
						}
					}
					// Resets every accordion flag to "collapsed", in step with the GONE
					// visibilities set just below, so a refresh always leaves the drawer fully
					// folded.
					open_huawei = true;
					open_tizen = true;
					open_wearos = true;
					open_contact = true;
					open_notifications = true;
					open_tegs = true;
					// On first run, when "os" is unset, the defaults are OS "tizen" with model
					// "gw3t" for tizen and "gw4cb" for wearos. These follow the per-OS key rule
					// that _ModelWatch relies on.
					if (settings.getString("os", "").length() <= 0) {
						settings.edit().putString("os", "tizen").commit();
						settings.edit().putString("tizen", "gw3t").commit();
						settings.edit().putString("wearos", "gw4cb").commit();
						Title_page.setText("TIZEN WATCH FACES");
					}
					// These views are hidden on each successful load, including the dark mode
					// button and the restart hint, which is shown again below only when user_data
					// is empty.
					_drawer_dark_mod.setVisibility(View.GONE);
					line_center.setVisibility(View.GONE);
					search.setVisibility(View.GONE);
					_drawer_restart_app.setVisibility(View.GONE);
					_drawer_linear_huawei.setVisibility(View.GONE);
					teg.setVisibility(View.GONE);
					line_center.setBackgroundResource(R.drawable.center);
					linear24.setBackgroundResource(R.drawable.top);
					linear23.setBackgroundResource(R.drawable.bottom);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					// The tizen JSON is everything before the first "^1&". Example: with "^1&" at
					// index 10, characters 0 to 9 are parsed, and the wearos segment starts at
					// index 13.
					wf_tizen = new Gson().fromJson(_response.substring(0, _response.indexOf("^1&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					wf_wearos = new Gson().fromJson(_response.substring(_response.indexOf("^1&") + 3, _response.indexOf("^2&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					lang = new Gson().fromJson(_response.substring(_response.indexOf("^3&") + 3, _response.indexOf("^4&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					user_data = new Gson().fromJson(_response.substring(_response.indexOf("^4&") + 3, _response.indexOf("^5&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					country_list = new Gson().fromJson(_response.substring(_response.indexOf("^5&") + 3, _response.indexOf("^6&")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// list_country keeps "Select your country" at index 0. The server countries
					// follow, added while walking the list backwards, and entries without a
					// "country" key are skipped. A server list [A, B, C] becomes ["Select your
					// country", C, B, A]. country_index counts down from size - 1 to 0.
					list_country.clear();
					if (country_list.size() > 0) {
						country_count = country_list.size();
						country_index = country_list.size();
						list_country.add("Select your country");
						for(int _repeat21 = 0; _repeat21 < (int)(country_count); _repeat21++) {
							country_index = country_index - 1;
							if (country_list.get((int)country_index).containsKey("country")) {
								list_country.add(country_list.get((int)country_index).get("country").toString());
							}
						}
						// A new adapter is built on each load from the rebuilt list_country, so
						// the spinner labels always match the current server list.
						_drawer_spinner1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, list_country));
						// "id_country" is a position in list_country, not a country id. It selects
						// the same label again only while the server keeps the same list and
						// order.
						if (settings.getString("id_country", "").length() > 0) {
							_drawer_spinner1.setSelection((int)(Double.parseDouble(settings.getString("id_country", ""))));
						}
						else {
							// Stores "0" (the placeholder) when nothing was saved yet. The coupon
							// click parses "id_country" with Double.parseDouble, which throws
							// NumberFormatException on an empty string.
							settings.edit().putString("id_country", "0").commit();
						}
					}
					else {
						list_country.add("Select your country");
					}
				}
				else {
					// Shows the retry panel in place of the progress bar. The splash fade
					// scheduled below still runs afterwards, because it sits outside this branch.
					progressbar1.setVisibility(View.GONE);
					load.setVisibility(View.VISIBLE);
				}
				// The grid is filled only when at least one list has entries. The OS in settings
				// picks the list, the page title, the store icon and which drawer marker
				// (textview23 or textview25) is visible.
				if (wf_tizen.size() > 0 || wf_wearos.size() > 0) {
					if (settings.getString("os", "").equals("tizen")) {
						gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
						gridview1.setVerticalSpacing(12);
						Title_page.setText("TIZEN WATCH FACES");
						imageview_store.setImageResource(R.drawable.galaxy_store);
						_drawer_textview23.setVisibility(View.VISIBLE);
						_drawer_textview25.setVisibility(View.INVISIBLE);
						_drawer_textview26.setVisibility(View.INVISIBLE);
					}
					else {
						gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
						gridview1.setVerticalSpacing(12);
						Title_page.setText("WEAR OS WATCH FACES");
						imageview_store.setImageResource(R.drawable.google_play);
						_drawer_textview25.setVisibility(View.VISIBLE);
						_drawer_textview23.setVisibility(View.INVISIBLE);
						_drawer_textview26.setVisibility(View.INVISIBLE);
					}
				}
				// Copies the server's push flags into the "push" preferences and sets the
				// checkboxes from them. CompoundButton calls the change listener only when the
				// checked state actually changes, so matching values send no subscription request.
				if (user_data.size() > 0) {
					push.edit().putString("tizen", user_data.get(0).get("tizen").toString()).commit();
					push.edit().putString("wearos", user_data.get(0).get("wearos").toString()).commit();
					if (push.getString("tizen", "").equals("1")) {
						_drawer_tizen_push.setChecked(true);
					}
					else {
						_drawer_tizen_push.setChecked(false);
					}
					if (push.getString("wearos", "").equals("1")) {
						_drawer_wearos_push.setChecked(true);
					}
					else {
						_drawer_wearos_push.setChecked(false);
					}
				}
				else {
					// Without user data the boxes are disabled and the restart hint is shown. They
					// are enabled again only by a subscription response or a subscription error.
					_drawer_restart_app.setVisibility(View.VISIBLE);
					_drawer_tizen_push.setEnabled(false);
					_drawer_wearos_push.setEnabled(false);
				}
				// Splash timeline after any response: 1000 ms wait, then a 1000 ms alpha fade of
				// linear1 from 1 to 0, then a second 1000 ms task that removes linear1 and shows
				// all_content. About 2 s pass from response to content.
				loading_time = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								splash_fade.setTarget(linear1);
								splash_fade.setPropertyName("alpha");
								splash_fade.setFloatValues(1f, 0f);
								splash_fade.setDuration(1000);
								splash_fade.start();
								loading_time = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												linear1.setVisibility(View.GONE);
												all_content.setVisibility(View.VISIBLE);
											}
										});
									}
								};
								// The inner task is scheduled from the UI thread while the fade is
								// already running, so its 1000 ms delay matches the fade duration.
								_timer.schedule(loading_time, 1000);
							}
						});
					}
				};
				_timer.schedule(loading_time, 1000);
				swiperefreshlayout1.setRefreshing(false);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), _message);
				progressbar1.setVisibility(View.GONE);
				load.setVisibility(View.VISIBLE);
				swiperefreshlayout1.setRefreshing(false);
			}
		};
		
		cm_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				task.isSuccessful();
				task.getResult().getToken();
				if (task.getException() != null) {
					task.getException().getMessage();
				}
			}
		};
		
		// Subscription response: the body is a JSON list whose first element holds the new "tizen"
		// and "wearos" flags. The handler reflects them in the boxes, re-enables both and stores
		// them in "push".
		_subs_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				user_data = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				if (user_data.get(0).get("tizen").toString().equals("1")) {
					_drawer_tizen_push.setChecked(true);
				}
				else {
					_drawer_tizen_push.setChecked(false);
				}
				if (user_data.get(0).get("wearos").toString().equals("1")) {
					_drawer_wearos_push.setChecked(true);
				}
				else {
					_drawer_wearos_push.setChecked(false);
				}
				// Re-enabling here undoes the setEnabled(false) done by the checkbox that sent the
				// request, so only one subscription request is in flight from the UI at a time.
				_drawer_tizen_push.setEnabled(true);
				_drawer_wearos_push.setEnabled(true);
				// Stored after the boxes are set, so the next toggle sends the other OS's flag
				// from these updated values.
				push.edit().putString("tizen", user_data.get(0).get("tizen").toString()).commit();
				push.edit().putString("wearos", user_data.get(0).get("wearos").toString()).commit();
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), _message);
				if (push.getString("tizen", "").equals("1")) {
					_drawer_tizen_push.setChecked(true);
				}
				else {
					_drawer_tizen_push.setChecked(false);
				}
				if (push.getString("wearos", "").equals("1")) {
					_drawer_wearos_push.setChecked(true);
				}
				else {
					_drawer_wearos_push.setChecked(false);
				}
				_drawer_tizen_push.setEnabled(true);
				_drawer_wearos_push.setEnabled(true);
			}
		};
		
		_coupon_down_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// The literal body "no" means no coupon is left. The message text depends on the
				// current OS.
				if (_response.equals("no")) {
					// A fresh builder, so no title or button of an earlier coupon dialog stays.
					dialog_coup = new AlertDialog.Builder(MainActivity.this);
					if (settings.getString("os", "").equals("tizen")) {
						dialog_coup.setMessage("Coupons for your country are already over!");
					}
					else {
						dialog_coup.setMessage("Sorry, all coupons have already expired!");
					}
					dialog_coup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog_coup.create().show();
				}
				else {
					// Any other body is parsed as a coupon list and cached under "id_wf", so a
					// later tap on the same face reads the cache instead of calling the server.
					coupon = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (settings.getString("os", "").equals("tizen")) {
						coupons_tizen.edit().putString(coupon.get(0).get("id_wf").toString(), coupon.get(0).get("coupons").toString()).commit();
						dialog_coup.setTitle("YOU COUPON:");
						dialog_coup.setMessage(coupon.get(0).get("coupons").toString());
						// The store link uses the stored pos, because the tapped row's position is
						// no longer in scope when this asynchronous reply arrives.
						dialog_coup.setPositiveButton("Copy and apply", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								SketchwareUtil.showMessage(getApplicationContext(), "Your coupon has been copied to the clipboard!");
								((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",coupon.get(0).get("coupons").toString()));
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(wf_tizen.get((int)pos).get("link_wf").toString()));
								startActivity(intent);
							}
						});
						dialog_coup.setNegativeButton(" ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog_coup.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog_coup.create().show();
					}
					else {
						// The same flow as the tizen branch, but the coupon is cached in
						// coupons_wearos and the link is read from wf_wearos at pos.
						coupons_wearos.edit().putString(coupon.get(0).get("id_wf").toString(), coupon.get(0).get("coupons").toString()).commit();
						dialog_coup.setTitle("YOU COUPON:");
						dialog_coup.setMessage(coupon.get(0).get("coupons").toString());
						dialog_coup.setPositiveButton("Copy and apply", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								SketchwareUtil.showMessage(getApplicationContext(), "Your coupon has been copied to the clipboard!");
								((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",coupon.get(0).get("coupons").toString()));
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(wf_wearos.get((int)pos).get("link_wf").toString()));
								startActivity(intent);
							}
						});
						dialog_coup.setNegativeButton(" ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog_coup.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog_coup.create().show();
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Coupon request failures only show the message. No dialog is shown, and pos and
				// face2 keep their values.
				SketchwareUtil.showMessage(getApplicationContext(), _message);
			}
		};
		
		// The dark mode toggle stores its state as a string: any non-empty "dark_mod" means dark.
		// A tap flips between "" and "on" and repaints the drawer backgrounds, texts and icons to
		// match.
		_drawer_dark_mod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Light branch: header 0xFFF5F5F5, rows white, texts black, dark icon variants.
				if (settings.getString("dark_mod", "").length() > 0) {
					settings.edit().putString("dark_mod", "").commit();
					_drawer_linear_head.setBackgroundColor(0xFFF5F5F5);
					_drawer_linear_body.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_tizen.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_wearos.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_huawei.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_notifications.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_contact.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_hide_tizen.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_g3f.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gwa2.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw3.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw3t.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_hide_wearos.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_tw.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw4cw.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw4cb.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw4w.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gw4b.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_hide_huawei.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_gt2.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_watch3.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_band.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_hide_contact.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_telegram.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_email.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_hide_notificotions.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_pushtext.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_push_tizen.setBackgroundColor(0xFFFFFFFF);
					_drawer_linear_push_wearos.setBackgroundColor(0xFFFFFFFF);
					// The spinner background is the same grey in both palettes, so it needs no
					// change when the mode flips.
					_drawer_spinner1.setBackgroundColor(0xFF9E9E9E);
					_drawer_tizen.setTextColor(0xFF000000);
					_drawer_g3f.setTextColor(0xFF000000);
					_drawer_gw.setTextColor(0xFF000000);
					_drawer_gwa2.setTextColor(0xFF000000);
					_drawer_gw3.setTextColor(0xFF000000);
					_drawer_gw3t.setTextColor(0xFF000000);
					_drawer_wearos.setTextColor(0xFF000000);
					_drawer_tw.setTextColor(0xFF000000);
					_drawer_gw4cw.setTextColor(0xFF000000);
					_drawer_gw4cb.setTextColor(0xFF000000);
					_drawer_gw4w.setTextColor(0xFF000000);
					_drawer_gw4b.setTextColor(0xFF000000);
					_drawer_huawei.setTextColor(0xFF000000);
					_drawer_gt2.setTextColor(0xFF000000);
					_drawer_watch3.setTextColor(0xFF000000);
					_drawer_band.setTextColor(0xFF000000);
					_drawer_contact.setTextColor(0xFF000000);
					_drawer_my_teleg.setTextColor(0xFF000000);
					_drawer_my_mail.setTextColor(0xFF000000);
					_drawer_notification.setTextColor(0xFF000000);
					_drawer_restart_app.setTextColor(0xFF000000);
					_drawer_textview15.setTextColor(0xFF000000);
					_drawer_tizen_push.setTextColor(0xFF000000);
					_drawer_wearos_push.setTextColor(0xFF000000);
					_drawer_you_country.setTextColor(0xFF000000);
					_drawer_logo.setImageResource(R.drawable.logo_dark);
					_drawer_dark_mod.setImageResource(R.drawable.ic_brightness_3_black);
					_drawer_fb.setImageResource(R.drawable.fbb2);
					_drawer_teleg.setImageResource(R.drawable.telb);
					_drawer_inst.setImageResource(R.drawable.insb);
					_drawer_image_contact.setImageResource(R.drawable.ic_edit_black);
					_drawer_teleg_me.setImageResource(R.drawable.tel1);
					_drawer_imagemail.setImageResource(R.drawable.ic_email_black);
					_drawer_image_notif.setImageResource(R.drawable.ic_notifications_on_black);
					_drawer_image_countr.setImageResource(R.drawable.ic_language_black);
				}
				else {
					// Dark branch: header 0xFF424242, rows black, texts white, light icon
					// variants. onStart repaints several of these rows white again on each start
					// without reading "dark_mod".
					settings.edit().putString("dark_mod", "on").commit();
					_drawer_linear_head.setBackgroundColor(0xFF424242);
					_drawer_linear_body.setBackgroundColor(0xFF000000);
					_drawer_linear_tizen.setBackgroundColor(0xFF000000);
					_drawer_linear_wearos.setBackgroundColor(0xFF000000);
					_drawer_linear_huawei.setBackgroundColor(0xFF000000);
					_drawer_linear_notifications.setBackgroundColor(0xFF000000);
					_drawer_linear_contact.setBackgroundColor(0xFF000000);
					_drawer_linear_hide_tizen.setBackgroundColor(0xFF000000);
					_drawer_linear_g3f.setBackgroundColor(0xFF000000);
					_drawer_linear_gw.setBackgroundColor(0xFF000000);
					_drawer_linear_gwa2.setBackgroundColor(0xFF000000);
					_drawer_linear_gw3.setBackgroundColor(0xFF000000);
					_drawer_linear_gw3t.setBackgroundColor(0xFF000000);
					_drawer_linear_hide_wearos.setBackgroundColor(0xFF000000);
					_drawer_linear_tw.setBackgroundColor(0xFF000000);
					_drawer_linear_gw4cw.setBackgroundColor(0xFF000000);
					_drawer_linear_gw4cb.setBackgroundColor(0xFF000000);
					_drawer_linear_gw4w.setBackgroundColor(0xFF000000);
					_drawer_linear_gw4b.setBackgroundColor(0xFF000000);
					_drawer_linear_hide_huawei.setBackgroundColor(0xFF000000);
					_drawer_linear_gt2.setBackgroundColor(0xFF000000);
					_drawer_linear_watch3.setBackgroundColor(0xFF000000);
					_drawer_linear_band.setBackgroundColor(0xFF000000);
					_drawer_linear_hide_contact.setBackgroundColor(0xFF000000);
					_drawer_linear_telegram.setBackgroundColor(0xFF000000);
					_drawer_linear_email.setBackgroundColor(0xFF000000);
					_drawer_linear_hide_notificotions.setBackgroundColor(0xFF000000);
					_drawer_linear_pushtext.setBackgroundColor(0xFF000000);
					_drawer_linear_push_tizen.setBackgroundColor(0xFF000000);
					_drawer_linear_push_wearos.setBackgroundColor(0xFF000000);
					_drawer_spinner1.setBackgroundColor(0xFF9E9E9E);
					_drawer_tizen.setTextColor(0xFFFFFFFF);
					_drawer_g3f.setTextColor(0xFFFFFFFF);
					_drawer_gw.setTextColor(0xFFFFFFFF);
					_drawer_gwa2.setTextColor(0xFFFFFFFF);
					_drawer_gw3.setTextColor(0xFFFFFFFF);
					_drawer_gw3t.setTextColor(0xFFFFFFFF);
					_drawer_wearos.setTextColor(0xFFFFFFFF);
					_drawer_tw.setTextColor(0xFFFFFFFF);
					_drawer_gw4cw.setTextColor(0xFFFFFFFF);
					_drawer_gw4cb.setTextColor(0xFFFFFFFF);
					_drawer_gw4w.setTextColor(0xFFFFFFFF);
					_drawer_gw4b.setTextColor(0xFFFFFFFF);
					_drawer_huawei.setTextColor(0xFFFFFFFF);
					_drawer_gt2.setTextColor(0xFFFFFFFF);
					_drawer_watch3.setTextColor(0xFFFFFFFF);
					_drawer_band.setTextColor(0xFFFFFFFF);
					_drawer_contact.setTextColor(0xFFFFFFFF);
					_drawer_my_teleg.setTextColor(0xFFFFFFFF);
					_drawer_my_mail.setTextColor(0xFFFFFFFF);
					_drawer_notification.setTextColor(0xFFFFFFFF);
					_drawer_restart_app.setTextColor(0xFFFFFFFF);
					_drawer_textview15.setTextColor(0xFFFFFFFF);
					_drawer_tizen_push.setTextColor(0xFFFFFFFF);
					_drawer_wearos_push.setTextColor(0xFFFFFFFF);
					_drawer_you_country.setTextColor(0xFFFFFFFF);
					_drawer_logo.setImageResource(R.drawable.logo_w);
					_drawer_dark_mod.setImageResource(R.drawable.ic_wb_sunny_white);
					_drawer_fb.setImageResource(R.drawable.fbb);
					_drawer_teleg.setImageResource(R.drawable.telw);
					_drawer_inst.setImageResource(R.drawable.insw);
					_drawer_image_contact.setImageResource(R.drawable.ic_edit_white);
					_drawer_teleg_me.setImageResource(R.drawable.tel2);
					_drawer_imagemail.setImageResource(R.drawable.ic_email_white);
					_drawer_image_notif.setImageResource(R.drawable.ic_notifications_on_white);
					_drawer_image_countr.setImageResource(R.drawable.ic_language_white);
				}
			}
		});
		
		// Each social icon reuses the shared intent with ACTION_VIEW and a fixed web link.
		_drawer_inst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.instagram.com/example_watchfaces/"));
				startActivity(intent);
			}
		});
		
		_drawer_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.facebook.com/groups/example_watchfaces/"));
				startActivity(intent);
			}
		});
		
		_drawer_teleg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://t.me/example_watchfaces"));
				startActivity(intent);
			}
		});
		
		// Selecting an OS stores it and builds a new adapter from that OS's list. The adapter's
		// getView reads "os" again, so the stored value and the list handed over must agree. The
		// model stored for that OS is left unchanged.
		_drawer_linear_tizen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				Title_page.setText("TIZEN WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		// The wearos counterpart of the tizen handler: the wearos list, title, marker textview25
		// and store icon.
		_drawer_linear_wearos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		// Tapping the notifications row applies the same accordion rule as tapping its hide row
		// further down. Both views share open_notifications, so either one can close what the
		// other opened.
		_drawer_linear_notifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_notifications) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.VISIBLE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_less_black);
					open_tizen = true;
					open_wearos = true;
					open_huawei = true;
					open_contact = true;
					open_notifications = false;
				}
				else {
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_notifications = true;
				}
			}
		});
		
		// The contact row and linear_hide_contact run the same code and share open_contact.
		_drawer_linear_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_contact) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.VISIBLE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_less_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = true;
					open_wearos = true;
					open_huawei = true;
					open_contact = false;
					open_notifications = true;
				}
				else {
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					open_contact = true;
				}
			}
		});
		
		// Opens InstructionActivity with an explicit class intent, kept in int_instr so it does
		// not touch the shared link intent.
		_drawer_linear_instruction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_instr.setClass(getApplicationContext(), InstructionActivity.class);
				startActivity(int_instr);
			}
		});
		
		// Expanding tizen hides the other four sections, resets their arrows to "more" and sets
		// their flags to true. Collapsing tizen touches only its own section.
		_drawer_linear_hide_tizen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_tizen) {
					_drawer_linear_tizen_all.setVisibility(View.VISIBLE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_less_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = false;
					open_wearos = true;
					open_huawei = true;
					open_contact = true;
					open_notifications = true;
				}
				else {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = true;
				}
			}
		});
		
		// Model rows first commit "os", then read it back as the key for the model. Example:
		// tapping g3f stores "os"="tizen" and then "tizen"="g3f". Swapping the two lines would
		// file the model under the previously selected OS.
		_drawer_linear_g3f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				settings.edit().putString(settings.getString("os", ""), "g3f").commit();
				Title_page.setText("TIZEN WATCH FACES");
				// The model highlight is not set here. The new adapter's getView calls _ModelWatch
				// with the model just stored, which repaints the row backgrounds and the red
				// label.
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				settings.edit().putString(settings.getString("os", ""), "gw").commit();
				Title_page.setText("TIZEN WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gwa2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				settings.edit().putString(settings.getString("os", ""), "gwa2").commit();
				Title_page.setText("TIZEN WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				settings.edit().putString(settings.getString("os", ""), "gw3").commit();
				Title_page.setText("TIZEN WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw3t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "tizen").commit();
				settings.edit().putString(settings.getString("os", ""), "gw3t").commit();
				Title_page.setText("TIZEN WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_tizen));
				_drawer_textview23.setVisibility(View.VISIBLE);
				_drawer_textview25.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.galaxy_store);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		// The wearos section follows the same accordion rule as the tizen one, with open_wearos
		// and the wearos arrow.
		_drawer_linear_hide_wearos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_wearos) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.VISIBLE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_less_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = true;
					open_wearos = false;
					open_huawei = true;
					open_contact = true;
					open_notifications = true;
				}
				else {
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					open_wearos = true;
				}
			}
		});
		
		// The wearos model rows mirror the tizen ones. Example: tapping tw stores "os"="wearos"
		// and then "wearos"="tw", and the grid switches to wf_wearos.
		_drawer_linear_tw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "tw").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw4cw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw4cw").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw4cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw4cb").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw4w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw4w").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw4b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw4b").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		// gw5pw and gw5pb follow the same store-then-read order. _ModelWatch has a case for each
		// of them, so their backgrounds and labels are highlighted too.
		_drawer_linear_gw5pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw5pw").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		_drawer_linear_gw5pb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				settings.edit().putString("os", "wearos").commit();
				settings.edit().putString(settings.getString("os", ""), "gw5pb").commit();
				Title_page.setText("WEAR OS WATCH FACES");
				gridview1.setAdapter(new Gridview1Adapter(wf_wearos));
				_drawer_textview25.setVisibility(View.VISIBLE);
				_drawer_textview23.setVisibility(View.INVISIBLE);
				_drawer_textview26.setVisibility(View.INVISIBLE);
				imageview_store.setImageResource(R.drawable.google_play);
				_drawer.closeDrawer(Gravity.START);
			}
		});
		
		// The huawei section uses the same accordion rule, with open_huawei and the arrow
		// _drawer_huawei_open.
		_drawer_linear_hide_huawei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_huawei) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.VISIBLE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_less_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = true;
					open_wearos = true;
					open_huawei = false;
					open_contact = true;
					open_notifications = true;
				}
				else {
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					open_huawei = true;
				}
			}
		});
		
		_drawer_linear_hide_notificotions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_notifications) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_linear_push_all.setVisibility(View.VISIBLE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_less_black);
					open_tizen = true;
					open_wearos = true;
					open_huawei = true;
					open_contact = true;
					open_notifications = false;
				}
				else {
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_notifications = true;
				}
			}
		});
		
		// Each toggle sends both flags: this box's new state for tizen, and the last stored wearos
		// value so the server keeps it unchanged. The user id comes from "push".
		_drawer_tizen_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _isChecked) {
				if (_drawer_tizen_push.isChecked()) {
					push_on2.put("tizen_push", "1");
				}
				else {
					push_on2.put("tizen_push", "0");
				}
				// Both boxes stay disabled until _subs_request_listener answers, whether by
				// success or by error.
				_drawer_tizen_push.setEnabled(false);
				_drawer_wearos_push.setEnabled(false);
				push_on2.put("wearos_push", push.getString("wearos", ""));
				push_on2.put("id_user", push.getString("id_user", ""));
				subs.setParams(push_on2, 0);
				subs.startRequestNetwork("POST", "https://watchfaces.example/app/user_reg.php", "", _subs_request_listener);
			}
		});
		
		// The mirror of the tizen toggle: the wearos value comes from this box and the tizen value
		// from "push".
		_drawer_wearos_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _isChecked) {
				if (_drawer_wearos_push.isChecked()) {
					push_on2.put("wearos_push", "1");
				}
				else {
					push_on2.put("wearos_push", "0");
				}
				_drawer_tizen_push.setEnabled(false);
				_drawer_wearos_push.setEnabled(false);
				push_on2.put("tizen_push", push.getString("tizen", ""));
				push_on2.put("id_user", push.getString("id_user", ""));
				subs.setParams(push_on2, 0);
				subs.startRequestNetwork("POST", "https://watchfaces.example/app/user_reg.php", "", _subs_request_listener);
			}
		});
		
		// The hide row runs the same code as the contact row and shares open_contact.
		_drawer_linear_hide_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (open_contact) {
					_drawer_linear_tizen_all.setVisibility(View.GONE);
					_drawer_linear_wearos_all.setVisibility(View.GONE);
					_drawer_linear_huawei_all.setVisibility(View.GONE);
					_drawer_linear_contact_all.setVisibility(View.VISIBLE);
					_drawer_linear_push_all.setVisibility(View.GONE);
					_drawer_open_tizen.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_wearos.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_huawei_open.setImageResource(R.drawable.ic_expand_more_black);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_less_black);
					_drawer_open_notifications.setImageResource(R.drawable.ic_expand_more_black);
					open_tizen = true;
					open_wearos = true;
					open_huawei = true;
					open_contact = false;
					open_notifications = true;
				}
				else {
					_drawer_linear_contact_all.setVisibility(View.GONE);
					_drawer_open_contact.setImageResource(R.drawable.ic_expand_more_black);
					open_contact = true;
				}
			}
		});
		
		// The developer contact links reuse the shared intent. The mail entry uses a mailto URI,
		// so a mail app handles it.
		_drawer_my_teleg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://t.me/example_developer"));
				startActivity(intent);
			}
		});
		
		_drawer_my_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("mailto:developer@mail.example"));
				startActivity(intent);
			}
		});
		
		// Stores the chosen position and label. Position 0 is the "Select your country"
		// placeholder, which the coupon click rejects because it requires an index above 0.
		_drawer_spinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				settings.edit().putString("id_country", String.valueOf(_position)).commit();
				settings.edit().putString("country", list_country.get(_position)).commit();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
	}
	
	/**
	 * Second setup phase, run once the notification permission has been decided. It initializes
	 * OneSignal, stores the push id and token, shows the splash and progress bar, and starts the
	 * first main request.
	 */
	private void initializeLogic() {
		vscroll2.setFillViewport(true);
		_drawer_vscroll1.setFillViewport(true);
		getSupportActionBar().hide();
		// OneSignal shows incoming notifications as system notifications even while the app is in
		// the foreground, and drops the subscription when the user disables notifications.
		OneSignal.startInit(this)
		.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
		.unsubscribeWhenNotificationsAreDisabled(true)
		.init();
		OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
		status.getPermissionStatus().getEnabled();
		status.getSubscriptionStatus().getSubscribed();
		status.getSubscriptionStatus().getUserSubscriptionSetting();
		// The user id and push token are read once from the subscription state. The local token
		// shadows the field of the same name, which is not written here.
		final String id = status.getSubscriptionStatus().getUserId();
		final String token = status.getSubscriptionStatus().getPushToken();
		OneSignal.setSubscription(true);
		status = OneSignal.getPermissionSubscriptionState();
		// Splash state: linear1 and the progress bar are visible while the retry panel and content
		// are hidden, until the response handler's fade swaps them.
		linear1.setVisibility(View.VISIBLE);
		load.setVisibility(View.GONE);
		progressbar1.setVisibility(View.VISIBLE);
		all_content.setVisibility(View.GONE);
		ver = 5;
		reg = new HashMap<>();
		settings.edit().putString("id_dev", "57").commit();
		// Stores id and token in "push", where the subscription toggles read "id_user", and also
		// sends them in reg to the main endpoint.
		push.edit().putString("id_user", id).commit();
		push.edit().putString("token", token).commit();
		reg.put("id_user", id);
		reg.put("token", token);
		down_all.setParams(reg, 0);
		down_all.startRequestNetwork("POST", "https://watchfaces.example/app/general2.php", "", _down_all_request_listener);
	}
	
	/**
	 * Double-press to exit within 2.5 s. Example: a first press at t=0 shows the hint, and a task
	 * flips back to 1 almost at once. A second press at t=1 s sees back == 1 and finishes the
	 * activity. A press at t=3 s finds back reset to 0 and warns again.
	 */
	@Override
	public void onBackPressed() {
		if (back == 0) {
			SketchwareUtil.showMessage(getApplicationContext(), "Press again to exit");
			back_time = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							back = 1;
						}
					});
				}
			};
			// Scheduled with delay 0 but posted through the UI thread, so back is still 0 when the
			// check at the end of this call runs, and the first press never exits.
			_timer.schedule(back_time, 0);
		}
		// Each press schedules its own reset 2500 ms later. A press that warns at t=1 s therefore
		// adds a reset at t=3.5 s.
		back_time = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						back = 0;
					}
				});
			}
		};
		_timer.schedule(back_time, 2500);
		if (back == 1) {
			finish();
		}
	}
	
	/**
	 * On every start, the drawer section containers are painted #EEEEEE and the row containers
	 * white, whatever is stored in "dark_mod".
	 */
	@Override
	public void onStart() {
		super.onStart();
		_setBackgroundColor(_drawer_linear_tizen_all, "#EEEEEE");
		_setBackgroundColor(_drawer_linear_huawei_all, "#EEEEEE");
		_setBackgroundColor(_drawer_linear_wearos_all, "#EEEEEE");
		_setBackgroundColor(_drawer_linear_contact_all, "#EEEEEE");
		_setBackgroundColor(_drawer_linear_push_all, "#EEEEEE");
		_setBackgroundColor(_drawer_linear_tizen, "#ffffff");
		_setBackgroundColor(_drawer_linear_wearos, "#ffffff");
		_setBackgroundColor(_drawer_linear_huawei, "#ffffff");
		_setBackgroundColor(_drawer_linear_gt2, "#ffffff");
		_setBackgroundColor(_drawer_linear_watch3, "#ffffff");
		_setBackgroundColor(_drawer_linear_band, "#ffffff");
		_setBackgroundColor(_drawer_linear_body, "#ffffff");
		_setBackgroundColor(_drawer_linear_contact, "#ffffff");
		_setBackgroundColor(_drawer_linear_notifications, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw, "#ffffff");
		_setBackgroundColor(_drawer_gw3, "#ffffff");
		_setBackgroundColor(_drawer_gw3t, "#ffffff");
		_setBackgroundColor(_drawer_linear_tw, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw4w, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw4b, "#ffffff");
		_setBackgroundColor(_drawer_linear_push_tizen, "#ffffff");
		_setBackgroundColor(_drawer_linear_push_wearos, "#ffffff");
		_setBackgroundColor(_drawer_linear_gwa2, "#ffffff");
		_setBackgroundColor(_drawer_linear_g3f, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw4cb, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw4cw, "#ffffff");
		_setBackgroundColor(_drawer_linear_telegram, "#ffffff");
		_setBackgroundColor(_drawer_linear_email, "#ffffff");
		_setBackgroundColor(_drawer_linear_pushtext, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw3, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw3t, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw5pb, "#ffffff");
		_setBackgroundColor(_drawer_linear_gw5pw, "#ffffff");
	}
	
	/**
	 * Color.parseColor accepts strings such as "#EEEEEE" and "#ffffff" and throws
	 * IllegalArgumentException on an unknown format.
	 */
	public void _setBackgroundColor(final View _view, final String _color) {
		_view.setBackground(new ColorDrawable(Color.parseColor(_color)));
	}
	
	
	/**
	 * Same parsing as _setBackgroundColor, applied to a TextView's text color.
	 */
	public void _TextColor(final TextView _view, final String _color) {
		_view.setTextColor(Color.parseColor(_color));
	}
	
	
	/**
	 * Highlights the selected watch model: every model label in the drawer is reset to black, then
	 * the matching one turns red (0xFFC62828) and the given view gets that model's background. An
	 * unrecognized model leaves all labels black and the background unchanged.
	 */
	public void _ModelWatch(final String _model, final View _view_model) {
		// Resetting all twelve labels first guarantees that only one label stays red when the
		// model changes between calls.
		_drawer_p_g3f.setTextColor(0xFF000000);
		_drawer_p_gw.setTextColor(0xFF000000);
		_drawer_p_gwa2.setTextColor(0xFF000000);
		_drawer_p_gw3.setTextColor(0xFF000000);
		_drawer_p_gw3t.setTextColor(0xFF000000);
		_drawer_p_tw.setTextColor(0xFF000000);
		_drawer_p_gw4cw.setTextColor(0xFF000000);
		_drawer_p_gw4cb.setTextColor(0xFF000000);
		_drawer_p_gw4w.setTextColor(0xFF000000);
		_drawer_p_gw4b.setTextColor(0xFF000000);
		_drawer_p_gw5pw.setTextColor(0xFF000000);
		_drawer_p_gw5pb.setTextColor(0xFF000000);
		// The checks are separate ifs but the names are all distinct, so at most one branch
		// matches a given model.
		if (_model.equals("g3f")) {
			_view_model.setBackgroundResource(R.drawable.g3f);
			_drawer_p_g3f.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw")) {
			_view_model.setBackgroundResource(R.drawable.gw64);
			_drawer_p_gw.setTextColor(0xFFC62828);
		}
		if (_model.equals("gwa2")) {
			_view_model.setBackgroundResource(R.drawable.gwa2);
			_drawer_p_gwa2.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw3")) {
			_view_model.setBackgroundResource(R.drawable.gw3);
			_drawer_p_gw3.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw3t")) {
			_view_model.setBackgroundResource(R.drawable.gw3t);
			_drawer_p_gw3t.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw4cw")) {
			_view_model.setBackgroundResource(R.drawable.gw4cw);
			_drawer_p_gw4cw.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw4cb")) {
			_view_model.setBackgroundResource(R.drawable.gw4cb);
			_drawer_p_gw4cb.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw4w")) {
			_view_model.setBackgroundResource(R.drawable.gw4_white);
			_drawer_p_gw4w.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw4b")) {
			_view_model.setBackgroundResource(R.drawable.gw4b);
			_drawer_p_gw4b.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw5pw")) {
			_view_model.setBackgroundResource(R.drawable.gw5pw);
			_drawer_p_gw5pw.setTextColor(0xFFC62828);
		}
		if (_model.equals("gw5pb")) {
			_view_model.setBackgroundResource(R.drawable.gw5pb);
			_drawer_p_gw5pb.setTextColor(0xFFC62828);
		}
		if (_model.equals("tw")) {
			_view_model.setBackgroundResource(R.drawable.ticwatch);
			_drawer_p_tw.setTextColor(0xFFC62828);
		}
	}
	/**
	 * Grid adapter: getCount uses the list passed in, while getView reads wf_tizen or wf_wearos by
	 * the current "os". Every handler that changes "os" also passes the matching list, which keeps
	 * the two in step.
	 */
	public class Gridview1Adapter extends BaseAdapter {
		
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Gridview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			// The number of cells equals the size of the list handed to the constructor.
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		/**
		 * Builds one face cell: name, photo, sale badge and coupon icon, all taken from the
		 * current OS's list at _position.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled view is reused as is. Each branch below sets the badge and coupon
			// visibility, so no state from an earlier position stays on it.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.face, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout model_watch = _view.findViewById(R.id.model_watch);
			final TextView name = _view.findViewById(R.id.name);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final ImageView coupons = _view.findViewById(R.id.coupons);
			
			name.setGravity(Gravity.CENTER);
			// Example: with "os"="wearos" and "wearos"="gw4cb", this resolves to
			// _ModelWatch("gw4cb", model_watch).
			_ModelWatch(settings.getString(settings.getString("os", ""), ""), model_watch);
			if (settings.getString("os", "").equals("tizen")) {
				name.setText(wf_tizen.get(_position).get("name_wf").toString());
				// The photo URL is a fixed base path joined with the entry's "foto" name, and
				// Glide loads it into imageview1.
				Glide.with(getApplicationContext()).load(Uri.parse("https://watchfaces.example/bot/foto/".concat(wf_tizen.get(_position).get("foto").toString()))).into(imageview1);
				time = Calendar.getInstance();
				// Sale times are compared in epoch seconds, since the milliseconds are divided by
				// 1000. Example: start_sale 100 and finish_sale 200 at a current time of 150 show
				// the badge; at 250 it is hidden.
				if (Double.parseDouble(wf_tizen.get(_position).get("start_sale").toString()) < (time.getTimeInMillis() / 1000)) {
					if (Double.parseDouble(wf_tizen.get(_position).get("finish_sale").toString()) > (time.getTimeInMillis() / 1000)) {
						imageview2.setVisibility(View.VISIBLE);
					}
					else {
						imageview2.setVisibility(View.INVISIBLE);
					}
				}
				else {
					imageview2.setVisibility(View.INVISIBLE);
				}
				// For tizen faces the coupon icon follows the same sale window as the badge,
				// re-evaluated with the same time value.
				if (Double.parseDouble(wf_tizen.get(_position).get("start_sale").toString()) < (time.getTimeInMillis() / 1000)) {
					if (Double.parseDouble(wf_tizen.get(_position).get("finish_sale").toString()) > (time.getTimeInMillis() / 1000)) {
						coupons.setVisibility(View.VISIBLE);
						coupons.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								// Example: list_country ["Select your country", C, B, A] with B
								// chosen stores "2", and 2 > 0 passes. The placeholder's "0" sends
								// the user to the drawer with the country label in red.
								if (Double.parseDouble(settings.getString("id_country", "")) > 0) {
									pos = _position;
									face2 = new HashMap<>();
									face2.put("id_wf", wf_tizen.get(_position).get("id").toString());
									face2.put("country", settings.getString("country", ""));
									face2.put("os", settings.getString("os", ""));
									// A cached code for this face id is shown at once with
									// copy-and-open buttons. Otherwise face2 goes to the tizen
									// coupon endpoint and the reply is handled by
									// _coupon_down_request_listener.
									if (coupons_tizen.getString(wf_tizen.get(_position).get("id").toString(), "").length() > 0) {
										dialog_coup.setTitle("YOU COUPON:");
										dialog_coup.setMessage(coupons_tizen.getString(wf_tizen.get(_position).get("id").toString(), ""));
										dialog_coup.setPositiveButton("Copy and apply", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _dialog, int _which) {
												SketchwareUtil.showMessage(getApplicationContext(), "Your coupon has been copied to the clipboard!");
												((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", coupons_tizen.getString(wf_tizen.get(_position).get("id").toString(), "")));
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(wf_tizen.get(_position).get("link_wf").toString()));
												startActivity(intent);
											}
										});
										dialog_coup.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _dialog, int _which) {
												
											}
										});
										dialog_coup.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _dialog, int _which) {
												
											}
										});
										dialog_coup.create().show();
									}
									else {
										coupon_down.setParams(face2, 0);
										coupon_down.startRequestNetwork("POST", "https://watchfaces.example/app/coupons.php", "", _coupon_down_request_listener);
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Select your country!");
									_drawer.openDrawer(Gravity.START);
									_drawer_you_country.setTextColor(0xFFB71C1C);
								}
							}
						});
					}
					else {
						coupons.setVisibility(View.GONE);
					}
				}
				else {
					coupons.setVisibility(View.GONE);
				}
			}
			// A separate if rather than an else, so an "os" value that is neither "tizen" nor
			// "wearos" fills neither branch and the cell shows only the model background.
			if (settings.getString("os", "").equals("wearos")) {
				name.setText(wf_wearos.get(_position).get("name_wf").toString());
				Glide.with(getApplicationContext()).load(Uri.parse("https://watchfaces.example/bot/foto/".concat(wf_wearos.get(_position).get("foto").toString()))).into(imageview1);
				time = Calendar.getInstance();
				if (Double.parseDouble(wf_wearos.get(_position).get("start_sale").toString()) < (time.getTimeInMillis() / 1000)) {
					if (Double.parseDouble(wf_wearos.get(_position).get("finish_sale").toString()) > (time.getTimeInMillis() / 1000)) {
						imageview2.setVisibility(View.VISIBLE);
					}
					else {
						imageview2.setVisibility(View.INVISIBLE);
					}
				}
				else {
					imageview2.setVisibility(View.INVISIBLE);
				}
				// For wearos faces the coupon icon depends on the server's "count_coup", not on
				// the sale window. Example: "3" shows it and "0" hides it.
				if (Double.parseDouble(wf_wearos.get(_position).get("count_coup").toString()) > 0) {
					coupons.setVisibility(View.VISIBLE);
					coupons.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							if (Double.parseDouble(settings.getString("id_country", "")) > 0) {
								pos = _position;
								face2 = new HashMap<>();
								face2.put("id_wf", wf_wearos.get(_position).get("id").toString());
								face2.put("country", settings.getString("country", ""));
								face2.put("os", settings.getString("os", ""));
								// The same cached-or-request flow as tizen, using coupons_wearos
								// and a separate wearos coupon endpoint.
								if (coupons_wearos.getString(wf_wearos.get(_position).get("id").toString(), "").length() > 0) {
									dialog_coup.setTitle("YOU COUPON:");
									dialog_coup.setMessage(coupons_wearos.getString(wf_wearos.get(_position).get("id").toString(), ""));
									dialog_coup.setPositiveButton("Copy and apply", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											SketchwareUtil.showMessage(getApplicationContext(), "Your coupon has been copied to the clipboard!");
											((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", coupons_wearos.getString(wf_wearos.get(_position).get("id").toString(), "")));
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(wf_wearos.get(_position).get("link_wf").toString()));
											startActivity(intent);
										}
									});
									dialog_coup.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									dialog_coup.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									dialog_coup.create().show();
								}
								else {
									coupon_down.setParams(face2, 0);
									coupon_down.startRequestNetwork("POST", "https://watchfaces.example/app/coupons2.php", "", _coupon_down_request_listener);
								}
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "Select your country!");
								_drawer.openDrawer(Gravity.START);
								_drawer_you_country.setTextColor(0xFFB71C1C);
							}
						}
					});
				}
				else {
					coupons.setVisibility(View.GONE);
				}
			}
			
			// The same view object, inflated or recycled, goes back to the GridView.
			return _view;
		}
	}
}
