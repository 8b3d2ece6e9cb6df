/*
 * Integer keys for entries in a request's OptionMap. The bracketed type in a key's doc is the type
 * readers cast to; for example, AdRequest casts key 101 to String and key 103 to
 * HashMap<String,String>. Keys 100 to 105 hold request basics, and keys 500 to 509 hold native
 * template settings.
 */
package com.ms.cps.sdk;

/**
 * All keys share one map, so each number must stay distinct, or two options would overwrite each
 * other.
 */
public final class AdRequestOptionConstant {

    /**
     * [String]
     * request unique id.
     */
    public final static int OPTION_REQUEST_UNIQUE_ID = 100;

    /**
     * [String]
     * pid
     */
    public final static int OPTION_PLACEMENT_ID = 101;

    /**
     * [String]
     * TestDeviceID
     */
    public final static int OPTION_TEST_DEVICE_ID = 102;

    /**
     * [HashMap<String,String>]
     * key value map
     */
    public final static int OPTION_KEY_VALUE_MAP = 103;


    /**
     * [Boolean]
     * pid set manually
     */
    public final static int OPTION_MANUAL_SET_PLACEMENT_ID = 104;

    /**
     * 广告Id
     */
    public final static int OPTION_ADVERTISING_ID = 105;

    /**
     * NativeTemplate mode
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_FLAG = 500;

    /**
     * NativeTemplate的宽度
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_W = 501;

    /**
     * NativeTemplate的高度
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_H = 502;

    /**
     * NativeTemplate的类型
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_TYPE = 503;

    /**
     * NativeTemplate的字体
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_TYPEFACE = 504;

    /**
     * NativeTemplate的背景颜色
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_BACKGROUND_COLOR = 505;

    /**
     * NativeTemplate的标题文字颜色
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_TITLE_TEXT_COLOR = 506;

    /**
     * NativeTemplate的描述文字颜色
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_DESC_TEXT_COLOR = 507;

    /**
     * NativeTemplate的按钮背景颜色
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_BTN_BACKGROUND_COLOR = 508;

    /**
     * NativeTemplate的按钮文字颜色
     *
     */
    public final static int OPTION_NATIVE_TEMPLATE_BTN_TEXT_COLOR = 509;
}
