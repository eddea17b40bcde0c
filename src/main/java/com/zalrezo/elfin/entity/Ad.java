package com.zalrezo.elfin.entity;

import java.util.List;

/**
 * The answer of GetAdvertisement: the ads of one site.
 */
public class Ad {

    //广告位：1 后台广告，3 开屏广告
    public int site;

    /**
     * Filled from the answer's "Data" key. site is not in the answer; the presenter sets it.
     */
    public List<DataBean> Data;

    public static class DataBean {
        public String Id;
        public String Url;
        public String Link;
        //1 浏览器打开链接，2 游戏
        public String LinkType;
        public String AdvertisementTitle;
    }
}
