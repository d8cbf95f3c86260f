/*
 * Turns Tinker load, install and patch-apply events into numeric codes, plus text for exceptions,
 * and passes them to a single static Reporter. Every public method first returns when no Reporter
 * is set, so calls are harmless before one exists. Error-code methods use a switch to map each
 * listed input to one fixed code and send nothing for unlisted inputs. The cost methods sort a
 * millisecond duration into ranges. TinkerPatchListener and TinkerReportListener call these
 * methods from their callbacks.
 */
package com.dortavel.tinker.report;

import com.dortavel.common.util.LogUtils;
import com.dortavel.tinker.util.TinkerUtils;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * tinker异常统计类
 */

public class TinkerReport {

    /**
     * Receives everything this class reports: reportCode takes a numeric event code and
     * reportMessage a text message. Only reportApplyException and reportPatchException send
     * messages.
     */
    interface Reporter {
        void reportCode(int code);

        void reportMessage(String message);
    }

    /**
     * This is the only sink. It is private and static, and every report method checks it for null
     * before sending.
     */
    private static Reporter reporter;


    /**
     * 补丁合成请求
     */
    public static void reportPatchRequest(boolean increase) {
        if (reporter == null) {
            return;
        }

        // 2 and 70 are sent on every request, and 3 is added only when increase is true, so a
        // request sends either two or three codes.
        reporter.reportCode(2);
        reporter.reportCode(70);

        if (increase) {
            reporter.reportCode(3);
        }
    }

    /**
     * 补丁加载异常
     *
     * @param errorCode 错误码
     */
    public static void reportLoadError(int errorCode) {
        if (reporter == null) {
            return;
        }

        // Each listed negative error code maps to exactly one code from 71 to 80; for example -3
        // sends 72. Any other value, including 0 or -10, sends nothing.
        switch (errorCode) {
            case -1:
                reporter.reportCode(71);
                return;
            case -3:
                reporter.reportCode(72);
                return;
            case -4:
                reporter.reportCode(73);
                return;
            case -2:
                reporter.reportCode(74);
                return;
            case -5:
                reporter.reportCode(75);
                return;
            case -6:
                reporter.reportCode(76);
                return;
            case -8:
                reporter.reportCode(77);
                return;
            case -7:
                reporter.reportCode(78);
                return;
            case -9:
                reporter.reportCode(79);
                return;
            case -11:
                reporter.reportCode(80);
                return;
            default:
                break;
        }
    }

    /**
     * 补丁安装异常
     *
     * @param errorCode 错误码
     */
    public static void reportInstallError(int errorCode) {
        if (reporter == null) {
            return;
        }

        // Follows the same pattern as reportLoadError but maps into 350 to 358; -2 maps to 356,
        // and unlisted codes such as -10 are dropped.
        switch (errorCode) {
            case -1:
                reporter.reportCode(350);
                return;
            case -3:
                reporter.reportCode(351);
                return;
            case -4:
                reporter.reportCode(352);
                return;
            case -5:
                reporter.reportCode(353);
                return;
            case -6:
                reporter.reportCode(354);
                return;
            case -7:
                reporter.reportCode(355);
                return;
            case -2:
                reporter.reportCode(356);
                return;
            case -8:
                reporter.reportCode(357);
                return;
            case -9:
                reporter.reportCode(358);
                return;
            default:
                break;
        }
    }

    /**
     * 补丁加载耗时
     *
     * @param time 耗时
     */
    public static void reportLoadCost(long time) {
        if (reporter == null) {
            return;
        }
        // 6 is sent before the duration is checked, so even a negative time is counted once, just
        // without a range code.
        reporter.reportCode(6);

        if (time < 0) {
            LogUtils.logVerbose("Tinker.SampleTinkerReport", "hp_report report load cost failed, invalid cost");
            return;
        }

        // The bounds are inclusive upper limits in milliseconds: 500 sends 400, 800 sends 401,
        // 3000 sends 402, 5000 sends 403, and anything above 5000 sends 404.
        if (time <= 500) {
            reporter.reportCode(400);
        } else if (time <= 1000) {
            reporter.reportCode(401);
        } else if (time <= 3000) {
            reporter.reportCode(402);
        } else if (time <= 5000) {
            reporter.reportCode(403);
        } else {
            reporter.reportCode(404);
        }
    }

