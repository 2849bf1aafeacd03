/*
 * Loads one vivo native ad and shows it, either by handing off to NativeDialogActivity or by
 * building an AlertDialog here, depending on show_dialog. load() asks VivoNativeAd for ads with
 * this object as listener, and onADLoaded keeps the first response in adItem and sets isReady,
 * which isAdReady() checks. show() then picks showBbsNativeAds or showNativeAd. Each inflates a
 * layout found by resource name, fills it from adItem by material mode, registers the panel with
 * the response and shows the dialog. Subclasses learn results through afterAdShow, afterAdClosed
 * and afterAdLoadFailed, and the static isShowing flag blocks another show until onAdClose.
 */
package com.vivo.income;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.income.base.NativeDialogActivity;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Being the NativeAdListener itself, the SDK callbacks below set the state that show() reads;
 * subclasses supply the three after* hooks and any NativeConfig methods not defined here.
 */
public abstract class NativeAds implements NativeDialogActivity.NativeConfig, NativeAdListener
{
	/**
	 * The activity given here is the context for every dialog, inflation, resource lookup and
	 * image load below.
	 */
	public NativeAds(Activity context, String posid, boolean video)
	{
		this.mActivity = context;
		this.mPosId = posid;
		this.isVideo = video;
	}

	private Activity mActivity;
	private VivoNativeAd vivoNativeAd;
	private NativeResponse adItem;
	public static String Tag = "vivo_ads_native";
	private String mPosId;
	/**
	 * Set by onADLoaded and cleared by show(), so each loaded response is shown at most once and
	 * the self-render path needs another load() before the next show.
	 */
	private boolean isReady = false;
	/**
	 * Static, so every instance shares it: while one instance has an ad up, show() on all of them
	 * does nothing until onAdClose clears it.
	 */
	private static boolean isShowing = false;

	// 是否自己渲染
	private boolean show_dialog = false;
	protected boolean isVideo;

	public void load()
	{
		// With show_dialog false nothing is requested here and isAdReady reports true, so show()
		// goes straight to NativeDialogActivity.
		if (!show_dialog) return;
		// Each call builds a new VivoNativeAd in place of the previous one; the result arrives
		// later through the listener methods below, not as a return value.
		NativeAdParams adParams = new NativeAdParams.Builder(mPosId).build();
		vivoNativeAd = new VivoNativeAd(mActivity, adParams, this);
		vivoNativeAd.loadAd();
	}

	public boolean isAdReady()
	{
		if (!show_dialog) return true;
		// Needs both the flag and a response: once show() clears isReady, the old adItem alone no
		// longer counts as ready.
		if (isReady && adItem != null) return true;
		return false;
	}

	public void show()
	{
		// If not ready or if any instance is showing, the call returns with no callback, so the
		// caller gets no sign it was skipped.
		if (isAdReady() && !isShowing)
		{
			// Both flags are set only when this call renders the ad.
			isShowing = true;
			isReady = false;
			if (!show_dialog)
			{
				NativeDialogActivity.launchActivity(mActivity, this, mPosId);
			}
			else
			{
				// With sameSize() returning true, the first test fails and showNativeAd runs;
				// showBbsNativeAds is chosen only when a subclass returns false and getAdsCtr() is
				// neither 0 nor 1.
				if (!sameSize() && getAdsCtr() != 0 && getAdsCtr() != 1)
					showBbsNativeAds();
				else showNativeAd();
			}
		}
	}

	private int getLayoutResourceId(String resource)
	{
		// Resources are looked up by name at run time; getIdentifier returns 0 when the package
		// has no such name, and inflating id 0 throws.
		return mActivity.getResources().getIdentifier(resource, "layout", mActivity.getPackageName());
	}

	private int getIdResourceId(String s)
	{
		return mActivity.getResources().getIdentifier(s, "id", mActivity.getPackageName());
	}

	/**
	 * Holds the most recently created dialog; Close() and the error paths dismiss whatever it
	 * holds.
	 */
	Dialog dialog;

	private void Close()
	{
		if (dialog != null) dialog.dismiss();
	}

	/**
	 * Points at the inner vivo_mili_insert_root view of the current dialog and is set to null when
	 * that dialog is dismissed.
	 */
	View root;

