/*
 * Acts as a static front end for an event-reporting client. initializeSdk stores the context and
 * ids, requests the behaviour rules into configData, and schedules the once-per-day init or report
 * call. setUserActivity posts an event only when the loaded rules enable it. onResume and onPause
 * time the foreground period and post an online-time report once it passes a threshold. Every
 * request goes through HttpPostTask with a parser and a callback. All state is held in static
 * fields and one shared Handler, so initializeSdk must run before the preference-backed calls,
 * which read context.
 */
package com.fentalix.neodatarecode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentalix.neodatarecode.config.ApiConfig;
import com.fentalix.neodatarecode.neo_byte.ConfigData;
import com.fentalix.neodatarecode.neo_byte.ReportData;
import com.fentalix.neodatarecode.model.BehaviorItem;
import com.fentalix.neodatarecode.parser.BehaviorListParser;
import com.fentalix.neodatarecode.parser.BuryingPointParser;
import com.fentalix.neodatarecode.parser.InitParser;
import com.fentalix.neodatarecode.parser.ReportParser;
import com.fentalix.neodatarecode.neo_new.PayloadBuilder;
import com.fentalix.neodatarecode.task.HttpPostTask;
import com.fentalix.neodatarecode.task.ResultCallback;
import com.fentalix.neodatarecode.neo_case.DateHelper;
import com.fentalix.neodatarecode.neo_case.MetaDataHelper;
import com.fentalix.neodatarecode.neo_case.PreferenceStore;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import java.util.Timer;
import java.util.TimerTask;

public class NeoRecode {
 /**
  * Set by initializeSdk and cleared by onDestory. Every PreferenceStore.create call in
  * reportDelayed and reportNow reads it.
  */
 public static Context context;
 /**
  * Stays null until the rules request completes. On failure it becomes an empty ConfigData, so
  * setUserActivity stops deferring events either way.
  */
 protected static ConfigData configData;
 private static Timer timer;
 private static TimerTask timerTask;
 public static String appKey;
 public static String appId;
 static EventTask eventTask;
 /**
  * Holds the date of the last successful init, loaded in reportDelayed. reportNow uses the report
  * path when it is non-empty and the init path when it is empty.
  */
 static String currentData;
 /**
  * A no-argument Handler binds to the Looper of the thread that first loads this class.
  */
 static Handler handler = new Handler();
 /**
  * Counts timer ticks since the last onResume. It is volatile because the Timer thread increments
  * it while onPause reads it on the caller's thread.
  */
 public static volatile int elapsedSeconds = 0;
 /**
  * Starts at 5 and is raised to 30 after the first online-time report. Example: a first pause
  * after 8 ticks reports, but a later pause after 20 ticks does not.
  */
 private static int reportThreshold = 5;

 private static class EventTask implements Runnable {
  String eventName;

  @Override
  public void run() {
   reportIfEnabled(this.eventName);
  }

  public EventTask(String eventName) {
   this.eventName = eventName;
  }
 }

 /**
  * Sends an empty event name in the payload, and the callback only logs the outcome.
  */
 protected static void onLineTimeAdd() {
  new HttpPostTask<>(new ReportParser(), new ResultCallback<ReportData>() {
   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onSuccess(ReportData reportData) {
    if (reportData == null) {
     TrackingLog.error("解析异常：activateResponsed=null");
    } else if (reportData.getCode() == 200) {
     TrackingLog.info("在线时长上报成功。");
    } else {
     TrackingLog.error("在线时长上报失败：code=" + reportData.getCode() + " msg=" + reportData.getContent());
    }
   }

   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onFailure(int errorCode, String errorMessage) {
    TrackingLog.error("在线时长上报失败：code=" + errorCode + " msg=" + errorMessage);
   }
  }).execute(ApiConfig.baseUrl + ApiConfig.onLinePath, PayloadBuilder.getInstance().buildPayload("").toString());
 }

 protected static void reportIfEnabled(String eventName) {
  // The rules are read once into a local, so this call uses a single ConfigData even if the rules
  // callback replaces the field meanwhile.
  ConfigData rules = configData;
  if (rules != null) {
   TrackingLog.debug("reportIfEnabled:" + eventName);
   BehaviorItem behaviorItem = rules.getItems().get(eventName);
   // An event with no rule entry, or with any status other than 1, is dropped without a log entry.
   if (behaviorItem != null && behaviorItem.getStatus() == 1) {
    reportUserActivity(eventName);
   }
  }
 }

