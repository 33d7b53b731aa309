package com.huawei.android.tips.serive;

import android.app.Activity;
import android.content.Context;

/**
 * Passed to ManualModule.init, which rejects null. ManualModule.getOutData throws
 * IllegalArgumentException until then. Icon getters return int values, and title getters take a
 * Context.
 */
public interface IMethodToManual {
    /**
     * <br><b>功能简述:</b>
     * 检查链接域名是否有效
     * <br>
     * param url
     */
    boolean isUrlDomainValid(String url);

    /**
     * 
     * 功能描述 获得该模块问题图标
     *
     */
    int getEmui2xProblemIcon();

    /**
     * 
     * 功能描述 获得该模块问题标题
     *
     */
    String getEmui2xProblemTitle(Context context);

    /**
     * 
     * 功能描述 获得该模块问答图标
     *
     */
    int getEmui2xGuideIcon();

    /**
     * 
     * 功能描述 获得该模块问答标题
     *
     */
    String getEmui2xGuideTitle(Context context);

    /**
     * 
     * 功能描述 获得该模块故事图标
     *
     */
    int getEmui2xStoryIcon();

    /**
     * 
     * 功能描述 获得该模块故事标题
     *
     */
    String getEmui2xStoryTitle(Context context);

    /**
     * 
     * 功能描述 获得该模块技巧图标
     *
     */
    int getEmui2xSkillIcon();

    /**
     * 
     * 功能描述 获得该模块技巧标题
     *
     */
    String getEmui2xSkillTitle(Context context);

    /**
     * <br>
     * <b>功能简述:</b> hasContent提供问答，故事/ 技巧，是否含有相关的内容
     * <br>
     * param type
     */
    boolean hasContent(int type);

    /**
     * <br>
     * <b>功能简述:</b> 是否正在初始化信息
     * <br>
     */
    boolean isInitingContent();

    /**
     * <br>
     * <b>功能简述:</b> 回答(问题以外的)
     * <br>
     * param url
     * param module
     * param activity
     */
    void sendReply(String url, int module, Activity activity);

    /**
     * <br>
     * <b>功能简述:</b> 运行过
     * <br>
     */
    boolean getHasRun(String appVersion);

    /**
     * <br>
     * 窗口操作
     * <br>
     */
    void onResume(Context context);

    /**
     * <br>
     * 窗口操作
     * <br>
     */
    void onPause(Context context);


}
