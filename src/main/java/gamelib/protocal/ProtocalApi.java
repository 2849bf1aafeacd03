/*
 * Holds resource and screen helpers plus two consent dialogs. The helpers look up ids, layouts and
 * styles by name through Resources.getIdentifier, which returns 0 for an unknown name, and they
 * convert sizes using the display density. Each dialog cannot be cancelled; its confirm action
 * hands control to the caller's listener, and its links open ProtocalActivity. getIsAgreeProtocol
 * returns SharedInfoService's stored value only when GameConfig.need_protocal is set.
 */
package gamelib.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import game.land.game_lib.R;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;

public class ProtocalApi {

    private static final String Tag = "ProtocalApi";

    /**
     * Holds the dialog from showProtocalDialog2 so its button handlers can dismiss it; it is
     * assigned after the handlers are set but before any of them can be clicked.
     */
    static Dialog dialog;

    public static int getIdResourceId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public static int getLayoutResourceId(Context context, String id) {
        return context.getResources().getIdentifier(id, "layout", context.getPackageName());
    }

    public static int getStyleResourceId(Context context, String id) {
        return context.getResources().getIdentifier(id, "style", context.getPackageName());
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // With a null context or no window service the metrics stay empty, so getScreenWidth
        // returns 0.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }
        }
        return metrics;
    }


    private static String msg = "《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";

    public static void showProtocalDialog(final Activity activity, final DialogInterface.OnClickListener okListener) {
        Log.e(Tag, "showProtocalDialog ");
        // Clicking either button closes an AlertDialog, so the privacy button shows the dialog
        // again and then opens ProtocalActivity over it; only the confirm button passes control to
        // okListener.
        new AlertDialog.Builder(activity).setMessage(msg = String.format(msg, GameApi.getAppName(activity))).setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProtocalDialog(activity, okListener);
                Intent intent = new Intent(activity, ProtocalActivity.class);
                activity.startActivity(intent);
            }
        }).setCancelable(false).setNegativeButton("确定", okListener).show();

    }


    private static String msg2 = "欢迎来到《%s》。我们非常重视您的个人信息保护,在您进入游戏之前,请阅读并同意我们的%s《隐私政策》说明,同意才可进入游戏哦。";
    private static String patch = "《服务条款》和";

    public static void showProtocalDialog2(final Activity activity, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(activity).inflate(R.layout.dynamic_permissions_layout, null);

        // Outside the Huawei channel, the terms link is hidden and patch is cleared so the message
        // drops the terms phrase; because patch is static, it stays empty for later calls in the
        // process.
        boolean is_huawei = GameConfig.channel == Channel.Huawei;
        if (!is_huawei) {
            patch = "";
            view.findViewById(R.id.permissions_2).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.tv_msg)).setText(String.format(msg2, GameApi.getAppName(activity), patch));

        view.findViewById(R.id.permissions_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProtocalActivity.class);
                activity.startActivity(intent);
            }
        });
        view.findViewById(R.id.permissions_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProtocalActivity.class);
                // Opens the service terms file, which also turns off the 200% text zoom in
                // ProtocalActivity.
                intent.putExtra("xml_path", "service_policy.html");
                activity.startActivity(intent);
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // okListener runs one second after dismissal with a null dialog and 0 as which, so
                // it must not rely on those arguments.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        okListener.onClick(null, 0);
                    }
                }, 1000);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Ends the whole process when the player declines.
                System.exit(0);
                activity.finish();
            }
        });

        dialog = builder.setView(view).setCancelable(false).show();
    }


    public static boolean getIsAgreeProtocol(Context context) {
        // When GameConfig.need_protocal is false, it returns true without reading stored state.
        return GameConfig.need_protocal ? SharedInfoService.getInstance(context).getIsAgreeProtocol() : true;
    }

}