    /**
     * 跳过应用补丁
     */
    public static void reportPatchIgnored() {
        if (reporter == null) {
            return;
        }
        reporter.reportCode(309);
    }

    /**
     * 优化补丁
     *
     * @param optimizeResult 优化结果
     */
    public static void reportOptimizeResult(int optimizeResult) {
        if (reporter == null) {
            return;
        }

        // Inputs 1 to 6 map to 303 through 308 in a non-sequential order; for example 3 sends 303
        // and 5 sends 304. Other values send nothing.
        switch (optimizeResult) {
            case 1:
                reporter.reportCode(305);
                return;
            case 2:
                reporter.reportCode(306);
                return;
            case 3:
                reporter.reportCode(303);
                return;
            case 4:
                reporter.reportCode(307);
                return;
            case 5:
                reporter.reportCode(304);
                return;
            case 6:
                reporter.reportCode(308);
                return;
            default:
                break;
        }
    }

    /**
     * 补丁签名校验
     *
     * @param result 校验结果
     */
    public static void reportSignatureCheck(int result) {
        if (reporter == null) {
            return;
        }

        // Only results 3, 5 and 6 are reported, as 300, 301 and 302.
        switch (result) {
            case 3:
                reporter.reportCode(300);
                return;
            case 5:
                reporter.reportCode(301);
                return;
            case 6:
                reporter.reportCode(302);
                return;
            default:
                break;
        }
    }

    /**
     * 补丁加载失败
     *
     * @param t 异常
     * @param errorCode 错误码
     */
    public static void reportLoadFailure(Throwable t, int errorCode) {
        if (reporter == null) {
            return;
        }
        // -1 and -4 map directly to 250 and 251. For -2 and -3 the exception's message decides
        // between a check failure and a reflection failure, and that choice is also logged. These
        // two branches read t.getMessage() directly, so they need t with a non-null message.
        switch (errorCode) {
            case -1: {
                reporter.reportCode(250);
                return;
            }
            case -4: {
                reporter.reportCode(251);
                return;
            }
            case -2: {
                // A message containing "checkDexInstall failed" sends 253, and any other message
                // sends 252; the -3 branch below does the same with "checkResInstall failed", 255
                // and 254.
                if (t.getMessage().contains("checkDexInstall failed")) {
                    reporter.reportCode(253);
                    LogUtils.logVerbose("Tinker.SampleTinkerReport", "tinker dex check fail:" + t.getMessage());
                    return;
                }
                reporter.reportCode(252);
                LogUtils.logVerbose("Tinker.SampleTinkerReport", "tinker dex reflect fail:" + t.getMessage());
                return;
            }
            case -3: {
                if (t.getMessage().contains("checkResInstall failed")) {
                    reporter.reportCode(255);
                    LogUtils.logVerbose("Tinker.SampleTinkerReport", "tinker res check fail:" + t.getMessage());
                    return;
                }
                reporter.reportCode(254);
                LogUtils.logVerbose("Tinker.SampleTinkerReport", "tinker res reflect fail:" + t.getMessage());
                return;
            }
            default:
                break;
        }
    }

    /**
     * 补丁开始合成
     */
    public static void reportApplyStart() {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(4);
    }

    /**
     * 合成补丁时发生异常
     *
     * @param t 异常
     */
    public static void reportApplyException(Throwable t) {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(121);
        // The full stack trace of t, built by TinkerUtils.getFullStackTrace, is appended to the
        // text, so the Reporter receives the whole trace as one message.
        reporter.reportMessage("Tinker Exception:apply tinker occur exception " + TinkerUtils.getFullStackTrace(t));
    }

    /**
     * 合成补丁失败
     */
    public static void reportApplyFailure() {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(122);
    }

    /**
     * 补丁合成成功
     */
    public static void reportPatchCompleted() {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(180);
    }

    /**
     * 补丁恢复结果
     *
     * @param result 结果
     */
    public static void reportRecoverResult(int result) {
        if (reporter == null) {
            return;
        }

        // Only 1, 3, 5 and 6 are mapped, to 181 through 184 in that order.
        switch (result) {
            case 1:
                reporter.reportCode(181);
                return;
            case 3:
                reporter.reportCode(182);
                return;
            case 5:
                reporter.reportCode(183);
                return;
            case 6:
                reporter.reportCode(184);
                return;
            default:
                break;
        }
    }