 /**
  * This method is synchronized with initializeSdk, reportDelayed and reportNow on the class lock,
  * so eventTask and the handler check are not updated concurrently.
  */
 public static synchronized void setUserActivity(String eventName) {
  if (configData == null) {
   // rules not loaded yet: retry after a delay
   if (handler == null) {
    handler = new Handler();
   }
   eventTask = new EventTask(eventName);
   // Only the latest delayed task is remembered in eventTask. If several events arrive before the
   // rules load, earlier tasks still run, but onDestory can cancel only the last. After the delay,
   // reportIfEnabled silently drops the event if configData is still null.
   handler.postDelayed(eventTask, 2222L);
  } else {
   reportIfEnabled(eventName);
  }
 }

 private static void startTimer() {
  // The counter is reset on every start, so each foreground period is measured alone.
  elapsedSeconds = 0;
  timer = new Timer();
  timerTask = new TimerTask() {
   @Override
   public void run() {
    // Only the first tick prepares a Looper on the Timer thread, and only if that thread has none
    // yet.
    if (NeoRecode.elapsedSeconds == 0 && Looper.myLooper() == null) {
     Looper.prepare();
    }
    NeoRecode.elapsedSeconds++;
   }
  };
  // The first tick fires immediately and later ones every 1000 ms. After 7.5 seconds in the
  // foreground, the counter is therefore 8.
  timer.schedule(timerTask, 0, 1000);
 }

 private static void stopTimer() {
  if (timer != null) {
   timer.cancel();
   timer = null;
   timerTask = null;
  }
 }

 public static void onResume() {
  startTimer();
 }

 public static void onPause() {
  // The timer stops before the comparison, so the count cannot change while it is checked. The
  // test is strictly greater, so exactly 5 ticks do not report.
  stopTimer();
  if (elapsedSeconds > reportThreshold) {
   onLineTimeAdd();
   reportThreshold = 30;
  }
 }

 protected static void reportUserActivity(String eventName) {
  TrackingLog.debug("开始上报:" + eventName);
  // Unlike the other requests, the payload carries the event name.
  new HttpPostTask<>(new BuryingPointParser(), new ResultCallback<ReportData>() {
   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onSuccess(ReportData reportData) {
    if (reportData == null) {
     TrackingLog.error("埋点上报 解析异常：activateResponsed=null");
    } else if (reportData.getCode() == 200) {
     TrackingLog.info("埋点上报成功。");
    } else {
     TrackingLog.error("埋点上报失败：code=" + reportData.getCode() + " msg=" + reportData.getContent());
    }
   }

   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onFailure(int errorCode, String errorMessage) {
    TrackingLog.error("埋点上报失败：code=" + errorCode + " msg=" + errorMessage);
   }
  }).execute(ApiConfig.baseUrl + ApiConfig.userActivityPath, PayloadBuilder.getInstance().buildPayload(eventName).toString());
 }

 protected static void getBehaviorList() {
  new HttpPostTask<>(new BehaviorListParser(), new ResultCallback<ConfigData>() {
   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onSuccess(ConfigData configData) {
    // Replaces the rules wholesale. From this point on, setUserActivity stops deferring events.
    NeoRecode.configData = configData;
    TrackingLog.info("埋点上报格则获取成功 ");
   }

   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onFailure(int errorCode, String errorMessage) {
    NeoRecode.configData = new ConfigData();
    TrackingLog.error("埋点上报格则获取失败：code=" + errorCode + " msg=" + errorMessage);
   }
  }).execute(ApiConfig.baseUrl + ApiConfig.behaviorListPath, PayloadBuilder.getInstance().buildPayload("").toString());
 }

 public static void onDestory() {
  context = null;
  if (handler != null) {
   // Only the task currently held in eventTask is removed. Nulling the handler makes the next
   // setUserActivity or reportDelayed create a new one.
   handler.removeCallbacks(eventTask);
   handler = null;
  }
 }

