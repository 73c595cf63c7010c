/*
 * Holds one message exchanged between a web page and native code: a function name, a parameter map
 * and a path, converted to and from JSON with Gson. The bridge builds an instance with toModel,
 * then action switches on func and reads string values from params through getParam. Depending on
 * the function it opens screens, plays reward-video ads, shows overlays, edits a calendar event,
 * shares or controls music. Many branches answer the page through the CallBackFunction with a
 * short status string such as success, error, next or fail, often only after an ad finishes or an
 * overlay is dismissed. put and toJson build a message in the other direction.
 */
package com.bravatro.woaicaige.support_tech.browser.js;

import android.text.TextUtils;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Json;
import com.android.base.helper.Log;
import com.android.base.helper.Toast;
import com.android.base.jsbridge.CallBackFunction;
import com.android.base.net.exception.ApiException;
import com.android.base.permission.HPermission;
import com.android.base.permission.OnRequestPermission;
import com.android.base.proguard.Keep;
import com.android.base.utils.Call;
import com.android.base.utils.Str;
import com.coohua.adsdkgroup.AdSDK;
import com.bravatro.woaicaige.controller.homes.HomeGame;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.manager.helper.HCalendar;
import com.bravatro.woaicaige.manager.helper.HShare;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderOrchard;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.ErrorLog;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.song.dialog.OverlayChResultAd;
import com.bravatro.woaicaige.song.dialog.OverlayChanceAd;
import com.bravatro.woaicaige.song.dialog.OverlayDropAd;
import com.bravatro.woaicaige.song.dialog.OverlaySongAd;
import com.bravatro.woaicaige.song.fragment.HomeProfile;
import com.bravatro.woaicaige.song.fragment.HomeSong;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.bravatro.woaicaige.support_buss.ad.utils.AdReportUtil;
import com.bravatro.woaicaige.support_buss.ad.utils.Pos;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;
import com.bravatro.woaicaige.support_tech.browser.BrowserNoActionBar;
import com.bravatro.woaicaige.views.overlay.ad.double_system_overlay.OverlayAd;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.BlessIsNotEnoughConfig;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.FloatTreasureBoxConfig;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.HourBlessConfig;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.IGameOverlayStrategy;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.OfflineConfig;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.OverlayGameSystemPro;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.SpeedIncomeConfig;
import com.bravatro.woaicaige.views.overlay.ad.game_system_overlay.TreasureBoxConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生与js交互数据
 */
public class JsBridgeData implements Keep {

    /**
     * Name of the requested native function; action compares it against the JsData.Func constants
     * and returns at once when it is empty.
     */
    public String func;

    /**
     * Arguments from the page, keyed by name; action casts each value it reads to String before
     * parsing, so numeric arguments arrive as quoted strings, e.g. {"water":"20"}.
     */
    public Map<String, Object> params;

    /**
     * Filled by toModel and written by toJson together with func and params; action does not read
     * it.
     */
    public String path;

    /**
     * 将JSON字符串转换成java对象
     */
    public static JsBridgeData toModel(String json) {
        try {
            // On malformed JSON the catch returns a fresh instance with null fields instead of
            // null, so a caller can go straight on to action.
            return Json.gson().fromJson(json, JsBridgeData.class);
        } catch (Exception e) {
            Log.e(e.toString());
            return new JsBridgeData();
        }
    }


