/*
 * Main screen of a Bluetooth mesh lighting app: one ListView shows three "all" pseudo-lights, the
 * stored mesh groups of each light type, and the individual lights found on the mesh. Status
 * notifications from the application's event bus arrive off the UI thread and fill scanLights. A
 * scan waits for a HaloTimer delay, then rebuilds ApplicationData.lights from scanLights, and
 * initGroupAndLight flattens that list plus the database groups into groupAndLightList, which the
 * adapter renders. The shared lights list must always start with the sun, RGB and normal "all"
 * entries at indices 0, 1 and 2, because list building, brightness sync and group filtering index
 * from them. onCreate registers the receivers that onDestroy unregisters, and onStart subscribes
 * to mesh events and starts auto-connect.
 */
package com.bririvio.daylight;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.bluetooth.deal.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.OnlineStatusNotificationParser.DeviceNotificationInfo;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.LeRefreshNotifyParameters;
import com.telink.bluetooth.parsedata.Parameters;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements EventListener<String>
{
    /**
     * First group address tried when a new group is created; getEmptyGroupNumber probes the 50
     * addresses 32785 through 32834 starting here.
     */
    private final int GroupStartAddress = 32785;
    /**
     * Lights reported by mesh status notifications. They are added, replaced and removed on
     * notification and timer threads, and scanAction copies them under this activity's monitor.
     */
    private ArrayList<Light> scanLights = new ArrayList<>();
    /**
     * True from the moment a scan starts until its timer callback runs on the UI thread.
     */
    private boolean isScanStatus = false;
    private BroadcastReceiver btBR;
    /**
     * Flat row model for the adapter, mixing Light and MeshGroup objects in this order: sun "all",
     * sun groups, RGB "all", RGB groups, normal "all", normal groups, then every real light from
     * index 3 of ApplicationData.lights.
     */
    private ArrayList<Object> groupAndLightList = new ArrayList<>();

    /**
     * Reassigned and closed on each getMeshGroup call, so no open connection outlives that call.
     */
    private MeshGroupDatabase meshGroupDatabase;
    private MeshGroupDeviceDatabase meshGroupDeviceDatabase;

    /**
     * Shown while a scan is waiting for its timer.
     */
    private WaitDialog waitDialog;
    private ListViewAdapter deviceAdapter;
    /**
     * Receives brightness changes from other screens so the "all" brightness can be spread across
     * the list.
     */
    private BroadcastReceiver changeBrightnessBR;

    /**
     * Overlay for picking which lights belong to a group; every path that closes it after a change
     * rebuilds the row list.
     */
    private SelectGroupDeviceView selectGroupDeviceView;

    /**
     * Bottom menu reused for both "add group" and "edit group"; its item handler is replaced each
     * time it is opened.
     */
    private BottomActionSheet actionSheet;

    /**
     * Dimmed backdrop behind the action sheet; it is shown and hidden together with the sheet.
     */
    private ConstraintLayout actionSheetBackground;

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);
        ApplicationData.getSingleton().initRgbStableModes(this);

        // UI setup runs before registerBroadcast because the receivers call
        // deviceAdapter.notifyDataSetChanged, so the adapter must exist before any broadcast can
        // arrive.
        changeStatusBar();
        initUserProtocolButton();
        initPrivacyButton();

        initWaitDialog();
        initDeviceListView();

        registerBroadcast();

        Button scanBtn = findViewById(R.id.am_scan_btn);
        scanBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                scanAction();
            }
        });

        Button addGroupBtn = findViewById(R.id.am_add_group_btn);
        addGroupBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                addGroupAction();
            }
        });

        // Tapping outside the sheet dismisses it. actionSheet is assigned a few lines later, but
        // it is only read when a click happens, so that is always after onCreate has finished.
        actionSheetBackground = findViewById(R.id.action_sheet_background);
        actionSheetBackground.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                actionSheet.hide();
                actionSheetBackground.setVisibility(View.INVISIBLE);
            }
        });
        actionSheet = findViewById(R.id.am_action_sheet);


        selectGroupDeviceView = findViewById(R.id.am_selectGroupDevice_sv);
        // Tapping the overlay itself behaves like confirm: it hides the overlay and rebuilds the
        // rows, whereas cancel only hides it.
        selectGroupDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
                initGroupAndLight();
                deviceAdapter.notifyDataSetChanged();
            }
        });
        selectGroupDeviceView.setCancelClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
            }
        });
        selectGroupDeviceView.setConfirmClickEvent(new SelectGroupDeviceView.ConfirmClickEvent() {
            @Override
            public void confirmClick() {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
                initGroupAndLight();
                deviceAdapter.notifyDataSetChanged();
            }
        });

        // The three "all" pseudo-lights are added only when the shared list is empty, so
        // recreating the activity does not duplicate them; initGroupAndLight needs them at indices
        // 0 to 2.
        if(ApplicationData.getSingleton().lights.size() == 0){
            addAllLight();
        }
        initGroupAndLight();
        // Shows the consent dialog until the user has accepted it once.
        checkPrivacy();

        ((CameraLightApplication)getApplication()).doInit();

    }

    /**
     * Asks which light type the new group is for, then finds a free address and opens the device
     * picker for a new, unsaved MeshGroup.
     */
    private void addGroupAction(){
        ArrayList<String> content = new ArrayList<>();
        // The order of these labels must match the switch below: position 0 maps to version three,
        // 1 to version two and 2 to version one.
        content.add("All (III)");
        content.add("All (II)");
        content.add("All (I)");
        actionSheet.createAction(getString(R.string.select_type), content);
        actionSheet.setItemClickEvent(new BottomActionSheet.BottomActionSheetOnClick(){
            @Override
            public void onClickItem(int position){
                actionSheet.hide();
                actionSheetBackground.setVisibility(View.INVISIBLE);

                int emptyGroupNumber = getEmptyGroupNumber();
                // -1 means all 50 addresses in the group range are taken.
                if(emptyGroupNumber == -1){
                    TipDialog tipDialog = new TipDialog(MainActivity.this);
                    tipDialog.setTip(getString(R.string.max_group_count));
                    tipDialog.show();
                }else{
                    MeshGroup meshGroup = new MeshGroup();
                    meshGroup.groupAddress = emptyGroupNumber;
                    switch(position){
                        case 0:
                            meshGroup.meshGroupType = MeshGroup.MMBELLightVersionThree;
                            break;
                        case 1:
                            meshGroup.meshGroupType = MeshGroup.MMBELLightVersionTwo;
                            break;
                        case 2:
                            meshGroup.meshGroupType = MeshGroup.MMBELLightVersionOne;
                            break;
                    }
                    showSelectGroupDeviceView(meshGroup);
                }

            }
        });

        actionSheetBackground.setVisibility(View.VISIBLE);
        actionSheet.show();
    }

    /**
     * Linear probe for the lowest unused group address. Example: if groups exist at 32785 and
     * 32786, the loop returns 32787. Each probe reloads every group from the databases, so a full
     * range costs 50 rounds of three queries.
     */
    private int getEmptyGroupNumber(){
        for(int i = GroupStartAddress;i<GroupStartAddress+50;i++){
            if(!isGroupAddressExist(i)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Groups of all three types are checked because they share one address range, so a sun group
     * and an RGB group can never get the same address.
     */
    private boolean isGroupAddressExist(int address){
        ArrayList<MeshGroup> sunGroups = getMeshGroup(MeshGroup.MMBELLightVersionThree);
        ArrayList<MeshGroup> rgbGroups = getMeshGroup(MeshGroup.MMBELLightVersionTwo);
        ArrayList<MeshGroup> normalGroups = getMeshGroup(MeshGroup.MMBELLightVersionOne);

        ArrayList<MeshGroup> allGroups = new ArrayList<>();
        allGroups.addAll(sunGroups);
        allGroups.addAll(rgbGroups);
        allGroups.addAll(normalGroups);

        for(int i = 0; i < allGroups.size();i++){
            MeshGroup meshGroup = allGroups.get(i);
            if(meshGroup.groupAddress == address){
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the groups of one type and attaches each group's device list by matching on groupId.
     * Both helpers are opened fresh and closed before returning.
     */
    private ArrayList<MeshGroup> getMeshGroup(int groupType){
        meshGroupDatabase = new MeshGroupDatabase(this);
        meshGroupDatabase.getWritableDatabase();
        meshGroupDeviceDatabase = new MeshGroupDeviceDatabase(this);
        meshGroupDeviceDatabase.getWritableDatabase();

        ArrayList<MeshGroup> meshGroupList = meshGroupDatabase.getMeshGroupWithVersion(groupType);
        for(int i =0;i<meshGroupList.size();i++){
            MeshGroup meshGroup = meshGroupList.get(i);
            ArrayList<MeshGroupDevice> meshGroupDeviceList = meshGroupDeviceDatabase.getMeshGroupDevicesWithGroupId(meshGroup.groupId);
            meshGroup.groupDeviceList = meshGroupDeviceList;
        }
        meshGroupDatabase.close();
        meshGroupDeviceDatabase.close();
        return meshGroupList;
    }

    private void showSelectGroupDeviceView(MeshGroup meshGroup){
        ArrayList<Light> lightList = getLightList(meshGroup.meshGroupType);
        selectGroupDeviceView.showMeshGroup(meshGroup, lightList);
        selectGroupDeviceView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts at index 3 to skip the "all" pseudo-lights, and keeps only lights whose type matches
     * the group: version one takes Normal, version two takes RGB and version three takes SUN. An
     * unknown group type yields an empty list.
     */
    private ArrayList<Light> getLightList(int groupType){
        ArrayList<Light> lights = new ArrayList<>();
        for(int i=3;i<ApplicationData.getSingleton().lights.size();i++){
            Light light = ApplicationData.getSingleton().lights.get(i);
            switch(groupType){
                case MeshGroup.MMBELLightVersionOne:
                    if(light.lightType == Light.LightType.Normal){
                        lights.add(light);
                    }
                    break;
                case MeshGroup.MMBELLightVersionTwo:
                    if(light.lightType == Light.LightType.RGB){
                        lights.add(light);
                    }
                    break;
                case MeshGroup.MMBELLightVersionThree:
                    if(light.lightType == Light.LightType.SUN){
                        lights.add(light);
                    }
                    break;
            }

        }
        return lights;
    }

    private void checkPrivacy(){
        // The "privacy" flag defaults to false, so the dialog appears on first launch and after
        // any launch where the user declined.
        SharedPreferences sharedPreferences = getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE);
        if(!sharedPreferences.getBoolean("privacy", false)){
            showPrivacy();
        }
    }

    private void changeStatusBar(){
        // The near-white bar uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so that its icons are drawn
        // dark, and LAYOUT_FULLSCREEN lets content lay out beneath the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#fafafa"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initUserProtocolButton(){
        Button userProtocolBtn = findViewById(R.id.am_userProtocol_btn);
        userProtocolBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showUserProtocol();
            }
        });
    }

    private void showUserProtocol(){
        UserProtocolDialog userProtocolDialog = new UserProtocolDialog(this);
        userProtocolDialog.show();
    }

    /**
     * Reuses the user protocol dialog and overwrites its title and text with the privacy strings.
     */
    private void showPrivacyDialog(){
        UserProtocolDialog protocolDialog = new UserProtocolDialog(this);
        protocolDialog.titleTV.setText(getString(R.string.privacy));
        protocolDialog.tipTV.setText(getString(R.string.privacy_content));
        protocolDialog.show();
    }

    private void initPrivacyButton(){
        Button userProtocolBtn = findViewById(R.id.am_privacy_btn);
        userProtocolBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showPrivacyDialog();
            }
        });
    }

    /**
     * Builds the consent text from five appended segments: first hint, quoted user protocol link,
     * middle hint, quoted privacy link, last hint. Each span's start is the sum of the lengths of
     * the earlier segments. Example: with a first hint of 10 characters and a protocol link of 6,
     * the protocol spans run from 10 to 16 and the middle hint starts at 16. Declining stores
     * false and closes the activity; accepting stores true and only dismisses the dialog.
     */
    private void showPrivacy(){
        // The editor is final so the cancel and confirm listeners can both write through it.
        final SharedPreferences.Editor editor = getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE).edit();
        final PrivacyDialog privacyDialog = new PrivacyDialog(this);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int privacyTextSize = spToPx(16);

        int blueColor = getColor(R.color.colorBlue);
        int textColor = getColor(R.color.colorTitleFont);

        String hintFirst = getString(R.string.privacy_and_user_protocol_tip_first);
        int hintFirstLength = hintFirst.length();
        builder.append(hintFirst);
        builder.setSpan(new AbsoluteSizeSpan(privacyTextSize), 0, hintFirstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), 0,hintFirstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The two added quote characters count in protocolContentLength, so the link spans cover
        // the quotes as well.
        String protocolContent = "\""+getString(R.string.user_protocol)+"\"";
        int protocolContentLength = protocolContent.length();
        builder.append(protocolContent);
        builder.setSpan(new AbsoluteSizeSpan(privacyTextSize), hintFirstLength, hintFirstLength+protocolContentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable spans only receive taps because LinkMovementMethod is set on the TextView
        // further down.
        builder.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget){
                showUserProtocol();
            }
        }, hintFirstLength, hintFirstLength+protocolContentLength, 0);
        builder.setSpan(new ForegroundColorSpan(blueColor), hintFirstLength,hintFirstLength+protocolContentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String middleHint = getString(R.string.privacy_and_user_protocol_tip_second);
        int middleHintLength = middleHint.length();
        builder.append(middleHint);
        builder.setSpan(new AbsoluteSizeSpan(privacyTextSize), hintFirstLength+protocolContentLength, hintFirstLength+protocolContentLength+middleHintLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), hintFirstLength+protocolContentLength,hintFirstLength+protocolContentLength+middleHintLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String privacyContent = "\""+getString(R.string.privacy)+"\"";
        int privacyContentLength = privacyContent.length();
        builder.append(privacyContent);
        builder.setSpan(new AbsoluteSizeSpan(privacyTextSize), hintFirstLength+protocolContentLength+middleHintLength, hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget){
                showPrivacyDialog();
            }
        }, hintFirstLength+protocolContentLength+middleHintLength, hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength, 0);
        builder.setSpan(new ForegroundColorSpan(blueColor), hintFirstLength+protocolContentLength+middleHintLength,hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String hintLast = getString(R.string.privacy_and_user_protocol_tip_third);
        int hintLastLength = hintLast.length();
        builder.append(hintLast);
        builder.setSpan(new AbsoluteSizeSpan(privacyTextSize), hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength, hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength+hintLastLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength,hintFirstLength+protocolContentLength+middleHintLength+privacyContentLength+hintLastLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        privacyDialog.tipTV.setText(builder);
        // Without this movement method the ClickableSpans render but never fire.
        privacyDialog.tipTV.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog.setCancelListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Declining closes the main screen, so the app cannot be used without consent.
                editor.putBoolean("privacy", false);
                editor.apply();
                finish();
            }
        });

        privacyDialog.setConfirmListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putBoolean("privacy", true);
                editor.apply();
                privacyDialog.dismiss();
            }
        });

        privacyDialog.show();
    }

    /**
     * Converts sp to pixels using scaledDensity, which includes the user's font scale, and adds
     * 0.5 before the int cast to round to nearest. Example: 16 sp at a scaledDensity of 3.1 gives
     * 49.6, plus 0.5 is 50.1, which becomes 50.
     */
    private int spToPx(float spValue){
        float scaleDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaleDensity + 0.5f);
    }

    private void initWaitDialog(){
        waitDialog = new WaitDialog(this);
        waitDialog.setTip(getString(R.string.scanning));
    }

    private void initDeviceListView(){
        ListView deviceLV = findViewById(R.id.am_device_lv);
        deviceAdapter = new ListViewAdapter();
        deviceLV.setAdapter(deviceAdapter);
    }

    /**
     * A scan does not send anything. It lets notifications keep filling scanLights during the
     * HaloTimer delay, then rebuilds the shared light list on the UI thread. Every surviving light
     * is a newly built object, so state held by the previous Light objects, such as brightness, is
     * not carried over.
     */
    private void scanAction(){
        isScanStatus = true;
        waitDialog.show();
        HaloTimer.getSingleton().singleTimer(5, new HaloTimer.HaloTimerCallback(){
            @Override
            public void run(){
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        isScanStatus = false;
                        waitDialog.dismiss();
                        // Clearing also drops the pseudo-lights, so they are re-added first to
                        // restore indices 0 to 2.
                        ApplicationData.getSingleton().lights.clear();
                        addAllLight();
                        ArrayList<Light> rgbLights = new ArrayList<>();
                        ArrayList<Light> sunLights = new ArrayList<>();
                        ArrayList<Light> normalLights = new ArrayList<>();

                        ArrayList<Light> scannedLights;
                        // Copies under the same lock that onlineStatusNotify holds, so the loop
                        // below never iterates a list that another thread is changing.
                        synchronized(MainActivity.this){
                            scannedLights = new ArrayList<>(scanLights);
                        }
                        // Only online lights survive. The kind is taken from the runtime class:
                        // NewStickLight becomes RGB, SunLight becomes sun, and anything else
                        // becomes a normal StickLight.
                        for(Light oriLight : scannedLights){
                            if(oriLight.isOnline){
                                if(oriLight instanceof NewStickLight){
                                    NewStickLight light = getNewStickLight(oriLight.meshAddress, oriLight.isOnline);
                                    rgbLights.add(light);
                                }else if(oriLight instanceof SunLight){
                                    SunLight light = getNewSunLight(oriLight.meshAddress, oriLight.isOnline);
                                    sunLights.add(light);
                                }
                                else{
                                    StickLight light = getStickLight(oriLight.meshAddress, oriLight.isOnline);
                                    normalLights.add(light);
                                }
                            }
                        }

                        // Appending sun, then RGB, then normal matches the order of the
                        // pseudo-lights. Each group is sorted by the lights' natural ordering.
                        Collections.sort(sunLights);
                        ApplicationData.getSingleton().lights.addAll(sunLights);
                        Collections.sort(rgbLights);
                        ApplicationData.getSingleton().lights.addAll(rgbLights);
                        Collections.sort(normalLights);
                        ApplicationData.getSingleton().lights.addAll(normalLights);

                        initGroupAndLight();

                        deviceAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Requires at least three entries in ApplicationData.lights, otherwise the get calls throw.
     * Each group type is reloaded from the databases on every call, so group edits appear after
     * any rebuild.
     */
    private void initGroupAndLight(){
        groupAndLightList.clear();

        Light sunAll = ApplicationData.getSingleton().lights.get(0);
        groupAndLightList.add(sunAll);

        ArrayList<MeshGroup> sunMeshGroups = getMeshGroup(MeshGroup.MMBELLightVersionThree);
        groupAndLightList.addAll(sunMeshGroups);

        Light rgbAll = ApplicationData.getSingleton().lights.get(1);
        groupAndLightList.add(rgbAll);

        ArrayList<MeshGroup> rgbMeshGroups = getMeshGroup(MeshGroup.MMBELLightVersionTwo);
        groupAndLightList.addAll(rgbMeshGroups);

        Light normalAll = ApplicationData.getSingleton().lights.get(2);
        groupAndLightList.add(normalAll);

        ArrayList<MeshGroup> meshGroups = getMeshGroup(MeshGroup.MMBELLightVersionOne);
        groupAndLightList.addAll(meshGroups);


        for(int i = 3; i < ApplicationData.getSingleton().lights.size();i++){
            Light light = ApplicationData.getSingleton().lights.get(i);
            groupAndLightList.add(light);
        }
    }

    private void registerBroadcast(){
        registerChangeBrightnessBroadcast();
        registerBluetoothBroadcast();
    }

    /**
     * When the changed address is the "all" address, the brightness of entry 0 (the sun "all"
     * light) is copied onto every other entry, including the RGB and normal "all" entries. For any
     * other address the broadcast only redraws the list. A missing meshAddress extra reads as 0.
     */
    private void registerChangeBrightnessBroadcast(){
        changeBrightnessBR = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                int meshAddress = intent.getExtras().getInt("meshAddress", 0);
                if(Light.AllLightAddress == meshAddress){
                    Light selectLight = ApplicationData.getSingleton().lights.get(0);
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size();i++){
                        Light light = ApplicationData.getSingleton().lights.get(i);
                        light.brightness = selectLight.brightness;
                    }
                }
                deviceAdapter.notifyDataSetChanged();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.self.cameraLight.changeBrightness");
        registerReceiver(changeBrightnessBR, intentFilter);
    }

    private void registerBluetoothBroadcast(){
        btBR = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // Acts only on the transition to STATE_ON; a missing state extra reads as 0 and is
                // ignored.
                if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) &&
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) ==
                                BluetoothAdapter.STATE_ON){
                    // The mesh service is put into idle mode before auto-connect is restarted on
                    // the freshly enabled adapter.
                    MeshDemoService.Instance().idleMode(true);
                    autoConnect();
                }
            }
        };

        IntentFilter iF = new IntentFilter();
        iF.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A high priority, so this receiver is ordered ahead of lower-priority receivers for the
        // same action.
        iF.setPriority(999);
        registerReceiver(btBR, iF);
    }

    /**
     * The order sun, RGB, normal fixes indices 0, 1 and 2, which initGroupAndLight, the brightness
     * receiver and getLightList all rely on.
     */
    private void addAllLight(){
        SunLight scanSunAllLight = getSunAllLight();
        ApplicationData.getSingleton().lights.add(scanSunAllLight);
        NewStickLight scanNewStickAllLight = getRGBAllLight();
        ApplicationData.getSingleton().lights.add(scanNewStickAllLight);
        StickLight scanStickAllLight = getNormalAllLight();
        ApplicationData.getSingleton().lights.add(scanStickAllLight);
    }

    /**
     * Each pseudo-light uses Light.AllLightAddress, so commands sent through it address the whole
     * mesh.
     */
    private SunLight getSunAllLight(){
        SunLight scanSunAllLight = new SunLight(Light.AllLightAddress);
        scanSunAllLight.lightType = Light.LightType.SUN;
        scanSunAllLight.name = getString(R.string.all_version_three);

        return scanSunAllLight;
    }

    private NewStickLight getRGBAllLight(){
        NewStickLight scanNewStickAllLight = new NewStickLight(Light.AllLightAddress);
        scanNewStickAllLight.lightType = Light.LightType.RGB;
        scanNewStickAllLight.name = getString(R.string.all_version_two);

        return scanNewStickAllLight;
    }

    private StickLight getNormalAllLight(){
        StickLight scanStickAllLight = new StickLight(Light.AllLightAddress);
        scanStickAllLight.lightType = Light.LightType.Normal;
        scanStickAllLight.name = getString(R.string.all_version_one);

        return scanStickAllLight;
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermission();
        }
        // Listener registration and auto-connect run on every start, so returning to this screen
        // resumes connecting.
        initMeshEventListener();
        autoConnect();
    }

    /**
     * Requests only the permissions that are still missing, in one batch with request code 0;
     * nothing is requested when all are granted.
     */
    private void checkPermission(){
        final ArrayList<String> notGranted = getNotAgreePermission();
        if(notGranted.size() != 0){
            ActivityCompat.requestPermissions(this, notGranted.toArray(new String[notGranted.size()]), 0);
        }
    }

    private ArrayList<String> getNotAgreePermission(){
        final String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };

        final ArrayList<String> notGrantedPermissionList = new ArrayList<>();

        for(String permission : permissions){
            if(isPermissionNotAgree(permission)){
                notGrantedPermissionList.add(permission);
            }
        }
        return notGrantedPermissionList;
    }

    /**
     * True when the permission is anything other than PERMISSION_GRANTED.
     */
    private boolean isPermissionNotAgree(String permission){
        return ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Subscribes this activity to five mesh event types; each arrives in performed.
     */
    private void initMeshEventListener(){
        ((CameraLightApplication)this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        ((CameraLightApplication)this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        ((CameraLightApplication)this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        ((CameraLightApplication)this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        ((CameraLightApplication)this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
    }

    /**
     * Dispatches on the event type string. Online status updates scanLights, offline marks every
     * scanned light offline, a service connection restarts auto-connect, an error is only logged,
     * and a status change is ignored.
     */
    @Override
    public void performed(Event<String> event){
        switch(event.getType()){
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onlineStatusNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                System.out.println("收到mesh error");
                break;
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                for(Light light : scanLights){
                    light.isOnline = false;
                }
                break;
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
                autoConnect();
                break;
        }
    }

    /**
     * Synchronized because status events and the delayed identify timers can arrive on threads
     * other than the UI thread. scanLights is also read on the UI thread when a scan ends, and
     * that read copies it under the same lock.
     */
    private synchronized void onlineStatusNotify(NotificationEvent event){
        // For each reported device, a brightness of 0 schedules an identify command one second
        // later on a one-shot Timer. The device is then either added as a new light or checked
        // against its stored type.
        List<DeviceNotificationInfo> notificationInfoList = (List<DeviceNotificationInfo>) event.parse();
        if(notificationInfoList != null && notificationInfoList.size() > 0){
            for(final DeviceNotificationInfo notificationInfo : notificationInfoList){
                if(notificationInfo.brightness == 0){
                    // The timer cancels itself after its single run so its thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask(){
                        @Override
                        public void run(){
                            sendIdentifyDeviceTypeCommand(notificationInfo);
                            timer.cancel();
                        }
                    }, 1000);
                }
                if(!isMeshAddressLightExist(notificationInfo.meshAddress)){
                    addLightWithDeviceNotificationInfo(notificationInfo);
                }else{
                    // The break right after checkDeviceType matters: that call can remove an entry
                    // from scanLights and add another, and continuing this for-each loop would
                    // then throw ConcurrentModificationException.
                    for(Light light : scanLights){
                        if(light.meshAddress == notificationInfo.meshAddress){
                            checkDeviceType(notificationInfo);
                            light.isOnline = notificationInfo.connectionStatus == ConnectionStatus.OFFLINE ? false : true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the command through a throwaway Light that carries only the target mesh address.
     */
    private void sendIdentifyDeviceTypeCommand(DeviceNotificationInfo notificationInfo){
        Light tempLight = new Light();
        tempLight.meshAddress = notificationInfo.meshAddress;
        tempLight.sendIdentifyDeviceTypeCommand();
    }

    /**
     * The device type is encoded in the low byte of the reported brightness. If it no longer
     * matches the stored light, the entry is removed and a new one of the reported type is
     * appended at the end. Example: a stored SUN light reporting low byte 160 is replaced by an
     * RGB light. A stored Normal light reporting brightness 50 falls through to the last branch
     * and only has its online flag updated.
     */
    private void checkDeviceType(DeviceNotificationInfo notificationInfo){
        Light light = getScanLightWithMeshAddress(notificationInfo.meshAddress);
        if(light != null){
            if(isRGBLight(notificationInfo.brightness) && light.lightType != Light.LightType.RGB){
                scanLights.remove(light);
                addRGBLight(notificationInfo);
            }else if(isSunLight(notificationInfo.brightness) && light.lightType != Light.LightType.SUN){
                scanLights.remove(light);
                addSunLight(notificationInfo);
            }else if((!isRGBLight(notificationInfo.brightness) && light.lightType == Light.LightType.RGB) || (!isSunLight(notificationInfo.brightness) && light.lightType == Light.LightType.SUN)){
                scanLights.remove(light);
                addNormalLight(notificationInfo);
            }else{
                light.isOnline = notificationInfo.connectionStatus == ConnectionStatus.OFFLINE ? false : true;
            }
        }
    }

    /**
     * Returns the first light with this address, or null when none has been reported.
     */
    private Light getScanLightWithMeshAddress(int meshAddress){
        Light searchResultLight = null;
        for(Light light : scanLights){
            if(light.meshAddress == meshAddress){
                searchResultLight = light;
                break;
            }
        }
        return searchResultLight;
    }

    /**
     * Classifies a newly reported device by its brightness code: 160 in the low byte means RGB,
     * 161 means sun, and anything else means normal.
     */
    private void addLightWithDeviceNotificationInfo(DeviceNotificationInfo deviceNotificationInfo){
        if(isRGBLight(deviceNotificationInfo.brightness)){
            addRGBLight(deviceNotificationInfo);
        }else if(isSunLight(deviceNotificationInfo.brightness)){
            addSunLight(deviceNotificationInfo);
        }else{
            addNormalLight(deviceNotificationInfo);
        }
    }

    private void addRGBLight(DeviceNotificationInfo deviceNotificationInfo){
        // Any connection status other than OFFLINE counts as online.
        NewStickLight light = getNewStickLight(deviceNotificationInfo.meshAddress, deviceNotificationInfo.connectionStatus == ConnectionStatus.OFFLINE ? false : true);
        scanLights.add(light);
    }

    private NewStickLight getNewStickLight(int meshAddress, boolean isOnline){
        NewStickLight light = new NewStickLight(meshAddress);
        light.lightType = Light.LightType.RGB;
        // The mesh address is formatted into the RGB name resource.
        light.name = getString(R.string.rgb_light_name, meshAddress);
        light.isOnline = isOnline;
        return light;
    }

    private void addSunLight(DeviceNotificationInfo deviceNotificationInfo){
        SunLight light = getNewSunLight(deviceNotificationInfo.meshAddress, deviceNotificationInfo.connectionStatus == ConnectionStatus.OFFLINE ? false : true);
        scanLights.add(light);
    }

    private SunLight getNewSunLight(int meshAddress, boolean isOnline){
        SunLight light = new SunLight(meshAddress);
        light.lightType = Light.LightType.SUN;
        light.isOnline = isOnline;
        // The sun name shows the address minus 100; for example, address 105 is displayed as 5.
        light.name = getString(R.string.sun_light_name, meshAddress-100);
        return light;
    }

    private void addNormalLight(DeviceNotificationInfo deviceNotificationInfo){
        StickLight light = getStickLight(deviceNotificationInfo.meshAddress, deviceNotificationInfo.connectionStatus == ConnectionStatus.OFFLINE ? false : true);
        scanLights.add(light);
    }

    private StickLight getStickLight(int meshAddress, boolean isOnline){
        StickLight light = new StickLight(meshAddress);
        light.lightType = Light.LightType.Normal;
        // Panel lights show the full address with two digits; other normal lights show "+" and the
        // address minus 100. For example, address 103 gives "+03" and a panel at address 7 gives
        // "07".
        if(light.isPanelLight()){
            light.name = String.format("%s %02d (%s)", getString(R.string.normal_light_name), meshAddress, getString(R.string.version_one));
        }else{
            light.name = String.format("%s +%02d (%s)", getString(R.string.normal_light_name), meshAddress-100, getString(R.string.version_one));
        }
        light.isOnline = isOnline;
        return light;
    }

    private boolean isMeshAddressLightExist(int meshAddress){
        boolean result = false;
        for(Light light : scanLights){
            if(light.meshAddress == meshAddress){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Does nothing until the mesh service instance exists; the service-connected event calls this
     * again once it does. Auto-connect starts only when it is not already running, but the
     * refresh-notify setup (two repeats, interval 2000) is reissued on every call.
     */
    private void autoConnect(){
        if(MeshDemoService.Instance() != null){
            // 8: auto-connect mode is already running
            if(MeshDemoService.Instance().getMode() != 8){
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName("MMBEL");
                connectParams.setPassword("1234");
                connectParams.autoEnableNotification(true);
                MeshDemoService.Instance().autoConnect(connectParams);
            }

            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            refreshNotifyParams.setRefreshRepeatCount(2);
            refreshNotifyParams.setRefreshInterval(2000);
            MeshDemoService.Instance().autoRefreshNotify(refreshNotifyParams);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A device without Bluetooth LE support closes the screen; a disabled adapter triggers a
        // prompt instead.
        if(isNotSupportBluetooth()){
            finish();
        }
        if(!LeBluetooth.getInstance().isEnabled()){
            showEnableBluetoothAlertView();
        }
    }

    private boolean isNotSupportBluetooth(){
        return !LeBluetooth.getInstance().isSupport(getApplicationContext());
    }

    /**
     * Cancel closes the activity. Enable asks LeBluetooth to turn the adapter on, and the
     * state-change receiver then restarts auto-connect.
     */
    private void showEnableBluetoothAlertView(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Open Bluetooth");

        alertDialogBuilder.setNeutralButton("cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("enable", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                LeBluetooth.getInstance().enable(getApplicationContext());
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registrations made in onCreate, so each receiver is unregistered exactly
        // once per activity instance.
        unregisterReceiver(btBR);
        unregisterReceiver(changeBrightnessBR);
    }

    /**
     * Only the low byte is compared, so for example 0x1A0 (low byte 0xA0, which is 160) also
     * counts as RGB.
     */
    private boolean isRGBLight(int brightness){
        if(160 == (brightness & 0xFF)){
            return true;
        }
        return false;
    }

    /**
     * Same low-byte test as isRGBLight, with 161 marking a sun light.
     */
    private boolean isSunLight(int brightness){
        if(161 == (brightness & 0xFF)){
            return true;
        }
        return false;
    }

    /**
     * Adapts groupAndLightList to the ListView with one row layout. Rows are recycled, so every
     * branch of getView sets the edit icon's visibility and every listener again, so a reused row
     * never keeps state from the row it previously showed.
     */
    private class ListViewAdapter extends BaseAdapter
    {
        @Override
        public int getCount(){
            return groupAndLightList.size();
        }

        @Override
        public Object getItem(int position){
            return groupAndLightList.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public int getItemViewType(int position){
            return 0;
        }

        @Override
        public int getViewTypeCount(){
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            if(convertView == null){
                // Rows inflated without a parent lose the layout's root LayoutParams; the ListView
                // supplies default ones.
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_device, null);
            }
            TextView nameTV = convertView.findViewById(R.id.id_name_tv);
            ImageView powerIV = convertView.findViewById(R.id.id_power_iv);
            ImageView typeIV = convertView.findViewById(R.id.id_device_iv);
            ImageView editIV = convertView.findViewById(R.id.id_edit_iv);
            Object object = groupAndLightList.get(position);
            // Group rows show the group icon and an edit button; their power state comes from the
            // in-memory group brightness.
            if(object instanceof MeshGroup){
                typeIV.setImageResource(R.drawable.group);
                final MeshGroup meshGroup = (MeshGroup)object;
                nameTV.setText(meshGroup.groupName);

                editIV.setVisibility(View.VISIBLE);
                editIV.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        editGroupAction(meshGroup);
                    }
                });

                if(meshGroup.brightness == 0){
                    powerIV.setImageResource(R.drawable.power_off);
                }else{
                    powerIV.setImageResource(R.drawable.power_on);
                }
                powerIV.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        groupPowerAction(meshGroup);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Tapping a group opens the control screen for a temporary light of the
                        // group's type, addressed at the group address so its commands reach every
                        // member, and titled with the group name.
                        Light selectLight;
                        switch(meshGroup.meshGroupType){
                            case MeshGroup.MMBELLightVersionTwo:
                                selectLight = getNewStickLight(meshGroup.groupAddress, true);
                                selectLight.name = meshGroup.groupName;
                                showLightControlView(selectLight);
                                break;
                            case MeshGroup.MMBELLightVersionThree:
                                selectLight = getNewSunLight(meshGroup.groupAddress, true);
                                selectLight.name = meshGroup.groupName;
                                showLightControlView(selectLight);
                                break;
                            default:
                                selectLight = getStickLight(meshGroup.groupAddress, true);
                                selectLight.name = meshGroup.groupName;
                                showLightControlView(selectLight);
                                break;
                        }

                    }
                });
            }else{
                // Individual light rows hide the edit button, because editing applies only to
                // groups.
                editIV.setVisibility(View.INVISIBLE);
                typeIV.setImageResource(R.drawable.warm_light);
                final Light light = (Light)object;
                nameTV.setText(light.name);
                if(light.brightness == 0){
                    powerIV.setImageResource(R.drawable.power_off);
                }else{
                    powerIV.setImageResource(R.drawable.power_on);
                }
                powerIV.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        powerAction(light);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        showLightControlView(light);
                    }
                });
            }
            return convertView;
        }

        /**
         * Toggles a group through a temporary light at the group address, choosing the on or off
         * command from the group's cached brightness, where 0 means off; the cache becomes 100
         * after power on and 0 after power off.
         */
        private void groupPowerAction(MeshGroup meshGroup){
            Light groupLight;
            switch(meshGroup.meshGroupType){
                case MeshGroup.MMBELLightVersionTwo:
                    groupLight = getNewStickLight(meshGroup.groupAddress, true);
                    break;
                case MeshGroup.MMBELLightVersionThree:
                    groupLight = getNewSunLight(meshGroup.groupAddress, true);
                    break;
                default:
                    groupLight = getStickLight(meshGroup.groupAddress, true);
                    break;
            }
            if(meshGroup.brightness == 0){
                groupLight.powerOn();
                meshGroup.brightness = 100;
            }else{
                groupLight.powerOff();
                meshGroup.brightness = 0;
            }
            deviceAdapter.notifyDataSetChanged();
        }

        /**
         * Toggles a single light based on its brightness. For an "all" pseudo-light, the resulting
         * brightness is then copied onto every entry of the same class from index 1 onward, so the
         * rows of that type redraw with the new power state.
         */
        private void powerAction(Light light){
            if(light.brightness == 0){
                light.powerOn();
            }else{
                light.powerOff();
            }
            if(Light.AllLightAddress == light.meshAddress){
                if(light instanceof NewStickLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size();i++){
                        Light lightRGB = ApplicationData.getSingleton().lights.get(i);
                        if(lightRGB instanceof NewStickLight){
                            lightRGB.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof SunLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size();i++){
                        Light lightSun = ApplicationData.getSingleton().lights.get(i);
                        if(lightSun instanceof SunLight){
                            lightSun.brightness = light.brightness;
                        }
                    }
                }
                else{
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size();i++){
                        Light lightStick = ApplicationData.getSingleton().lights.get(i);
                        if(lightStick instanceof StickLight){
                            lightStick.brightness = light.brightness;
                        }
                    }
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }

        /**
         * Opens the action sheet for a group; positions 0, 1 and 2 map to editing members,
         * renaming and deleting, matching the order of the labels.
         */
        private void editGroupAction(final MeshGroup meshGroup){
            ArrayList<String> content = new ArrayList<>();
            content.add(getString(R.string.edit_group));
            content.add(getString(R.string.edit_name));
            content.add(getString(R.string.delete_group));
            actionSheet.createAction(getString(R.string.select_action), content);
            actionSheet.setItemClickEvent(new BottomActionSheet.BottomActionSheetOnClick(){
                @Override
                public void onClickItem(int position){
                    actionSheet.hide();
                    actionSheetBackground.setVisibility(View.INVISIBLE);

                    switch(position){
                        case 0:
                            editGroup(meshGroup);
                            break;
                        case 1:
                            editGroupName(meshGroup);
                            break;
                        case 2:
                            deleteGroup(meshGroup);
                            break;
                    }
                }
            });
            actionSheetBackground.setVisibility(View.VISIBLE);
            actionSheet.show();
        }

        private void editGroup(MeshGroup meshGroup){
            showSelectGroupDeviceView(meshGroup);
        }

        /**
         * An empty name is rejected with a tip. A valid name updates both the in-memory group and
         * its database row, and the rows are redrawn without a reload; the dialog closes in both
         * cases.
         */
        private void editGroupName(final MeshGroup meshGroup){
            final EditNameDialog editNameDialog = new EditNameDialog(MainActivity.this);
            editNameDialog.showTitle(getString(R.string.edit_name));
            editNameDialog.setName(meshGroup.groupName);
            editNameDialog.setConfirmClickEvent(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    String name = editNameDialog.getName();
                    if(!name.isEmpty()){
                        meshGroup.groupName = name;
                        MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(MainActivity.this);
                        meshGroupDatabase.getWritableDatabase();
                        meshGroupDatabase.update(meshGroup);
                        meshGroupDatabase.close();
                        deviceAdapter.notifyDataSetChanged();
                    }else{
                        TipDialog tipDialog = new TipDialog(MainActivity.this);
                        tipDialog.setTip(getString(R.string.enter_group_name));
                        tipDialog.show();
                    }
                    editNameDialog.dismiss();
                }
            });

            editNameDialog.show();
        }

        /**
         * After confirmation the group row is deleted and the list is rebuilt from the databases,
         * so the group disappears from the rows.
         */
        private void deleteGroup(final MeshGroup meshGroup){
            final ChooseDialog chooseDialog = new ChooseDialog(MainActivity.this);
            chooseDialog.setTip(getString(R.string.delete_group_confirm));
            chooseDialog.setConfirmListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(MainActivity.this);
                    meshGroupDatabase.getWritableDatabase();
                    meshGroupDatabase.delete(meshGroup);
                    meshGroupDatabase.close();
                    initGroupAndLight();
                    deviceAdapter.notifyDataSetChanged();
                    chooseDialog.dismiss();
                }
            });
            chooseDialog.show();
        }

        /**
         * Hands the light over through ApplicationData.selectLight rather than intent extras.
         * Normal opens AdjustActivity, RGB opens RGBAdjustActivity, and any other type, including
         * SUN, opens SunAdjustActivity.
         */
        private void showLightControlView(Light selectLight){
            ApplicationData.getSingleton().selectLight = selectLight;
            if(selectLight.lightType == Light.LightType.Normal){
                Intent intent = new Intent(MainActivity.this, AdjustActivity.class);
                startActivity(intent);
            }else if(selectLight.lightType == Light.LightType.RGB){
                Intent intent = new Intent(MainActivity.this, RGBAdjustActivity.class);
                startActivity(intent);
            }
            else{
                Intent intent = new Intent(MainActivity.this, SunAdjustActivity.class);
                startActivity(intent);
            }

        }
    }
}
