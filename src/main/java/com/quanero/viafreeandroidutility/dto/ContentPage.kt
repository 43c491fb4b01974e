/*
 * Maps each content page kind to the string key stored in value, such as SPORT_PAGE to sportPage.
 */
package com.quanero.viafreeandroidutility.dto

enum class ContentPage(val value: String) {
    SPORT_PAGE("sportPage"),
    START_PAGE("startPage"),
    PLAYAPI_AD_INFO("playApiAdInfo"),
    PLAYER_PAGE("playerPage"),
    SEARCH_PAGE("search"),
    PATH_RESOLVER("pathResolver"),
    ALL_PROGRAMS_PAGE("allPrograms"),
    CHANNELS("channels"),
    TIME("time")
}