    /**
     * 合成补丁耗时/成功率
     *
     * @param time 耗时
     * @param success 是否成功
     */
    public static void reportApplyCost(long time, boolean success) {
        if (reporter == null) {
            return;
        }

        // A successful apply sends 5 and 100, while a failed one sends only 101. These go out
        // before the duration check, so a negative cost still counts the result.
        if (success) {
            reporter.reportCode(5);
        }
        if (success) {
            reporter.reportCode(100);
        } else {
            reporter.reportCode(101);
        }
        LogUtils.logFormattedDebug("Tinker.SampleTinkerReport", "hp_report report apply cost = %d", time);

        if (time < 0) {
            LogUtils.logVerbose("Tinker.SampleTinkerReport", "hp_report report apply cost failed, invalid cost");
            return;
        }

        // The success and failure ranges mirror each other: success uses 200 to 204 and failure
        // 205 to 209, with inclusive limits of 5000, 10000, 30000 and 60000 ms. For example 12000
        // ms with success sends 5, 100 and 202, and 70000 ms with failure sends 101 and 209.
        if (time <= 5000) {
            if (success) {
                reporter.reportCode(200);
            } else {
                reporter.reportCode(205);
            }

        } else if (time <= 10000) {
            if (success) {
                reporter.reportCode(201);
            } else {
                reporter.reportCode(206);
            }

        } else if (time <= 30000) {
            if (success) {
                reporter.reportCode(202);
            } else {
                reporter.reportCode(207);
            }

        } else if (time <= 60000) {
            if (success) {
                reporter.reportCode(203);
            } else {
                reporter.reportCode(208);
            }
        } else {
            if (success) {
                reporter.reportCode(204);
            } else {
                reporter.reportCode(209);
            }
        }
    }

    /**
     * 补丁包检查不匹配
     *
     * @param errorCode 错误码
     */
    public static void reportPackageCheckError(int errorCode) {
        if (reporter == null) {
            return;
        }

        // The error code is logged before the switch, so an unlisted code still leaves a debug
        // line even though no code is sent.
        LogUtils.logFormattedDebug("Tinker.SampleTinkerReport", "hp_report package check failed, error = %d", errorCode);
        // -1 to -9 map to 150 through 158 in the order listed, so -2 sends 155.
        switch (errorCode) {
            case -1:
                reporter.reportCode(150);
                return;
            case -3:
                reporter.reportCode(151);
                return;
            case -4:
                reporter.reportCode(152);
                return;
            case -5:
                reporter.reportCode(153);
                return;
            case -6:
                reporter.reportCode(154);
                return;
            case -2:
                reporter.reportCode(155);
                return;
            case -7:
                reporter.reportCode(156);
                return;
            case -8:
                reporter.reportCode(157);
                return;
            case -9:
                reporter.reportCode(158);
                return;
            default:
                break;
        }
    }

    /**
     * 补丁合成异常
     *
     * @param t 异常
     */
    public static void reportPatchException(Throwable t) {
        if (reporter == null) {
            return;
        }

        // Sends the same text as reportApplyException but with code 120 instead of 121, which lets
        // a Reporter tell the two callbacks apart.
        reporter.reportCode(120);
        reporter.reportMessage("Tinker Exception:apply tinker occur exception " + TinkerUtils.getFullStackTrace(t));
    }

    /**
     * 补丁加载开始
     */
    public static void reportInstallStart() {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(7);
    }

    /**
     * Tinker框架被启用
     */
    public static void reportTinkerEnabled() {
        if (reporter == null) {
            return;
        }

        // Reports 9 when ShareTinkerInternals.isVmArt() is true, otherwise 8, so exactly one of the two
        // is sent per call.
        if (ShareTinkerInternals.isVmArt()) {
            reporter.reportCode(9);
        } else {
            reporter.reportCode(8);
        }
    }

    /**
     * 补丁跳过
     */
    public static void reportPatchSkipped() {
        if (reporter == null) {
            return;
        }

        reporter.reportCode(10);
    }
}
