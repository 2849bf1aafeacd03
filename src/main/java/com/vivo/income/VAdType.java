package com.vivo.income;

/**
 * Ad type codes compared against NativeResponse.getAdType().
 */
public interface VAdType
{
	int AD_WEBSITE = 1; // 网页广告
	int AD_APP_DOWNLOADER = 2; // 应用下载
	int AD_RPK = 8; // 快应用广告
}