    /**
     * Dispatches on func. fragment is the host screen that opens pages and overlays and supplies
     * the disposable for server requests, and callback carries the reply to the page. A func that
     * matches no case leaves the switch with no effect and no reply.
     */
    public <F extends BaseFragment> void action(F fragment, CallBackFunction callback, JsBridgeData data) {
        if (Str.empty(func)) {
            return;
        }
        switch (func) {
            case JsData.Func.WECHAT_LOGIN:
                // Opens the login screen; only a successful close on a BrowserManor host reloads
                // the page with the logged-in URL, and the page gets no callback in any case.
                fragment.open(
                        Login.nevv()
                                .onCloseCall(result -> {
                                    if (result.isOk()) {
                                        if (fragment instanceof BrowserManor) {
                                            ((BrowserManor) fragment).loginToChangeUrlReload();
                                        }
                                    }
                                })
                );
                // 微信登录
                break;
            case JsData.Func.READ_COMPLETE:
                // 阅读完成
                break;
            case JsData.Func.OPEN_WEB_NO_ACTIONBAR:
                // 打开地址
                fragment.open(BrowserNoActionBar.nevv((String) getParam("url")));
                break;
            case JsData.Func.closeCurPage:
                // 关闭当前页
                if (fragment != null) {
                    fragment.close();
                }
                break;
            case JsData.Func.VIDEO_AD_CALLBACK:
            case JsData.Func.VIDEO_AD:
                // Both video function names share this handler: posId chooses the ad slot and
                // falls back to Pos.VIDEO_TASK_VIDEO_OTHER when missing or empty, e.g.
                // {"posId":"123"} loads slot 123 while {} loads the default; posName is passed as
                // the name argument of AdVideo.with.
                String posId = (String) getParam("posId");
                String posName = (String) getParam("posName");
                // 未指定广告位时使用默认视频位
                String videoPos = Str.empty(posId) ? String.valueOf(Pos.VIDEO_TASK_VIDEO_OTHER) : posId;
                AdVideo.with(fragment, posName, 0, new IRewardVideo() {
                            @Override
                            public void videoComplete() {
                                // Replies success only after the reward video has been watched to
                                // the end, then reports the view.
                                callback.onCallBack("success");
                                AdReportUtil.reportLookVideo();
                            }
                        }, Integer.parseInt(videoPos))
                        .errorCall(error -> {
                            // A load error shows a toast and replies error; the time-illegal
                            // callback below replies error without a toast.
                            Toast.show("视频溜走了，请稍后再试！");
                            callback.onCallBack("error");
                        })
                        .setTimeIllegalCall(() -> {
                            callback.onCallBack("error");
                        })
                        .load();
                break;
            case JsData.Func.TASK_OVERLAY_COMPLETE:
                break;
            case JsData.Func.TASK_COMPLETE:
                // 任务完成
                String water = (String) getParam("water");
                OverlayDropAd.show(
                        fragment, TextUtils.isEmpty(water) ? 0 : Integer.parseInt(water),
                        "每日水滴", 1, new Call() {
                            @Override
                            public void back() {
                                callback.onCallBack("success");
                            }
                        }
                );
                break;
            case JsData.Func.OPEN_SIGN:
                String taskId = (String) getParam("taskId");
                // After calendar permission is granted this toggles the check-in event: if absent
                // it is added and the page gets true, if present it is removed and the page gets
                // false, so repeated calls alternate.
                HPermission.checkCalendar(fragment.activity(), new OnRequestPermission() {
                    @Override
                    public void onGranted() {
                        if (!HCalendar.isAddedEvent(HCalendar.ID_CHECK_IN)) {
                            HCalendar.addEventCheckIn();
                            callback.onCallBack("true");
                        } else {
                            HCalendar.removeEvent(HCalendar.ID_CHECK_IN);
                            callback.onCallBack("false");
                        }
                    }

                    @Override
                    public void onDenied(boolean showSetting, boolean forceStop) {
                        // Only when neither flag is set does it show a toast and open the app
                        // settings with request code 3002, passing this same listener; otherwise
                        // nothing is shown and the page gets no reply.
                        if (!showSetting && !forceStop) {
                            Toast.show("请在设置中打开淘新闻日历的权限后再添加日程");
                            HPermission.startSettings(fragment.activity(), 3002, this);
                        }
                    }
                });
                break;
            case JsData.Func.HAS_IMPROVE_INSTALL:
                // Replies at once, true or false, from whether the ad SDK reports a pending
                // download task.
                callback.onCallBack(AdSDK.instance().hasDownLoadAdTask() ? "true" : "false");
                break;
            case JsData.Func.QUICK_BUY_VIDEO_AD:
                String leftTimes = (String) getParam("leftTimes");
                // When leftTimes is present and parses to 0 or less, a toast is shown and the
                // method returns with no reply, e.g. "0" or "-1" stops here while "3" loads the
                // video.
                if (!Str.empty(leftTimes) && Integer.parseInt(leftTimes) <= 0) {
                    Toast.show("视频次数已用完，每天20:00更新视频次数~");
                    return;
                }

                // Same reward flow as the VIDEO_AD case, but on the fixed slot
                // Pos.VIDEO_TASK_VIDEO_BLESS_EMPTY and with a fixed name.
                AdVideo.with(fragment, "首页", 0, new IRewardVideo() {
                            @Override
                            public void videoComplete() {
                                callback.onCallBack("success");
                                AdReportUtil.reportLookVideo();
                            }
                        }, Pos.VIDEO_TASK_VIDEO_BLESS_EMPTY)
                        .errorCall(error -> {
                            Toast.show("视频溜走了，请稍后再试！");
                            callback.onCallBack("error");
                        })
                        .setTimeIllegalCall(() -> {
                            callback.onCallBack("error");
                        })
                        .load();
                break;
            case JsData.Func.ADD_BLESS_OVERLAY:
                String addBlessValue = (String) getParam("addBlessValue");
                String leftTime = (String) getParam("leftTimes");
                String elementUri = (String) getParam("elementUri");
                String assetsType = (String) getParam("assetsType");
                String inviteTicket = (String) getParam("inviteTicket");
                // assetsType selects the overlay strategy: 1, 2, 3, 4 and 6 each map to a config,
                // and any other number toasts and returns without a reply. A missing or
                // non-numeric assetsType or inviteTicket makes Integer.parseInt throw inside this
                // try, which ends in the second toast, also without a reply.
                try {
                    IGameOverlayStrategy gameConfig = null;
                    if (Integer.parseInt(assetsType) == 1) {
                        gameConfig = new BlessIsNotEnoughConfig();
                    } else if (Integer.parseInt(assetsType) == 2) {
                        gameConfig = new TreasureBoxConfig();
                    } else if (Integer.parseInt(assetsType) == 3) {
                        gameConfig = new OfflineConfig();
                    } else if (Integer.parseInt(assetsType) == 4) {
                        gameConfig = new HourBlessConfig();
                    } else if (Integer.parseInt(assetsType) == 6) {
                        gameConfig = new FloatTreasureBoxConfig();
                    }
                    if (gameConfig == null) {
                        Toast.show("出了点问题，稍后再试吧~");
                        return;
                    }
                    // Only inviteTicket is parsed; the other values go to the overlay as strings,
                    // and success is sent only from the overlay's completion call.
                    OverlayGameSystemPro.show(fragment, addBlessValue, leftTime, elementUri, Integer.parseInt(inviteTicket), gameConfig, () -> callback.onCallBack("success"));
                } catch (Exception e) {
                    Toast.show("出了点问题，请再试一次吧~");
                }
                break;
            case JsData.Func.popAdNoCD:
                try {
                    // Shows the ad overlay for the gold amount with its countdown set to 0 and
                    // replies close when it is dismissed; if gold does not parse, the catch only
                    // prints the stack trace and the page gets nothing.
                    String num = (String) getParam("gold");
                    OverlayAd.show(fragment, Integer.parseInt(num), "任务奖励弹窗", OverlayAd.TYPE_NORMAL, Pos.STATIC_IMAGE)
                            .setCountDownTime(0)
                            .setDismissCall(() -> {
                                if (callback != null) {
                                    callback.onCallBack("close");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case JsData.Func.SPEED_INCOME_AD:
                String speedAddRate = (String) getParam("addBlessValue");
                String speedLeftTime = (String) getParam("leftTimes");
                String speedElementUri = (String) getParam("elementUri");
                String speedAssetsType = (String) getParam("assetsType");
                String speedInviteTicket = (String) getParam("inviteTicket");
                String speedTimes = (String) getParam("speedTimes");
                // Mirrors ADD_BLESS_OVERLAY, but the accepted types are 1 to 5: type 5 builds a
                // SpeedIncomeConfig with speedTimes as its countdown, and type 6 is not accepted
                // here, so {"assetsType":"6"} shows the toast instead of the floating treasure
                // box.
                try {
                    IGameOverlayStrategy gameConfig = null;
                    if (Integer.parseInt(speedAssetsType) == 1) {
                        gameConfig = new BlessIsNotEnoughConfig();
                    } else if (Integer.parseInt(speedAssetsType) == 2) {
                        gameConfig = new TreasureBoxConfig();
                    } else if (Integer.parseInt(speedAssetsType) == 3) {
                        gameConfig = new OfflineConfig();
                    } else if (Integer.parseInt(speedAssetsType) == 4) {
                        gameConfig = new HourBlessConfig();
                    } else if (Integer.parseInt(speedAssetsType) == 5) {
                        gameConfig = new SpeedIncomeConfig();
                        ((SpeedIncomeConfig) gameConfig).setCountDownTime(speedTimes);
                    }
                    if (gameConfig == null) {
                        Toast.show("出了点问题，稍后再试吧~");
                        return;
                    }
                    OverlayGameSystemPro.show(fragment, speedAddRate, speedLeftTime, speedElementUri, Integer.parseInt(speedInviteTicket), gameConfig, () -> callback.onCallBack("success"));
                } catch (Exception e) {
                    Toast.show("出了点问题，请再试一次吧~");
                }
                break;
            case JsData.Func.QUICK_BUY_ADD_PPB:

                // The host is cast to HomeGame, so this function has to arrive while the bridge
                // runs inside that screen; the three values go on as strings.
                String gold = (String) getParam("gold");
                String ppb = (String) getParam("ppb");
                String type = (String) getParam("type");

                ((HomeGame) fragment).showAdWithGold(fragment, gold, ppb, type);
                break;
            case JsData.Func.CLICK_SECOND:
                break;
            case JsData.Func.webReload:
                break;
            case JsData.Func.OPEN_WEB:
                fragment.open(BrowserManor.nevv((String) getParam("url")));
                // 打开web页
                break;
            case JsData.Func.NATIVE_SIGN:
                // 签到
                int signWater = Integer.parseInt((String) getParam("water"));
                OverlayDropAd.show(fragment, signWater, "签到", 1, new Call() {
                            @Override
                            public void back() {
                                callback.onCallBack("success");
                            }
                        }
                );
                break;
            case JsData.Func.VIDEO_PAOPAO_REWARD:
                // 点开气泡奖励
                String paoId = (String) getParam("paoId");
                String paoType = (String) getParam("type");

                String paoGold = (String) getParam("gold");

                // After the video completes the view is reported and the drop overlay shows gold;
                // both the overlay's main call and its close call reply success, so the page hears
                // success either way. A load error replies error.
                AdVideo.with(fragment, "气泡激励视频", 0, new IRewardVideo() {
                            @Override
                            public void videoComplete() {
                                AdReportUtil.reportLookVideo();
                                OverlayDropAd.show(fragment, Integer.parseInt(paoGold), "激励视频", 1, new Call() {
                                            @Override
                                            public void back() {
                                                callback.onCallBack("success");
                                            }
                                        })
                                        .setCloseCall(new Call() {
                                            @Override
                                            public void back() {
                                                callback.onCallBack("success");
                                            }
                                        });
                            }

                        }, AdPosId.VIDEO_TASK)
                        .errorCall(error -> {
                            callback.onCallBack("error");
                        })
                        .load();
                break;
            case JsData.Func.AD_PAOPAO_REWARD:
                // 领气泡奖励
                String adPaoId = (String) getParam("paoId");
                String adPaopaoType = (String) getParam("type");
                int adPaoGold = Integer.parseInt((String) getParam("gold"));
                // Shows the gold reward overlay directly, with no video first; success comes from
                // the overlay's call.
                OverlayDropAd.show(fragment, adPaoGold, "静态图弹窗", 1, new Call() {
                            @Override
                            public void back() {
                                callback.onCallBack("success");
                            }
                        }
                );
                break;
            case JsData.Func.WATER_NOT_ENOUGH:
                // 水滴不足
                String notEnoughWater = (String) getParam("water");

                // The amount shown comes from the server response after the video, not from a page
                // parameter: on success vri.result goes into the drop overlay, whose action or
                // close replies success, and a failed request replies error.
                AdVideo.with(fragment, "水滴不足", 0, new IRewardVideo() {
                            @Override
                            public void videoComplete() {
                                AdReportUtil.reportLookVideo();

                                LoaderOrchard.getInstance().getNotEnoughWater()
                                        .subscribe(new ResponseObserver<VmResultInt>(fragment.getDisposable()) {
                                            @Override
                                            public void onFailure(ApiException e) {
                                                super.onFailure(e);
                                                callback.onCallBack("error");
                                            }

                                            @Override
                                            public void onSuccess(VmResultInt vri) {
                                                OverlayDropAd.show(fragment, vri.result, "气泡1", 1, new Call() {
                                                            @Override
                                                            public void back() {
                                                                callback.onCallBack("success");
                                                            }
                                                        })
                                                        .setCloseCall(new Call() {
                                                            @Override
                                                            public void back() {
                                                                callback.onCallBack("success");
                                                            }
                                                        });
                                            }
                                        });
                            }

                        }, AdPosId.VIDEO_TASK)
                        .errorCall(error -> {
                            callback.onCallBack("error");
                        })
                        .load();
                break;
            case JsData.Func.VIDEO_TASK:
                // 视频赚任务
                String videoTaskId = (String) getParam("taskId");

                // Plain reward video on AdPosId.VIDEO_TASK: success after completion, error on a
                // load failure.
                AdVideo.with(fragment, "看视频赚任务", 0, new IRewardVideo() {
                            @Override
                            public void videoComplete() {
                                AdReportUtil.reportLookVideo();
                                callback.onCallBack("success");
                            }

                        }, AdPosId.VIDEO_TASK)
                        .errorCall(error -> {
                            callback.onCallBack("error");
                        })
                        .load();
                break;
            case JsData.Func.EXEC_PLAYMUSIC:
                Log.error("EXEC_PLAYMUSIC", "播放音乐");
                // An empty url resumes through replayMusic. A missing url makes url.equals throw,
                // and the catch falls back to replayMusic as well, as it does for any exception
                // from playMusic.
                try {
                    String url = (String) getParam("url");
                    if (url.equals("")) {
                        HomeSong.replayMusic();
                    } else {
                        HomeSong.playMusic(fragment.getContext(), url);
                    }
                } catch (Exception e) {
                    HomeSong.replayMusic();
                }


                break;
            case JsData.Func.EXEC_PAUSEMUSIC:
                Log.error("EXEC_PAUSEMUSIC", "暂停音乐");
                HomeSong.pauseMusic();
                break;
            case JsData.Func.EXEC_STOPMUSIC:
                Log.error("EXEC_STOPMUSIC", "停止音乐");
                HomeSong.stopMusic();
                break;
            case JsData.Func.GOTO_SUCCESS:
                // 再看一首----玩法胜利
                int reward = Integer.parseInt((String) getParam("reward"));
                OverlaySongAd.show(fragment, reward, "猜歌", 1, new Call() {
                            @Override
                            public void back() {
                                LoaderSong.getInstance().getAdDoubleReward()
                                        .subscribe(new ResponseObserver<VmResultInt>(fragment.getDisposable()) {
                                            @Override
                                            public void onFailure(ApiException e) {
                                                super.onFailure(e);
                                                Toast.show(e.getDisplayMessage());
                                            }

                                            @Override
                                            public void onSuccess(VmResultInt vri) {
                                                OverlaySongAd.show(fragment, vri.result, "猜歌", 2, new Call() {
                                                    @Override
                                                    public void back() {
                                                        callback.onCallBack("success");
                                                    }
                                                }).setCloseCall(() -> callback.onCallBack("success"));
                                            }
                                        });
                            }
                        }

                )
                        .setCloseCall(() -> {
                            callback.onCallBack("next");
                        });
                break;
            case JsData.Func.GOTO_FAILURE:
                // 再看一首----玩法失败
                String failureNum = (String) getParam("num");
                OverlaySongAd.show(fragment, 0, failureNum, "刮刮卡", 3, new Call() {
                    @Override
                    public void back() {
                        callback.onCallBack("success");
                    }
                }).setCloseCall(() -> {
                    callback.onCallBack("next");
                });
                break;
            case JsData.Func.GOTO_HINT:
                // num has to be numeric. The chance overlay's action fetches the doubled reward
                // and shows the result overlay, which replies success on action or close; closing
                // the chance overlay replies fail rather than next, unlike the other song flows.
                int hintNum = Integer.parseInt((String) getParam("num"));
                // 再看一首----提示
                OverlayChanceAd.show(fragment, hintNum, "", new Call() {
                    @Override
                    public void back() {
                        LoaderSong.getInstance().getAdDoubleReward()
                                .subscribe(new ResponseObserver<VmResultInt>(fragment.getDisposable()) {
                                    @Override
                                    public void onFailure(ApiException e) {
                                        super.onFailure(e);
                                        Toast.show(e.getDisplayMessage());
                                    }

                                    @Override
                                    public void onSuccess(VmResultInt vri) {
                                        OverlayChResultAd.show(fragment, vri.result, "复活机会", new Call() {
                                            @Override
                                            public void back() {
                                                callback.onCallBack("success");
                                            }
                                        }).setCloseCall(() -> {
                                            callback.onCallBack("success");
                                        });
                                    }
                                });
                    }
                }).setCloseCall(() -> {
                    callback.onCallBack("fail");
                });
                break;

            case JsData.Func.CALL_SHARE:

                String channel = (String) getParam("channel");

                // Only the four listed channel names reach HShare; any other value is uploaded as
                // an error with the channel appended, e.g. "sms" becomes "channel_errorsms". The
                // page gets no reply in either case.
                switch (channel) {
                    case "qq":
                    case "qzone":
                    case "moment":
                    case "wechat":
                        HShare.share(fragment, channel);
                        break;
                    default:
                        ErrorLog.uploadTopicShare("share", "channel_error" + channel);
                        break;
                }

                break;
            case JsData.Func.GOTO_PROFILE:
                // 跳转到用户资料页面
                fragment.open(HomeProfile.nevv());
                break;
            case JsData.Func.GOTO_FANPAIZI:

                // Same two-step flow as GOTO_SUCCESS, with num as the first amount and a different
                // name; closing the first overlay replies next.
                int fanpaiziGold = Integer.parseInt((String) getParam("num"));
                OverlaySongAd.show(fragment, fanpaiziGold, "翻牌子", 1, new Call() {
                    @Override
                    public void back() {
                        LoaderSong.getInstance().getAdDoubleReward()
                                .subscribe(new ResponseObserver<VmResultInt>(fragment.getDisposable()) {
                                    @Override
                                    public void onFailure(ApiException e) {
                                        super.onFailure(e);
                                        Toast.show(e.getDisplayMessage());
                                    }

                                    @Override
                                    public void onSuccess(VmResultInt vri) {
                                        OverlaySongAd.show(fragment, vri.result, "翻牌子", 2, new Call() {
                                            @Override
                                            public void back() {
                                                callback.onCallBack("success");
                                            }
                                        }).setCloseCall(() -> {
                                            callback.onCallBack("success");
                                        });
                                    }
                                });
                    }
                }).setCloseCall(() -> {
                    callback.onCallBack("next");
                });

                break;
        }
    }

    public Object getParam(String key) {
        // Returns null both when params was never set and when the key is absent; the value is
        // returned as stored, and the callers in action cast it to String.
        if (this.params != null) {
            return this.params.get(key);
        }
        return null;
    }

    public JsBridgeData put(String key, Object value) {
        // Creates the map on first use and returns this so calls chain, e.g. new
        // JsBridgeData(func).put("a", "1").put("b", "2").toJson(); putting an existing key
        // overwrites its value.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    public String toJson() {
        try {
            // Serializes func, params and path; any exception is logged and yields an empty string
            // instead of being thrown.
            return Json.gson().toJson(this);
        } catch (Exception e) {
            Log.e(e.toString());
            return "";
        }
    }

    /**
     * 将JSON字符串转换成java对象
     */
    public static <M> M toModel(String json, Class<M> clazz) {
        try {
            // Unlike the single-argument overload, a parse failure here returns null, so callers
            // must check the result.
            return Json.gson().fromJson(json, clazz);
        } catch (Exception e) {
            Log.e(e.toString());
            return null;
        }
    }

    /**
     * Gson uses a no-arg constructor, when one exists, to create instances in toModel; fields stay
     * null until the JSON fills them.
     */
    public JsBridgeData() {
    }

    /**
     * Sets only func; params stays null until the first put.
     */
    public JsBridgeData(String func) {
        this.func = func;
    }

}
