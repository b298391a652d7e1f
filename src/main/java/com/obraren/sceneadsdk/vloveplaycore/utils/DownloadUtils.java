/*
 * Reuses the adtalk download and install flow, overriding only its hooks. Every report also sends
 * the report type, append params and click id, the open watcher receives them too, and the
 * FileProvider authority uses the vloveplay suffix. The eight-argument startDownloadWithReport
 * stores these values before running the inherited flow.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

import android.content.Context;

import java.util.List;

/**
 * 下载 apk，同 adtalk 的 DownloadUtils，上报带上报类型、附加参数及点击 id
 */
public class DownloadUtils extends com.obraren.sceneadsdk.adtalkcore.utils.DownloadUtils {

    private int mReportType;
    private String mAppendParams;
    private String mClickId;

    public DownloadUtils(Context context, String url, String packageName, String fileName) {
        super(context, url, packageName, fileName);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep the subclass and reach the
     * eight-argument start method.
     */
    @Override
    public DownloadUtils setNotify(String title, String text) {
        super.setNotify(title, text);
        return this;
    }

    public void startDownloadWithReport(List<String> beginDown, List<String> endDown, List<String> beginInstall,
                                        List<String> endInstall, List<String> appOpen, int reportType,
                                        String appendParams, String clickId) {
        // Set first because the inherited flow calls reportBeginDownload at once and the other
        // hooks later on the main thread.
        mReportType = reportType;
        mAppendParams = appendParams;
        mClickId = clickId;
        // Calling the five-argument form directly skips the assignments above, so reports would
        // carry 0 and null.
        startDownloadWithReport(beginDown, endDown, beginInstall, endInstall, appOpen);
    }

    @Override
    protected String getAuthority() {
        // Kept distinct from the adtalk authority so each provider class resolves its own files.
        return mContext.getPackageName() + ".vloveplay.fileprovider";
    }

    @Override
    protected void reportBeginDownload(List<String> urls) {
        ReportUtils.reportAdBeginDownload(urls, mReportType, mAppendParams, mClickId);
    }

    @Override
    protected void reportEndDownload(List<String> urls) {
        ReportUtils.reportAdEndDownload(urls, mReportType, mAppendParams, mClickId);
    }

    @Override
    protected void reportBeginInstall(List<String> urls) {
        ReportUtils.reportAdBeginInstall(urls, mReportType, mAppendParams, mClickId);
    }

    @Override
    protected void reportEndInstall(List<String> urls) {
        ReportUtils.reportAdEndInstall(urls, mReportType, mAppendParams, mClickId);
    }

    @Override
    protected void observeOpen(List<String> appOpen) {
        new JobWaitOpenAfterInstall(mContext, mPackageName, mClickId, mAppendParams, mReportType, appOpen).startObserve();
    }

    /**
     * 安装用的 FileProvider（R.xml.vloveplayad_filepath）
     */
    public static class ApkFileProvider extends androidx.core.content.FileProvider {
    }
}