	/**
	 * Builds the alternate dialog layout. Material mode 1 expects at least three image URLs. Any
	 * exception while filling views is logged and reported as a close, and no dialog is shown.
	 */
	void showBbsNativeAds()
	{
		if (adItem != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NativeDialog);
			root = LayoutInflater.from(mActivity).inflate(getLayoutResourceId("vivo_activity_native_ad_b"), null);
			builder.setView(root);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface p1)
					{
						root = null;
						onAdClose();
					}


				});
			// From here root is the inner root view, not the inflated layout handed to the
			// builder, so later lookups search only beneath it.
			root = root.findViewById(getIdResourceId("vivo_mili_insert_root"));
			View v = root.findViewById(getIdResourceId("vivo_mili_insert_close"));
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View p1)
					{
						Close();
					}
				});
			try
			{
				if (adItem.getMaterialMode() == 4)
				{
					Close();
				}
				else if (adItem.getMaterialMode() == 1)
				{
					root.findViewById(getIdResourceId("iv_large_image")).setVisibility(View.GONE);
					root.findViewById(getIdResourceId("ll_multi_image")).setVisibility(View.VISIBLE);
					ImageView iv_image0 = root.findViewById(getIdResourceId("iv_image0"));
					ImageView iv_image1 = root.findViewById(getIdResourceId("iv_image1"));
					ImageView iv_image2 = root.findViewById(getIdResourceId("iv_image2"));
					Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(iv_image0);
					Picasso.with(mActivity).load(adItem.getImgUrl().get(1)).noFade().into(iv_image1);
					Picasso.with(mActivity).load(adItem.getImgUrl().get(2)).noFade().into(iv_image2);
				}
				else
				{
					// Other modes show the first image URL in the large view; a null list leaves
					// both image views as the layout set them, while an empty list throws into the
					// catch below.
					if (adItem.getImgUrl() != null)
					{
						root.findViewById(getIdResourceId("iv_large_image")).setVisibility(View.VISIBLE);
						root.findViewById(getIdResourceId("ll_multi_image")).setVisibility(View.GONE);
						ImageView iv_large_image = root.findViewById(getIdResourceId("iv_large_image"));
						Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(iv_large_image);
					}
				}

				TextView title = root.findViewById(getIdResourceId("tv_app_title"));
				TextView desc = root.findViewById(getIdResourceId("vivo_mili_insert_desc"));
				title.setText(adItem.getTitle());
				desc.setText(adItem.getDesc());
				if (TextUtils.isEmpty(adItem.getIconUrl()))
				{
					View v1 = root.findViewById(getIdResourceId("iv_app_icon"));
					v1.setVisibility(View.GONE);
				}
				else
				{
					ImageView icon = root.findViewById(getIdResourceId("iv_app_icon"));
					Picasso.with(mActivity).load(adItem.getIconUrl()).noFade().into(icon);
				}

				renderAdLogoAndTag(root);
				setButten(root, true, true);

				VivoNativeAdContainer 
					panel = root.findViewById(getIdResourceId("vivo_mili_insert_panel"));
				Log.e("vivo_native", "show native panel is null " +( panel == null));
				// The panel is registered before onAdShow, and onAdShow fires before the dialog
				// itself is shown.
				adItem.registerView(panel, null, panel);
				onAdShow();
			}
			catch (Exception e)
			{
				Log.e("NativeAds", "showBbsNativeAds exception");
				Close();
				// onAdClose clears isShowing, which show() set, so a failed fill does not block
				// later show() calls.
				onAdClose();
				return;
			}

			// The dialog is created only after every view is filled, so a failure above never
			// shows a half-filled dialog; touches outside it do not dismiss it.
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			hideBottomUIMenu(dialog.getWindow());
			dialog.show();
		}
		else
		{
			Log.e(Tag, "showNativeAds -no_ads");
		}
	}

	/**
	 * Below API 19 the immersive flags do not exist, so the bars are hidden until the next touch.
	 * API 11 and lower are left untouched.
	 */
	protected void hideBottomUIMenu(Window w)
	{
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
		{
			//lower
			View v = w.getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		else if (Build.VERSION.SDK_INT >= 19)
		{
			//for new api versions.
			View decorView = w.getDecorView();
			// IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing these flags,
			// so they hide again by themselves.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	private void showNativeAd()
	{
		if (adItem != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NativeDialog);

			// Dismissal by any route clears root and reports onAdClose, which also releases
			// isShowing.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface p1)
					{
						root = null;
						onAdClose();
					}


				});

			root = LayoutInflater.from(mActivity)
				.inflate(getLayoutResourceId("vivo_activity_native_ad"), null);
			// setCancelable(false) stops the back key from closing this dialog, leaving the close
			// button as the user's way out.
			builder.setView(root).setCancelable(false);
			root = root.findViewById(getIdResourceId("vivo_mili_insert_root"));
			Log.e("root", root.getId() + " ");
			FrameLayout mFrame = root.findViewById(getIdResourceId("vivo_mili_insert_panel"));
			View v = root.findViewById(getIdResourceId("vivo_mili_insert_close"));
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View p1)
					{
						Close();
					}
				});

			try
			{
				// Inflating with a parent attaches the layout to mFrame and returns mFrame itself,
				// so mAdView is the panel the set*View helpers search inside.
				View mAdView = LayoutInflater.from(mActivity).inflate(getLayoutResourceId("vivo_native_ad_view"), mFrame);

				boolean showAppInfo = false;
				boolean needadView = false;

				if (adItem.getMaterialMode() == 4)
				{
					Close();
					showAppInfo = true;
				}
				else if (adItem.getMaterialMode() == -1)
				{
					setNoImageAdView(mAdView);
				}
				else if (adItem.getMaterialMode() == 1)
				{
					setMultiAdView(mAdView);
					needadView = true;
				}
				else if (adItem.getMaterialMode() == 2)
				{
					setLargeAdView(mAdView);
					needadView = true;
				}
				else
				{
					// Any mode value not matched above uses the tiny layout.
					setTinyImageView(mAdView);
				}
				renderAdLogoAndTag(root);
				
				// Worked cases: mode 1 or 2 with type AD_APP_DOWNLOADER keeps the row and button;
				// AD_WEBSITE hides the row; AD_RPK keeps the row and title but hides the button.
				// Modes 4 and -1 and the tiny case take the else branch with the button flag true;
				// mode 4 keeps the row, while -1 and tiny hide it because showAppInfo stays false.
				if (needadView && adItem.getMaterialMode() != 4)
				{
					showAppInfo = adItem.getAdType() != VAdType.AD_WEBSITE;
					needadView = adItem.getAdType() == VAdType.AD_RPK ? false : true;
				}
				else
				{
					needadView = true;
				}
				setButten(root, showAppInfo, needadView);
                VivoNativeAdContainer 
					panel = root.findViewById(getIdResourceId("rl_native_ad"));
				Log.e("vivo_native", "show native panel is null " + (panel == null));
				adItem.registerView(panel, null, panel);
				onAdShow();
			}
			catch (Exception e)
			{
				Log.e("NativeAds", "showNativeAds exception");
				if (dialog != null) dialog.dismiss();
				// As in the other layout, onAdClose releases isShowing so a failed fill does not
				// block later shows.
				onAdClose();
				return;
			}

			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			hideBottomUIMenu(dialog.getWindow());
			dialog.show();
		}
		else
		{
			Log.e(Tag, "showNativeAds -no_ads");
		}
	}

	/**
	 * showAppInfo false hides the whole app info row. showInstallButton false hides only the
	 * install button. The title is set only when the row stays visible.
	 */
	private void setButten(View root, boolean showAppInfo, boolean showInstallButton)
	{
		if (!showAppInfo)
		{
			root.findViewById(getIdResourceId("ll_app_info")).setVisibility(View.GONE);
		}
		else
		{
			if (!showInstallButton)
			{
				root.findViewById(getIdResourceId("btn_install")).setVisibility(View.GONE);
			}
			else
			{
				Button btnInstallOrView = root.findViewById(getIdResourceId("btn_install"));
				// Status 0 labels the button "click to install", 1 "click to open", and any other
				// value "view details".
				switch (adItem.getAPPStatus())
				{
					case 0:
						btnInstallOrView.setText("点击安装");
						break;
					case 1:
						btnInstallOrView.setText("点击打开");
						break;
					default:
						btnInstallOrView.setText("查看详情");
						break;
				}
			}

			TextView tvTitle = root.findViewById(getIdResourceId("tv_app_title"));
			tvTitle.setText(adItem.getTitle());
		}
	}

	private void renderAdLogoAndTag(View root)
	{
		ImageView adSign = root.findViewById(getIdResourceId("iv_ad_mark_logo"));
		TextView tag = root.findViewById(getIdResourceId("tv_ad_mark_text"));
		// Exactly one of the mark image and the mark text is left visible.
		if (!TextUtils.isEmpty(adItem.getAdMarkUrl()))
		{
			adSign.setVisibility(View.VISIBLE);
			tag.setVisibility(View.GONE);
			Picasso.with(mActivity).load(adItem.getAdMarkUrl()).into(adSign);
		}
		else
		{
			// The text falls back from the response's mark text to its tag, then to the fixed
			// label meaning "ad".
			String adMarkText = "广告";
			if (!TextUtils.isEmpty(adItem.getAdMarkText()))
			{
				adMarkText = adItem.getAdMarkText();
			}
			else if (!TextUtils.isEmpty(adItem.getAdTag()))
			{
				adMarkText = adItem.getAdTag();
			}
			tag.setVisibility(View.VISIBLE);
			adSign.setVisibility(View.GONE);
			tag.setText(adMarkText);
		}
	}

	private void setTinyImageView(View root)
	{
		root.findViewById(getIdResourceId("ll_tiny_img")).setVisibility(View.VISIBLE);
		ImageView tiny_img = root.findViewById(getIdResourceId("ll_tiny_img"));
		TextView tvTitle = root.findViewById(getIdResourceId("tv_tiny_title"));
		// Needs a non-empty image list; get(0) on an empty one throws, which showNativeAd catches
		// and treats as a close.
		Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).into(tiny_img);
		tvTitle.setText(adItem.getTitle());
	}

	private void setLargeAdView(View v)
	{
		v.findViewById(getIdResourceId("rl_large_img")).setVisibility(View.VISIBLE);

		ImageView iv_large_image = v.findViewById(getIdResourceId("iv_large_image"));
		ImageView iv_large_icon = v.findViewById(getIdResourceId("iv_large_icon"));
		// Needs at least one image URL; the icon is hidden instead of loaded when its URL is
		// empty.
		Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(iv_large_image);
		if (!TextUtils.isEmpty(adItem.getIconUrl()))
		{
			Picasso.with(mActivity).load(adItem.getIconUrl()).into(iv_large_icon);
		}
		else
		{
			iv_large_icon.setVisibility(View.GONE);
		}
	}

	private void setMultiAdView(View v)
	{
		v.findViewById(getIdResourceId("ll_multi_image")).setVisibility(View.VISIBLE);
		ImageView iv_image0 = v.findViewById(getIdResourceId("iv_image0"));
		ImageView iv_image1 = v.findViewById(getIdResourceId("iv_image1"));
		ImageView iv_image2 = v.findViewById(getIdResourceId("iv_image2"));
		// Needs at least three image URLs; with two, get(2) throws and showNativeAd shows nothing
		// and reports onAdClose.
		Picasso.with(mActivity).load(adItem.getImgUrl().get(0)).noFade().into(iv_image0);
		Picasso.with(mActivity).load(adItem.getImgUrl().get(1)).noFade().into(iv_image1);
		Picasso.with(mActivity).load(adItem.getImgUrl().get(2)).noFade().into(iv_image2);
	}

	private void setNoImageAdView(View v)
	{
		v.findViewById(getIdResourceId("ll_no_img")).setVisibility(View.VISIBLE);

		ImageView iv_no_img_icon = v.findViewById(getIdResourceId("iv_no_img_icon"));
		TextView tv_no_title = v.findViewById(getIdResourceId("tv_no_title"));
		TextView tv_no_desc = v.findViewById(getIdResourceId("tv_no_desc"));

		tv_no_title.setText(adItem.getTitle());
		tv_no_desc.setText(adItem.getDesc());
		Picasso.with(mActivity).load(adItem.getIconUrl()).into(iv_no_img_icon);
	}

	@Override
	public void onADLoaded(List<NativeResponse> list)
	{
		// Only the first response is kept; a null or empty list clears isReady but leaves any
		// earlier adItem, and does not call afterAdLoadFailed.
		if (list != null && list.size() > 0)
		{
			Log.e(Tag, "onADLoaded");
			isReady = true;
			adItem = list.get(0);
		}
		else
		{
			Log.e(Tag, "onADLoaded - no_ads");
			isReady = false;
		}
	}

	@Override
	public void onNoAD(AdError p1)
	{
		Log.e(Tag, "onNoAD - failed");
		// This and onLoadAdsFailed end in the same hook, so subclasses cannot tell the two
		// failures apart.
		afterAdLoadFailed();
	}

	@Override
	public void onClick(NativeResponse p1)
	{
		Log.e(Tag, "onClick");
	}

	@Override
	public void onAdShow()
	{
		Log.e(Tag, "onAdShow");
		// The show methods call this right after registerView, before dialog.show().
		afterAdShow();
	}

	@Override
	public void onAdClose()
	{
		Log.e(Tag, "onAdClosed");
		// afterAdClosed runs while isShowing is still true, so a show() made from inside that hook
		// is ignored.
		afterAdClosed();
		isShowing = false;
	}

	@Override
	public void onLoadAdsFailed(AdError e)
	{
		Log.e(Tag, "onLoadAdsFailed - failed");
		afterAdLoadFailed();
	}

	/**
	 * afterAdShow follows onAdShow, afterAdClosed follows onAdClose, and afterAdLoadFailed follows
	 * either SDK failure callback.
	 */
	abstract public void afterAdClosed();

	abstract public void afterAdLoadFailed();

	abstract public void afterAdShow();

	@Override
	public boolean sameSize()
	{
		// Returning true keeps the self-render path on showNativeAd; a subclass must return false
		// to reach the other layout.
		return true;
	}
}
