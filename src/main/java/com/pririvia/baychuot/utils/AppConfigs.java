package com.pririvia.baychuot.utils;

/**
 * link_ranking is insert_ranking plus the appid query parameter; the two more-app links differ
 * only in the os parameter. The server's address comes from the system property punchrat.server.
 */
public class AppConfigs {
    public static final String server                       =System.getProperty("punchrat.server", "https://games-portal.example");
    public static final String link_rate                    ="https://play.google.com/store/apps/details?id=com.pririvia.baychuot";
    public static final String link_ranking                 =server+"/hsgameranking?appid=com.pririvia.baychuot";
    public static final String insert_ranking               =server+"/hsgameranking";
    public static final String link_more_app_android        =server+"/hsmoreapp?os=android&id=com.huesoft.punchmouse";
    public static final String link_more_app_ios            =server+"/hsmoreapp?os=ios&id=com.huesoft.punchmouse";
}
