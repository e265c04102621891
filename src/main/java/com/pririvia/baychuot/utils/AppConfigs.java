package com.pririvia.baychuot.utils;

/**
 * link_ranking is insert_ranking plus the appid query parameter; the two more-app links differ
 * only in the os parameter.
 */
public class AppConfigs {
    public static final String link_rate                    ="https://play.google.com/store/apps/details?id=com.pririvia.baychuot";
    public static final String link_ranking                 ="https://games-portal.example/hsgameranking?appid=com.pririvia.baychuot";
    public static final String insert_ranking               ="https://games-portal.example/hsgameranking";
    public static final String link_more_app_android        ="https://games-portal.example/hsmoreapp?os=android&id=com.huesoft.punchmouse";
    public static final String link_more_app_ios            ="https://games-portal.example/hsmoreapp?os=ios&id=com.huesoft.punchmouse";
}