 public static synchronized void initializeSdk(Context context, String appId, String appKey) throws NullPointerException {
  // Rejects a null context or an empty id with NullPointerException before touching any static
  // state.
  if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
   throw new NullPointerException("NullPointerException:传入参数不能为空");
  }
  NeoRecode.context = context;
  NeoRecode.appId = appId;
  NeoRecode.appKey = appKey;
  try {
   // A failure to read the debug flag is only logged, and setup continues.
   ApiConfig.debugMode = MetaDataHelper.getDebugFlag(context);
  } catch (Exception e) {
   TrackingLog.info(e.getMessage());
  }
  try {
   // Runs before the rules request, so an exception from it also skips the rules fetch and the
   // report scheduling. Such an exception is only logged.
   DeviceInfoHelper.getInstance();
   getBehaviorList();
   reportDelayed(800);
  } catch (Exception e) {
   TrackingLog.error("获取设备信息异常：" + e.getMessage());
  }
 }

 /**
  * Never returns null. Callers get an instance whose fields are all null when no device data
  * exists.
  */
 public static EquipmentInfo getEquipmentInfo() {
  EquipmentInfo equipmentInfo = DeviceInfoHelper.getInstance().getEquipmentInfo();
  if (equipmentInfo != null) {
   return equipmentInfo;
  }
  return new EquipmentInfo();
 }

 protected static synchronized void reportDelayed(int delayMillis) {
  try {
   String currentDate = DateHelper.getInstance().getCurrentDate();
   // Reports at most once per calendar date, based on the stored "currentDataPutOaid" value. If
   // reading the date or preferences throws, the error is logged and the report is still
   // scheduled.
   String reportedDate = PreferenceStore.create(context).getString("currentDataPutOaid", "");
   currentData = PreferenceStore.create(context).getString("currentData", "");
   // skip if already reported for the current date
   if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(reportedDate) && currentDate.equals(reportedDate)) {
    TrackingLog.info("It has been reported oaid");
    return;
   }
  } catch (Exception e) {
   TrackingLog.error(e.getMessage());
  }
  if (handler == null) {
   handler = new Handler();
  }
  // After the delay, this task reports, stores today's date so later calls that day skip, and, if
  // the OAID is still empty, reports once more 2000 ms later.
  handler.postDelayed(new Runnable() {
                       @Override // java.lang.Runnable
                       public void run() {
                        reportNow();
                        PreferenceStore.create(NeoRecode.context).saveString("currentDataPutOaid", DateHelper.getInstance().getCurrentDate());
                        if (TextUtils.isEmpty(getEquipmentInfo().getOaid())) {
                         if (handler != null) {
                          handler.postDelayed(new Runnable() {
                           @Override // java.lang.Runnable
                           public void run() {
                            reportNow();
                           }
                          }, 2000);
                         }
                        }
                       }
                      }, delayMillis);
 }

 protected static synchronized void reportNow() {
  TrackingLog.info("--------start report-------");
  new HttpPostTask<>(new InitParser(), new ResultCallback<ReportData>() {
   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onSuccess(ReportData reportData) {
    if (reportData == null) {
     TrackingLog.error("解析异常：activateResponsed=null");
    } else if (reportData.getCode() == 200) {
     // The returned interfaceUrl becomes the base URL for later calls, and saving the date switches
     // those calls from the init path to the report path.
     PreferenceStore.create(NeoRecode.context).saveString("interfaceUrl", reportData.getInterfaceUrl());
     PreferenceStore.create(NeoRecode.context).saveString("currentData", DateHelper.getInstance().getCurrentDate());
     TrackingLog.info("successful initialization");
    } else {
     TrackingLog.error("初始化失败：code=" + reportData.getCode() + "msg=" + reportData.getContent());
    }
   }
   @Override // com.fentalix.neodatarecode.task.ResultCallback
   public void onFailure(int errorCode, String errorMessage) {
    TrackingLog.error("初始化失败：errorCode=" + errorCode + "errorMessage=" + errorMessage);
   }
  }).execute(TextUtils.isEmpty(PreferenceStore.create(context).getString("interfaceUrl", "")) || "null".equals(PreferenceStore.create(context).getString("interfaceUrl", "")) ? !TextUtils.isEmpty(currentData) ? ApiConfig.baseUrl + ApiConfig.reportPath : ApiConfig.baseUrl + ApiConfig.initReportPath : !TextUtils.isEmpty(currentData) ? PreferenceStore.create(context).getString("interfaceUrl", "") + ApiConfig.reportPath : PreferenceStore.create(context).getString("interfaceUrl", "") + ApiConfig.initReportPath, PayloadBuilder.getInstance().buildPayload("").toString());
 }
}
